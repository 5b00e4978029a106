/*
 * Renders a native ad from the TTNativeAd SDK into a tagged slot of a host layout, either directly
 * or inside a close-button template, and reports its shows and clicks. A slot is a RelativeLayout
 * child whose Integer tag equals the index. Render paths detach the content from any earlier
 * parent, make it the slot's only child and start the slot's banner animation. Hiding calls
 * removeBannerTask for the index and empties the slot. A single shared instance carries the
 * listeners, interval and height from BaseView.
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

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * description
 */
public class CsjView extends BaseView {

    /**
     * Lazy holder; the instance is created once, on the first getInstance call.
     */
    public static class Inner {
        public static CsjView adView = new CsjView();
    }

    /**
     * Returns the same instance every time, so listeners set on it apply to all renders.
     */
    public static CsjView getInstance() {
        return Inner.adView;
    }
    /**
     *  RenderView
     * @param activity
     * @param tadLayout
     * @param contentLayout
     * @param index
     * @param ad
     * @param reportId
     * @param adResultBean
     */
    @Override
    public void updateNativeView(final Activity activity, RelativeLayout tadLayout, View contentLayout, final View converTedView, final int index, Object ad, final String reportId, final AdResultBean adResultBean) {
        super.updateNativeView(activity, tadLayout, contentLayout, converTedView, index, ad, reportId, adResultBean);
        // The ad must be a TTNativeAd; anything else throws ClassCastException before views
        // change.
        final TTNativeAd csjNativeAd = (TTNativeAd) ad;
        // A null or empty host renders nothing and keeps its visibility.
        if(tadLayout != null && tadLayout.getChildCount() > 0) {
            for (int i = 0; i < tadLayout.getChildCount(); i++) {
                // Each child must be a RelativeLayout with an Integer tag; otherwise the cast or
                // unboxing throws.
                RelativeLayout childAt = (RelativeLayout) tadLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if (lTag == index) {
                    // contentLayout may still sit in an earlier slot or container; it is removed
                    // there first, because adding a view that has a parent throws
                    // IllegalStateException.
                    ViewParent parent2 = contentLayout.getParent();
                    if (parent2 != null) {
                        ViewGroup viewGroup2 = (ViewGroup) parent2;
                        viewGroup2.removeView(contentLayout);
                    }
                    childAt.removeAllViews();
                    childAt.addView(contentLayout);
                    childAt.setVisibility(View.VISIBLE);


                    // Starts the slot's animation using getIntervalTime (15000 unless a positive
                    // value was set) and getLayoutHeight (0 by default).
                    BannerAnimsUtil.getInstance().flushAnimation(activity, childAt, getIntervalTime(), index, getLayoutHeight());
                    final RelativeLayout finalChildAt = childAt;
                    childAt.setClickable(true);
                     // Registration happens after the content is attached and the slot made
                     // clickable, so the SDK receives a populated slot.
                     opreaCsjAdSuccess(csjNativeAd, index, finalChildAt, reportId, adResultBean);
                }
            }
            // Shown after the loop whether or not any tag matched index.
            tadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 运用穿山甲的注册onTouch事件
     * @param tTNativeAd
     * @param index
     * @param csjAdLayout
     * @param reportId
     * @param adResultBean
     */
    private void opreaCsjAdSuccess(final TTNativeAd tTNativeAd, final int index, RelativeLayout csjAdLayout, final String reportId, final AdResultBean adResultBean) {
        // The slot is passed both as the container and as the clickable view, so a tap anywhere on
        // it counts for the ad.
        tTNativeAd.registerViewForInteraction(csjAdLayout, csjAdLayout, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // A null ad skips reporting; otherwise the click is tracked and forwarded with
                // source "vb" plus index + 1, e.g. index 2 gives "vb3".
                if (ad != null) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad", ".click", index));
                    if (getAdClickListener() != null) {
                        getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.csjn, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Exposure is tracked, sent to statistics with adResultBean's report size and then
                // passed to the optional exposure listener; adResultBean must be non-null.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad", ".show", index));
                StatisBusiness.AdType adType = StatisBusiness.AdType.csjn;
                String source = "vb" + (index + 1);
                StatisBusiness.Event event = StatisBusiness.Event.v;
                StatisBusiness.Action action = StatisBusiness.Action.v;
                StaticsEventUtil.statisAdActionInfo(reportId, adType, source, event, action, adResultBean.getReportWH(), adExposureListener);
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, adType, source, event, action, adResultBean);
                }
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Reports exactly like onAdCreativeClick, with the same null check, event and
                // source.
                if (ad != null) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad", ".click", index));
                    if (getAdClickListener() != null) {
                        getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.csjn, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                    }
                }
            }

        });
    }
    /**
     *  hideView
     * @param activity
     * @param mAdHostLayout
     * @param index
     */
    @Override
    public void hideTemplateView(Activity activity, RelativeLayout mAdHostLayout, int index) {
        super.hideTemplateView(activity, mAdHostLayout, index);
        // Only slots tagged with index are hidden; the host's own visibility is left unchanged.
        if(mAdHostLayout != null && mAdHostLayout.getChildCount() > 0) {
            for (int i = 0; i < mAdHostLayout.getChildCount(); i++) {
                RelativeLayout childAt = (RelativeLayout) mAdHostLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if(lTag == index) {
                    // Called before clearing, pairing with the flushAnimation call made for this
                    // index on render.
                    BannerAnimsUtil.getInstance().removeBannerTask(index);
                    childAt.removeAllViews();
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     *  模板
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
        // A null or empty host is left untouched; otherwise the host is shown after the loop even
        // if no slot matched.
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
     * 穿山甲 模板render
     * @param activity
     * @param mAdHostLayout
     * @param contentLayout
     * @param index
     * @param show_close
     * @param onClickCloseListener
     */
    private void setTemplateView(Activity activity, RelativeLayout mAdHostLayout, View contentLayout, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        // Inflates a new template on every call, so each render replaces the slot's previous
        // template entirely.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ad_native_template_layout, null);
        ImageView close = (ImageView) view.findViewById(R.id.ad_native_template_close);
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.ad_native_template_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException on tap if no close listener was supplied.
                onClickCloseListener.onClose();
            }
        });
        // The close button is visible only for show_close equal to 1; any other value hides it.
        if(1 == show_close) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        // contentLayout is detached from any earlier parent and added with default layout parameters.
        ViewParent contentParent = contentLayout.getParent();
        if (contentParent != null) {
            ((ViewGroup) contentParent).removeView(contentLayout);
        }
        content.addView(contentLayout);
        ViewParent parent1 = view.getParent();
        if (parent1 != null) {
            ViewGroup viewGroup = (ViewGroup) parent1;
            viewGroup.removeView(view);
        }
        // The slot is cleared so the template becomes its only child.
        mAdHostLayout.removeAllViews();
        mAdHostLayout.addView(view);

        mAdHostLayout.setVisibility(View.VISIBLE);
        // Restarts the slot's banner animation with the current interval and height.
        BannerAnimsUtil.getInstance().flushAnimation(activity, mAdHostLayout, getIntervalTime(), index,  getLayoutHeight());
    }
}
