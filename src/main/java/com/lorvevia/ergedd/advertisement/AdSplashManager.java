/*
 * Runs the splash-ad flow of one screen. It asks AdsModel for a splash config, or builds a local
 * fallback list if that request fails, and expands the config into a queue of candidates that each
 * hold one SDK config, dropping those in today's backoff window or over today's click cap.
 * Candidates are tried one at a time through the per-SDK helper classes, which report back through
 * the SplashAdCallback methods. onShow stops the 8 s global watchdog and may start the display
 * countdown, while onFailed records a backoff and moves to the next candidate. After two attempts,
 * or when the queue runs dry, a default timer leads to OnSplashAdListener.onNextPage; call
 * requestSplashAd after construction and onDestory when the screen goes away.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.SplashAd;
import com.lorvevia.ergedd.base.AdSplashCallback;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.SplashFocusModel;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class AdSplashManager implements SplashAdCallback {

    /**
     * Watchdog for each attempt: prepareLoadSpalsh restarts it for every candidate, and if onShow
     * does not arrive within 8000 ms the listener's onNextPage is called.
     */
    private final long SPLASH_DISPLAY_GLOBAL_LENGTH = 8 * 1000;//全局倒计时 8s
    /**
     * Countdown once an ad shows. The first onTick reads just under 5100 ms, which l / 1000 shows
     * as 5, and the text then steps 4, 3, 2, 1.
     */
    private final long SPLASH_DISPLAY_LENGTH = 5100;//单个开屏倒计时 5.1s
    /**
     * In handleData, a non-volume config whose type::sid::aid key has been clicked this many times
     * today (2) is left out of the queue.
     */
    private final int MAC_CLICK_COUNT = 2;
    /**
     * getPrepareUnionBean hands out a candidate only while requestCount < 2, so at most two
     * candidates are tried per request, counting ones that fail at once.
     */
    private final int MAC_RETRY_COUNT = 2;//重试次数 最大 2
    /**
     * Used only by defaultLoadSplash as each fallback config's backoff window. isNeedBackOff
     * compares it against a difference of System.currentTimeMillis values.
     */
    private final int SPLASH_BACKOFF_LENGTH = 500;//广告请求时间间隔，单位毫秒
    private String mPv;//事件前缀
    private boolean isLoadedAd = false;//是否加载了广告

    private Activity mActivity;
    private OnSplashAdListener mOnSplashAdListener;
    private ImageView mSplashImageView;
    private RelativeLayout mADContainerLayout, adLogoLayout;
    private RelativeLayout adFullScreenLayout;
    private LinearLayout mRlayoutJumpSplash;
    private TextView mAdLogo, mRlayoutJumpSplashText;
    private TextView mTipsView;
    private ImageView mLogo, mSplashBgImageView;

    private CountDownTimer mTimer;
    private CountDownTimer mGlobalTimer;
    /**
     * Types whose display countdown ends the splash on its own in onShow. For any other type, the
     * countdown only updates the skip text.
     */
    private String[] filterTimeOutTypes = new String[]{AdConstants.ExternalAdsCategory.CSJ.getAdType()};
    /**
     * Type from the latest onShow. The skip button reads it to choose its tracking label.
     */
    private String currAdType = "";
    /**
     * One shared object that prepareLoadSpalsh overwrites for each candidate it hands out and that
     * getSplashFocusModel returns as is.
     */
    private SplashFocusModel mFocusModel = new SplashFocusModel();
    /**
     * Candidate currently loading or showing. onShow, onFailed and clickSplashAd read its first
     * SDK config.
     */
    private UnionBean mUnionBean;
    /**
     * Queue of candidates, each either a CUSTOME bean or a clone carrying a single SDK config.
     * getPrepareUnionBean consumes it from the front.
     */
    private List<UnionBean> splashUnionBeanList = new ArrayList<>();
    /**
     * Counts candidates handed out. It caps attempts and limits the start delay to the first
     * attempt.
     */
    private int requestCount = 0;

    /**
     * Every view argument except splashAdsVideoLayout and ads_logo_layout is checked, along with
     * pv and the listener. A null or empty one throws IllegalStateException.
     */
    public AdSplashManager(Activity activity, String pv, ImageView splashImageView, RelativeLayout splashLayout, RelativeLayout splashAdsVideoLayout, LinearLayout rlayout_jump_splash, TextView ads_logo, RelativeLayout ads_logo_layout, ImageView logo, ImageView splash_bg, TextView rlayout_jump_splash_text, TextView tips_view, OnSplashAdListener onSplashAdListener) {
        if (activity == null || TextUtils.isEmpty(pv) || splashImageView == null || splashLayout == null || rlayout_jump_splash == null || ads_logo == null || logo == null || splash_bg == null || rlayout_jump_splash_text == null || tips_view == null || onSplashAdListener == null) {
            throw new IllegalStateException("The AdSplashManager parameter cannot be null!!");
        }

        mActivity = activity;
        mPv = pv;
        mSplashImageView = splashImageView;
        mADContainerLayout = splashLayout;
        adFullScreenLayout = splashAdsVideoLayout;
        mRlayoutJumpSplash = rlayout_jump_splash;
        mAdLogo = ads_logo;
        mLogo = logo;
        adLogoLayout = ads_logo_layout;
        mSplashBgImageView = splash_bg;
        mRlayoutJumpSplashText = rlayout_jump_splash_text;
        mTipsView = tips_view;
        mOnSplashAdListener = onSplashAdListener;

        // Skip button. clickSplashAd is called with isImgClick false, so a skip records no daily
        // click and no volume click. It then tracks the skip and leaves the splash.
        mRlayoutJumpSplash.setOnClickListener(view -> {
            clickSplashAd(currAdType, "跳过", false);
            if (AdConstants.ExternalAdsCategory.BAIDU.getAdType().equals(currAdType)) {
                TrackUtil.trackEvent("splash.test", "baidu.ad.jump");
            } else if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(currAdType)) {
                TrackUtil.trackEvent("splash.test", "csj.ad.jump");
            }
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SPLASH_AD_SKIP, null);
            if (mOnSplashAdListener != null) {
                mOnSplashAdListener.onNextPage();
            }
        });

        mTipsView.setVisibility(View.GONE);
    }

    /**
     * Records a click on the current candidate, mUnionBean. CUSTOME beans and calls with
     * isImgClick false record nothing; the currAdType and label parameters are not read here.
     */
    private void clickSplashAd(String currAdType, String label, boolean isImgClick) {
        if (mUnionBean != null) {
            int ads_category = mUnionBean.getAds_category();
            String stuffId = mUnionBean.getStuff_id();
            String category = getADCategory(ads_category);
            if (AdConstants.AdsCategory.CUSTOME.getAdType() != ads_category) {
                boolean is_volume = false;
                String adsId = "";
                String sdktypeSidAid = null;
                List<SdkConfigBean> sdk_configList = mUnionBean.getSdk_config();
                // Only index 0 is read, because each queued SDK candidate carries its chosen
                // config there.
                if (sdk_configList != null && sdk_configList.get(0) != null) {
                    SdkConfigBean sdkConfigBean = sdk_configList.get(0);
                    adsId = sdkConfigBean.getAds_id();
                    String sdkType = sdkConfigBean.getSdk_type();
                    sdktypeSidAid = getSdktypeSidAid(sdkConfigBean);
                    is_volume = sdkConfigBean.getIs_volume();
                }
                if (isImgClick) {//图片点击
                    // The click is stored under today's yyyyMMdd date and the type::sid::aid key,
                    // and getSplashDailyClickedDataList reads it back for the cap on later
                    // requests. No date means nothing is stored, and any exception is dropped so
                    // click handling goes on.
                    if (!TextUtils.isEmpty(sdktypeSidAid)) {
                        try {
                            AppSettings settings = AppSettings.getInstance(AppContextHolder.getContext());
                            long time = settings.getCurrentTime();
                            if (time != 0) {
                                String today = TimeUtils.formatBySecond(time, "yyyyMMdd");
                                settings.addSplashDailyClick(today, sdktypeSidAid);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Volume configs also report the click to AdsModel with the stuff id and ads
                    // id.
                    if (is_volume) {
                        AdsModel.getInstance().reportAdsVolumeClick(stuffId, adsId);
                    }
                }
            }

        }
    }

    /**
     * Maps an ads_category to a display label, or "" for a value that matches none of the five
     * AdsCategory constants.
     */
    private String getADCategory(int ads_category) {
        if (ads_category == AdConstants.AdsCategory.NOVEL.getAdType()) {
            return "小说广告";
        } else if (ads_category == AdConstants.AdsCategory.VIDEO.getAdType()) {
            return "视频广告";
        } else if (ads_category == AdConstants.AdsCategory.GAME.getAdType()) {
            return "游戏广告";
        } else if (ads_category == AdConstants.AdsCategory.CUSTOME.getAdType()) {
            return "自定义";
        } else if (ads_category == AdConstants.AdsCategory.THIRD.getAdType()) {
            return "三方SDK";
        }
        return "";
    }


    /**
     * Looks up the channel name for an ad type through ExternalAdsCategory, returning "" for an
     * empty type without a lookup.
     */
    private String getADChannel(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return "";
        }
        return AdConstants.ExternalAdsCategory.getExternalAdsCategoryByAdType(adType).getAdName();
    }

    /**
     * Entry point. Both outcomes go into handleData, so a failed request still tries the locally
     * built fallback list.
     */
    public void requestSplashAd() {
        TrackUtil.trackEvent(mPv, "ad.request.start");
        AdsModel.getInstance().requestSplashAd(new AdSplashCallback() {
            @Override
            public void success(UnionBean data) {
                TrackUtil.trackEvent(mPv, "ad.request.success");
                handleData(data);
            }

            @Override
            public void failed() {
                TrackUtil.trackEvent(mPv, "ad.request.fail");
                UnionBean bean = defaultLoadSplash();
                handleData(bean);
            }
        });
    }

    /**
     * Builds the fallback bean with stuff id "0" and six configs in the order CSJ, GDT, BAIDU,
     * OPPO, VIVO, KUAISHOU, each with a 500 ms backoff. handleData keeps this order apart from the
     * click-count sort.
     */
    private UnionBean defaultLoadSplash() {
        UnionBean bean = new UnionBean();
        bean.setAds_category(5);
        bean.setStuff_id("0");
        List<SdkConfigBean> sdkConfigBeans = new ArrayList<>();
        bean.setSdk_config(sdkConfigBeans);
        // The catch keeps whatever configs were added before an exception, so a partial list is
        // still returned.
        try {
            String csjS = AppContextHolder.isDebug() ? "YOUR_CSJ_DEBUG_APP_ID" : "YOUR_CSJ_APP_ID";
            String csjB = AppContextHolder.isDebug() ? "YOUR_CSJ_DEBUG_SLOT_ID" : "YOUR_CSJ_SLOT_ID";
            SdkConfigBean csjBean = new SdkConfigBean();
            csjBean.setSdk_id(csjS);
            csjBean.setAds_id(csjB);
            csjBean.setSdk_type(AdConstants.ExternalAdsCategory.CSJ.getAdType());
            csjBean.setSdk_firm_type(AdConstants.AdsGroupCategory.CSJ_STREAM.getAdType());
            csjBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(csjBean);

            String gdtS = AppContextHolder.isDebug() ? "YOUR_GDT_DEBUG_APP_ID" : "YOUR_GDT_APP_ID";
            String gdtB = AppContextHolder.isDebug() ? "YOUR_GDT_DEBUG_SLOT_ID" : "YOUR_GDT_SLOT_ID";
            SdkConfigBean gyBean = new SdkConfigBean();
            gyBean.setSdk_id(gdtS);
            gyBean.setAds_id(gdtB);
            gyBean.setSdk_type(AdConstants.ExternalAdsCategory.GDT.getAdType());
            gyBean.setSdk_firm_type(AdConstants.AdsGroupCategory.GDT_STREAM.getAdType());
            gyBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(gyBean);

            String baiduS = AppContextHolder.isDebug() ? "YOUR_BAIDU_DEBUG_APP_ID" : "YOUR_BAIDU_APP_ID";
            String baiduB = AppContextHolder.isDebug() ? "YOUR_BAIDU_DEBUG_SLOT_ID" : "YOUR_BAIDU_SLOT_ID";
            SdkConfigBean baiduBean = new SdkConfigBean();
            baiduBean.setSdk_id(baiduS);
            baiduBean.setAds_id(baiduB);
            baiduBean.setSdk_type(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            baiduBean.setSdk_firm_type(AdConstants.AdsGroupCategory.BAIDU_STREAM.getAdType());
            baiduBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(baiduBean);

            String oppoS = AppContextHolder.isDebug() ? "" : "YOUR_OPPO_APP_ID";
            String oppoB = AppContextHolder.isDebug() ? "" : "YOUR_OPPO_SLOT_ID";
            SdkConfigBean oppoBean = new SdkConfigBean();
            oppoBean.setSdk_id(oppoS);
            oppoBean.setAds_id(oppoB);
            oppoBean.setSdk_type(AdConstants.ExternalAdsCategory.OPPO.getAdType());
            oppoBean.setSdk_firm_type(AdConstants.AdsGroupCategory.OPPO_STREAM.getAdType());
            oppoBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(oppoBean);

            String vivoS = AppContextHolder.isDebug() ? "" : "YOUR_VIVO_APP_ID";
            String vivoB = AppContextHolder.isDebug() ? "" : "YOUR_VIVO_SLOT_ID";
            SdkConfigBean vivoBean = new SdkConfigBean();
            vivoBean.setSdk_id(vivoS);
            vivoBean.setAds_id(vivoB);
            vivoBean.setSdk_type(AdConstants.ExternalAdsCategory.VIVO.getAdType());
            vivoBean.setSdk_firm_type(AdConstants.AdsGroupCategory.VIVO_STREAM.getAdType());
            vivoBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(vivoBean);

            String keuaishouS = AppContextHolder.isDebug() ? "" : "YOUR_KUAISHOU_APP_ID";
            String keuaishouB = AppContextHolder.isDebug() ? "" : "YOUR_KUAISHOU_SLOT_ID";
            SdkConfigBean keuaishouBean = new SdkConfigBean();
            keuaishouBean.setSdk_id(keuaishouS);
            keuaishouBean.setAds_id(keuaishouB);
            keuaishouBean.setSdk_type(AdConstants.ExternalAdsCategory.KUAISHOU.getAdType());
            keuaishouBean.setSdk_firm_type(AdConstants.AdsGroupCategory.KUAISHOU_STREAM.getAdType());
            keuaishouBean.setSplash_backoff_time(SPLASH_BACKOFF_LENGTH);
            sdkConfigBeans.add(keuaishouBean);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Turns one union bean into queued candidates and then starts the next attempt. A CUSTOME bean
     * is queued whole, and any other bean is split into one clone per usable SDK config.
     */
    private void handleData(UnionBean bean) {
        if (bean != null) {
            int ads_category = bean.getAds_category();
            if (AdConstants.AdsCategory.CUSTOME.getAdType() == ads_category) {
                splashUnionBeanList.add(bean);
            } else {
                List<SdkConfigBean> volumeList = new ArrayList<>();
                List<SdkConfigBean> normalList = new ArrayList<>();
                List<SdkConfigBean> sdk_configList = bean.getSdk_config();
                // Both maps are read once for the whole loop. They are empty when the settings
                // clock gives 0 or nothing is stored for today.
                Map<String, Long> splashDailyBackoffDataList = getSplashDailyBackoffDataList();
                Map<String, Integer> splashDailyClickedDataList = getSplashDailyClickedDataList();
                for (SdkConfigBean sdkConfigBean : sdk_configList) {
                    if (sdkConfigBean == null) {
                        continue;
                    }
                    // A config still inside its backoff window since its last recorded failure is
                    // skipped for this request.
                    boolean needBackOff = isNeedBackOff(splashDailyBackoffDataList, sdkConfigBean);
                    if (needBackOff) {
                        continue;
                    }
                    // Volume configs bypass the daily click cap and keep the server order.
                    if (sdkConfigBean.getIs_volume()) {
                        volumeList.add(sdkConfigBean);
                    } else {
                        String sdktypeSidAid = getSdktypeSidAid(sdkConfigBean);
                        // Example: a stored count of 2 skips the config, while a count of 1 keeps
                        // it with clickCount 1 so the sort places it after configs with no clicks
                        // today.
                        if(splashDailyClickedDataList.containsKey(sdktypeSidAid)){
                            Integer clickCout = splashDailyClickedDataList.get(sdktypeSidAid);
                            if(clickCout>=MAC_CLICK_COUNT){
                                continue;
                            }else {
                                sdkConfigBean.setClickCount(clickCout);
                            }
                        }

                        normalList.add(sdkConfigBean);
                    }
                }

                // Queue order: all volume configs first, then the normal ones sorted by click
                // count.
                List<SdkConfigBean> temp = new ArrayList<>();
                if (volumeList.size() > 0) {
                    filterKeepThird(volumeList, temp);
                }

                if (normalList.size() > 0) {
                    filterThird(normalList, temp);
                }

                for (SdkConfigBean sdkConfigBean : temp) {
                    // Each config is appended to its own clone's list. Later steps only read index
                    // 0 of that list.
                    UnionBean union = bean.cloneObject();
                    union.getSdk_config().add(sdkConfigBean);
                    splashUnionBeanList.add(union);
                }
            }
        }

        // Runs even for a null bean. An empty queue then falls through to the default timer.
        prepareLoadSpalsh();
    }

    /**
     * Appends the volume configs unchanged, keeping their server order.
     */
    private void filterKeepThird(List<SdkConfigBean> volumeList, List<SdkConfigBean> temp) {
        if (volumeList.size() == 0) {
            return;
        } else {
            temp.addAll(volumeList);
        }
    }

    /**
     * Appends the normal configs sorted ascending by today's click count. Collections.sort is
     * stable, so ties keep the server order; for example A(0), B(1), C(0) becomes A, C, B.
     */
    private void filterThird(List<SdkConfigBean> normalList, List<SdkConfigBean> temp) {
        if (normalList.size() == 0) {
            return;
        } else if (normalList.size() == 1) {
            temp.addAll(normalList);
        } else {

            Collections.sort(normalList, new Comparator<SdkConfigBean>() {
                @Override
                public int compare(SdkConfigBean o1, SdkConfigBean o2) {
                    return o1.getClickCount() - o2.getClickCount();
                }
            });

            temp.addAll(normalList);
        }
    }

    /**
     * Starts the next attempt, or finishes the splash with the default timer when
     * getPrepareUnionBean has nothing left. onFailed, unsupported types and load exceptions all
     * come back here.
     */
    private void prepareLoadSpalsh() {
        UnionBean unionBean = getPrepareUnionBean();
        if (unionBean != null) {
            int requestDelay = 0;
            // The candidate has already been removed, so the 2000 ms delay applies only to the
            // first attempt and only when another candidate remains behind it. A single candidate
            // starts with no delay.
            if (splashUnionBeanList.size() != 0 && requestCount == 0) {
                requestDelay = 2000;
            }
            requestCount++;
            List<SdkConfigBean> sdk_configList = unionBean.getSdk_config();
            if (sdk_configList != null && sdk_configList.size() > 0) {

                SdkConfigBean sdkConfigBean = sdk_configList.get(0);
                String adsId = "";
                boolean is_volume = false;
                if (sdkConfigBean != null) {
                    adsId = sdkConfigBean.getAds_id();
                }

                if (sdkConfigBean != null) {
                    is_volume = sdkConfigBean.getIs_volume();
                }
                String stuffId = unionBean.getStuff_id();
                int ads_category = unionBean.getAds_category();
                // Example: ads id "a1", stuff id "0" and category 5 give "a1_0_5". An empty ads id
                // gives "unknown".
                mFocusModel.reportId = TextUtils.isEmpty(adsId) ? "unknown" : adsId + "_" + stuffId + "_" + ads_category;
                mFocusModel.sdktypeSidAid = getSdktypeSidAid(sdkConfigBean);
                mFocusModel.stuff_id = stuffId;
                mFocusModel.adId = adsId;
                mFocusModel.is_volume = is_volume;
            }

            // A fresh 8 s watchdog for every attempt, so each candidate gets its own window to
            // reach onShow.
            createGlobalTimer();
            loadSplash(unionBean, requestDelay);
        } else {
            cancelGlobalTimer();
            loadDefaultTimer();
        }
    }

    /**
     * Builds the key shared by the backoff map, the click map and the focus model, for example
     * "csj::s1::b1". A null config gives "".
     */
    private String getSdktypeSidAid(SdkConfigBean sdkConfigBean) {
        if (sdkConfigBean == null) {
            return "";
        }
        return sdkConfigBean.getSdk_type() + "::" + sdkConfigBean.getSdk_id() + "::" + sdkConfigBean.getAds_id();
    }

    /**
     * Cancels any earlier watchdog first so only one can fire onNextPage. onTick is empty because
     * only expiry matters.
     */
    private void createGlobalTimer() {
        cancelGlobalTimer();
        mGlobalTimer = new CountDownTimer(SPLASH_DISPLAY_GLOBAL_LENGTH, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                cancelGlobalTimer();
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onNextPage();
                }
            }
        };
        mGlobalTimer.start();

    }

    private void cancelGlobalTimer() {
        if (mGlobalTimer != null) {
            mGlobalTimer.cancel();
            mGlobalTimer = null;
        }
    }

    /**
     * Pops candidates until one is usable. A CUSTOME bean is always usable; an SDK bean needs a
     * non-empty config list whose first entry is out of backoff. Skipped beans are removed and not
     * tried again, and null is returned once the queue is empty or two attempts are used.
     */
    private UnionBean getPrepareUnionBean() {
        if (splashUnionBeanList.size() > 0 && requestCount < MAC_RETRY_COUNT) {
            Map<String, Long> splashDailyBackoffDataList = getSplashDailyBackoffDataList();
            Iterator<UnionBean> unionBeanIterator = splashUnionBeanList.iterator();
            while (unionBeanIterator.hasNext()) {
                UnionBean unionBean = unionBeanIterator.next();
                // Removed before the checks, so both returned and rejected beans leave the queue.
                unionBeanIterator.remove();
                int ads_category = unionBean.getAds_category();
                if (AdConstants.AdsCategory.CUSTOME.getAdType() == ads_category) {
                    return unionBean;
                }

                List<SdkConfigBean> sdk_configList = unionBean.getSdk_config();
                if (sdk_configList != null && sdk_configList.size() != 0
                        && !isNeedBackOff(splashDailyBackoffDataList, sdk_configList.get(0))) {
                    return unionBean;
                }
            }
        }

        return null;
    }

    /**
     * True when today's backoff map holds this config's key and the stored time is less than
     * splash_backoff_time ms away from now. Example: stored 300 ms ago with a window of 500 gives
     * true, and 800 ms ago gives false. Math.abs makes a stored time in the future count the same
     * way.
     */
    private boolean isNeedBackOff(Map<String, Long> splashDailyBackoffDataList, SdkConfigBean sdkConfigBean) {
        if (splashDailyBackoffDataList != null && splashDailyBackoffDataList.size() != 0
                && sdkConfigBean != null) {
            String key = getSdktypeSidAid(sdkConfigBean);
            if (splashDailyBackoffDataList.containsKey(key)) {

                Long backoffTime = splashDailyBackoffDataList.get(key);
                long interval = sdkConfigBean.getSplash_backoff_time();

                if (backoffTime != null) {
                    long currTime = System.currentTimeMillis();
                    long inter = Math.abs(currTime - backoffTime);
                    if (inter < interval) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads today's backoff entries, keyed by the yyyyMMdd string formatted from
     * settings.getCurrentTime() in seconds. It never returns null, so callers can use the map
     * directly.
     */
    private Map<String, Long> getSplashDailyBackoffDataList() {
        AppSettings settings = AppSettings.getInstance(AppContextHolder.getContext());
        long time = settings.getCurrentTime();
        Map<String, Long> distinctMap = null;
        if (time != 0) {
            String today = TimeUtils.formatBySecond(time, "yyyyMMdd");
            distinctMap = settings.getSplashDailyBackoffData(today);
        }

        if (distinctMap == null) {
            distinctMap = new HashMap<>();
        }

        return distinctMap;
    }

    /**
     * Same date lookup as the backoff map, but for today's click counts, with an empty map in
     * place of null.
     */
    private Map<String, Integer> getSplashDailyClickedDataList() {
        AppSettings settings = AppSettings.getInstance(AppContextHolder.getContext());
        long time = settings.getCurrentTime();
        Map<String, Integer> distinctMap = null;
        if (time != 0) {
            String today = TimeUtils.formatBySecond(time, "yyyyMMdd");
            distinctMap = settings.getSplashDailyClickedData( today);
        }
        if (distinctMap == null) {
            distinctMap = new HashMap<>();
        }
        return distinctMap;
    }

    /**
     * Stores the candidate as mUnionBean and hands it to the matching helper class, passing this
     * object as the callback. Unsupported types and exceptions go straight to the next attempt.
     */
    private void loadSplash(UnionBean unionBean, int requestDelay) {
        int ads_category = unionBean.getAds_category();
        // Set before the helper runs, so any callback it raises refers to this candidate.
        this.mUnionBean = unionBean;
        try {
            if (AdConstants.AdsCategory.CUSTOME.getAdType() == ads_category) {
                setTipsMsg("loading: 自定义广告", null);
                CustomAdUtil.getInstance().addSplashAd(mActivity, unionBean, mSplashImageView, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
            } else {
                // An empty config list throws here and takes the catch path to the next candidate.
                SdkConfigBean sdkConfigBean = unionBean.getSdk_config().get(0);
                String sdk_type = "";
                if (sdkConfigBean != null) {
                    sdk_type = sdkConfigBean.getSdk_type();
                }
                TrackUtil.trackEvent(mPv, "ad.source.v1", sdk_type, -1L);
                setTipsMsg("loading:", sdkConfigBean);
                // Clears views left by the previous attempt before the new SDK draws into the
                // container.
                mADContainerLayout.removeAllViews();
                if (AdConstants.ExternalAdsCategory.BAIDU.getAdType().equals(sdk_type)) {
                    addBaiduSplashAd(unionBean, requestDelay);
                } else if (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(sdk_type)) {
                    addGDTSplashAd(unionBean, requestDelay);
                } else if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(sdk_type)) {
                    addCsjSplashAd(unionBean, requestDelay);
                } else if (AdConstants.ExternalAdsCategory.OPPO.getAdType().equals(sdk_type)) {
                    addOppoSplashAd(unionBean, requestDelay);
                } else if (AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(sdk_type)) {
                    addVivoSplashAd(unionBean, requestDelay);
                } else if (AdConstants.ExternalAdsCategory.KUAISHOU.getAdType().equals(sdk_type)) {
                    addKuaiShouSplashAd(unionBean, requestDelay);
                } else {
                    // requestCount was already raised for this candidate, so an unsupported type
                    // uses up one of the two attempts.
                    setTipsMsg("load fail: " + sdk_type + "不支持", null);
                    prepareLoadSpalsh();
                }
            }
        } catch (Exception e) {
            TrackUtil.trackEvent(mPv, "load.exception", e.getMessage(), 1L);
            e.printStackTrace();
            prepareLoadSpalsh();
        }
    }

    /**
     * KUAISHOU and VIVO draw into the full-screen layout, while the other SDKs use the main
     * container. Each add method sets isLoadedAd first.
     */
    private void addKuaiShouSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        KuaiShouAdUtil.getInstance().addSplashAd(mActivity, unionBean, adFullScreenLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    private void addVivoSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        VivoAdUtil.getInstance().addSplashAd(mActivity, unionBean, adFullScreenLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    private void addOppoSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        // OPPO is given the logo layout before it loads.
        OppoAdUtil.getInstance().setAdLayoutView(adLogoLayout);
        OppoAdUtil.getInstance().addSplashAd(mActivity, unionBean, mADContainerLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    private void addBaiduSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        BaiduNewAdUtil.getInstance().addSplashAd(mActivity, unionBean, mADContainerLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    private void addCsjSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        CsjAdUtil.getInstance().addSplashAd(mActivity, unionBean, mADContainerLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    private void addGDTSplashAd(UnionBean unionBean, int requestDelay) {
        isLoadedAd = true;
        GdtAdUtil.getInstance().addSplashAd(mActivity, unionBean, mADContainerLayout, mRlayoutJumpSplash, mAdLogo, requestDelay, this);
    }

    /**
     * Final timer when no candidate is left. It waits 1600 ms on first launch, clearing that flag,
     * or when no SDK ad was dispatched; otherwise the delay is 0 and the timer ends at once.
     */
    public void loadDefaultTimer() {
        int delayTime = 0;
        if (AppConfig2.firstLaunch) {
            delayTime = 1600;
            AppConfig2.firstLaunch = false;
        } else if (!isLoadedAd) {
            delayTime = 1600;
        }

        startTimer(delayTime, new TimerFinish() {
            @Override
            public void onTimeOut() {
                if (mOnSplashAdListener != null) {
                    mOnSplashAdListener.onNextPage();
                }
            }
        });
    }

    /**
     * Countdown on the skip text that ticks each second and calls timerFinish, if any, when it
     * ends.
     */
    private void startTimer(long delay, final TimerFinish timerFinish) {
        // A new timer replaces the running one, so a showing ad's timer is not cut by the default one.
        cancelTimer();
        mTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long l) {
                // Whole seconds left, truncated. Example: 4300 ms shows 4, and a tick under 1000
                // ms shows nothing, so the text never reads 0.
                long second = l / 1000;
                if (second <= 0) {
                    return;
                }
                String text = String.valueOf(second);
                if (mRlayoutJumpSplashText != null) {
                    mRlayoutJumpSplashText.setText(text);
                }
            }

            @Override
            public void onFinish() {
                // mTimer is cleared before the callback runs, so a later cancelTimer does not act
                // on the finished timer.
                cancelTimer();
                if (timerFinish != null) {
                    timerFinish.onTimeOut();
                }
            }
        };
        mTimer.start();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns the shared focus model for the candidate most recently handed out, not a copy.
     */
    public SplashFocusModel getSplashFocusModel() {
        return mFocusModel;
    }

    /**
     * True when adType equals one of the array entries exactly, and false for a null or empty
     * array.
     */
    private boolean filterTimeOutTypes(String[] splashTimeoutStr, String adType) {
        if (splashTimeoutStr == null || splashTimeoutStr.length == 0) {
            return false;
        } else {
            for (int i = 0; i < splashTimeoutStr.length; i++) {
                if (splashTimeoutStr[i].equals(adType)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Called by a helper once its ad appears. It stops the watchdog, switches the logo and
     * background views, records the type for the skip button and reports a show for volume
     * configs.
     */
    @Override
    public void onShow(String adType) {
        cancelGlobalTimer();
        StaticsEventUtil.statisCommonTdEvent(EventKeys.SPLASH_AD_SHOW, null);
        if (AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(adType)) {
            // VIVO shows with the logo layout hidden; every other type shows it along with the
            // logo.
            adLogoLayout.setVisibility(View.GONE);
        } else {
            adLogoLayout.setVisibility(View.VISIBLE);
            mLogo.setVisibility(View.VISIBLE);
        }
        mSplashBgImageView.setVisibility(View.GONE);
        currAdType = adType;
        if (mUnionBean != null) {
            int ads_category = mUnionBean.getAds_category();
            String stuffId = mUnionBean.getStuff_id();
            String category = getADCategory(ads_category);
            if (AdConstants.AdsCategory.CUSTOME.getAdType() == ads_category) {
                setTipsMsg("load success: 自定义广告", null);
            } else {
                String adsId = "";
                boolean is_volume = false;
                List<SdkConfigBean> sdk_configList = mUnionBean.getSdk_config();
                if (sdk_configList != null && sdk_configList.get(0) != null) {
                    SdkConfigBean sdkConfigBean = sdk_configList.get(0);
                    adsId = sdkConfigBean.getAds_id();
                    String sdkType = sdkConfigBean.getSdk_type();
                    is_volume = sdkConfigBean.getIs_volume();
                    setTipsMsg("load success:", sdkConfigBean);
                }

                if (is_volume) {
                    AdsModel.getInstance().reportAdsVolumeShow(stuffId, adsId);
                }
            }
        }

        // VIVO, GDT and KUAISHOU get no skip button and no countdown here, so leaving then relies
        // on their onNext or onTimerOver callbacks.
        if (AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(adType)) {
            return;
        } else if (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(adType) || AdConstants.ExternalAdsCategory.KUAISHOU.getAdType().equals(adType)) {
            return;
        } else {
            mRlayoutJumpSplash.setVisibility(View.VISIBLE);
            // Only types listed in filterTimeOutTypes (CSJ) leave the splash when the 5.1 s
            // countdown ends. For other types, the countdown only updates the skip text.
            if (filterTimeOutTypes(filterTimeOutTypes, adType)) {
                startTimer(SPLASH_DISPLAY_LENGTH, new TimerFinish() {
                    @Override
                    public void onTimeOut() {
                        if (mOnSplashAdListener != null) {
                            mOnSplashAdListener.onNextPage();
                        }
                    }
                });
            } else {
                startTimer(SPLASH_DISPLAY_LENGTH, null);
            }
        }
    }

    /**
     * Called by a helper when its candidate fails. For SDK candidates, ADUtil decides from the
     * code and message whether the config goes into today's backoff map, which keeps it out for
     * splash_backoff_time ms. The next candidate is then tried.
     */
    @Override
    public void onFailed(String adType, String code, String msg) {
        if (mUnionBean != null) {
            int ads_category = mUnionBean.getAds_category();
            if (AdConstants.AdsCategory.CUSTOME.getAdType() != ads_category) {

                List<SdkConfigBean> sdk_configList = mUnionBean.getSdk_config();
                if (sdk_configList == null || sdk_configList.size() == 0) {
                    // This return exits before prepareLoadSpalsh, so no next candidate is started
                    // from here.
                    return;
                }
                SdkConfigBean sdkConfigBean = sdk_configList.get(0);

                boolean backoff = false;
                if (ADUtil.needBackoffHandle(sdkConfigBean, code, msg)) {
                    AppSettings settings = AppSettings.getInstance(AppContextHolder.getContext());
                    long time = settings.getCurrentTime();
                    if (time != 0) {
                        String today = TimeUtils.formatBySecond(time, "yyyyMMdd");
                        settings.addSplashDailyBackoff(today, getSdktypeSidAid(sdkConfigBean));
                    }

                    backoff = true;
                }
                setTipsMsg("load fail:", sdkConfigBean, "errorcode:" + code, "errormsg:" + msg, "backoff:" + backoff);
            }
        }
        prepareLoadSpalsh();
    }

    /**
     * Counts the click and records it as an image click, which feeds the daily click cap and
     * volume click reporting.
     */
    @Override
    public void onClick(String adType) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.SPLASH_AD_CLICK, null);
        clickSplashAd(adType, "广告图", true);
    }

    /**
     * Each of these two callbacks goes straight to the next page.
     */
    @Override
    public void onNext(String adType) {
        if (mOnSplashAdListener != null) {
            mOnSplashAdListener.onNextPage();
        }
    }

    @Override
    public void onTimerOver(String adType) {
        if (mOnSplashAdListener != null) {
            mOnSplashAdListener.onNextPage();
        }
    }

    /**
     * Stops both timers and releases the splash objects held by the BAIDU, OPPO and VIVO helpers,
     * clearing the stored BAIDU and OPPO references so a later screen starts without them.
     */
    public void onDestory() {
        cancelGlobalTimer();
        cancelTimer();
        SplashAd splashAd = BaiduNewAdUtil.getInstance().getSplashAd();
        if (splashAd != null) {
            splashAd.destroy();
            BaiduNewAdUtil.getInstance().setSplashAd(null);
        }
        com.heytap.msp.mobad.api.ad.SplashAd oppoSplashAd = OppoAdUtil.getInstance().getmSplashAd();
        if (oppoSplashAd != null) {
            oppoSplashAd.destroyAd();
            OppoAdUtil.getInstance().setmSplashAd(null);
        }
        VivoAdUtil.getInstance().destorySplash();
    }

    private void setTipsMsg(String stageInfo, SdkConfigBean sdkConfigBean, String... infos) {
    }

    /**
     * Receives the single exit signal. The skip button, both timers, and the onNext and
     * onTimerOver callbacks all end in onNextPage.
     */
    public interface OnSplashAdListener {
        void onNextPage();
    }

    /**
     * Action run by startTimer when its countdown ends. It is passed as null when the countdown
     * should only update the skip text.
     */
    public interface TimerFinish {
        void onTimeOut();
    }
}
