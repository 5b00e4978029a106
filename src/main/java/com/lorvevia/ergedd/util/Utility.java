package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.User;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.statistics.AppConfig2;
import common.AppSettings;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import v1.AppContextHolder;
import v1.BuildFlags;

/**
 * Shared helpers of the app: sizes, network state, the request signature, the user's state as the
 * statistics and API calls report it, and the routing of target URLs to screens.
 */
public class Utility {

    private static final String TAG = "Utility";

    /** Scheme of the app's own target URLs, e.g. "ergedd://album/12". */
    private static final String ROUTER_HEAD = "ergedd://";

    private static final String ACTIVITY_PACKAGE = "com.lorvevia.ergedd.ui.phone.activity.";
    private static final String WEB_ACTIVITY = "com.lorvevia.ergedd.ui.phone.WebActivity";
    private static final String LOTTERY_WEB_ACTIVITY = "com.lorvevia.ergedd.ui.phone.LotteryWebActivity";
    private static final String AUDIO_SERVICE = "com.lorvevia.ergedd.service.AudioPlayerService";

    /**
     * Routes of the app's screens, as the screens declare them (@PageTrack / @PageRoute). A
     * ":name" segment is handed to the screen as the String extra "name". The screens are named by
     * class name so that this class does not depend on every screen compiling.
     */
    private static final String[][] ROUTES = {
            {"splash", ACTIVITY_PACKAGE + "EntryActivity"},
            {"splash/:source", ACTIVITY_PACKAGE + "EntryActivity"},
            {"exchange_record", ACTIVITY_PACKAGE + "ExChangeRecordActivity"},
            {"pay_success", ACTIVITY_PACKAGE + "PaySuccessActivity"},
            {"home", ACTIVITY_PACKAGE + "MainActivity"},
            {"home/:tabName", ACTIVITY_PACKAGE + "MainActivity"},
            {"vipfree_pay_success", ACTIVITY_PACKAGE + "VipFreePaySuccessActivity"},
            {"audio/playlist/:playlistId", ACTIVITY_PACKAGE + "AudioPlayListActivity"},
            {"shield", ACTIVITY_PACKAGE + "ShieldAlbumActivity"},
            {"home_brand/:id", ACTIVITY_PACKAGE + "NewFriendActivityV2"},
            {"coin_pig", ACTIVITY_PACKAGE + "CoinPigActivity"},
            {"coinPig/:route", ACTIVITY_PACKAGE + "CoinPigActivity"},
            {"search/audio", ACTIVITY_PACKAGE + "SearchActivity"},
            {"search/audio/:keyword", ACTIVITY_PACKAGE + "SearchActivity"},
            {"welfare_pay", ACTIVITY_PACKAGE + "WelfarePayStatusActivity"},
            {"gameCoinPig", ACTIVITY_PACKAGE + "CoinPigGameWebActivity"},
            {"brand_album/:title", ACTIVITY_PACKAGE + "NewFriendActivity"},
            {"setting", ACTIVITY_PACKAGE + "SettingActivity"},
            {"bind_phone", ACTIVITY_PACKAGE + "BindPhoneActivity"},
            {"vip_free", ACTIVITY_PACKAGE + "VipFreeActivity"},
            {"game_list", ACTIVITY_PACKAGE + "GameListActivity"},
            {"account", ACTIVITY_PACKAGE + "MyAccountActivity"},
            {"search/video", ACTIVITY_PACKAGE + "SearchVideoActivity"},
            {"search/video/:keyword", ACTIVITY_PACKAGE + "SearchVideoActivity"},
            {"integral_exhcange_help", ACTIVITY_PACKAGE + "IntegralExchangeHelpActivity"},
            {"animStar/:title", ACTIVITY_PACKAGE + "AnimStarActivity"},
            {"integral_exhcange", ACTIVITY_PACKAGE + "IntegralExchangeActivity"},
            {"vip_record", ACTIVITY_PACKAGE + "VipRecordActivity"},
            {"web", WEB_ACTIVITY},
            {"web/:LAUNCH_URL", WEB_ACTIVITY},
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String uuid;

    // ---------------------------------------------------------------- sizes

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    // ---------------------------------------------------------------- clicks

    public static void disableFor1Second(View view) {
        disableFor(view, 1000);
    }

    public static void disableFor2Seconds(View view) {
        disableFor(view, 2000);
    }

    public static void disableFor500m(View view) {
        disableFor(view, 500);
    }

    /** Disables the view and enables it again after the given time, so a quick second tap is lost. */
    private static void disableFor(final View view, long millis) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkOk(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetWorkError(Context context) {
        return !isNetWorkOk(context);
    }

    public static boolean isWifiOk(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isCellOk(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Playing or downloading may start now: on Wi-Fi, or on mobile data once the user has turned
     * the wifi-only setting off.
     */
    public static boolean allowDownloadOrPlaySong(Context context) {
        if (isWifiOk(context)) {
            return true;
        }
        return isCellOk(context) && !AppSettings.getInstance(context).isWifiOnly();
    }

    /** Only mobile data is up and the wifi-only setting forbids it: the caller asks the user first. */
    public static boolean cellOkDisallowDownloadOrPlaySong(Context context) {
        return !isWifiOk(context) && isCellOk(context) && AppSettings.getInstance(context).isWifiOnly();
    }

    /** Whether the mobile-data prompt may be shown (the user has not turned it off). */
    public static boolean isShowCellDoalog(Context context) {
        return AppSettings.getInstance(context).isMobileDataPromptEnabled();
    }

    /** Logs each request line and answer code in debug builds; release builds log nothing. */
    public static Interceptor getLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!BuildFlags.DEBUG) {
                    return chain.proceed(request);
                }
                long start = System.nanoTime();
                Log.d(TAG, "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                        + (System.nanoTime() - start) / 1000000L + "ms)");
                return response;
            }
        };
    }

