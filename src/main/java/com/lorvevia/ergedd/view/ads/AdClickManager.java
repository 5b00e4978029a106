/*
 * Routes ad clicks to a destination chosen by an integer target code. dealClick records the click
 * and, for custom-category ads, passes the bean's target, click URL and background audio URL to
 * dealCustomAd. dealCustomAd maps each code to an in-app route, market or browser open, download,
 * web page, API call, vlog page or lottery, and hands any other code to dealOther. dealCustomStore
 * and vipAdvertise are parallel dispatchers over their own code enums, and both also fall back to
 * dealOther. dealOther launches a mini-program or a target app by deep link or package, and opens
 * an in-app web page when the app is absent.
 */
package com.lorvevia.ergedd.view.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.JDAppInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ad.AdExtraBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.ads.WXMinData;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.VlogWebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.dialog.TaoBaoStoreDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AppJumper;
import app.ads.UrlRouter;

/**
 * 统一处理广告点击
 */
public class AdClickManager {

    /**
     * Overwritten on every dealClick call, and the instance is shared, so it holds only the most
     * recent caller's listener; enterAPI is handed its listener as a parameter and does not read
     * this field.
     */
    private ICallbackListener mICallbackListener;

    public interface ICallbackListener {
        void onSuccess();
    }

    /**
     * volatile makes a fully constructed object visible to threads that read it without taking the
     * lock in getInstance.
     */
    private volatile static AdClickManager instance = null;

