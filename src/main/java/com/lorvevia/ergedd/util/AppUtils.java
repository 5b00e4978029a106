package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.List;

/**
 * Process and app state, and host lookups for the statistics.
 */
public class AppUtils {

    /** One of this app's processes is in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName != null && process.processName.startsWith(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** No screen of the given class is open (the app's activity stack holds none). */
    public static boolean isActivityStackEmpty(Context context, Class<? extends Activity> clazz) {
        for (Activity activity : AppManager.getInstance().getActivities()) {
            if (clazz.isInstance(activity) && !activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /** The host of an address, e.g. "cdn.example" for "https://cdn.example/a.mp4"; "" if none. */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The address the host resolves to; "" when it cannot be resolved. Blocks: not on the UI thread. */
    public static String getIP(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        try {
            return InetAddress.getByName(domain).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** Name of the process with the given id, from /proc; null when it cannot be read. */
    public static String getProcessName(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int n = in.read(buffer);
            if (n <= 0) {
                return null;
            }
            int end = 0;
            while (end < n && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
