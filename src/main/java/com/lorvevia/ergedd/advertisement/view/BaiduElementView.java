/*
 * Renders one native ad response from the Baidu SDK into a slot of a host layout, either directly
 * or wrapped in a close-button template, and reports its exposures, clicks and exposure failures.
 * A slot is a RelativeLayout child of the host whose Integer tag equals the requested index. The
 * render paths fill the slot and call flushAnimation for that index. hideTemplateView calls
 * removeBannerTask for the index and empties the slot. One shared instance comes from getInstance,
 * so listeners and the interval and height set through BaseView apply to every later render.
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

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.Collections;

/**
 * baidu 元素推广视图
 */
public class BaiduElementView extends BaseView {

    /**
     * Holder for the shared instance; the JVM initialises this class only on the first getInstance
     * call, so the object is created lazily and exactly once.
     */
    public static class Inner {
        public static BaiduElementView adView = new BaiduElementView();
    }

    /**
     * Returns the same instance on every call, so setters called on it affect all later renders.
     */
    public static BaiduElementView getInstance() {
        return Inner.adView;
    }

    /**
     * baidu 元素推广视图 渲染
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
    public void updateNativeView(final Activity activity, RelativeLayout tadLayout, View contentLayout, final View converTedView, final int index, Object ad, final String reportId, final AdResultBean adResultBean) {
        super.updateNativeView(activity, tadLayout, contentLayout, converTedView, index, ad, reportId, adResultBean);

        // The ad argument must be an XAdNativeResponse; any other type throws ClassCastException
        // here, before any view is changed.
        final XAdNativeResponse nativeResponse = (XAdNativeResponse) ad;

        // With a null or childless host nothing is rendered and the host's visibility is left as
        // it was.
        if(tadLayout != null && tadLayout.getChildCount() > 0) {
            for (int i = 0; i < tadLayout.getChildCount(); i++) {
                // Every child must be a RelativeLayout whose tag is an Integer; a different view
                // type or tag type throws ClassCastException, and a missing tag throws
                // NullPointerException on unboxing.
                RelativeLayout childAt = (RelativeLayout) tadLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                // The index selects the slot by tag, not by position: with index 1, the child
                // tagged 1 receives the ad even if it sits first in the host.
                if (lTag == index) {
                    childAt.removeAllViews();
                    childAt.addView(contentLayout);
                    childAt.setVisibility(View.VISIBLE);
                    // Starts the slot's banner animation with the interval (15000 unless a
                    // positive one was set) and the layout height (0 unless set).
                    BannerAnimsUtil.getInstance().flushAnimation(activity, childAt, getIntervalTime(), index,  getLayoutHeight());
                    final RelativeLayout finalChildAt = childAt;
                        // Registers the slot with the SDK so that the exposure and click callbacks
                        // below fire for this index.
                        opreaBaiduAdSuccess(activity, nativeResponse, index, finalChildAt, reportId, adResultBean);
                    childAt.setClickable(true);
                    // Set after registration, so if registration also set a click listener on the
                    // slot, this one replaces it and a tap goes to functionClick.
                    childAt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeResponse.functionClick();
                        }
                    });
                }
            }
            // The host is made visible after the loop even when no slot matched the index.
            tadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * baidu 元素推广视图 渲染 相应
     *
     * @param activity
     * @param nativeResponse
     * @param index
     * @param view
     * @param reportId
     * @param adResultBean
     */
    private void opreaBaiduAdSuccess(final Activity activity, XAdNativeResponse nativeResponse, final int index, View view, final String reportId, final AdResultBean adResultBean) {
        // The slot itself is the registered view; both view lists are empty.
        nativeResponse.registerViewForInteraction(view, Collections.<View>emptyList(), Collections.<View>emptyList(), new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onAdClick() {
                // Click tracking uses the event built from "baidu.element.ad", ".click" and the
                // index, then forwards to the click listener with source "vb" plus index + 1, e.g.
                // index 0 gives "vb1".
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".click", index));
                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.bde, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }
            }

            @Override
            public void onADExposureFailed(int code) {
                // Exposure failure is handed on with the activity, the slot index and the SDK
                // error code.
                BaiduNewAdUtil.getInstance().baiduNativeFialed(activity, index, code);
            }

            @Override
            public void onADExposed() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".show", index));
                StatisBusiness.AdType adType = StatisBusiness.AdType.bde;
                String source = "vb" + (index + 1);
                StatisBusiness.Event event = StatisBusiness.Event.v;
                StatisBusiness.Action action = StatisBusiness.Action.v;
                // adResultBean must be non-null here, because getReportWH is called on it without
                // a check; the exposure listener is also passed along, even when null.
                StaticsEventUtil.statisAdActionInfo(reportId, adType, source, event, action, adResultBean.getReportWH(), adExposureListener);
                // The exposure listener is optional; if it is null, the statistics call above is
                // still made.
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, adType, source, event, action, adResultBean);
                }
            }

            @Override
            public void onADStatusChanged() {
            }

        });
    }

    /**
     * baidu 元素推广视图 隐藏视图
     * @param activity
     * @param mAdHostLayout
     * @param index
     */
    @Override
    public void hideTemplateView(Activity activity, RelativeLayout mAdHostLayout, int index) {
        super.hideTemplateView(activity, mAdHostLayout, index);
        // Only slots whose tag equals index are affected; the host's own visibility is not
        // changed.
        if(mAdHostLayout != null && mAdHostLayout.getChildCount() > 0) {
            for (int i = 0; i < mAdHostLayout.getChildCount(); i++) {
                RelativeLayout childAt = (RelativeLayout) mAdHostLayout.getChildAt(i);
                int lTag = (int) childAt.getTag();
                if(lTag == index) {
                    // Called before the slot is cleared, to pair with the flushAnimation call made
                    // for the same index on render.
                    BannerAnimsUtil.getInstance().removeBannerTask(index);
                    childAt.removeAllViews();
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * baidu 元素推广视图 模板
     *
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
        // With a null or childless host no template is built and the host stays as it was;
        // otherwise the host is shown even if no tag matched.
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
     * baidu 元素推广视图 模板View
     * @param activity
     * @param mAdHostLayout
     * @param contentLayout
     * @param index
     * @param show_close
     * @param onClickCloseListener
     */
    private void setTemplateView(Activity activity, RelativeLayout mAdHostLayout, View contentLayout, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        // Builds a fresh template view on each call, puts contentLayout into its content area and
        // makes the template the slot's only child.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ad_native_template_layout, null);
        ImageView close = (ImageView) view.findViewById(R.id.ad_native_template_close);
        RelativeLayout content = (RelativeLayout) view.findViewById(R.id.ad_native_template_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close listener must be non-null whenever the close button can be tapped, or
                // this throws NullPointerException.
                onClickCloseListener.onClose();
            }
        });
        // Only the value 1 shows the close button; 0 or any other value hides it.
        if(1 == show_close) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        // Content fills the template's width and takes its own height, pinned to the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A view can have only one parent, so contentLayout is detached from any earlier container
        // before it is added; without this, addView would throw IllegalStateException.
        ViewParent parent = contentLayout.getParent();
        if (parent != null) {
            ViewGroup viewGroup2 = (ViewGroup) parent;
            viewGroup2.removeView(contentLayout);
        }
        content.addView(contentLayout, layoutParams);

        ViewParent parent1 = view.getParent();
        if (parent1 != null) {
            ViewGroup viewGroup = (ViewGroup) parent1;
            viewGroup.removeView(view);
        }
        // Clearing the slot first leaves the new template as its only child.
        mAdHostLayout.removeAllViews();
        mAdHostLayout.addView(view);

        mAdHostLayout.setVisibility(View.VISIBLE);
        // Restarts the banner animation on the slot with the current interval and height.
        BannerAnimsUtil.getInstance().flushAnimation(activity, mAdHostLayout, getIntervalTime(), index,  getLayoutHeight());
    }
}