    /**
     * Double-checked locking: the first check skips the lock once an instance exists, and the
     * second check inside the lock stops two threads that both saw null from each storing a
     * different instance.
     */
    public static AdClickManager getInstance() {
        if (instance == null) {
            synchronized (AdClickManager.class) {
                if (instance == null) {
                    // This static field holds a strong reference, so once it is assigned the
                    // object stays reachable and the weak reference in getManager is not cleared.
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    private static WeakReference<AdClickManager> WeakReferenceInstance = null;

    /**
     * Reuses the weakly held instance while it is still alive, otherwise creates a new one and
     * wraps it; it is private and is reached only from getInstance while the class lock is held.
     */
    private static AdClickManager getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new AdClickManager());
        }
        return WeakReferenceInstance.get();
    }

    /**
     * A null bean returns at once. Both tracking events are sent before the URL check, so a click
     * is counted even when nothing opens. An empty click URL stops the flow unless the target is
     * LOTTER, which can run without one. Only the CUSTOME category is dispatched here, with the
     * audio URL taken from getAudioUrl; the other category branches open nothing.
     */
    public void dealClick(Context mContext, UnionBean bean, String type, ICallbackListener mICallbackListener) {
        if (bean == null) return;
        this.mICallbackListener = mICallbackListener;
        TrackUtil.trackEvent(type, "detail.click", bean.getAds_title(), bean.getStuff_id());
        TrackUtil.trackEvent(type, "all.detail.click");
        int target = bean.getTarget();
        String url = bean.getClick_url();
        if (target != AdConstants.AdJumpType.LOTTER.getType() && TextUtils.isEmpty(url)) {
            return;
        }

        int adsCategory = bean.getAds_category();
        //自定义广告直接处理，其它类型不处理
        if (adsCategory == AdConstants.AdsCategory.CUSTOME.getAdType()) {
            dealCustomAd(mContext, target, url, type, getAudioUrl(bean, target), mICallbackListener);
        } else if (adsCategory != AdConstants.AdsCategory.NOVEL.getAdType()
                && adsCategory != AdConstants.AdsCategory.VIDEO.getAdType()
                && adsCategory != AdConstants.AdsCategory.GAME.getAdType()) {
            AdConstants.AdsCategory.THIRD.getAdType();
        }
    }

    /**
     * 处理自定义广告 100- Y 站内链接 站外链接 应用商 下载 api Y 网页 小程序 Y 淘宝
     * @param mContext
     * @param target
     * @param url
     * @param innerType
     * @param audioUrl
     * @param mICallbackListener
     */
    public void dealCustomAd(Context mContext, int target, String url, String innerType, String audioUrl, ICallbackListener mICallbackListener) {
        // Repeats the empty-URL guard from dealClick because this method is public and is also
        // called directly, for example from AppDistributeView, with no earlier check.
        if (target != AdConstants.AdJumpType.LOTTER.getType() && TextUtils.isEmpty(url)) {
            return;
        }

        // The first matching branch wins and each code triggers one action. Codes not listed here,
        // such as the mini-program and shop codes, fall through to dealOther.
        if (target == AdConstants.AdJumpType.INNER.getType()) {
            UrlRouter.getInstance().openTargetUrl(mContext, url);
        } else if (target == AdConstants.AdJumpType.OUTER.getType()) {
            // OUTER and MARTKET both go through openMarketAd and differ only in the suffix added
            // to innerType, so "home" becomes "home.outside" or "home.market". The trailing 0 sits
            // where vipAdvertise passes identChecked.
            AppJumper.getInstance().openMarketAd(mContext, url, innerType + ".outside", 0);
        } else if (target == AdConstants.AdJumpType.MARTKET.getType()) {
            AppJumper.getInstance().openMarketAd(mContext, url, innerType + ".market", 0);
        } else if (target == AdConstants.AdJumpType.DOWNLOAD.getType()) {
            AppJumper.getInstance().downloadFile(mContext, url);
        } else if (target == AdConstants.AdJumpType.H5.getType()) {
            WebActivity.start(mContext, url);
        } else if (target == AdConstants.AdJumpType.NOTHING.getType()) {
            return;
        } else if (target == AdConstants.AdJumpType.API.getType()) {
            // For API targets, the url string is sent as the ad id, and the listener given to this
            // call is the one notified on success.
            enterAPI(url, mICallbackListener);
        } else if (target == AdConstants.AdJumpType.OUTER_WEB.getType()) {
            AppJumper.getInstance().openInBrowser(url);
        }else if(target == AdConstants.AdJumpType.VLOG_AD.getType()){
            VlogWebActivity.launchWithAudio(mContext,url,audioUrl);
        }else if(target == AdConstants.AdJumpType.LOTTER.getType()){
            // The context is cast to Activity, so this branch needs an Activity context; any other
            // Context type throws ClassCastException here.
            Utility.goLottery((Activity)mContext,url,"normal");
        } else {
            //淘宝 小程序
            dealOther(mContext, target, url);
        }
    }

    /**
     * 处理应用商店
     *
     * @param mContext
     * @param target
     * @param url
     * @param innerType
     * @param mICallbackListener
     */
    public void dealCustomStore(Context mContext, int target, String url, String innerType, ICallbackListener mICallbackListener) {
        // Store codes other than INNER, H5 and NOTHING are passed to dealOther, which compares
        // them against AdJumpType values.
        if (target == AdConstants.StoreJumpType.INNER.getType()) {
            UrlRouter.getInstance().openTargetUrl(mContext, url);
        } else if (target == AdConstants.StoreJumpType.H5.getType()) {
            WebActivity.start(mContext, url);
        }
        //淘宝 小程序
        else if (target == AdConstants.StoreJumpType.NOTHING.getType()){
            return;
        }else {
            dealOther(mContext, target, url);
        }
    }

    /**
     * 获取背景音乐
     * @param bean
     * @param target
     * @return
     */
    public String getAudioUrl(UnionBean bean, int target) {
        // Stays null unless the target is VLOG_AD and extra_config is non-empty JSON that parses
        // to an AdExtraBean. Parse errors are caught and logged, so a malformed config gives a
        // null audio URL instead of stopping the click.
        String audioUrl = null;
        if(target == AdConstants.AdJumpType.VLOG_AD.getType()) {
            try {
                String extra_config = bean.getExtra_config();
                if (!TextUtils.isEmpty(extra_config)) {
                    AdExtraBean extraBean = new Gson().fromJson(extra_config,new TypeToken<AdExtraBean>(){}.getType());
                    if(extraBean != null){
                            audioUrl = extraBean.getBackground_audio_url();
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            return audioUrl;
        }

    private void enterAPI(String aid, ICallbackListener listener) {
        //没有token直接返回

        String token = AppSettings.getInstance(AppContextHolder.getInstance().getApplicationContext()).getToken();
        // Without a stored token this returns silently, and the listener is never called.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        User member = User.getCurrent();
        // Falls back to an empty uid when no user is current, so the request is still sent with
        // the token alone.
        String uid = "";
        if (member != null) {
            uid = member.getUid();
        }

        retrofit2.Call<ResponseBody> call = com.lorvevia.ergedd.api.RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).adGoWish(aid, uid, token);
        // enqueue runs the request asynchronously, so enterAPI returns before any result, and the
        // callbacks arrive later.
        call.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the throwable's message in a long toast, and the
                // listener is not notified.
                ToastUtils.showLong(t.getMessage());
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                final ResponseBody resBody = response.body();
                // A missing body or an unsuccessful status ends here silently; only a successful
                // response that has a body calls onSuccess.
                if (null == resBody || !response.isSuccessful()) {
                    return;
                }

                //跳转成功
                if (null != listener) {
                    listener.onSuccess();
                }
            }

        });

    }

    /**
     * 会员广告点击跳转
     *
     * @param mContext
     * @param target
     * @param url
     * @param innerType
     * @param entrance
     * @param identChecked
     * @param listener
     */
    public void vipAdvertise(Activity mContext, int target, String url, String innerType, String entrance, int identChecked, LoginSuccess listener) {
        // Uses the same empty-URL guard as dealCustomAd but works over AdVipType codes. OUTER and
        // MARTKET forward identChecked to openMarketAd instead of 0.
        if (target != AdConstants.AdVipType.LOTTER.getType() && TextUtils.isEmpty(url)) {
            return;
        }

        if (target == AdConstants.AdVipType.INNER.getType()) {
            UrlRouter.getInstance().openTargetUrl(mContext, url);
        } else if (target == AdConstants.AdVipType.OUTER.getType()) {
            AppJumper.getInstance().openMarketAd(mContext, url, innerType + ".outside", identChecked);
        } else if (target == AdConstants.AdVipType.MARTKET.getType()) {
            AppJumper.getInstance().openMarketAd(mContext, url, innerType + ".market", identChecked);
        } else if (target == AdConstants.AdVipType.DOWNLOAD.getType()) {
            AppJumper.getInstance().downloadFile(mContext, url);
        } else if (target == AdConstants.AdVipType.H5.getType()) {
            // When the url equals the welfare URL built with an empty path or with "index", the
            // entrance string chooses which VIP source position is recorded, and any unmatched
            // entrance records vipc23. The web page opens whether or not the url matched.
            String vipUrl = Utility.formatWelfareUrl("");
            String vipUrlWithIndex = Utility.formatWelfareUrl("index");
            if (url.equals(vipUrl) || url.equals(vipUrlWithIndex)) {
                if (entrance.equals("vip_advertise_pay")) {
                    //引导购买入口数据
                    VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc24.toString());
                } else if (entrance.equals("vip_advertise_mine")) {
                    VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc21.toString());
                } else if (entrance.equals("vip_advertise_setting")) {
                    VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc22.toString());
                } else {
                    VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc23.toString());
                }
            }
            WebActivity.start(mContext, url);
        } else if (target == AdConstants.AdVipType.ACTIVITY.getType()) {
            // ACTIVITY targets hand the url and the LoginSuccess listener to handleClickUrl.
            AppJumper.getInstance().handleClickUrl(mContext, url, listener);
        } else if (target == AdConstants.AdVipType.NOTHING.getType()) {
            return;
        } else if (target == AdConstants.AdVipType.OUTER_WEB.getType()) {
            //通过系统浏览器进行跳转
            AppJumper.getInstance().openInBrowser(url);
        } else if (target == AdConstants.AdVipType.LOTTER.getType()) {
            Utility.goLottery(mContext, url, "normal");
        } else if (target == AdConstants.AdJumpType.TAOBAO.getType() && !TextUtils.isEmpty(innerType) && innerType.equals("vip.view")) {
            //淘宝拉起
            if (!AppSettings.getInstance(mContext).isTaoBaoDialogShown()) {
                AppSettings.getInstance(mContext).setTaoBaoDialogShown(true);
                TaoBaoStoreDialog dialog = new TaoBaoStoreDialog(mContext, new TaoBaoStoreDialog.OnButtonClickListener() {
                    @Override
                    public void onAgree() {
                        dealOther(mContext, target, url);
                    }

                    @Override
                    public void onDisagree() {

                    }
                });
                dialog.show();
                return;
            } else {
                dealOther(mContext, target, url);
            }
        } else {
            //淘宝 小程序
            dealOther(mContext, target, url);
        }
    }

    /**
     * Compares target against AdJumpType codes only, and an unmatched code does nothing. The url
     * format depends on the branch: mini-program JSON for WXMIN, a link for TAOBAO, and a JSON
     * object for TIMAO, JINGDONG and COMMON.
     */
    private void dealOther(Context mContext, int target, String url) {
        if (target == AdConstants.AdJumpType.WXMIN.getType()) {
            enterWX(url);
        } else if (target == AdConstants.AdJumpType.TAOBAO.getType()) {
            totaoBao(mContext, url);
        } else if (target == AdConstants.AdJumpType.TIMAO.getType()) {
            toTmall(mContext, url);
        } else if (target == AdConstants.AdJumpType.JINGDONG.getType()) {
            toJingDong(mContext, url);
        } else if (target == AdConstants.AdJumpType.COMMON.getType()) {
            toCommon(mContext, url);
        }
    }

    /**
     * 微信小程序
     *
     * @param content
     */
    private void enterWX(String content) {
        // A JSON parse error is logged and swallowed, and a null result launches nothing.
        try {
            WXMinData data = JSONUtil.toObject(content, WXMinData.class);
            if (data != null) {
                jumpWXmin(data);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void jumpWXmin(WXMinData data) {
        // isMbApp switches to the second app id; the utm_source value below switches in the same
        // way.
        String appid = "WX_APP_ID_PLACEHOLDER";
        if (AppContextHolder.isMbApp()) {
            appid = "MB_WX_APP_ID_PLACEHOLDER";
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getInstance(), appid);
        // Two checks run in order, and each shows a short toast and stops if it fails: first that
        // the app is installed, then that its supported API level reaches the fixed minimum.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(AppContextHolder.getInstance(), R.string.weixin_flowad_not_installed, Toast.LENGTH_SHORT);
            return;
        }
        boolean supportApi = api.getWXAppSupportAPI() >= 620756993;
        if (!supportApi) {
            ToastUtils.show(AppContextHolder.getInstance(), R.string.needupdate_wx, Toast.LENGTH_SHORT);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = data.getOriginal_id(); // 填小程序原始id
        String path = "";
        String isPb = "ergedd";
        if (AppContextHolder.isMbApp()) {
            isPb = "mb";
        }
        // The tracking parameters are joined with "&", so getPath() is expected to already carry a
        // query string. In the main app, "pages/a?id=1" becomes
        // "pages/a?id=1&utm_source=ergedd&utm_medium=android".
        path = data.getPath() + "&utm_source=" + isPb + "&utm_medium=android";
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

    }

    /**
     * 淘宝一淘
     *
     * @param mContext
     * @param url
     */
    public void totaoBao(Context mContext, String url) {
        // An empty url returns at once. If the package is not installed, the url opens in
        // WebActivity instead.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            if (!DeviceUtils.checkPackage("com.taobao.taobao")) {
                WebActivity.start(mContext, url);
                return;
            }
            if (url.startsWith("https://") || url.startsWith("http://")) {
                url = "taobao://" + url.split("://")[1];
            } else {
                url = "taobao://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity succeed when the context is not an Activity; a launch
            // failure is caught and logged below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 天猫
     *
     * @param mContext
     * @param url
     */
    public void toTmall(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            JSONObject jso = new JSONObject(url);

            String url1 = jso.optString("url");
            String itemId = jso.optString("id");

            if (!DeviceUtils.checkPackage("com.tmall.wireless")) {
                WebActivity.start(mContext, url1);
                return;
            }
            url = "tmall://tmallclient/?{\"action\":\"item:id=" + itemId + "\"}";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 京东使用web + 跳转
     *
     * @param mContext
     * @param url
     */
    public void toJingDong(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Parses the JSON into JDAppInfo and passes its source URL, params, package name and
            // target URL unchanged to WebActivity.startForJD; no package check is made in this
            // method.
            JDAppInfo jd = new Gson().fromJson(url,new TypeToken<JDAppInfo>() {}.getType());
            if(jd != null){
                String packageName = jd.getPackage_name();
                String params = jd.getParams();
                WebActivity.startForJD(mContext, jd.getSource_url(), params, packageName,jd.getTarget_url());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用跳转：已安装目标应用则用params拉起，否则打开target_url网页
     *
     * @param mContext
     * @param url
     */
    public void toCommon(Context mContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {

            // optString yields "" for any missing key. When package_name is not installed, the
            // target_url page opens only if target_url is non-empty, and otherwise nothing
            // happens.
            JSONObject jso = new JSONObject(url);

            String url1 = jso.optString("target_url");
            String aimPackage = jso.optString("package_name");
            String params = jso.optString("params");

            if (!DeviceUtils.checkPackage(aimPackage)) {
                if (!TextUtils.isEmpty(url1))
                    WebActivity.start(mContext, url1);
                return;
            }
            // The intent has no action and is limited to aimPackage, with params as its data URI.
            // If no activity in that package can handle it, the exception is caught and logged.
            Intent intent = new Intent();
            intent.setData(Uri.parse(params));
            intent.setPackage(aimPackage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
