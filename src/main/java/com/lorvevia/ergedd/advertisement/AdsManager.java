/*
 * Coordinates banner-style ad slots on a video screen. addAds checks the network, VIP and
 * frequency gates, then fetches slot layouts from the server, falling back to an embedded JSON
 * configuration. It turns percentage geometry into pixel AdParamsBean entries and builds one
 * hidden child layout per slot inside the supplied container. For each slot it picks an sdk
 * configuration through SdkConfigManager, enriches it in startParse and queues a request with
 * AdRequestManager; results return through the AdLoadSuccessCallback methods, which build the ad
 * view and hand it to the matching per-sdk view singleton. nextAd advances through a slot's
 * configurations by counter_key, and when a slot runs out a refresh timer restarts the round
 * through firstAd; destroyCurrent tears this state down and onPause/onResume forward lifecycle to
 * every sdk helper.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.advertisement.request.ADRequest;
import com.lorvevia.ergedd.advertisement.request.AdRequestManager;
import com.lorvevia.ergedd.advertisement.request.SdkConfigManager;
import com.lorvevia.ergedd.advertisement.view.AdElementView;
import com.lorvevia.ergedd.advertisement.view.AdTestView;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.advertisement.view.BaiduElementView;
import com.lorvevia.ergedd.advertisement.view.CsjView;
import com.lorvevia.ergedd.advertisement.view.GdtView;
import com.lorvevia.ergedd.advertisement.view.KuaiShouView;
import com.lorvevia.ergedd.advertisement.view.OppoView;
import com.lorvevia.ergedd.advertisement.view.VivoView;
import com.lorvevia.ergedd.advertisement.view.XiaoMiView;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.NextAdCallback;
import com.lorvevia.ergedd.data.ad.AdCountBean;
import com.lorvevia.ergedd.data.ad.AdParamsBean;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.ads.UnionDataBean;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdConfigManager;
import app.ads.AdRequestManager2;

import app.statistics.AppConfig2;

/**
 * The single shared instance is the callback passed with every queued request (parseAdData passes
 * this), so all slot results come back into one object whose fields describe the current screen.
 */
public class AdsManager implements AdLoadSuccessCallback {

    /**
     * Created lazily by getInstance; the second null check inside the class lock stops two threads
     * that both saw null from each creating an instance.
     */
    private static AdsManager instance;
    /**
     * Set by addAds before any data conversion or request. getServerData, setShowCount, startParse
     * and all callbacks read it, so none of them can work before the first addAds.
     */
    private Activity mActivity;
    private IAdClickListener adClickListener;
    private IAdExposureListener adExposureListener;
    private AdView.onClickCloseListener onClickCloseListener;
    /**
     * Slots for the current screen, indexed by the adParamsLIstIndex that timers and request
     * callbacks carry; firstAd and nextAd treat an index at or past its size as a slot that no
     * longer exists.
     */
    private List<AdParamsBean> adParamsList = new ArrayList<>();
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    private RelativeLayout adContainer;
    /**
     * Number of slots laid out by the most recent setLayoutChild call.
     */
    private int adCount = 0;
    private LinearLayout newAdTestContainer;
    private long adStartTime;

    /**
     * Event category used for every TrackUtil event this class records.
     */
    private String trackTag = "ads.manager";

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the static flag in BaseAdUtil, so the answer reflects that shared state rather than
     * anything held by this manager.
     */
    public boolean adIsShowing() {
        return BaseAdUtil.isShowingAd;
    }

    /**
     * Forwards a close tap from any built ad view to the listener registered with
     * setAdCloseListener; with no listener registered the tap goes no further.
     */
    private void closeAd() {
        if (onClickCloseListener != null) {
            onClickCloseListener.onClose();
        }
    }

    /**
     * closeAd reads this field at tap time, so replacing the listener also changes what views
     * built earlier notify.
     */
    public void setAdCloseListener(AdView.onClickCloseListener listener) {
        onClickCloseListener = listener;
    }

    /**
     * The exposure and click listeners are handed to each queued request in parseAdData and to
     * view singletons in onCommonComplete, so they must be set before addAds to reach the first
     * round of requests.
     */
    public void setAdExposureListener(IAdExposureListener listener) {
        adExposureListener = listener;
    }

    public void setAdClickListener(IAdClickListener listener) {
        adClickListener = listener;
    }

    /**
     * Puts the one-based position between code and category, except at position 0: ("show", "_a",
     * 0) gives "show_a", while ("show", "_a", 2) gives "show3_a".
     */
    public static String getFormatEvent(String eventCode, String category, int mPosition) {
        String event = eventCode + category;
        if (mPosition != 0) {
            event = eventCode + (mPosition + 1) + category;
        }
        return event;
    }

