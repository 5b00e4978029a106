/*
 * Binds a native ad object from the imported ad SDK into the banner slot whose tag matches the
 * requested position. updateNativeView wraps the prepared ad view in the SDK's
 * NativeAdvanceContainer, lays a close button over it, swaps the result into the slot and starts
 * the banner animation. It then calls operaView, which sets an interaction listener and binds the
 * data to that container. Show, click and error callbacks report to tracking, statistics and the
 * listeners held by the base class, labelled "vb" plus the one-based position.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.advertisement.OppoAdUtil;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class OppoView extends BaseView{

    public static OppoView getInstance(){
        return OppoView.Inner.adView;
    }

    public static class Inner {
        public static OppoView adView = new OppoView();
    }

    /**
     * Sets the interaction listener first and then binds the data. creativeViewList goes to
     * bindToView unchanged; updateNativeView passes one view, either the click view or the whole
     * ad view.
     */
    private void operaView(final Activity mActivity, final NativeAdvanceContainer nativeAdvanceContainer, final int index, final INativeAdvanceData nativeAdvanceData, List<View> creativeViewList, final String infoId, final AdResultBean adResultBean) {
        nativeAdvanceData.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad",".show",index));
                // The slot label is the position plus one, so position 0 reports as vb1 and
                // position 2 as vb3.
                StaticsEventUtil.statisAdActionInfo(infoId, StatisBusiness.AdType.oppo, "vb"+(index+1), StatisBusiness.Event.v, StatisBusiness.Action.v, adResultBean.getReportWH(), adExposureListener);
                // The field is read into a local once, so the null check and the call use the same
                // reference even if the field changes in between.
                IAdExposureListener exposureListener = adExposureListener;
                if (exposureListener != null) {
                    exposureListener.onAdExposure(infoId, StatisBusiness.AdType.oppo, "vb"+(index+1), StatisBusiness.Event.v, StatisBusiness.Action.v, adResultBean);
                }
            }

            @Override
            public void onClick() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad",".click",index));
                // With no click listener set, the tracking event is still sent but nothing is
                // forwarded.
                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(infoId, StatisBusiness.AdType.oppo, "vb"+(index+1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Errors go to OppoAdUtil with the position and the SDK's code and message; the
                // click and exposure listeners are not told.
                OppoAdUtil.getInstance().oppoNativeFialed(mActivity,index,i,s);
            }
        });
        nativeAdvanceData.bindToView(mActivity, nativeAdvanceContainer, creativeViewList);
    }


    @Override
    public void updateNativeView(Activity mActivity, final RelativeLayout container, View adContainer, View clickView,  final int position, Object adObject, String infoId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, container,adContainer, clickView,position, adObject, infoId, adResultBean);
        // The cast runs before any check, so adObject must be an INativeAdvanceData, or a
        // ClassCastException is thrown even when no slot matches.
        INativeAdvanceData nativeAdvanceData = (INativeAdvanceData) adObject;
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final RelativeLayout rl_child = (RelativeLayout) container.getChildAt(i);
                Integer index = (Integer) rl_child.getTag();
                if (index == position) {
                    ViewParent viewGroup = adContainer.getParent();
                    if (viewGroup != null) {
                        ((ViewGroup) viewGroup).removeView(adContainer);
                    }
                    try {
                        // mRootView holds the SDK container wrapping the ad view; the close button
                        // is added after it, so it is drawn on top at the top right.
                        RelativeLayout mRootView = new RelativeLayout(mActivity);
                        NativeAdvanceContainer nativeAdvanceContainer = new NativeAdvanceContainer(mActivity);
                        nativeAdvanceContainer.addView(adContainer);
                        mRootView.addView(nativeAdvanceContainer);

                        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        ImageView iv_banner_close = new ImageView(mActivity);
                        iv_banner_close.setBackgroundResource(R.drawable.more_banner_close);
                        iv_banner_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The close listener is looked up from AdsManager when the button
                                // is tapped rather than captured now, so one set later still gets
                                // the close.
                                if (AdsManager.getInstance().getOnClickCloseListener() != null) {
                                    AdsManager.getInstance().getOnClickCloseListener().onClose();
                                }
                            }
                        });
                        iv_banner_close.setLayoutParams(adLayoutParams);
                        mRootView.addView(iv_banner_close);
                        // Only a value of exactly 1 shows the close button; any other value makes
                        // it GONE, so it takes no space.
                        if (1 == adResultBean.getClose_botton()) {
                            iv_banner_close.setVisibility(View.VISIBLE);
                        } else {
                            iv_banner_close.setVisibility(View.GONE);
                        }
                        rl_child.removeAllViews();
                        rl_child.addView(mRootView);
                        rl_child.setVisibility(View.VISIBLE);
                        BannerAnimsUtil.getInstance().flushAnimation(mActivity,rl_child,getIntervalTime(),position,getLayoutHeight());
                        List<View> mclickViews = new ArrayList<>();
                        // A given click view is the only view passed on; without one, the whole ad
                        // view is used.
                        if (clickView!=null){
                            mclickViews.add(clickView);
                        } else {
                            mclickViews.add(adContainer);
                        }
                        // Binding happens after the new content is in the slot and the animation
                        // has started.
                        operaView(mActivity,nativeAdvanceContainer, position, nativeAdvanceData, mclickViews, infoId, adResultBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The outer container is made visible once the loop ends, even when no child tag
            // matched the position.
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTemplateView(final Activity mActivity, RelativeLayout container, View templateView, final int position, final int outscreencount, AdView.onClickCloseListener listener) {
        super.updateTemplateView(mActivity, container, templateView, position, outscreencount, listener);
    }

}
