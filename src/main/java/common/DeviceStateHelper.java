/*
 * Reports the device as in use only when the power service says it is interactive and the keyguard
 * is not locked, looking both services up again on every isActive call.
 */
package common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the device is in use: the screen is on and not locked.
 */
public class DeviceStateHelper {

    private final Context context;

    private DeviceStateHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceStateHelper getInstance(Context context) {
        return new DeviceStateHelper(context);
    }

    public boolean isActive() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing service counts toward active: no PowerManager reads as screen on, and no
        // KeyguardManager reads as unlocked.
        boolean screenOn = pm == null || pm.isInteractive();
        boolean locked = km != null && km.isKeyguardLocked();
        return screenOn && !locked;
    }
}
