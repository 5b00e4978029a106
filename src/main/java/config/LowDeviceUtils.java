package config;

import android.app.ActivityManager;
import android.content.Context;

import v1.AppContextHolder;

/**
 * Whether the device is a low-end one (the system says so, or it has less than 2 GB of memory).
 */
public class LowDeviceUtils {

    private static final long LOW_MEMORY = 2L * 1024 * 1024 * 1024;

    public static boolean isLowDevice() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem < LOW_MEMORY;
    }
}
