/*
 * Renders a native ad from the NativeUnifiedADData SDK into a tagged slot of a host layout and
 * reports its exposure, clicks, errors and status changes. The direct render wraps the content in
 * a NativeAdContainer with an optional close icon. The template render puts the content in a
 * close-button template instead. A slot is a RelativeLayout child whose Integer tag equals the
 * index. The render methods start the slot's banner animation, and hideTemplateView calls
 * removeBannerTask for the index and empties the slot. The shared instance also keeps the activity
 * from the latest direct render, and binding and error reporting use it.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.advertisement.GdtAdUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * description
 */
public class GdtView extends BaseView {
    /**
     * Set by each direct render and read later by binding and by onADError, so an error callback
     * uses the activity of the most recent render, even for an earlier ad.
     */
    private Activity mActivity;

    /**
     * Lazy holder; the shared instance is built once, on the first getInstance call.
     */
    public static class Inner {
        public static GdtView adView = new GdtView();
    }

    /**
     * Same instance on every call, so the stored activity and listeners are shared by all renders.
     */
    public static GdtView getInstance() {
        return Inner.adView;
    }

    /**
     * gdt消息推广 native  RenderView
     *
     * @param activity
     * @param tadLayout
     * @param contentLayout
     * @param index
     * @param ad
     * @param reportId
     * @param adResultBean
     */
    @Override
    public void updateNativeView(final Activity activity, RelativeLayout tadLayout, final View contentLayout, View thirdContentLayout, final int index, Object ad, final String reportId, final AdResultBean adResultBean) {
        super.updateNativeView(activity, tadLayout, contentLayout, thirdContentLayout, index, ad, reportId, adResultBean);
        // Must be set before opreaGdtAdSuccess runs, since bindAdToView reads this field rather
        // than the parameter.
        this.mActivity = activity;
        // The ad must be a NativeUnifiedADData; another type throws ClassCastException here.
        final NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) ad;
        // A null or empty host renders nothing and its visibility stays unchanged.
        if(tadLayout != null && tadLayout.getChildCount() > 0) {

            for (int i = 0; i < tadLayout.getChildCount(); i++) {
                // Children must be RelativeLayouts tagged with an Integer, or the cast or unboxing
                // throws.
                RelativeLayout childAt = (RelativeLayout) tadLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if (lTag == index) {
                    // Detaching is required because contentLayout is about to be added to a new
                    // container, and a view with a parent cannot be added again.
                    ViewParent parent2 = contentLayout.getParent();
                    if (parent2 != null) {
                        ViewGroup viewGroup2 = (ViewGroup) parent2;
                        viewGroup2.removeView(contentLayout);
                    }

                    // Builds the slot's content: a new wrapper holding the ad container with the
                    // content, plus a close icon placed on top at the top-right corner.
                    RelativeLayout frameLayout = new RelativeLayout(activity);
                    NativeAdContainer container = new NativeAdContainer(activity);
                    container.addView(contentLayout);
                    frameLayout.addView(container);

                    RelativeLayout.LayoutParams layoutParamsGdtImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsGdtImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParamsGdtImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundResource(R.drawable.more_banner_close);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This icon uses the global close listener from AdsManager, not a
                            // listener passed in, and does nothing if none is set.
                            if (AdsManager.getInstance().getOnClickCloseListener() != null) {
                                AdsManager.getInstance().getOnClickCloseListener().onClose();
                            }
                        }
                    });
                    imageView.setLayoutParams(layoutParamsGdtImage);
                    frameLayout.addView(imageView);
                    // The close icon is shown only when getClose_botton returns 1; 0 or any other
                    // value hides it, and adResultBean must be non-null.
                    int close_botton = adResultBean.getClose_botton();
                    if(1 == close_botton) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }

                    // The slot's old children are dropped so the new wrapper is its only child.
                    childAt.removeAllViews();
                    childAt.addView(frameLayout);
                    childAt.setVisibility(View.VISIBLE);

                    // Animation starts before the ad is bound, using the current interval (15000
                    // by default) and layout height (0 by default).
                    BannerAnimsUtil.getInstance().flushAnimation(activity, childAt, getIntervalTime(), index,  getLayoutHeight());
                    View sunView;
                    List<View> clickView;
                    // The clickable view is thirdContentLayout when one is given, otherwise
                    // contentLayout itself; either way the list holds exactly one view.
                    if (thirdContentLayout != null) {
                        sunView = thirdContentLayout;
                    } else {
                        sunView = contentLayout;
                    }
                    clickView = new ArrayList<>();
                    clickView.add(sunView);
                    // Binding goes to the ad container rather than the slot, so the clickable view
                    // must lie inside that container for taps to register.
                    opreaGdtAdSuccess(container, index, nativeUnifiedADData, clickView, reportId, adResultBean);
                }
            }
            // Shown after the loop even if no slot's tag matched index.
            tadLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * gdt消息推广 native  onTouch
     * @param nativeAdContainer
     * @param index
     * @param nativeUnifiedADData
     * @param clickView
     * @param reportId
     * @param adResultBean
     */
    private void opreaGdtAdSuccess(NativeAdContainer nativeAdContainer, final int index, final NativeUnifiedADData nativeUnifiedADData, List<View> clickView, final String reportId, final AdResultBean adResultBean) {

        // Binds with the activity stored from the latest render; the listener is set right after
        // binding.
        nativeUnifiedADData.bindAdToView(mActivity, nativeAdContainer, null, clickView);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is tracked, sent to statistics with source "vb" plus index + 1 (index 0
                // gives "vb1") and the report size, then given to the optional exposure listener.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".show", index));
                StatisBusiness.AdType adType = StatisBusiness.AdType.gdtn;
                String source = "vb" + (index + 1);
                StatisBusiness.Event event = StatisBusiness.Event.v;
                StatisBusiness.Action action = StatisBusiness.Action.v;
                StaticsEventUtil.statisAdActionInfo(reportId, adType, source, event, action, adResultBean.getReportWH(), adExposureListener);
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, adType, source, event, action, adResultBean);
                }
            }

            @Override
            public void onADClicked() {
                // Tracking always happens; forwarding to the click listener happens only when one
                // is set.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".click", index));

                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.gdtn, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }
            }

            @Override
            public void onADError(AdError adError) {
                // Errors go to the failure handler with the stored activity, the slot index and
                // the SDK error.
                GdtAdUtil.getInstance().gdtNativeFialed(mActivity, index, adError);
            }

            @Override
            public void onADStatusChanged() {
                // Status changes are only tracked, under the ".switch" event for this index.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".switch", index));
            }
        });
    }
    /**
     *  gdt 隐藏 native
     * @param activity
     * @param mAdHostLayout
     * @param index
     */
    @Override
    public void hideTemplateView(Activity activity, RelativeLayout mAdHostLayout, int index) {
        super.hideTemplateView(activity, mAdHostLayout, index);
        // Hides only slots tagged with index; the host itself stays visible.
        if(mAdHostLayout != null && mAdHostLayout.getChildCount() > 0) {
            for (int i = 0; i < mAdHostLayout.getChildCount(); i++) {
                RelativeLayout childAt = (RelativeLayout) mAdHostLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if(lTag == index) {
                    // Called before the slot is emptied, pairing with the flushAnimation call from
                    // render.
                    BannerAnimsUtil.getInstance().removeBannerTask(index);
                    childAt.removeAllViews();
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     *  gdt 模板
     * @param activity
     * @param mAdHostLayout
     * @param contentLayout
     * @param index
     * @param show_close
     * @param onClickCloseListener
     */
    @Override
    public void updateTemplateView(Activity activity, RelativeLayout mAdHostLayout, View contentLayout, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        super.updateTemplateView(activity, mAdHostLayout, contentLayout, index, show_close, onClickCloseListener);
        // A null or empty host is left alone; otherwise the host is shown after the loop
        // regardless of matches.
        if (mAdHostLayout != null && mAdHostLayout.getChildCount() > 0) {
            for (int i = 0; i < mAdHostLayout.getChildCount(); i++) {
                RelativeLayout childAt = (RelativeLayout) mAdHostLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if(lTag == index) {
                    setTemplateView(activity, childAt, contentLayout,index,show_close, onClickCloseListener);
                }
            }
            mAdHostLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * gdt 模板
     * @param activity
     * @param mAdHostLayout
     * @param contentLayout
     * @param index
     * @param show_close
     * @param onClickCloseListener
     */
    private void setTemplateView(Activity activity, RelativeLayout mAdHostLayout, View contentLayout, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        // Builds a fresh template for each call, puts contentLayout in its content area and makes
        // the template the slot's only child.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ad_native_template_layout, null);
        ImageView close = (ImageView) view.findViewById(R.id.ad_native_template_close);
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.ad_native_template_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException on tap if the supplied close listener is null.
                onClickCloseListener.onClose();
            }
        });

        // Close button visible only for show_close equal to 1.
        if(1 == show_close) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        // contentLayout is removed from any earlier parent, because adding an attached view throws
        // IllegalStateException.
        ViewParent parent = contentLayout.getParent();
        if (parent != null) {
            ViewGroup viewGroup2 = (ViewGroup) parent;
            viewGroup2.removeView(contentLayout);
        }
        // Unlike the direct render, the content here fills the width, takes its own height and is
        // centred in the template.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(contentLayout, params);
        ViewParent parent1 = view.getParent();
        if (parent1 != null) {
            ViewGroup viewGroup = (ViewGroup) parent1;
            viewGroup.removeView(view);
        }
        // The slot's previous children are removed so only the new template remains.
        mAdHostLayout.removeAllViews();
        mAdHostLayout.addView(view);

        mAdHostLayout.setVisibility(View.VISIBLE);
        // Restarts the slot's banner animation with the current interval and height.
        BannerAnimsUtil.getInstance().flushAnimation(activity, mAdHostLayout, getIntervalTime(), index, getLayoutHeight());
    }
}
