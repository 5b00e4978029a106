/*
 * Singleton AdInterface source for custom fill ads: it renders a splash ad from a UnionBean into
 * the caller's views and records show and click statistics, while for banners it shows nothing and
 * only hands the turn to the next source. Pause, resume and destroy pass straight to BaseAdUtil.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.ads.AdClickManager;

/**
 * 用于显示自定义填充广告
 */
public class CustomAdUtil extends BaseAdUtil implements AdInterface {

    private static CustomAdUtil instance;

    public static CustomAdUtil getInstance() {
        if (instance == null) {
            synchronized (CustomAdUtil.class) {
                if (instance == null) {
                    instance = new CustomAdUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void addBannerAdSource(Activity act, SdkConfigBean sdkConfig, int i, AdLoadSuccessCallback adLoadSuccessCallback) {
        setmActivity(act);
        // Display models "2" and "3" end here with no callback; any other value, null included,
        // calls nextAd with i and the counter key.
        if ("3".equals(sdkConfig.getDisplay_model()) || "2".equals(sdkConfig.getDisplay_model())) {
            return;
        }
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.nextAd(i, sdkConfig.getCounter_key());
        }
    }

    /**
     * 展示自定义开屏广告
     */
    @Override
    public void addSplashAd(final Activity act, final UnionBean unionBean, View imageView, View jumpView, View tipView, int i, final SplashAdCallback addCallback) {
        /**
         * 用于广告点击量和展示量，需要上传的广告ID
         */
        final String reportId = "customer_" + unionBean.getStuff_id() + "_" + unionBean.getAds_category();
        // The image is loaded center-cropped from the bean's source URL; unionBean must be
        // non-null, since its getters are called unguarded.
        String imgUrl = unionBean.getSource_url();
        ImageView imageView2 = (ImageView) imageView;
        ImageDisplayer.displayImage(imgUrl, 0, 0, "", "", imageView2,
                ImageView.ScaleType.CENTER_CROP, false, -1);
        // The ad tag view is shown only when show_tag is exactly 1.
        if (1 != unionBean.getShow_tag()) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
        // Shows are logged twice: once as a track event and once as an ad-action record under
        // reportId, e.g. stuff id 12 and category 5 give "customer_12_5".
        TrackUtil.trackEvent("splash.test", "custom.ad.show", unionBean.getAds_title(), unionBean.getStuff_id());
        //自定义广告数据统计
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.v, StatisBusiness.Action.v);
        // onShow is called right after the image load is requested, passing the CUSTOME category
        // type as a string.
        addCallback.onShow(String.valueOf(AdConstants.AdsCategory.CUSTOME.getAdType()));
        // A click records the same two kinds of event as the show, notifies the callback, then
        // passes the bean to AdClickManager.dealClick.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("splash.test", "custom.ad.click",
                        unionBean.getAds_title(), unionBean.getStuff_id());
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.dd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.c, StatisBusiness.Action.c);
                addCallback.onClick(String.valueOf(AdConstants.AdsCategory.CUSTOME.getAdType()));
                AdClickManager.getInstance().dealClick(act, unionBean, "splash.test", null);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
    }

}
