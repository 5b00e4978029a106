/*
 * Routes ad clicks and activity-banner clicks to a destination on the device. openMarketAd parses
 * a JSON ad payload with Gson and tries five outcomes in turn: launch the installed app, open an
 * installed store's detail page, show an allowed download page in WebActivity, download or hand
 * off the APK, or open a plain web page. It tracks each branch under the caller's source. The
 * handleClickUrl path ensures the user is logged in, showing a login dialog if needed, and then
 * dispatchActivityUrl either requests a VIP grant or fetches a welfare banner and opens it in
 * WebActivity. One shared instance holds source, which openMarketAd overwrites on each call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.VipFreeListener;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.ActivityClickUrl;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipFreeInfo;
import com.lorvevia.ergedd.data.WelfareInfo;
import com.lorvevia.ergedd.data.ads.MarketAdData;
import com.lorvevia.ergedd.data.ads.MarketAdParamsData;
import com.lorvevia.ergedd.data.ads.MarketAdSchemeData;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.DownloadManagerUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.dialog.ChristmasVipShareDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;

import app.statistics.AppConfig2;
import v1.AppContextHolder;
import common.AppSettings;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Its only state is source and whiteListHosts, so every caller of getInstance shares and can
 * change both.
 */
public class AppJumper {
    public static AppJumper instance;

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, keeps two threads that both passed the first check from each creating an instance.
     */
    public static AppJumper getInstance() {
        if (instance == null) {
            synchronized (AppJumper.class) {
                if (instance == null) {
                    instance = new AppJumper();
                }
            }
        }
        return instance;
    }

    // Hosts whose download pages are opened in the in-app web page
    public String[] whiteListHosts = new String[]{"kidsgames.example"};
    /**
     * Used as the tracking category for every event openMarketAd records. It starts as "novel" and
     * is replaced by each openMarketAd call or by setSource.
     */
    public String source = "novel";