    //外部调用的加载方法
    public void addAds(Activity activity, RelativeLayout adContainer, LinearLayout newAdTestContainer, int videoId,
                       String videoName, int batchId, String albumName) {
        // Each guard below returns silently without touching the container, so the caller gets no
        // signal that ads were skipped.
        if (activity == null) {
            return;
        }

        //如果Wifi不允许，流量也不允许，取消加载广告
        if (!Utility.isWifiOk(activity) && !Utility.isCellOk(activity)) {
            return;
        }

        // Loading continues only when ADUtil.isBannerReachLimit() returns true.
        if (!ADUtil.isBannerReachLimit()) {
            return;
        }

        //如果VIP，不显示广告
        if (ADUtil.isVip()) {
            return;
        }
        //视频播放多少次之后才出现广告
        if (AppSettings.get(activity).getAdShowCount() < AdConfigManager.getInstance().getInterstitialDelay()) {
            return;
        }

        // 用户关闭广告后 一段时间内不再展示
        if (!ADUtil.isVip() && AppSettings.get(activity).isCloseLimited()) {
            return;
        }

        // After a close, ads stay off until the stored counter from getCloseTime reaches the
        // interstitial count. With the flag set, a count of 5 and a counter of 4, nothing loads;
        // at 5, loading goes on.
        boolean isClose = AppSettings.get(activity).isCloseFlag();
        long adCount = AdConfigManager.getInstance().getInterstitialCount();
        long playCount = AppSettings.get(activity).getCloseTime();
        if (isClose && playCount < adCount) {
            return;
        }

        // Clears both stored close values once every gate has passed, so the next close starts
        // counting from zero.
        resetAdCloseLimit(activity);
        this.adContainer = adContainer;
        this.newAdTestContainer = newAdTestContainer;
        // mActivity must be assigned before getDefaultData, because getServerData and setShowCount
        // read it for the screen size and for the stored counters.
        this.mActivity = activity;
        // 默认加载数据
        defaultDataList = getDefaultData(videoId, videoName, albumName);
        // The result arrives asynchronously. Both callbacks capture this call's parameters, so a
        // fallback uses the same video details.
        AdsModel.getInstance().getAdData(activity, videoId, batchId, new AdRequestManager2.UnionAdCallback() {
            @Override
            public void onSuccess(List<UnionBean> unionBeanList) {
                // A null or empty union list is handled like a failed request and falls back to
                // the embedded configuration.
                if (unionBeanList == null || unionBeanList.size() <= 0) {
                    TrackUtil.trackEvent(trackTag, "v1.request.data.empty");
                    defaultLoadAd(activity, videoId, videoName, albumName);
                    return;
                }
                List<AdParamsBean> adList = getServerData(unionBeanList, videoId, videoName, albumName);
                TrackUtil.trackEvent(trackTag, "v1.request.success");
                //如果正常请求到数据并且不为空走正常请求流程
                if (adList != null) {
                    // The container is hidden while loadAd adds the new slot children.
                    adContainer.setVisibility(View.GONE);
                    loadAd(adList, activity);
                } else {
                    TrackUtil.trackEvent(trackTag, "v1.request.data.empty");
                    defaultLoadAd(activity, videoId, videoName, albumName);
                }
            }

            @Override
            public void onFailure() {
                // A failed request also falls back to the embedded slots built in addAds.
                TrackUtil.trackEvent(trackTag, "v1.request.failed");
                defaultLoadAd(activity, videoId, videoName, albumName);
            }
        });
    }

    /**
     * Loads the embedded fallback slots built in addAds; if that list is null or empty, nothing is
     * shown and the container keeps its current visibility.
     */
    private void defaultLoadAd(Activity activity, int videoId, String videoName, String albumName) {
        if (defaultDataList != null && defaultDataList.size() > 0) {
            adContainer.setVisibility(View.GONE);
            loadAd(defaultDataList, activity);
        }
    }

