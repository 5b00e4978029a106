/*
 * Places a native ad view into the banner slot whose tag matches the requested position and leaves
 * registration to XiaoMiAdUtil. updateNativeView casts the ad object, finds the slot, detaches the
 * ad view from any old parent and calls operaView. operaView replaces the slot's content,
 * registers it, shows it and starts the banner animation. No close button is added on this path.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.advertisement.XiaoMiAdUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.miui.zeus.mimo.sdk.NativeAdData;

public class XiaoMiView extends BaseView{

    public static XiaoMiView getInstance(){
        return XiaoMiView.Inner.adView;
    }

    public static class Inner {
        public static XiaoMiView adView = new XiaoMiView();
    }

    /**
     * Registration gets the slot itself, together with position, infoId and the result bean, and
     * runs after the ad view has been added, so it sees the slot with its new content.
     */
    private void operaView(Activity mActivity, RelativeLayout container, View adContainer, View clickView, int position, NativeAdData adObject, String infoId, AdResultBean adResultBean) {
        container.removeAllViews();
        container.addView(adContainer);
        XiaoMiAdUtil.getInstance().registerAdView(mActivity, position,container,infoId,adResultBean);
        container.setVisibility(View.VISIBLE);
        BannerAnimsUtil.getInstance().flushAnimation(mActivity, container, getIntervalTime(), position, getLayoutHeight());
    }

    @Override
    public void updateNativeView(Activity mActivity, final RelativeLayout container, View adContainer, View clickView, final int position, Object adObject, String infoId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, container, adContainer, clickView, position, adObject, infoId, adResultBean);
        // adObject must be a NativeAdData, or the cast throws even when no slot matches.
        NativeAdData nativeAdData = (NativeAdData) adObject;
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final RelativeLayout rl_child = (RelativeLayout) container.getChildAt(i);
                // Children must be RelativeLayouts with a non-null Integer tag, since the tag is
                // unboxed for the comparison.
                Integer index = (Integer) rl_child.getTag();
                if (index == position) {
                    // 把ad添加到相应的子view中
                    ViewParent viewGroup = adContainer.getParent();
                    // The ad view is detached from any earlier parent first, because addView in
                    // operaView throws for a view that still has one.
                    if (viewGroup != null) {
                        ((ViewGroup) viewGroup).removeView(adContainer);
                    }
                    // A failure in one slot is printed, and the remaining children are still
                    // checked.
                    try {
                        operaView(mActivity, rl_child, adContainer, clickView, position, nativeAdData, infoId, adResultBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The outer container becomes visible after the loop, even if no tag matched the
            // position.
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTemplateView(final Activity mActivity, RelativeLayout container, View templateView, final int position, final int outscreencount, AdView.onClickCloseListener listener) {
        super.updateTemplateView(mActivity, container, templateView, position, outscreencount, listener);
    }
}
