// Stand-in for ColorOS's system class android.app.OplusNotificationManager (a system class on OPPO devices, not
// served by any registry): the app only constructs it, as the fallback when the MIUI id provider is missing.
package android.app;

public class OplusNotificationManager {
    public OplusNotificationManager() {
    }
}
