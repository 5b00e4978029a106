/*
 * Reads device facts for requests and statistics: ids, build strings, battery, screen sizes, the
 * HEVC decoder check and the device's IPv4 address. It also keeps a small start-up state for the
 * application delegate. Static fields hold process-wide state. The OAID is loaded lazily from the
 * private "device_utils" preferences by init or getOaid and written back by setOaid. The device id
 * falls back to a random id stored in the same preferences, and the address is cached after its
 * first lookup. install records the delegate only after setEnabled(true), and only once; many
 * readers return "" or -1 rather than throwing when a platform call fails.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import v1.AppContextHolder;

/**
 * Facts about the device (ids, screen, build, network address, codecs) and the start-up steps of
 * the application delegate (ApplicationLike).
 */
public class DeviceUtils {

    private static final String PREFS_NAME = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_OAID = "oaid";

    private static DefaultApplicationLike applicationLike;
    private static boolean enabled;
    private static boolean installed;
    /**
     * Null until init or setOaid runs and at least "" afterwards, so the preferences are read at
     * most once per process once a context exists.
     */
    private static String oaid;
    private static String vaid = "";
    private static String aaid = "";
    /**
     * Cache of findIpAddress; once set, even to "", getIp_address does not search again.
     */
    private static String ipAddress;

    /** Receives the device's network address. */
    public interface IpResult {
        void onSuccess(String ip);
    }

    // ------------------------------------------------------------------ application delegate

    public static void setApplicationLike(DefaultApplicationLike like) {
        applicationLike = like;
    }

    /** Reads the kept OAID once the context is there. */
    public static void init() {
        Context context = AppContextHolder.getContext();
        // The null check keeps a value that setOaid stored earlier. Without a context nothing is
        // read and oaid stays null, so a later call tries again.
        if (context != null && oaid == null) {
            oaid = prefs(context).getString(KEY_OAID, "");
        }
    }

    /** Whether patches may be installed on this start. */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Installs the patch loader for the delegate, once per process (this build ships no patches). */
    public static void install(DefaultApplicationLike like) {
        // setEnabled(true) must come first, or the call returns without storing the delegate; a
        // second call after success is ignored as well.
        if (installed || !enabled) {
            return;
        }
        applicationLike = like;
        installed = true;
    }

    // ------------------------------------------------------------------ ids

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The device key: the Android id, or a random id kept in the preferences when there is none. */
    public static synchronized String getDeviceId(Context context) {
        // A non-empty Android id always wins, so the stored random id is used only on devices that
        // report none.
        String id = getAndroidId(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = prefs(context);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            // A UUID with the dashes removed gives 32 hex characters. Because the method is
            // synchronized, two threads cannot both create and save different ids.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI where the phone permission allows it to be read, else "". */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // Without READ_PHONE_STATE granted, no read is tried and "" comes back.
            if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOaid() {
        // Loads from the preferences on first use; the result is "" when no context was available.
        if (oaid == null) {
            init();
        }
        return oaid == null ? "" : oaid;
    }

    public static void setOaid(String value) {
        // A null value is kept as "". It is held in memory even without a context, but written to
        // the preferences only when one exists.
        oaid = value == null ? "" : value;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            prefs(context).edit().putString(KEY_OAID, oaid).apply();
        }
    }

    public static String getVaid() {
        return vaid;
    }

    public static String getAaid() {
        return aaid;
    }

    // ------------------------------------------------------------------ build

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT == null ? "" : Build.PRODUCT;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getABI() {
        // The first entry of SUPPORTED_ABIS is the one the device prefers.
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCPUArch() {
        String arch = System.getProperty("os.arch");
        return arch == null ? "" : arch;
    }

    /** Battery charge in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without leaving any receiver registered.
            Intent battery = AppContextHolder.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return -1;
            }
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The percent is an integer: level 45 of scale 100 gives 45, and level 3 of scale 5
            // gives 60. A missing level or a scale of 0 or below gives -1.
            return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getUserAgent(Context context) {
        try {
            // If the WebView default agent cannot be read, the http.agent system property is used
            // instead, or "" when that is unset.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /** The package is installed on the device. */
    public static boolean checkPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which lands in the catch and gives false.
            AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ screen

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The shorter side of the screen. */
    public static int getScreenMinValue(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name; an id of 0 means it was not found, and 0 is
        // returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dipToPX(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dip * metrics(context).density + 0.5f);
    }

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are masked out and compared, so LARGE and XLARGE pass
        // while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // ------------------------------------------------------------------ codecs

    /** A decoder for H.265 (HEVC) video is present. */
    public static boolean supportHevcDecoders() {
        try {
            // REGULAR_CODECS lists the codecs for normal playback. The list is built again on
            // every call and is not cached, so getSupportVideoType repeats the scan each time.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // The MIME type is compared ignoring case; an error while listing falls
                    // through to false.
                    if ("video/hevc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The codec asked of the server for play URLs. */
    public static String getSupportVideoType() {
        return supportHevcDecoders() ? "h265" : "h264";
    }

    // ------------------------------------------------------------------ network address

    /** The device's IPv4 address on its network, "" when it has none. */
    public static String getIp_address() {
        if (ipAddress == null) {
            // Null means not yet searched; an empty result from a failed search is cached as well.
            ipAddress = findIpAddress();
        }
        return ipAddress;
    }

    public static void getIpAddressByCommon(Context context, IpResult result) {
        // Always searches again and replaces the cached address. The callback runs on the calling
        // thread before this method returns.
        ipAddress = findIpAddress();
        if (result != null) {
            result.onSuccess(ipAddress);
        }
    }

    private static String findIpAddress() {
        try {
            // The first non-loopback IPv4 address in interface order wins, and IPv6 addresses are
            // skipped. If getNetworkInterfaces returns null, Collections.list throws and the catch
            // leads to "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