    // ---------------------------------------------------------------- request signature

    /** Random string sent as "rand_str" with the signed calls: 16 lowercase hex digits. */
    public static String getRandomParam() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * The "sign" of a request: the parameters joined as key=value pairs with '&' in the map's
     * iteration order (the callers hand in a TreeMap, so the keys come sorted), then HMAC-SHA1
     * keyed with ChannelUtil.getAPISECRET(), as 40 lowercase hex digits. A null value is signed as
     * an empty string.
     */
    public static String getSignString(Context context, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    sb.append(entry.getValue());
                }
            }
        }
        try {
            byte[] key = ChannelUtil.getAPISECRET().getBytes(StandardCharsets.UTF_8);
            if (key.length == 0) {
                // SecretKeySpec refuses an empty key. HMAC pads its key with zero bytes, so the
                // one zero byte gives the same result as the empty key.
                key = new byte[1];
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return toHex(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /** A random id for this installation, kept in the preferences (the "uuid" of the old API). */
    public static synchronized String getUUID() {
        if (uuid == null) {
            android.content.SharedPreferences sp = AppContextHolder.getContext()
                    .getSharedPreferences("utility", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                sp.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public static <T> T parseResponse(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }

    // ---------------------------------------------------------------- user

    /** Whether a user is logged in. */
    public static boolean getUserStatus() {
        User user = User.getCurrent();
        return user != null && !TextUtils.isEmpty(user.getUid());
    }

    /** 0 logged out, 1 logged in, 2 logged in with VIP. */
    public static int getCurrentUserStatus() {
        if (!getUserStatus()) {
            return 0;
        }
        return User.getCurrent().isVip() ? 2 : 1;
    }

    /** Label the tracking events carry for the user's state. */
    public static String getReportLable() {
        switch (getCurrentUserStatus()) {
            case 2:
                return "vip";
            case 1:
                return "login";
            default:
                return "unlogin";
        }
    }

    /** The user id as a number for the API calls; 0 when logged out or not numeric. */
    public static int getUserId() {
        if (!getUserStatus()) {
            return 0;
        }
        try {
            return Integer.parseInt(User.getCurrent().getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "sensitive" of the content calls: 1 asks the server to leave copyright-sensitive items out. */
    public static long getSensitiveStatus() {
        return ChannelUtil.isGooglePlay() ? 1L : 0L;
    }

    /** "type" of the home item list of the main home tab. */
    public static int getAppType(Context context) {
        return 1;
    }

    /** The "ab" value sent with the welfare and VIP gift requests. */
    public static String getAbDialogType() {
        return "20210101";
    }

    /**
     * Remote ad switches (ErgeTestConfig splash_download_dialog_limit / splash_clickarea_limit):
     * nothing in the app loads that config, so both stay off.
     */
    public static boolean getDialogLimit(Context context) {
        return false;
    }

    public static boolean getClickAreaLimit(Context context) {
        return false;
    }

    // ---------------------------------------------------------------- rest and sleep

    public static boolean isSleepMode(Context context) {
        return AppSettings.getInstance(context).isSleepModeEnabled();
    }

    /**
     * Whether now lies in the sleep period, from the sleep time to the get-up time (both in
     * milliseconds after midnight; the period may run over midnight).
     */
    public static boolean isSleepModeCheckNeeded(Context context) {
        long sleep = AppSettings.getInstance(context).getSleepTime();
        long getUp = AppSettings.getInstance(context).getGetUpTime();
        Calendar c = Calendar.getInstance();
        long now = ((c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE)) * 60L
                + c.get(Calendar.SECOND)) * 1000L;
        if (sleep == getUp) {
            return false;
        }
        if (sleep < getUp) {
            return now >= sleep && now < getUp;
        }
        return now >= sleep || now < getUp;
    }

    /**
     * The rest duration set by the user (0 means no rest) has run out since the last rest: counted
     * from RestUtil's start or from the report's return from the rest page, whichever is later.
     */
    public static boolean isRestTimeOverLimit(PlayReport playReport) {
        long restDuration = AppSettings.getInstance(AppContextHolder.getContext()).getRestDuration();
        if (restDuration <= 0) {
            return false;
        }
        long since = RestUtil.getInstance().getStartTime();
        if (playReport != null && playReport.getBackRestTime() * 1000L > since) {
            since = playReport.getBackRestTime() * 1000L;
        }
        return System.currentTimeMillis() - since >= restDuration;
    }

    /** Milliseconds after midnight as "HH:mm", e.g. 6 * 3600000 gives "06:00". */
    public static String ConvertLongTimeToString(long time) {
        long minutes = time / 60000L;
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    // ---------------------------------------------------------------- formatting

    /** Price in fen as yuan without trailing zeros: 1500 gives "15", 1550 "15.5", 5 "0.05". */
    public static String getShowPrice(int fen) {
        return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** Price in fen as yuan with two decimals: 1500 gives "15.00". */
    public static String getPrice(int fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /** Bytes as B, KB, MB or GB with two decimals, e.g. 1572864 gives "1.50MB". */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value = value / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024.0);
    }

    /** A color such as "#ff8800" or "ff8800"; an empty or bad value gives white. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** Shakes a view sideways: counts swings within duration milliseconds. */
    public static Animation shakeAnimation(int counts, long duration) {
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(duration);
        return animation;
    }

    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- web addresses

    /** Appends the user's and app's common parameters to a page address. */
    private static String appendCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
        User user = getUserStatus() ? User.getCurrent() : null;
        sb.append("uid=").append(user != null ? Uri.encode(user.getUid()) : "");
        sb.append("&os=android");
        sb.append("&version=").append(Uri.encode(ChannelUtil.getVersion()));
        sb.append("&channel=").append(Uri.encode(ChannelUtil.getChannel()));
        sb.append("&device_key=").append(Uri.encode(
                DeviceUtils.getDeviceId(AppContextHolder.getContext())));
        return sb.toString();
    }

    /**
     * A welfare page address with the common parameters, its query begun (more parameters join
     * with '&'). An empty address opens the welfare home.
     */
    public static String formatWelfareUrl(String url) {
        return appendCommonParams(TextUtils.isEmpty(url) ? AppConfig2.WELFARE_URL : url);
    }

    public static String formatWelfareUrl(String url, String title) {
        String formatted = formatWelfareUrl(url);
        if (!TextUtils.isEmpty(title)) {
            formatted = formatted + "&title=" + Uri.encode(title);
        }
        return formatted;
    }

    /** An agreement or protocol page with the common parameters; "" for an empty address. */
    public static String formatWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return appendCommonParams(url);
    }

    public static String getFeedBackUrl(Context context) {
        return appendCommonParams(AppConfig2.FEEDBACK_URL);
    }

    // ---------------------------------------------------------------- routing

    public static String getRouterHead() {
        return ROUTER_HEAD;
    }

    /**
     * Brings a target URL into the form the screens route on: web and router addresses stay as
     * they are, a bare route ("album/12") gets the router head.
     */
    public static String getFormatTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (url.contains("://")) {
            return url;
        }
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        return ROUTER_HEAD + url;
    }

    /** Kind of a banner target: 25 a router address of the app, 1 a web page, 0 anything else. */
    public static int parseBannerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        if (url.startsWith(ROUTER_HEAD)) {
            return 25;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return 1;
        }
        return 0;
    }

    /**
     * Opens the screen a target URL names: a web address in the web screen, "lorveviaAwards" in
     * the lottery, an album ("ergedd://album/12") in the video album screen, an app route
     * ("ergedd://audio/playlist/12", also without the head) in its screen with the route's values
     * and query parameters as String extras, and any other scheme in whatever app handles it. An
     * unknown route opens nothing.
     */
    public static void parseTargetUrl(Context context, String targetUrl) {
        if (context == null || TextUtils.isEmpty(targetUrl)) {
            return;
        }
        String url = targetUrl.trim();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent();
                intent.setClassName(context, WEB_ACTIVITY);
                intent.putExtra("LAUNCH_URL", url);
                intent.putExtra("PARAM_TITLE", "");
                start(context, intent);
                return;
            }
            if ("lorveviaAwards".equals(url)) {
                goLottery(context, "deeplink", "normal");
                return;
            }
            String route;
            if (url.startsWith(ROUTER_HEAD)) {
                route = url.substring(ROUTER_HEAD.length());
            } else if (!url.contains("://")) {
                route = url.startsWith("/") ? url.substring(1) : url;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                start(context, intent);
                return;
            }
            String query = null;
            int q = route.indexOf('?');
            if (q >= 0) {
                query = route.substring(q + 1);
                route = route.substring(0, q);
            }
            while (route.endsWith("/")) {
                route = route.substring(0, route.length() - 1);
            }
            Intent intent = route.startsWith("album/") ? albumIntent(context, route.substring(6)) : resolveRoute(context, route);
            if (intent == null) {
                Log.w(TAG, "no screen for " + url);
                return;
            }
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        intent.putExtra(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
                    }
                }
            }
            intent.putExtra(Routers.KEY_RAW_URL, getFormatTargetUrl(url));
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** "album/<id>": the video album screen, which takes the album (by its id) as its extra. */
    private static Intent albumIntent(Context context, String id) {
        if (TextUtils.isEmpty(id) || id.contains("/")) {
            return null;
        }
        Album album = new Album();
        album.setId(Uri.decode(id));
        Intent intent = new Intent();
        intent.setClassName(context, ACTIVITY_PACKAGE + "VideoAlbumActivity");
        intent.putExtra("album", album);
        return intent;
    }

    private static Intent resolveRoute(Context context, String route) {
        String[] parts = route.split("/");
        for (String[] entry : ROUTES) {
            String[] pattern = entry[0].split("/");
            if (pattern.length != parts.length) {
                continue;
            }
            Intent intent = new Intent();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith(":")) {
                    intent.putExtra(pattern[i].substring(1), Uri.decode(parts[i]));
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                intent.setClassName(context, entry[1]);
                return intent;
            }
        }
        return null;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the lottery page; source and type tell it where the user came from. */
    public static void goLottery(Context context, String source, String type) {
        if (context == null) {
            return;
        }
        String url = AppConfig2.LOTTERY_URL + (AppConfig2.LOTTERY_URL.contains("?") ? "&" : "?")
                + "type=" + Uri.encode(type);
        Intent intent = new Intent();
        intent.setClassName(context, LOTTERY_WEB_ACTIVITY);
        intent.putExtra("LAUNCH_URL", appendCommonParams(url));
        intent.putExtra("PARAM_SOURCE", source);
        start(context, intent);
    }

    /** Opens the VIP code scan page (the web page that scans the parents' QR code). */
    public static void startQrCode(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, WEB_ACTIVITY);
        intent.putExtra("LAUNCH_URL", appendCommonParams(AppConfig2.QR_CODE_URL));
        intent.putExtra("PARAM_TITLE", "");
        activity.startActivity(intent);
    }

    // ---------------------------------------------------------------- deeplink return

    /** The app was opened by a deeplink that asked to be returned to (it gave a back address). */
    public static boolean isBackSoureApp() {
        return !TextUtils.isEmpty(AppConfig2.backUrl);
    }

    /** Goes back to the app that opened this one by deeplink and closes this app's screens. */
    public static void deeplinkExitApp(Activity activity) {
        String backUrl = AppConfig2.backUrl;
        AppConfig2.backUrl = "";
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(backUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppManager.getInstance().AppExit(activity);
    }

    /** Shows a small "back" button (with the deeplink's label) that returns to the source app. */
    public static void showDeeplinkFloat(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TextView back = new TextView(activity);
        back.setText(TextUtils.isEmpty(AppConfig2.btnName) ? "返回" : AppConfig2.btnName);
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(0x99000000);
        back.setPadding(dp2px(activity, 10), dp2px(activity, 4), dp2px(activity, 10), dp2px(activity, 4));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deeplinkExitApp(activity);
            }
        });
        decor.addView(back, lp);
    }

    // ---------------------------------------------------------------- system screens

    public static void callServer(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        callPhone(context, "tel:" + phone.replace(" ", ""));
    }

    /** Opens the dialer with a "tel:" address. */
    public static void callPhone(Context context, String telUrl) {
        try {
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the mail app with a "mailto:" address. */
    public static void sendEmail(Context context, String mailUrl) {
        try {
            start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(mailUrl)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Starts the system installer for a downloaded APK file. */
    public static void installAPK(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an APK with the system download manager; DownloadManagerUtils installs it when
     * the download completes.
     */
    public static void downloadAndInstallApk(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManagerUtils.getInstance().startDownload(context, url, TextUtils.isEmpty(title) ? "" : title);
    }

    /** Downloads a file into the public Download folder with the system download manager. */
    public static void downloadFile(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String name = uri.getLastPathSegment();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name);
        dm.enqueue(request);
    }

    public static boolean isAudioServiceRunning() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (AUDIO_SERVICE.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the installed package was signed again by someone else. The code holds no reference
     * signature of the genuine build to compare with, so no package can be recognised as
     * repackaged.
     */
    public static boolean isReplublish(Context context) {
        return false;
    }
}