    private long getAdLimit(Context context) {
        String adLimit = AppContextHolder.isTestEnv() ? AppSettings.get(context).getTestAdLimit() : AppSettings.get(context).getAdLimit();
        long limit = 0;
        try {
            limit = Long.parseLong(adLimit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limit;
    }

    /**
     * Clears both stored close values so the close gate in addAds no longer applies.
     */
    private void resetAdCloseLimit(Context context) {
        AppSettings.get(context).setCloseFlag(false);
        AppSettings.get(context).setCloseTime(0L);
    }

    /**
     * Converts the refresh_time of the last configuration in the list from seconds to
     * milliseconds, giving the delay before a slot starts a new round. A value of 25 gives 25000
     * ms; a null bean, or a value of 0 or less, gives the 30000 ms floor. The list must be
     * non-empty, since get(size - 1) throws on an empty list.
     */
    private long getRefreshTime(List<SdkConfigBean> sdkConfigBeanList) {
        // 获取最后的刷新时间
        SdkConfigBean sdkConfigBean = sdkConfigBeanList.get(sdkConfigBeanList.size() - 1);
        long refreshTimer = 30 * 1000;
        if (sdkConfigBean != null) {
            refreshTimer = sdkConfigBean.getRefresh_time() * 1000L;
        }
        if (refreshTimer <= 0) {
            refreshTimer = 30 * 1000;
        }

        return refreshTimer;
    }

    /**
     * Records which sdk type is being requested, then queues a request runnable. Passing this as
     * the callback makes the result arrive in onCommonComplete or the template methods.
     */
    private void parseAdData(SdkConfigBean sdkConfigBean, Activity activity, int adIndex) {
        String sdkType = sdkConfigBean.getSdk_type();
        TrackUtil.trackEvent(trackTag, "ad.source.v1", sdkType, -1L);
        AdRequestManager.getInstance().addAdRunable(sdkConfigBean, activity, adIndex, defaultDataList, adClickListener, adExposureListener, this, trackTag);
    }

    /**
     * Converts a percentage string to a horizontal pixel offset, rounded to nearest. With width
     * 1080, "12" gives 129.6 and returns 130, while "-10" counts from the right edge: 1080 - 108 =
     * 972. Empty input returns 0, and unparseable input is treated as 0 percent.
     */
    private int xStringToInt(int width, String xString) {
        if (TextUtils.isEmpty(xString)) {
            return 0;
        }
        float width_f = 0;
        try {
            width_f = Float.parseFloat(xString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (width_f >= 0) {
            width_f = width * width_f / 100;
        } else {
            // 负数是右边开始
            width_f = width - Math.abs(width_f) * width / 100;
        }

        return (int) (width_f + 0.5f);
    }

    /**
     * Positive and negative values are both percentages of the width, not the height; only the
     * negative case uses the height as its base. With width 1080 and height 1920, "5" gives 54,
     * and "-8" gives 1920 - 86.4, returned as 1834.
     */
    private int yStringToInt(int width, int height, String yString) {
        if (TextUtils.isEmpty(yString)) {
            return 0;
        }
        float y = 0;
        try {
            y = Float.parseFloat(yString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 计算出y的值
        if (y < 0) {
            // 负数是底部开始
            y = height - width * Math.abs(y) / 100;
        } else {
            y = width * y / 100;
        }
        // 四舍五入
        return (int) (y + 0.5f);
    }

    /**
     * Scales a percentage of width to pixels for sizes and padding. With width 1080, "38" gives
     * 410.4 and returns 410. A padding of "0.1" gives 1.08 and returns 1, while "0.03" gives
     * 0.324, which rounds to 0, so setLayoutChild adds no padding or background.
     */
    private int stringToInt(int width, String yString) {
        if (TextUtils.isEmpty(yString)) {
            return 0;
        }
        float y = 0;
        try {
            y = Float.parseFloat(yString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        y = width * y / 100;
        // 四舍五入
        return (int) (y + 0.5f);
    }

    // 加载广告view
    private void loadAd(List<AdParamsBean> adList, Activity activity) {
        // An empty or null slot list returns before touching the layout, so the previous children
        // stay in place.
        if (adList == null || adList.size() == 0) {
            return;
        }
        // adParamsList ends up holding exactly the entries of adList, which firstAd and nextAd
        // later look up by slot position.
        if (adParamsList != null) {
            adParamsList = new ArrayList<>();
        } else {
            adParamsList.clear();
        }
        adParamsList.addAll(adList);
        // 构造布局
        setLayoutChild(activity, adContainer, adList);
        newAdTestContainer.setVisibility(View.GONE);
        adStartTime = System.currentTimeMillis();
        // Each slot starts at configuration position 0. A slot with no usable configuration is not
        // dropped: it waits its refresh time and then retries through firstAd.
        for (int i = 0; i < adList.size(); i++) {
            setCacheShowStatus(i, "", "第一轮开始", false);
            AdParamsBean adParamsBean = adList.get(i);
            SdkConfigBean sdkConfigBean = SdkConfigManager.getInstance().getSdkConfigBean(activity, adParamsBean.getSdk_config(), 0, i);
            if (sdkConfigBean != null) {
                startParse(adParamsBean, sdkConfigBean, i);
            } else {
                setCacheShowStatus(i, "", "第一轮无可用广告", false);
                SdkConfigManager.getInstance().startNativeTimer(activity, i, getRefreshTime(adParamsBean.getSdk_config()), new LoadAdTimeOutInterface() {
                    @Override
                    public void load(int adParamsLIstIndex) {
                        firstAd(adParamsLIstIndex);
                    }
                });
            }
        }

        // Runs every runnable queued by startParse in the loop above. Each finished request
        // reports its slot index and counter_key, so nextAd can move on to the next configuration.
        AdRequestManager.getInstance().requestAllAdRunable(activity, new NextAdCallback() {
            @Override
            public void delayNextAd(int adParamsLIstIndex, String counter_key) {
                nextAd(adParamsLIstIndex, counter_key);
            }
        });
    }

    /**
     * Prepares the chosen configuration for one slot and queues its request. The reportId starts
     * as "customer" unless the category is 5, where the configuration's ads_id is used: ads_id
     * "A1", stuff id 42 and category 5 give "A1_42_5".
     */
    private void startParse(AdParamsBean adParamsBean, SdkConfigBean sdkConfigBean, int adIndex) {
        String reportId = "customer";
        int adCategory = adParamsBean.getAds_category();
        if (adCategory == 5) {
            reportId = sdkConfigBean.getAds_id();
        }
        reportId = reportId + "_" + adParamsBean.getMaterialSid() + "_" + adParamsBean.getAds_category();
        // 赋值
        sdkConfigBean.setVideoId(adParamsBean.getVideoId());
        sdkConfigBean.setVideoName(adParamsBean.getVideoName());
        sdkConfigBean.setAlbumName(adParamsBean.getAlbumName());

        sdkConfigBean.setReportId(reportId);

        sdkConfigBean.setSdk_style(adParamsBean.getSdk_style());
        sdkConfigBean.setClose_botton(adParamsBean.getClose_botton());
        sdkConfigBean.setBrand_tag(adParamsBean.getBrand_tag());
        sdkConfigBean.setShow_tag(adParamsBean.getShow_tag());

        // 上报使用
        sdkConfigBean.setInterval_time(adParamsBean.getInterval_time());
        sdkConfigBean.setWidth(adParamsBean.getWidth());
        sdkConfigBean.setHeight(adParamsBean.getHeight());
        // reportWH is scaled by the refresh time: a raw width of 38 and height of 8 give 304, and
        // a refresh_time of 25 makes this 7600.
        sdkConfigBean.setReportWH((int) (adParamsBean.getReportWH() * sdkConfigBean.getRefresh_time()));

        parseAdData(sdkConfigBean, mActivity, adIndex);
    }

    /**
     * Adds one RelativeLayout per slot at pixel offset (x, y) with size width by height, tagged
     * with the slot index so the view singletons can find that slot's child. Null slots are
     * skipped, so no child carries their index.
     */
    private void setLayoutChild(Activity activity, RelativeLayout adContainer, List<AdParamsBean> adList) {
        // 构造布局
        adCount = adList.size();
        for (int i = 0; i < adCount; i++) {
            AdParamsBean adParamsBean = adList.get(i);
            if (adParamsBean == null) {
                continue;
            }
            int width = adParamsBean.getWidth();
            int height = adParamsBean.getHeight();
            int x = adParamsBean.getX();
            int y = adParamsBean.getY();
            int padding = adParamsBean.getPadding();
            String color = adParamsBean.getColor();
            // An empty color falls back to white before parsing.
            if(TextUtils.isEmpty(color)){
                color = "#FFFFFF";
            }
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            // A padding above 0 makes the child a colored frame: the background shows in the
            // padding band around whatever view is placed inside. A color that Color.parseColor
            // rejects falls back to white.
            if(padding > 0){
                int topColor = Color.parseColor("#FFFFFF");
                try {
                    topColor = Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                relativeLayout.setLayoutParams(params);
                // 设置背景颜色
                relativeLayout.setBackgroundColor(topColor);
                // 设置layout的padding
                relativeLayout.setPadding(padding,padding,padding,padding);
                relativeLayout.setTag(i);
                // Each child starts as GONE, so an empty slot takes no space.
                relativeLayout.setVisibility(View.GONE);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.leftMargin = x;
                params.topMargin = y;
                relativeLayout.setLayoutParams(params);
                relativeLayout.setTag(i);
                relativeLayout.setVisibility(View.GONE);
            }
            adContainer.addView(relativeLayout);
        }
    }


    /**
     * Fallback slots built from the embedded configuration by getDefaultData. addAds rebuilds the
     * list on each call, and parseAdData passes it along with every queued request.
     */
    private List<AdParamsBean> defaultDataList = new ArrayList<>();

    /**
     * Parses an embedded UnionDataBean JSON, using one string in a test environment and the other
     * otherwise. Its data goes through getServerData, so fallback slots get the same pixel
     * conversion and counter registration as server ones. A null parse result or empty data gives
     * an empty list; a parse exception is printed, and the list as built so far is returned.
     */
    private List<AdParamsBean> getDefaultData(int videoId, String videoName, String albumName) {
        // 默认的渠道广告
        List<AdParamsBean> adParamsBeanList = new ArrayList<>();
        String default_json = "{\"success\":true,\"message\":1622615885,\"data\":[{\"plan_id\":347,\"interval_time\":\"15\",\"x\":\"12\",\"y\":\"0\",\"width\":\"38\",\"height\":\"8\",\"padding\":\"0.03\",\"color\":\"#ffffff\",\"sdk_style\":\"1\",\"close_botton\":\"1\",\"brand_tag\":\"0\",\"show_tag\":\"0\",\"stuff_id\":9999999,\"sdk_config\":[{\"ads_id\":\"YOUR_AD_SLOT_ID_1\",\"sdk_id\":\"YOUR_BAIDU_APP_ID_1\",\"total\":-1,\"sdk_type\":\"2\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"25\",\"retry_time\":\"30\",\"counter_key\":\"20210729_YOUR_AD_SLOT_ID_1_0_0\",\"m\":\"2\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\"}],\"ads_category\":\"5\"},{\"plan_id\":347,\"interval_time\":\"15\",\"x\":\"50\",\"y\":\"0\",\"width\":\"38\",\"height\":\"8\",\"padding\":\"0.03\",\"color\":\"#ffffff\",\"sdk_style\":\"1\",\"close_botton\":\"1\",\"brand_tag\":\"1\",\"show_tag\":\"1\",\"stuff_id\":9999999,\"sdk_config\":[{\"ads_id\":\"YOUR_AD_SLOT_ID_2\",\"sdk_id\":\"YOUR_BAIDU_APP_ID_1\",\"total\":-1,\"sdk_type\":\"2\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"25\",\"retry_time\":\"30\",\"counter_key\":\"20210729_YOUR_AD_SLOT_ID_2_1_0\",\"m\":\"2\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\"}],\"ads_category\":\"5\"}]}";
        if (!AppContextHolder.isTestEnv()) {
            default_json = "{\"success\":true,\"message\":1636696698,\"data\":[{\"plan_id\":499,\"interval_time\":\"0\",\"x\":\"15\",\"y\":\"0\",\"width\":\"70\",\"height\":\"8\",\"padding\":\"0.1\",\"color\":\"#ffffff\",\"sdk_style\":\"1\",\"close_botton\":\"1\",\"brand_tag\":\"1\",\"show_tag\":\"1\",\"stuff_id\":1000454,\"sdk_config\":[{\"ads_id\":\"YOUR_AD_SLOT_ID_3\",\"sdk_id\":\"YOUR_BAIDU_APP_ID_2\",\"total\":\"10\",\"sdk_type\":\"2\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_3_0_0\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"baidu_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_4\",\"sdk_id\":\"YOUR_CSJ_APP_ID\",\"total\":\"10\",\"sdk_type\":\"4\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_4_0_1\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"csj_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_5\",\"sdk_id\":\"YOUR_BAIDU_APP_ID_2\",\"total\":\"10\",\"sdk_type\":\"2\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_5_0_2\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"baidu_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_6\",\"sdk_id\":\"YOUR_GDT_APP_ID\",\"total\":\"10\",\"sdk_type\":\"3\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_6_0_3\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"gdt_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_7\",\"sdk_id\":\"YOUR_CSJ_APP_ID\",\"total\":\"-1\",\"sdk_type\":\"4\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_7_0_4\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"csj_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_8\",\"sdk_id\":\"YOUR_CSJ_APP_ID\",\"total\":\"-2\",\"sdk_type\":\"4\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_8_0_5\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"csj_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_9\",\"sdk_id\":\"YOUR_KUAISHOU_APP_ID\",\"total\":\"-3\",\"sdk_type\":\"16\",\"display_model\":\"2\",\"extra\":\"点点-快手-横幅\",\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_9_0_6\",\"m\":\"0\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"kuaishou_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]},{\"ads_id\":\"YOUR_AD_SLOT_ID_10\",\"sdk_id\":\"YOUR_CSJ_APP_ID\",\"total\":\"40\",\"sdk_type\":\"4\",\"display_model\":\"2\",\"extra\":null,\"refresh_time\":\"40\",\"retry_time\":\"30\",\"counter_key\":\"20211112_YOUR_AD_SLOT_ID_10_0_7\",\"m\":\"1\",\"n\":\"30\",\"cache_limit\":\"1\",\"cache_count\":\"1\",\"request_count\":\"1\",\"is_volume\":\"0\",\"sdk_firm_type\":\"csj_stream\",\"request_delay\":\"20\",\"backoff_time_list\":[100]}],\"ads_category\":\"5\"}],\"timestamp\":1636696698}";
        }
        try {
            Gson gson = new Gson();
            UnionDataBean unionDataBean = gson.fromJson(default_json, new TypeToken<UnionDataBean>() {
            }.getType());
            if (unionDataBean == null) {
                return adParamsBeanList;
            }
            List<UnionBean> adData = unionDataBean.getData();
            if (adData != null && adData.size() > 0) {
                adParamsBeanList = getServerData(adData, videoId, videoName, albumName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adParamsBeanList;
    }

    /**
     * Converts server slot descriptions into pixel-based AdParamsBean entries in the same order.
     * Null entries are skipped, so the result can be shorter than the input and its indices then
     * differ from the input's. The screen size is measured once from mActivity and cached in
     * AppConfig2.
     */
    private List<AdParamsBean> getServerData(List<UnionBean> adList, int videoId, String videoName, String albumName) {
        if (AppConfig2.screenWidth <= 0) {
            AppConfig2.screenWidth = DeviceUtils.getScreenWidth(mActivity);
        }
        if (AppConfig2.screenHeight <= 0) {
            AppConfig2.screenHeight = DeviceUtils.getScreenHeight(mActivity);
        }

        List<AdParamsBean> adParamsBeanList = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            UnionBean unionBean = adList.get(i);
            if (unionBean == null) {
                continue;
            }
            // 轮播时间
            long interval_time = unionBean.getInterval_time();
            // An interval of 0 or less is replaced before being stored on the slot.
            if (interval_time <= 0) {
                // 保底值
                interval_time = 15;
            }

            // 单位是百分比
            int x = xStringToInt(AppConfig2.screenWidth, unionBean.getX());
            // y uses the screen width for positive values, so on a 1080-wide screen a slot at "10"
            // sits 108 px down whatever the height.
            int y = yStringToInt(AppConfig2.screenWidth, AppConfig2.screenHeight, unionBean.getY());
            int width = stringToInt(AppConfig2.screenWidth, unionBean.getWidth());
            int height = stringToInt(AppConfig2.screenWidth, unionBean.getHeight());
            int padding = stringToInt(AppConfig2.screenWidth, unionBean.getPadding());

            // Colors are normalised to carry a leading #: "ffffff" becomes "#ffffff", and an empty
            // value becomes "#FFFFFF".
            String color = unionBean.getColor();
            if (TextUtils.isEmpty(color)) {
                color = "FFFFFF";
            }
            if (!color.contains("#")) {
                color = "#" + color;
            }

            int sdk_style = unionBean.getSdk_style();
            // A style of 0 or less becomes 2, which onCommonComplete builds with AdElementView.
            if (sdk_style <= 0) {
                sdk_style = 2;
            }
            int close_botton = unionBean.getClose_botton();

            // 是否开启广告标识
            int brand_tag = unionBean.getBrand_tag();
            // 是否展示广告标识
            int show_tag = unionBean.getShow_tag();

            // The raw percentage strings are parsed again for the report value; if width parses
            // but height fails, the product below is 0.
            float width_f = 0;
            float height_f = 0;
            try {
                width_f = Float.parseFloat(unionBean.getWidth());
                height_f = Float.parseFloat(unionBean.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 上报使用
            int reportWH = (int) (width_f * height_f + 0.5f);

            List<SdkConfigBean> sdkConfigBeanList = unionBean.getSdk_config();
            // Registers every counter_key of this slot in the stored count list before the slot is
            // used.
            setShowCount(sdkConfigBeanList);

            AdParamsBean adParamsBean = new AdParamsBean();
            adParamsBean.setMaterialSid(unionBean.getStuff_id());
            adParamsBean.setVideoId(videoId);
            adParamsBean.setVideoName(videoName);
            adParamsBean.setAlbumName(albumName);
            adParamsBean.setAds_category(unionBean.getAds_category());
            adParamsBean.setInterval_time(interval_time);
            adParamsBean.setX(x);
            adParamsBean.setY(y);
            adParamsBean.setWidth(width);
            adParamsBean.setHeight(height);
            adParamsBean.setPadding(padding);
            adParamsBean.setColor(color);
            adParamsBean.setSdk_style(sdk_style);
            adParamsBean.setClose_botton(close_botton);
            adParamsBean.setBrand_tag(brand_tag);
            adParamsBean.setShow_tag(show_tag);
            adParamsBean.setSdk_config(sdkConfigBeanList);
            adParamsBean.setReportWH(reportWH);

            // 本地用于几轮加载用
            adParamsBeanList.add(adParamsBean);
        }
        return adParamsBeanList;
    }

    /**
     * Keeps a stored JSON list of AdCountBean entries, one per counter_key, and appends an entry
     * with total 0 for each key in sdkConfigBeanList that is not stored yet; existing entries and
     * their totals are left unchanged. A null or empty list changes nothing.
     */
    private void setShowCount(List<SdkConfigBean> sdkConfigBeanList) {
        if (sdkConfigBeanList == null || sdkConfigBeanList.size() == 0) {
            return;
        }

        String countBeanJson = AppSettings.get(mActivity).getShowCountJson();
        // With nothing stored, or a stored list that parses to null or empty, the store is
        // replaced by fresh entries for this list only.
        if (TextUtils.isEmpty(countBeanJson)) {
            setDefaultShowCount(sdkConfigBeanList);
        } else {
            try {
                Gson gson = new Gson();
                List<AdCountBean> adCountBeanList = gson.fromJson(countBeanJson, new TypeToken<List<AdCountBean>>() {
                }.getType());
                if (adCountBeanList == null || adCountBeanList.size() == 0) {
                    setDefaultShowCount(sdkConfigBeanList);
                    return;
                }
                List<AdCountBean> newAdCountBeanList = new ArrayList<>();
                newAdCountBeanList.addAll(adCountBeanList);

                for (SdkConfigBean sdkConfigBean : sdkConfigBeanList) {
                    if (sdkConfigBean == null) {
                        continue;
                    }
                    boolean currentCounter = false;
                    for (int i = 0; i < adCountBeanList.size(); i++) {
                        AdCountBean adCountBean = adCountBeanList.get(i);
                        if (adCountBean == null) {
                            continue;
                        }
                        // A match needs a non-empty key equal to a stored one.
                        if (!TextUtils.isEmpty(sdkConfigBean.getCounter_key()) && sdkConfigBean.getCounter_key().equals(adCountBean.getCounter_key())) {
                            currentCounter = true;
                            break;
                        }
                    }
                    if (!currentCounter) {
                        AdCountBean adCountBean = new AdCountBean();
                        adCountBean.setCounter_key(sdkConfigBean.getCounter_key());
                        adCountBean.setTotal(0);
                        newAdCountBeanList.add(adCountBean);
                    }
                }
                String newCountBeanJson = JSONUtil.toJSON(newAdCountBeanList);
                AppSettings.get(mActivity).saveShowCountJson(newCountBeanJson);
            } catch (Exception e) {
                e.printStackTrace();
                setDefaultShowCount(sdkConfigBeanList);
            }
        }
    }

    /**
     * Writes one zero-total entry per non-null configuration, replacing whatever was stored
     * before.
     */
    private void setDefaultShowCount(List<SdkConfigBean> sdkConfigBeanList) {
        List<AdCountBean> adCountBeanList = new ArrayList<>();
        for (SdkConfigBean sdkConfigBean : sdkConfigBeanList) {
            if (sdkConfigBean == null) {
                continue;
            }
            AdCountBean adCountBean = new AdCountBean();
            adCountBean.setCounter_key(sdkConfigBean.getCounter_key());
            adCountBean.setTotal(0);
            adCountBeanList.add(adCountBean);
        }
        String adCountJson = JSONUtil.toJSON(adCountBeanList);
        AppSettings.get(mActivity).saveShowCountJson(adCountJson);
    }

    /**
     * Clears the shared showing flag that adIsShowing reports; firstAd and nextAd call it when
     * their slot index no longer exists.
     */
    public void resetAdShowStatus() {
        BaseAdUtil.isShowingAd = false;
    }

    /**
     * Removes the slot children and empties adParamsList, so later timer or request callbacks take
     * the out-of-range branch of firstAd and nextAd. It then stops each sdk helper, the banner
     * task, the queued requests and the config timers. Everything sits in one try, so an exception
     * from one helper skips the rest of the teardown.
     */
    public void destroyCurrent() {
        try {
            if (adContainer != null && adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            if (adParamsList != null && adParamsList.size() > 0) {
                adParamsList.clear();
            }
            BaiduNewAdUtil.getInstance().destroyCurrent();
            GdtAdUtil.getInstance().destroyCurrent();
            CsjAdUtil.getInstance().destroyCurrent();
            CustomAdUtil.getInstance().destroyCurrent();

            XiaoMiAdUtil.getInstance().destroyCurrent();
            KuaiShouAdUtil.getInstance().destroyCurrent();
            OppoAdUtil.getInstance().destroyCurrent();
            VivoAdUtil.getInstance().destroyCurrent();


            BannerAnimsUtil.getInstance().removeBannerTask();
            AdRequestManager.getInstance().clearAll();
            SdkConfigManager.getInstance().destory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new round for one slot from configuration position 0 and is called by refresh
     * timers. It is synchronized with nextAd, so timer and request callbacks do not interleave. An
     * index at or past the slot list size, as after destroyCurrent, only resets the showing flag.
     */
    @Override
    public synchronized void firstAd(int adParamsLIstIndex) {
        if (adParamsList == null || adParamsList.size() <= adParamsLIstIndex) {
            resetAdShowStatus();
        } else {
            // 开启新一轮配置
            setCacheShowStatus(adParamsLIstIndex, "", "新一轮开始", false);
            AdParamsBean adParamsBean = adParamsList.get(adParamsLIstIndex);
            List<SdkConfigBean> sdkConfigBeanList = adParamsBean.getSdk_config();
            // A slot with no configurations does nothing and schedules no timer, so it stays idle
            // until the next addAds.
            if (sdkConfigBeanList == null || sdkConfigBeanList.size() <= 0) {
            } else {
                SdkConfigBean sdkConfigBean = SdkConfigManager.getInstance().getSdkConfigBean(mActivity, sdkConfigBeanList, 0, adParamsLIstIndex);
                // With no usable configuration the round ends, and the slot waits its refresh time
                // before trying again.
                if (sdkConfigBean == null) {
                    setCacheShowStatus(adParamsLIstIndex, "", "本轮结束", false);
                    SdkConfigManager.getInstance().startNativeTimer(mActivity, adParamsLIstIndex, getRefreshTime(sdkConfigBeanList), new LoadAdTimeOutInterface() {
                        @Override
                        public void load(int adParamsLIstIndex) {
                            firstAd(adParamsLIstIndex);
                        }
                    });
                } else {
                    // 判断这个包的引入是否已请求完毕
                    List<ADRequest> requestList = AdRequestManager.getInstance().getRequests(sdkConfigBean.getSdk_firm_type());
                    if (requestList == null || requestList.size() == 0) {
                        startParse(adParamsBean, sdkConfigBean, adParamsLIstIndex);
                        AdRequestManager.getInstance().requestAdRunable(mActivity, sdkConfigBean.getSdk_firm_type(), new NextAdCallback() {
                            @Override
                            public void delayNextAd(int adParamsLIstIndex, String counter_key) {
                                nextAd(adParamsLIstIndex, counter_key);
                            }
                        });
                    } else {
                        startParse(adParamsBean, sdkConfigBean, adParamsLIstIndex);
                    }
                }
            }
        }
    }

    /**
     * Appends a status line for one slot to the debug view, but only when a test container was
     * supplied. is_new adds a leading blank line, and the same text is passed as both message
     * arguments.
     */
    public void setCacheShowStatus(int adParamsLIstIndex, String method, String content, boolean is_new) {
        if (newAdTestContainer != null) {
            StringBuilder msg = new StringBuilder(is_new ? "\n" : "").append(method).append(" ").append(content).append("\n");
            AdTestView.getInstance().updateAdTestView(adParamsLIstIndex, msg, msg, newAdTestContainer);
        }
    }

    @Override
    public synchronized void nextAd(int adParamsLIstIndex, String counter_key) {
        if (adParamsList == null || adParamsList.size() <= adParamsLIstIndex) {
            resetAdShowStatus();
        } else {
            AdParamsBean adParamsBean = adParamsList.get(adParamsLIstIndex);
            List<SdkConfigBean> sdkConfigBeanList = adParamsBean.getSdk_config();
            if (sdkConfigBeanList == null || sdkConfigBeanList.size() <= 0) {
            } else {
                for (int i = 0; i < sdkConfigBeanList.size(); i++) {
                    SdkConfigBean sdkConfigBeanCurrent = sdkConfigBeanList.get(i);
                    if (sdkConfigBeanCurrent == null) {
                        continue;
                    }
                    // 找出当前的数据
                    String currentKey = sdkConfigBeanCurrent.getCounter_key();
                    if (TextUtils.isEmpty(currentKey) || !currentKey.equals(counter_key)) {
                        continue;
                    }
                    SdkConfigBean sdkConfigBean = SdkConfigManager.getInstance().getSdkConfigBean(mActivity, sdkConfigBeanList, i + 1, adParamsLIstIndex);
                    // When SdkConfigManager returns nothing from position i + 1, the round ends
                    // and firstAd restarts from position 0 after the refresh time.
                    if (sdkConfigBean == null) {
                        setCacheShowStatus(adParamsLIstIndex, "", "本轮结束", false);
                        SdkConfigManager.getInstance().startNativeTimer(mActivity, adParamsLIstIndex, getRefreshTime(sdkConfigBeanList), new LoadAdTimeOutInterface() {
                            @Override
                            public void load(int adParamsLIstIndex) {
                                firstAd(adParamsLIstIndex);
                            }
                        });
                    } else {
                        // 判断这个包的引入是否已请求完毕
                        List<ADRequest> requestList = AdRequestManager.getInstance().getRequests(sdkConfigBean.getSdk_firm_type());
                        if (requestList == null || requestList.size() == 0) {
                            startParse(adParamsBean, sdkConfigBean, adParamsLIstIndex);
                            AdRequestManager.getInstance().requestAdRunable(mActivity, sdkConfigBean.getSdk_firm_type(), new NextAdCallback() {
                                @Override
                                public void delayNextAd(int adParamsLIstIndex, String counter_key) {
                                    nextAd(adParamsLIstIndex, counter_key);
                                }
                            });
                        } else {
                            startParse(adParamsBean, sdkConfigBean, adParamsLIstIndex);
                        }
                    }
                    // 退出循环
                    break;
                }
            }
        }
    }

    @Override
    public void onCommonTemplateComplete(View view, int adParamsLIstIndex, String sdkType, long intervalTime, int playTime) {
        long wheelTime = intervalTime * 1000;

        if (AdConstants.ExternalAdsCategory.BAIDU.getAdType().equals(sdkType)) {
            BaiduElementView.getInstance().setLayoutHeight(layoutHeight);
            BaiduElementView.getInstance().setIntervalTime(wheelTime);

            // The close listener routes a close tap to closeAd, which notifies the listener
            // registered with setAdCloseListener.
            BaiduElementView.getInstance().updateTemplateView(mActivity, adContainer, view, adParamsLIstIndex, playTime, new AdView.onClickCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            });
        } else if (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(sdkType)) {
            GdtView.getInstance().setLayoutHeight(layoutHeight);
            GdtView.getInstance().setIntervalTime(wheelTime);

            GdtView.getInstance().updateTemplateView(mActivity, adContainer, view, adParamsLIstIndex, playTime, new AdView.onClickCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            });
        } else if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(sdkType)) {
            CsjView.getInstance().setLayoutHeight(layoutHeight);
            CsjView.getInstance().setIntervalTime(wheelTime);

            CsjView.getInstance().updateTemplateView(mActivity, adContainer, view, adParamsLIstIndex, playTime, new AdView.onClickCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            });
        }
    }

    @Override
    public void onCommonTemplateDestory(int adParamsLIstIndex, String sdkType) {
        // 用于隐藏其他平台的模版广告
        if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(sdkType)) {
            CsjView.getInstance().hideTemplateView(mActivity, adContainer, adParamsLIstIndex);
        } else if (AdConstants.ExternalAdsCategory.BAIDU.getAdType().equals(sdkType)) {
            BaiduElementView.getInstance().hideTemplateView(mActivity, adContainer, adParamsLIstIndex);
        } else if (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(sdkType)) {
            GdtView.getInstance().hideTemplateView(mActivity, adContainer, adParamsLIstIndex);
        }
    }

    @Override
    public void onCommonBannerComplete(View view, int adParamsLIstIndex, String sdkType, long interval_time, int playTime, int adType) {

    }

    @Override
    public void onCommonComplete(AdResultBean adResultBean, int adParamsLIstIndex, String sdkType, Object data, String reportId) {
        View view;
        View clickView;
        View closeView;

        int sdk_style = adResultBean.getSdk_style();
        // Style 2 uses AdElementView and any other style uses AdView. The click view and close
        // button are read right after getAdView, from the same builder singleton that just built
        // the view.
        if (sdk_style == 2) {
            view = AdElementView.getInstance().getAdView(mActivity, adResultBean, data, new AdElementView.onClickCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            });
            clickView = AdElementView.getInstance().getClickView();
            closeView = AdElementView.getInstance().getCloseBtn();
        } else {
            view = AdView.getInstance().getAdView(mActivity, adResultBean, data, new AdView.onClickCloseListener() {
                @Override
                public void onClose() {
                    closeAd();
                }
            });
            clickView = AdView.getInstance().getClickView();
            closeView = AdView.getInstance().getCloseBtn();
        }
        // 轮播时间
        long wheelTime = adResultBean.getInterval_time() * 1000L;

        if (AdConstants.ExternalAdsCategory.BAIDU.getAdType().equals(sdkType)) {
            // On every branch the listeners are set on the singleton before updateNativeView, so
            // clicks and exposures reach the listeners registered on this manager.
            BaiduElementView.getInstance().setAdClickListener(adClickListener);
            BaiduElementView.getInstance().setAdExposureListener(adExposureListener);
            BaiduElementView.getInstance().setLayoutHeight(layoutHeight);
            BaiduElementView.getInstance().setIntervalTime(wheelTime);

            BaiduElementView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(sdkType)) {
            GdtView.getInstance().setAdClickListener(adClickListener);
            GdtView.getInstance().setAdExposureListener(adExposureListener);
            GdtView.getInstance().setLayoutHeight(layoutHeight);
            GdtView.getInstance().setIntervalTime(wheelTime);

            GdtView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(sdkType)) {
            CsjView.getInstance().setAdClickListener(adClickListener);
            CsjView.getInstance().setAdExposureListener(adExposureListener);
            CsjView.getInstance().setLayoutHeight(layoutHeight);
            CsjView.getInstance().setIntervalTime(wheelTime);

            CsjView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.XIAOMI.getAdType().equals(sdkType)) {
            XiaoMiView.getInstance().setAdClickListener(adClickListener);
            XiaoMiView.getInstance().setAdExposureListener(adExposureListener);
            XiaoMiView.getInstance().setLayoutHeight(layoutHeight);
            XiaoMiView.getInstance().setIntervalTime(wheelTime);

            XiaoMiView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.KUAISHOU.getAdType().equals(sdkType)) {
            KuaiShouView.getInstance().setAdClickListener(adClickListener);
            KuaiShouView.getInstance().setAdExposureListener(adExposureListener);
            KuaiShouView.getInstance().setLayoutHeight(layoutHeight);
            KuaiShouView.getInstance().setIntervalTime(wheelTime);

            KuaiShouView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.OPPO.getAdType().equals(sdkType)) {
            OppoView.getInstance().setAdClickListener(adClickListener);
            OppoView.getInstance().setAdExposureListener(adExposureListener);
            OppoView.getInstance().setLayoutHeight(layoutHeight);
            OppoView.getInstance().setIntervalTime(wheelTime);

            OppoView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        } else if (AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(sdkType)) {
            VivoView.getInstance().setAdClickListener(adClickListener);
            VivoView.getInstance().setAdExposureListener(adExposureListener);
            VivoView.getInstance().setLayoutHeight(layoutHeight);
            VivoView.getInstance().setIntervalTime(wheelTime);

            VivoView.getInstance().updateNativeView(mActivity, adContainer, view, clickView, adParamsLIstIndex, data, reportId, adResultBean);
        }
    }

    public AdView.onClickCloseListener getOnClickCloseListener() {
        return onClickCloseListener;
    }

    /**
     * Forwards pause to every sdk helper and then to the request and config managers; onResume
     * mirrors it in the same order.
     */
    public void onPause() {
        BaiduNewAdUtil.getInstance().onPause();
        GdtAdUtil.getInstance().onPause();
        CsjAdUtil.getInstance().onPause();
        CustomAdUtil.getInstance().onPause();

        XiaoMiAdUtil.getInstance().onPause();
        KuaiShouAdUtil.getInstance().onPause();
        OppoAdUtil.getInstance().onPause();
        VivoAdUtil.getInstance().onPause();

        AdRequestManager.getInstance().onPause();
        SdkConfigManager.getInstance().onPause();
    }

    public void onResume() {
        BaiduNewAdUtil.getInstance().onResume();
        GdtAdUtil.getInstance().onResume();
        CsjAdUtil.getInstance().onResume();
        CustomAdUtil.getInstance().onResume();

        XiaoMiAdUtil.getInstance().onResume();
        KuaiShouAdUtil.getInstance().onResume();
        OppoAdUtil.getInstance().onResume();
        VivoAdUtil.getInstance().onResume();

        AdRequestManager.getInstance().onResume();
        SdkConfigManager.getInstance().onResume();
    }
}
