/*
 * Loads feed-style native ads from the STT SDK for numbered cache slots and turns the first ad
 * returned into an AdResultBean for the app's banner callback. A request goes out in
 * addYuLanNativeAdMode, and the SDK's loaded callback stores the ad together with its slot index,
 * callback, config and ad id as a map in the shared list. It then posts a message whose what is
 * the slot index, and MessageHandler looks the entry up and passes it to initAd. Failures go
 * through yuLanNativeFailed, which retries on a timer or moves to the backup source once the
 * failure limit is reached. The list is also walked by destroyAd, destroyAllAd and onResume to
 * recycle or resume the stored ads.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.feedlist.STTFeedListNativeAdListener;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAd;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuLanAdUtil extends BaseAdUtil implements AdInterface {
    /**
     * The activity from the most recent addBannerAdSource call; MessageHandler uses this field
     * rather than the activity passed to the load that produced the ad.
     */
    private Activity mActivity;
    private static YuLanAdUtil instance = null;
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that first creates the singleton.
     */
    private MessageHandler mHandler = new MessageHandler();
    /**
     * Holds one map per loaded ad, keyed by the five key strings below, and is the only link
     * between the SDK callback and the handler.
     */
    private List<Map<Object, Object>> list = new ArrayList();
    private String INDEX_KEY = StringDecoder.decode("");
    private String NATIVE_KEY = StringDecoder.decode("");
    private String CALLBACK_KEY = StringDecoder.decode("");
    private String PARAM_KEY = StringDecoder.decode("");
    private String BANNER_KEY = StringDecoder.decode("");

    public static YuLanAdUtil getInstance() {
        if (instance == null) {
            synchronized (YuLanAdUtil.class) {
                if (instance == null) {
                    instance = new YuLanAdUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void addBannerAdSource(Activity mActivity, SdkConfigBean adParamsBean, int cacheIndex, AdLoadSuccessCallback adLoadSuccessCallback) {
        if (!checkYuLanLib()) {
            return;
        }
        // Stored before the model checks, so even a call that loads nothing replaces the activity
        // the handler will use.
        this.mActivity = mActivity;
        String display_model = adParamsBean.getDisplay_model();
        if (StringDecoder.decode("").equals(display_model)) {
            return;
        }
        if (StringDecoder.decode("").equals(display_model)) {
            addYuLanNativeAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
        }
    }

    /**
     * Splash ads have an empty body here, so a call returns without loading anything or calling
     * splashAdCallback.
     */
    @Override
    public void addSplashAd(final Activity mActivity, UnionBean unionBean, View adContainer, View skip_container, final View skip_text, int position, final SplashAdCallback splashAdCallback) {
    }

    /**
     * Requests a native ad for one slot; the timeout, retry and refresh paths all call it again
     * with the same arguments.
     */
    public void addYuLanNativeAdMode(final Activity mActivity, final SdkConfigBean adParamsBean, final int cacheIndex, final AdLoadSuccessCallback adLoadSuccessCallback) {
        final String bannerId = adParamsBean.getAds_id();
        if (TextUtils.isEmpty(bannerId)) {
            return;
        }
        // Seconds from the config become milliseconds, e.g. an n of 5 gives a 5000 ms failure
        // delay.
        setRefreshTime(cacheIndex, adParamsBean.getRefresh_time() * 1000L);
        setFailedTime(cacheIndex, adParamsBean.getN() * 1000L);
        String event = StringDecoder.decode("");
        TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex));
        TrackUtil.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), bannerId);
        STTNativeAd ad = new STTNativeAd(bannerId, 1, new STTFeedListNativeAdListener() {
            @Override
            public void onAdError(STTAdError adError) {
                YuLanAdUtil.this.cancelAdTimeoutTimer(cacheIndex);
                YuLanAdUtil.this.yuLanNativeFailed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, adError);
            }

            // Only the first ad in the returned list is used.
            @Override
            public void onAdLoaded(List<STTNativeAdData> list) {
                YuLanAdUtil.this.cancelAdTimeoutTimer(cacheIndex);
                if (list != null && list.size() > 0) {
                    STTNativeAdData sttNativeAdData = list.get(0);
                    // Recycling and removing any earlier entry for this slot first leaves at most
                    // one entry per slot from this path, so the handler's lookup finds the new ad.
                    YuLanAdUtil.this.destroyAd(cacheIndex);
                    Map<Object, Object> map = new HashMap<>();
                    map.put(YuLanAdUtil.this.INDEX_KEY, Integer.valueOf(cacheIndex));
                    map.put(YuLanAdUtil.this.NATIVE_KEY, sttNativeAdData);
                    map.put(YuLanAdUtil.this.CALLBACK_KEY, adLoadSuccessCallback);
                    map.put(YuLanAdUtil.this.PARAM_KEY, adParamsBean);
                    map.put(YuLanAdUtil.this.BANNER_KEY, bannerId);
                    YuLanAdUtil.this.list.add(map);
                    // Only the slot index goes into the message; the handler finds the rest of the
                    // data in the list.
                    Message message = Message.obtain();
                    message.what = cacheIndex;
                    YuLanAdUtil.this.mHandler.sendMessage(message);
                }
            }
        });
        // The SDK is given the application context rather than the activity.
        ad.load(mActivity.getApplicationContext());
        // If no SDK callback cancels it in time, the slot's entry is recycled and the request is
        // sent again.
        startTimeoutTimer(mActivity, cacheIndex, new LoadAdInterface() {
            @Override
            public void load() {
                YuLanAdUtil.this.destroyAd(cacheIndex);
                YuLanAdUtil.this.addYuLanNativeAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
            }
        });
    }

    /**
     * Failure entry point for callers that only have a slot index: it takes the callback and
     * config from the slot's stored entry, or, when no entry matches, uses an empty SdkConfigBean
     * and a null callback.
     */
    public void yuLanNativeFialed(Activity activity, int cacheIndex, final STTAdError adError) {
        AdLoadSuccessCallback adLoadSuccessCallback;
        SdkConfigBean adParamsBean = new SdkConfigBean();
        Map<Object, Object> map = null;
        if (this.list != null) {
            for (int i = 0; i < this.list.size(); i++) {
                map = this.list.get(i);
                if (map != null) {
                    int index = ((Integer) map.get(this.INDEX_KEY)).intValue();
                    if (index == cacheIndex) {
                        adLoadSuccessCallback = (AdLoadSuccessCallback) map.get(this.CALLBACK_KEY);
                        adParamsBean = (SdkConfigBean) map.get(this.PARAM_KEY);
                        String bannerId = (String) map.get(this.BANNER_KEY);
                        yuLanNativeFailed(activity, adParamsBean, cacheIndex, adLoadSuccessCallback, adError);
                        return;
                    }
                }
            }
        }
        adLoadSuccessCallback = null;
        yuLanNativeFailed(activity, adParamsBean, cacheIndex, adLoadSuccessCallback, adError);
    }

    /**
     * Reports the failure and applies the retry limit: below getServerFailedCount it schedules a
     * reload after the failure delay, otherwise it resets the count and starts the backup.
     */
    public void yuLanNativeFailed(final Activity mActivity, final SdkConfigBean adParamsBean, final int cacheIndex, final AdLoadSuccessCallback adLoadSuccessCallback, STTAdError adError) {
        String event = StringDecoder.decode("");
        String showId = AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex);
        // A null adError is reported as a decoded default string, and the code is always -1.
        TrackUtil.trackEvent(StringDecoder.decode(""), showId, adError != null ? adError.toString() : StringDecoder.decode(""), -1L);
        StaticsEventUtil.statisAdActionInfo(adParamsBean.getReportId(), StatisBusiness.AdType.yl, StringDecoder.decode("") + (cacheIndex + 1), StatisBusiness.Event.f, StatisBusiness.Action.f, -1);
        if (getFailedCount(cacheIndex) < getServerFailedCount(adParamsBean)) {
            startAdFailedTimer(cacheIndex, new LoadAdInterface() {
                @Override
                public void load() {
                    YuLanAdUtil.this.destroyAd(cacheIndex);
                    YuLanAdUtil.this.addYuLanNativeAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
                }
            });
            return;
        }
        resetFailedCount(cacheIndex);
        // A null callback, which is possible from yuLanNativeFialed, skips the backup step.
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.startBackup(cacheIndex);
        }
    }

    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        destroyAllAd();
    }

    /**
     * Recycles every stored ad and empties the list; any exception during this is caught and
     * printed.
     */
    private void destroyAllAd() {
        try {
            if (this.list != null) {
                for (int i = 0; i < this.list.size(); i++) {
                    Map<Object, Object> map = this.list.get(i);
                    Object object = map.get(this.NATIVE_KEY);
                    if (object != null) {
                        STTNativeAdData sttNativeAdData = (STTNativeAdData) object;
                        sttNativeAdData.recycle();
                    }
                }
                this.list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles and removes the first entry whose index matches; a slot with no entry is left as it
     * is.
     */
    public void destroyAd(int cacheIndex) {
        if (this.list != null) {
            for (int i = 0; i < this.list.size(); i++) {
                Map<Object, Object> map = this.list.get(i);
                int index = ((Integer) map.get(this.INDEX_KEY)).intValue();
                if (index == cacheIndex) {
                    Object object = map.get(this.NATIVE_KEY);
                    if (object != null) {
                        STTNativeAdData sttNativeAdData = (STTNativeAdData) object;
                        sttNativeAdData.recycle();
                    }
                    // The method returns right after removing, so the shift of later items in the
                    // list does not affect the loop.
                    this.list.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes each stored ad, since entries stay in the list while they are on screen.
        if (this.list != null) {
            for (int i = 0; i < this.list.size(); i++) {
                Map<Object, Object> map = this.list.get(i);
                Object object = map.get(this.NATIVE_KEY);
                if (object != null) {
                    STTNativeAdData sttNativeAdData = (STTNativeAdData) object;
                    sttNativeAdData.resume();
                }
            }
        }
    }

    /**
     * Moves the hand-off from the SDK callback to initAd onto the handler's looper.
     */
    private class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Map<Object, Object> map;
            String bannerId;
            int cacheIndex = msg.what;
            STTNativeAdData sttNativeAdData = null;
            // Starts with an empty config and null ad and callback, so a slot with no entry goes
            // to initAd as a failure.
            SdkConfigBean adParamsBean = new SdkConfigBean();
            AdLoadSuccessCallback adLoadSuccessCallback2 = null;
            if (YuLanAdUtil.this.list != null) {
                int i = 0;
                while (true) {
                    if (i < YuLanAdUtil.this.list.size()) {
                        map = (Map) YuLanAdUtil.this.list.get(i);
                        int index = ((Integer) map.get(YuLanAdUtil.this.INDEX_KEY)).intValue();
                        if (index != cacheIndex) {
                            i++;
                        } else {
                            sttNativeAdData = (STTNativeAdData) map.get(YuLanAdUtil.this.NATIVE_KEY);
                            adLoadSuccessCallback2 = (AdLoadSuccessCallback) map.get(YuLanAdUtil.this.CALLBACK_KEY);
                            adParamsBean = (SdkConfigBean) map.get(YuLanAdUtil.this.PARAM_KEY);
                            bannerId = (String) map.get(YuLanAdUtil.this.BANNER_KEY);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            STTNativeAdData sttNativeAdData2 = sttNativeAdData;
            AdLoadSuccessCallback adLoadSuccessCallback3 = adLoadSuccessCallback2;
            YuLanAdUtil yuLanAdUtil = YuLanAdUtil.this;
            // initAd takes the mActivity field, which is the activity of the latest
            // addBannerAdSource call.
            yuLanAdUtil.initAd(yuLanAdUtil.mActivity, adParamsBean, cacheIndex, sttNativeAdData2, adLoadSuccessCallback3);
        }
    }

    /**
     * Checks the ad has content, builds the result bean, passes it to the callback and arms a
     * refresh that requests this slot again.
     */
    public void initAd(final Activity mActivity, final SdkConfigBean adParamsBean, final int cacheIndex, STTNativeAdData sttNativeAdData, final AdLoadSuccessCallback adLoadSuccessCallback) {
        if (sttNativeAdData == null) {
            String event = StringDecoder.decode("");
            TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex));
            yuLanNativeFailed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, STTAdError.DEFAULT);
            return;
        }
        String imgUrl = sttNativeAdData.getImageUrl();
        String title = sttNativeAdData.getTitle();
        String desc = sttNativeAdData.getDesc();
        // The ad is rejected only when image URL, title and description are all empty; an ad with
        // a title alone passes.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            String event2 = StringDecoder.decode("");
            TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event2, StringDecoder.decode(""), cacheIndex));
            yuLanNativeFailed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, STTAdError.DEFAULT);
            return;
        }
        // A usable ad clears the failure count before the display flag is set.
        resetFailedCount(cacheIndex);
        isShowingAd = true;
        AdResultBean adResultBean = new AdResultBean();
        adResultBean.setImage(imgUrl);
        adResultBean.setTitle(title);
        adResultBean.setDesc(desc);
        adResultBean.setAdLogo(StringDecoder.decode(""));
        adResultBean.setBrandLogo(sttNativeAdData.getIconUrl());
        adResultBean.setSdk_style(adParamsBean.getSdk_style());
        adResultBean.setBrand_tag(adParamsBean.getBrand_tag());
        adResultBean.setClose_botton(adParamsBean.getClose_botton());
        adResultBean.setShow_tag(adParamsBean.getShow_tag());
        adResultBean.setInterval_time(adParamsBean.getInterval_time());
        // The callback also gets the raw STTNativeAdData, while the list entry still holds the
        // same object for onResume and later recycling.
        adLoadSuccessCallback.onCommonComplete(adResultBean, cacheIndex, StringDecoder.decode(""), sttNativeAdData, adParamsBean.getReportId());
        // When the refresh fires, a new request for the slot follows, and its loaded callback
        // recycles this ad through destroyAd.
        startNativeTimer(cacheIndex, new LoadAdTimeOutInterface() {
            @Override
            public void load(int cacheIndex2) {
                String event3 = StringDecoder.decode("");
                TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event3, StringDecoder.decode(""), cacheIndex2));
                YuLanAdUtil.this.addYuLanNativeAdMode(mActivity, adParamsBean, cacheIndex2, adLoadSuccessCallback);
            }
        });
    }

    public boolean checkYuLanLib() {
        return true;
    }
}
