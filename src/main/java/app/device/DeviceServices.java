/*
 * Builds one shared instance, held in DeviceServicesHolder so it is created when that holder class
 * is first used, and chooses a device service by API level. On API 31 or 32 only the notification
 * manager is created; otherwise the id provider is tried and the notification manager is the
 * fallback if that throws. Either field can remain null.
 */
package app.device;

import android.app.OplusNotificationManager;
import android.os.Build;

import com.android.id.impl.IdProviderImpl;

import com.lorvevia.sdk.base.log.Logger;

public class DeviceServices {
    public IdProviderImpl idProvider = null;
    public OplusNotificationManager notificationManager = null;

    public static class DeviceServicesHolder {
        public static final DeviceServices instance = new DeviceServices();
    }
    public final void initNotificationManager() {
        try {
            this.notificationManager = new OplusNotificationManager();
        } catch (Error | Exception error) {
            new StringBuilder().append("1085: ").append(error.getMessage() != null ? error.getMessage() : error.getLocalizedMessage());
        }
    }
    public DeviceServices() {
        // API 31/32 skip the id provider and use the notification manager directly
        if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) {
            initNotificationManager();
            return;
        }
        try {
            this.idProvider = new IdProviderImpl();
        } catch (Error | Exception error) {
            // Error as well as Exception is caught, so linkage errors while creating the id
            // provider also lead to the fallback; the localized message is used when getMessage is
            // null.
            Logger.error(new StringBuilder().append("1084: ").append(error.getMessage() != null ? error.getMessage() : error.getLocalizedMessage()).toString());
            initNotificationManager();
        }
    }
}
