/*
 * Loads banner ads from the iQIYI SSP SDK into numbered cache slots and reports each load, show,
 * click and failure to the app's tracking and statistics calls. A banner request starts in
 * addBannerAdSource and runs through addAiQiYiBannerAdMode, which arms a timeout timer. A loaded
 * banner is passed to the AdLoadSuccessCallback and gets a refresh timer that reloads the same
 * slot. A failure goes to aiqiyiBannerFialed, which either schedules a retry or, once the per-slot
 * failure count reaches the server limit, resets the count and asks the callback to start its
 * backup source. The timers and failure counters are kept per cacheIndex by BaseAdUtil.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.advertisement.utils.QyAdManagerHolder;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.LocationService;
import com.lorvevia.ergedd.util.TrackUtil;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyBanner;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyBannerStyle;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QyClientInfo;

/**
 * Process-wide singleton; all banner slots share this one object and the per-slot timer and
 * counter state it inherits from BaseAdUtil.
 */
public class AiQiYiAdUtil extends BaseAdUtil implements AdInterface {
    private static AiQiYiAdUtil instance = null;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static AiQiYiAdUtil getInstance() {
        if (instance == null) {
            synchronized (AiQiYiAdUtil.class) {
                if (instance == null) {
                    instance = new AiQiYiAdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Splash ads have an empty body here, so a call returns without loading anything or calling
     * splashAdCallback.
     */
    @Override
    public void addSplashAd(final Activity mActivity, UnionBean unionBean, View content, final View tt_ad_close, final View ad_desc, int position, final SplashAdCallback splashAdCallback) {
    }

    @Override
    public void addBannerAdSource(Activity mActivity, SdkConfigBean adParamsBean, int cacheIndex, AdLoadSuccessCallback adLoadSuccessCallback) {
        if (!checkAiQiYiLib()) {
            return;
        }
        String display_model = adParamsBean.getDisplay_model();
        if (StringDecoder.decode("").equals(display_model)) {
            return;
        }
        if (StringDecoder.decode("").equals(display_model)) {
            return;
        }
        addAiQiYiBannerAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
    }

    /**
     * Requests one banner for cacheIndex and is also the target of every reload path (timeout,
     * failure retry, refresh), so it must be safe to call again for a slot that already has timers
     * and counts.
     */
    public void addAiQiYiBannerAdMode(final Activity mActivity, final SdkConfigBean adParamsBean, final int cacheIndex, final AdLoadSuccessCallback adLoadSuccessCallback) {
        String appId = adParamsBean.getSdk_id();
        String bannerId = adParamsBean.getAds_id();
        // With no ad id it returns before any timer is armed, so nothing will retry this slot
        // later.
        if (TextUtils.isEmpty(bannerId)) {
            return;
        }
        // Config values are in seconds and the timers take milliseconds, e.g. a refresh_time of 30
        // becomes 30000.
        setRefreshTime(cacheIndex, adParamsBean.getRefresh_time() * 1000L);
        setFailedTime(cacheIndex, adParamsBean.getN() * 1000L);
        String event = StringDecoder.decode("");
        TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex));
        double latitude = 0.0d;
        double longitude = 0.0d;
        // Location falls back to 0.0, 0.0 when the service has none.
        double[] locations = LocationService.getInstance(mActivity).getLc();
        if (locations != null) {
            // The catch covers a short array: with one element, latitude is set, reading index 1
            // throws, and longitude stays 0.0.
            try {
                latitude = locations[0];
                double longitude2 = locations[1];
                longitude = longitude2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QyClient client = QyAdManagerHolder.get();
        // Client info is set on the shared client before each request, so every load sends the
        // current location and OAID.
        client.setClientInfo(QyClientInfo.newQyAdsClientInfo().latitude(latitude).longitude(longitude).oaid(DeviceUtils.getOaid()).userAge(601).userSex(StringDecoder.decode("")).build());
        IQYNative ad = client.createAdNative(mActivity);
        // The slot asks for the full-width banner style, with deep links allowed.
        QyAdSlot mQyAdSlot = QyAdSlot.newQyAdSlot().codeId(bannerId).channelId(29662020).bannerStyle(QyBannerStyle.QYBANNER_FULL).supportDeeplink(true).build();
        try {
            ad.loadBannerAd(mQyAdSlot, new IQYNative.BannerAdListener() {
                @Override
                public void onError(int code) {
                    // Cancelling the timeout first keeps it from firing a second reload on top of
                    // the retry that aiqiyiBannerFialed may schedule.
                    AiQiYiAdUtil.this.cancelAdTimeoutTimer(cacheIndex);
                    AiQiYiAdUtil.this.aiqiyiBannerFialed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, "", code);
                }

                @Override
                public void onBannerAdLoad(final IQyBanner adBanner) {
                    AiQiYiAdUtil.this.cancelAdTimeoutTimer(cacheIndex);
                    // A successful load clears the failure count, so later failures start counting
                    // again from zero.
                    AiQiYiAdUtil.this.resetFailedCount(cacheIndex);
                    // A null banner or a null view is treated as a failure with code -1 and goes
                    // through the same retry or backup logic as an SDK error.
                    if (adBanner == null) {
                        AiQiYiAdUtil.this.aiqiyiBannerFialed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, "", -1);
                        return;
                    }
                    View adView = adBanner.getBannerView();
                    if (adView == null) {
                        AiQiYiAdUtil.this.aiqiyiBannerFialed(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback, "", -1);
                        return;
                    }
                    // Sets the static flag shared by all BaseAdUtil subclasses, not only this
                    // slot.
                    BaseAdUtil.isShowingAd = true;
                    adLoadSuccessCallback.onCommonBannerComplete(adView, cacheIndex, StringDecoder.decode(""), adParamsBean.getInterval_time(), adParamsBean.getWidth(), adParamsBean.getHeight());
                    // After display, the native timer calls this method again for the same slot,
                    // so a shown banner keeps refreshing until the timers are cancelled.
                    AiQiYiAdUtil.this.startNativeTimer(cacheIndex, new LoadAdTimeOutInterface() {
                        @Override
                        public void load(int cacheIndex) {
                            String event = StringDecoder.decode("");
                            TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex));
                            AiQiYiAdUtil.this.addAiQiYiBannerAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
                        }
                    });
                    // Show and click events are only wired up once the banner has been handed to
                    // the callback.
                    AiQiYiAdUtil.this.bindAdListener(adBanner, cacheIndex, adParamsBean.getReportId());
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Armed on every request; if it fires before a load callback cancels it, the slot is torn
        // down and requested again.
        startTimeoutTimer(mActivity, cacheIndex, new LoadAdInterface() {
            @Override
            public void load() {
                AiQiYiAdUtil.this.destroyAd(cacheIndex);
                AiQiYiAdUtil.this.addAiQiYiBannerAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
            }
        });
    }

    /**
     * Attaches listeners that report show, click and render-success events for one banner; the
     * start, stop, complete and play-error events are left empty.
     */
    public void bindAdListener(IQyBanner adBanner, final int cacheIndex, final String statisId) {
        adBanner.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(StringDecoder.decode(""), StringDecoder.decode(""), cacheIndex));
                // Slots are reported one-based, so cacheIndex 0 is labelled with the decoded
                // prefix followed by 1.
                StaticsEventUtil.statisAdActionInfo(statisId, StatisBusiness.AdType.qiyi, StringDecoder.decode("") + (cacheIndex + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, -1);
            }

            @Override
            public void onAdClick() {
                TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(StringDecoder.decode(""), StringDecoder.decode(""), cacheIndex));
                StaticsEventUtil.statisAdActionInfo(statisId, StatisBusiness.AdType.qiyi, StringDecoder.decode("") + (cacheIndex + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, -1);
            }

            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdStop() {
            }

            @Override
            public void onAdComplete() {
            }

            @Override
            public void onRenderSuccess() {
                TrackUtil.trackEvent(StringDecoder.decode(""), AdsManager.getFormatEvent(StringDecoder.decode(""), StringDecoder.decode(""), cacheIndex));
            }

            @Override
            public void onAdPlayError() {
            }
        });
    }

    /**
     * Reports a failed load, then either schedules a retry or hands the slot to the backup source;
     * an empty msg is replaced by a decoded default in the tracking event.
     */
    public void aiqiyiBannerFialed(final Activity mActivity, final SdkConfigBean adParamsBean, final int cacheIndex, final AdLoadSuccessCallback adLoadSuccessCallback, String msg, int code) {
        String event = StringDecoder.decode("");
        String showId = AdsManager.getFormatEvent(event, StringDecoder.decode(""), cacheIndex);
        TrackUtil.trackEvent(StringDecoder.decode(""), showId, TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg, code);
        StaticsEventUtil.statisAdActionInfo(adParamsBean.getReportId(), StatisBusiness.AdType.qiyi, StringDecoder.decode("") + (cacheIndex + 1), StatisBusiness.Event.f, StatisBusiness.Action.f, -1);
        // Retries while the slot's failure count is below the server limit, e.g. with a limit of 3
        // and counts 0, 1 and 2 it retries, and at 3 it falls through to the backup.
        if (getFailedCount(cacheIndex) < getServerFailedCount(adParamsBean)) {
            startAdFailedTimer(cacheIndex, new LoadAdInterface() {
                @Override
                public void load() {
                    AiQiYiAdUtil.this.destroyAd(cacheIndex);
                    AiQiYiAdUtil.this.addAiQiYiBannerAdMode(mActivity, adParamsBean, cacheIndex, adLoadSuccessCallback);
                }
            });
            return;
        }
        // The count is reset before switching to the backup, so a later request for this slot
        // starts again with the full retry budget.
        resetFailedCount(cacheIndex);
        adLoadSuccessCallback.startBackup(cacheIndex);
    }

    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        destroyAllAd();
    }

    private void destroyAllAd() {
    }

    /**
     * Holds nothing per slot, so this does nothing; the retry and timeout paths still call it
     * before each reload.
     */
    public void destroyAd(int cacheIndex) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always returns true, so the guard in addBannerAdSource never blocks a load.
     */
    public boolean checkAiQiYiLib() {
        return true;
    }
}