    /**
     * Returns true only when PackageManager finds info for the package. An empty name returns
     * false at once, and an unknown name throws NameNotFoundException, which is logged and leaves
     * packageInfo null.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * source is stored before parsing, so getSource reports it even when the payload fails.
     * requestCode is only used when the download page opens in WebActivity.
     */
    public void openMarketAd(Context context, String obj, String source, int requestCode) {
        this.source = source;
        try {

            Gson gson = new Gson();

            // Gson returns null for null or empty JSON text, hence the check below. Malformed JSON
            // throws and is tracked as app.exception by the catch at the end.
            MarketAdData marketAdData = gson.fromJson(obj, new TypeToken<MarketAdData>() {
            }.getType());

            if (marketAdData == null) {
                return;
            }

            String packageName = marketAdData.getApp_package_name();
            String appName = marketAdData.getApp_name();
            String apkDownloadType = marketAdData.getApk_download_mode();
            String webUrl = marketAdData.getApp_download_url();
            String apkUrl = marketAdData.getApk_download_url();
            List<String> markets = marketAdData.getMarkets();
            String schemeType = marketAdData.getScheme_type();
            String schemeUrl = marketAdData.getScheme();

            // These defaults apply when scheme_mode2 is absent: an empty class name and no extras.
            String mainClsName = "";
            List<MarketAdParamsData> paramsDataList = new ArrayList<>();

            MarketAdSchemeData marketAdSchemeData = marketAdData.getScheme_mode2();
            if (marketAdSchemeData != null) {
                mainClsName = marketAdSchemeData.getMain_class_name();
                // getParams may hand back null. launchAppComponent accepts a null list.
                paramsDataList = marketAdSchemeData.getParams();
            }

            if (isAppInstalled(context, packageName)) {
                TrackUtil.trackEvent(source, "app.start");
                // Only the exact value "1" launches an explicit component. Any other value,
                // including null, opens the scheme URL through openUri.
                if ("1".equals(schemeType)) {
                    launchAppComponent(context, mainClsName, packageName, paramsDataList);
                } else {
                    openUri(context, schemeUrl);
                }
            } else {
                // Example: the app is missing, markets lists two stores, and the second is
                // installed, so its package is returned and its detail page opens. If neither is
                // installed, the empty result sends control to the web branch.
                String installMarket = findInstalledMarketPackage(context, markets);

                if (!TextUtils.isEmpty(installMarket)) {
                    TrackUtil.trackEvent(source, "market.start");
                    openMarketDetail(context, packageName, installMarket);
                } else {
                    TrackUtil.trackEvent(source, "web.start");
                    // Only pages on an allowed host stay inside the app and receive requestCode.
                    // Every other URL goes to the APK or web-page branches.
                    boolean canLoad = isWhiteListHost(webUrl);
                    if (canLoad) {
                        WebActivity.start(context, webUrl, requestCode);
                    } else {
                        if (!TextUtils.isEmpty(apkUrl)) {
                            // Mode "1" hands the APK URL to whatever app views it. Any other mode
                            // queues the download through DownloadManagerUtils, named by appName.
                            if ("1".equals(apkDownloadType)) {
                                openInBrowser(apkUrl);
                            } else {
                                DownloadManagerUtils.getInstance().startDownload(context, apkUrl, appName);
                            }
                        } else {
                            openWebPage(context, webUrl);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // openUri, openMarketDetail and openInBrowser catch their own failures, so they never
            // get here. A launchAppComponent failure, such as a missing component, does reach this
            // point and is tracked with its message and a value of -1.
            e.printStackTrace();
            TrackUtil.trackEvent(source, "app.exception", e.getMessage(), -1L);
        }
    }

    private boolean isWhiteListHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }
        urlHost = urlHost.toLowerCase(Locale.ROOT);
        for (String host : whiteListHosts) {
            String allowed = host.toLowerCase(Locale.ROOT);
            if (urlHost.equals(allowed) || urlHost.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the installed packages in PackageManager's order and returns the first one listed in
     * markets, so the order of markets does not set priority. It returns "" when markets is null
     * or empty or when no listed store is installed.
     */
    public String findInstalledMarketPackage(Context context, List<String> markets) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                String packageName = packageInfo.packageName;
                if (markets != null && markets.size() > 0) {
                    if (markets.contains(packageName)) {
                        return packageName;
                    }
                }
            }
        }
        return "";
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Builds an explicit intent for the given class in the given package and adds each param as an
     * extra under its key; a repeated key keeps the last value. Failures are not caught here and
     * go to the caller.
     */
    public final void launchAppComponent(Context context, String mainClsName, String packageName, List<MarketAdParamsData> paramsDataList) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(packageName, mainClsName);

        if (null != paramsDataList && paramsDataList.size() > 0) {
            for (int i = 0; i < paramsDataList.size(); i++) {
                intent.putExtra(paramsDataList.get(i).getKey(), paramsDataList.get(i).getValue());
            }
        }

        // NEW_TASK is needed because the context may not be an Activity. setFlags replaces any
        // flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any failure, such as no app handling the URI, is logged and swallowed, so the caller cannot
     * tell whether anything opened.
     */
    public void openUri(Context context, String uri) {
        try {
            Intent mIntent = new Intent();
            mIntent.setData(Uri.parse(uri));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike openUri, this lets a failed start propagate to the caller.
     */
    public void openViewIntent(Context context, String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts the view from the application context held by AppContextHolder rather than a caller's
     * context, which is why NEW_TASK is added. Empty URIs and start failures do nothing.
     */
    public void openInBrowser(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                Uri adUri = Uri.parse(uri);
                Intent adIntent = new Intent(Intent.ACTION_VIEW, adUri);
                adIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getContext().startActivity(adIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses an intent URI, then clears its component and selector and adds the browsable
     * category. The URI therefore cannot name a specific component; only browsable activities can
     * receive it. The context must be an Activity or the cast throws to the caller.
     */
    public void openIntentUri(Context context, String uri) throws Exception {
        Intent intent = Intent.parseUri(uri, Intent.URI_ANDROID_APP_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        Activity activity = (Activity) context;
        activity.startActivityIfNeeded(intent, -1);
    }

    /**
     * Opens the store's details page for the package. When appMarket is set, only that store may
     * handle it; otherwise the system chooses. An empty package name does nothing.
     */
    public void openMarketDetail(Context context, String packageName, String appMarket) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            if (!TextUtils.isEmpty(appMarket)) {
                marketIntent.setPackage(appMarket);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWebPage(Context context, String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            WebActivity.start(context, webUrl);
        }
    }

    /**
     * Sends the user to the home launcher. A failure is logged only.
     */
    public void openHomeScreen(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A URL containing "api/coin/activity" is used as it is. Any other value is read as JSON for
     * an ActivityClickUrl, and its url field is used. Both paths go through the login check.
     */
    public void handleClickUrl(Activity activity, String url, LoginSuccess loginSuccess) {
        if (activity == null) {
            return;
        }
        if (url.contains("api/coin/activity")) {
            requireLoginThen(activity, url, loginSuccess);
        } else {
            ActivityClickUrl clickUrl = new Gson().fromJson(url, ActivityClickUrl.class);
            if (clickUrl == null) {
                return;
            }
            requireLoginThen(activity, clickUrl.getUrl(), loginSuccess);
        }
    }

    /**
     * A logged-in user goes straight to dispatch. Otherwise a login dialog opens only when the
     * foreground activity from AppManager is a UIBaseActivity; in any other case nothing happens.
     * Dispatch then waits for the dialog's success callback.
     */
    public final void requireLoginThen(Activity activity, String targetUrl, LoginSuccess loginSuccess) {
        if (Utility.getUserStatus()) {
            if (targetUrl.contains("api/coin/activity")) {
                StaticsEventUtil.statisCommonTdEvent("Christmas_mine_login_before", null);
            }
            dispatchActivityUrl(activity, targetUrl);
            return;
        }
        if (AppManager.getInstance().currentActivity() instanceof UIBaseActivity) {
            UIBaseActivity ac = (UIBaseActivity) AppManager.getInstance().currentActivity();
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setLoginSuccessCallback((loginType, user) -> onLoginSuccess(
                            activity, targetUrl, loginSuccess, targetUrl, loginType, user))
                    .setLoginFailedCallback((loginType, errorInfo) ->
                            onLoginFailed(targetUrl, loginType, errorInfo))
                    .setFragmentManager(ac.getSupportFragmentManager())
                    .builder();
        }
    }

    /**
     * Only records a statistic, and only for coin-activity URLs. Other failures are ignored.
     */
    public static void onLoginFailed(String resultUrl, int loginType, String errorInfo) {
        if (resultUrl.contains("api/coin/activity")) {
            StaticsEventUtil.statisCommonTdEvent("Christmas_mine_login_fail", null);
        }
    }

    /**
     * A null user ends here with no dispatch and no statistic.
     */
    private void onLoginSuccess(Activity activity, String targetUrl, LoginSuccess loginSuccess,
                                String resultUrl, int loginType, User user) {
        if (user == null) {
            return;
        }
        completeLogin(user, activity, targetUrl, loginSuccess);
        if (resultUrl.contains("api/coin/activity")) {
            StaticsEventUtil.statisCommonTdEvent("Christmas_mine_login_suc", null);
        }
    }

    /**
     * Same sequence as completeLogin, but it first saves a fixed login-type string in AppSettings.
     */
    public final void completeThirdPartyLogin(User user, Activity activity, String targetUrl,
                                              LoginSuccess loginSuccess) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        if (loginSuccess != null) {
            loginSuccess.onSuccess(user);
        }
        dispatchActivityUrl(activity, targetUrl);
    }

    /**
     * The current user is set before the callback and dispatch, because receiveChristmasVip reads
     * the uid from User.getCurrent.
     */
    public final void completeLogin(User user, Activity activity, String targetUrl,
                                    LoginSuccess loginSuccess) {
        User.setCurrent(user);
        if (loginSuccess != null) {
            loginSuccess.onSuccess(user);
        }
        dispatchActivityUrl(activity, targetUrl);
    }

    /**
     * The same "api/coin/activity" substring test used elsewhere chooses between the VIP grant
     * request and the welfare banner lookup.
     */
    public final void dispatchActivityUrl(Activity activity, String url) {
        if (url.contains("api/coin/activity")) {
            receiveChristmasVip(activity, url);
        } else {
            openWelfareBanner(activity, url);
        }
    }

    /**
     * Reads the uid from the current user, so a current user must already be set. It sends uid, a
     * random string, the user type and a fixed "ab" value, plus a signature over those same four
     * values.
     */
    public final void receiveChristmasVip(Activity activity, String url) {
        User currentUser = User.getCurrent();
        Map<String, String> params = new HashMap<>();
        params.put("uid", currentUser.getUid());
        String rand_str = Utility.getRandomParam();
        params.put("rand_str", rand_str);
        params.put("user_type", AppConfig2.USER_TYPE + "");
        params.put("ab", "20210101");
        // A TreeMap gives the signer its keys in sorted order (ab, rand_str, uid, user_type). The
        // sign value is left out of what is signed.
        TreeMap<String, String> signParam = new TreeMap<>();
        signParam.put("uid", currentUser.getUid());
        signParam.put("rand_str", rand_str);
        signParam.put("user_type", AppConfig2.USER_TYPE + "");
        signParam.put("ab", "20210101");
        params.put("sign", Utility.getSignString(activity, signParam));
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getVipObtion(params).enqueue(new VipFreeListener<VipFreeInfo>() {

            @Override
            public void onApiSuccess(VipFreeInfo data) {
                // A Message with what set to 10 goes to EventBus subscribers, both on success and
                // when the gift was already received.
                Message msg = new Message();
                msg.what = 10;
                EventBus.getDefault().post(msg);
                // false here and true on the already-received path tell the share dialog which of
                // the two outcomes it is showing.
                ChristmasVipShareDialog dialog = new ChristmasVipShareDialog(activity, "banner_christmas", false);
                dialog.show();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // 10086: the VIP gift was already received
                if (error.getCode() == 10086) {
                    Message msg = new Message();
                    msg.what = 10;
                    EventBus.getDefault().post(msg);
                    ChristmasVipShareDialog dialog = new ChristmasVipShareDialog(activity, "banner_christmas", true);
                    dialog.show();

                    StaticsEventUtil.statisCommonTdEvent("Christmas_mine_received", null);
                } else {
                    // Any other error code shows only a failure toast, with no event and no
                    // dialog.
                    ToastUtils.show(activity, StringUtils.getString(R.string.new_app_vip_benefits_vip_fail_title), R.layout.clear_cache_toast_layout, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * With no current user, an empty uid is sent.
     */
    public final void openWelfareBanner(Activity activity, String url) {
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getRightBanner(
                url, uid, AppConfig2.RIGHT_BANNER_PARAM).enqueue(new BaseApiListener<WelfareInfo>() {
            @Override
            public void onApiSuccess(WelfareInfo data) {
                if (data == null) {
                    return;
                }
                // Example: right_id 5 and id 9 give WELFARE_URL +
                // "?right_id=5&id=9&source=mainDialog", which formatWelfareUrl then adjusts before
                // WebActivity opens it.
                String right_id = data.getRight_id() + "";
                String id = data.getId() + "";
                String web_url = AppConfig2.WELFARE_URL + "?right_id=";

                if (TextUtils.isEmpty(right_id)) {
                    right_id = "null";
                }
                right_id = right_id + "&id=";

                if (TextUtils.isEmpty(id)) {
                    id = "null";
                } else {
                    id = id + "&source=mainDialog";
                }

                web_url = web_url + right_id + id;

                WebActivity.start(activity, Utility.formatWelfareUrl(web_url), "");
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Failures show the error's text as a long toast.
                ToastUtils.showLong(error.toString());
            }
        });
    }

    /**
     * Empty URLs are ignored, and any other URL is passed to Utility.downloadFile.
     */
    public void downloadFile(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Utility.downloadFile(context, url);
        }
    }

}
