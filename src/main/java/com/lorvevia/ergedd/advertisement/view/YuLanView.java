/*
 * Binds an STTNativeAdData ad to a native view inside the banner slot whose tag matches the index,
 * then shows the slot and starts its banner animation. updateNativeView finds the slot and
 * detaches the native view, and operaView binds the ad data to it with a listener that sends
 * exposure and click tracking for that slot and passes errors to YuLanAdUtil. One shared instance
 * is reached through getInstance.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.advertisement.YuLanAdUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAdData;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class YuLanView extends BaseView {

    public static YuLanView getInstance() {
        return Inner.adView;
    }


    @Override
    public void updateNativeView(final Activity mActivity, final RelativeLayout bannerView, final View nativeView, View imageView, final int i, Object aliNativeObjectRes, String reportId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, bannerView, nativeView, imageView, i, aliNativeObjectRes, reportId, adResultBean);
        // The ad object must be an STTNativeAdData; the cast runs before the null check and
        // outside the try, so any other type throws here.
        final STTNativeAdData yuLanNativeData = (STTNativeAdData) aliNativeObjectRes;
        if (bannerView != null && bannerView.getChildCount() > 0) {
            for (int j = 0; j < bannerView.getChildCount(); j++) {
                RelativeLayout relativeLayout = (RelativeLayout) bannerView.getChildAt(j);
                if ((int) relativeLayout.getTag() == i) {
                    // The native view may still sit in an earlier slot, so it is removed from that
                    // parent before being bound again.
                    ViewParent contentParent = nativeView.getParent();
                    if (contentParent != null) {
                        ((ViewGroup) contentParent).removeView(nativeView);
                    }
                    try {
                        operaView(mActivity, relativeLayout, nativeView, imageView, i, yuLanNativeData, reportId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The container is shown even when no child matched the index.
            bannerView.setVisibility(View.VISIBLE);
        }

    }

    private void operaView(Activity mActivity, RelativeLayout relativeLayout, View nativeView, View imageView, final int i, final STTNativeAdData yuLanNativeData, final String reportId) {
        relativeLayout.removeAllViews();
        List<View> list = new ArrayList<>();
        // Only one view goes into the list given to bindView: the image view when there is one,
        // otherwise the whole native view.
        if (imageView != null) {
            list.add(imageView);
        } else {
            list.add(nativeView);
        }
        //构造容器布局参数
        FrameLayout.LayoutParams sliVideoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        yuLanNativeData.bindActivity(mActivity);
        View yuLanNativeView = yuLanNativeData.bindView(nativeView, null, sliVideoLayoutParams, list, new STTNativeAdListener() {
            @Override
            public void onADExposed() {
                String positionId = AdsManager.getFormatEvent(StringDecoder.decode(""), StringDecoder.decode(""), i);
                TrackUtil.trackEvent(StringDecoder.decode(""), positionId);
                // The slot label is built from i + 1, so index 0 is reported as the first slot.
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.yl, StringDecoder.decode("") + (i + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, -1);
            }

            @Override
            public void onADClicked() {
                String positionId = AdsManager.getFormatEvent(StringDecoder.decode(""), StringDecoder.decode(""), i);
                TrackUtil.trackEvent(StringDecoder.decode(""), positionId);
                // The tracking event above is sent every time; the click is passed on only when
                // BaseView has a click listener set.
                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.yl, StringDecoder.decode("") + (i + 1), StatisBusiness.Event.c, StatisBusiness.Action.c);
                }
            }

            @Override
            public void onAdError(STTAdError error) {
                // Failures are handed to YuLanAdUtil with the activity and slot index and not
                // handled here.
                YuLanAdUtil.getInstance().yuLanNativeFialed(mActivity, i, error);
            }
        });

        // The view returned by bindView may already have a parent, so it is detached before being
        // added to the slot.
        ViewParent contentParent = yuLanNativeView.getParent();
        if (contentParent != null) {
            ((ViewGroup) contentParent).removeView(yuLanNativeView);
        }
        relativeLayout.addView(yuLanNativeView);
        relativeLayout.setVisibility(View.VISIBLE);
        // After the slot is shown, BannerAnimsUtil gets BaseView's interval time and layout height
        // for this index.
        BannerAnimsUtil.getInstance().flushAnimation(mActivity, relativeLayout, getIntervalTime(), i, getLayoutHeight());
    }
    @Override
    public void updateTemplateView(Activity activity, RelativeLayout bannerView, View view, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        super.updateTemplateView(activity, bannerView, view, index, show_close, onClickCloseListener);
    }

    /**
     * Holder class: the single instance is created when Inner is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static class Inner {
        public static YuLanView adView = new YuLanView();
    }
}
