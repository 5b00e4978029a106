/*
 * Puts a ready-made native ad view into the child slot of a banner container whose Integer tag
 * equals the requested position, then shows that slot and starts the banner animation on it. The
 * base class handler runs first, and template ads go to the base class unchanged. One shared
 * instance is reached through getInstance and kept in the nested Inner holder.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;

/**
 * 快手
 */

public class KuaiShouView extends BaseView{

    public static KuaiShouView getInstance(){
        return KuaiShouView.Inner.adView;
    }

    public static class Inner {
        public static KuaiShouView adView = new KuaiShouView();
    }

    @Override
    public void updateNativeView(Activity mActivity, final RelativeLayout container, View adContainer, View clickView, final int position, Object obj, String infoId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, container, adContainer, clickView, position, obj, infoId, adResultBean);
        // A null or empty container is left as it is, including its visibility.
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final RelativeLayout rl_child = (RelativeLayout) container.getChildAt(i);
                // Each child must be a RelativeLayout whose tag is its slot index; the tag is
                // unboxed for the comparison, so it must not be null.
                Integer index = (Integer) rl_child.getTag();
                if (index == position) {
                    // 把ad添加到相应的子view中
                    ViewParent viewGroup = adContainer.getParent();
                    // A view can have only one parent, so the ad view is detached from any earlier
                    // slot before addView, which would throw otherwise.
                    if (viewGroup != null) {
                        ((ViewGroup) viewGroup).removeView(adContainer);
                    }
                    rl_child.removeAllViews();
                    rl_child.addView(adContainer);
                    rl_child.setVisibility(View.VISIBLE);
                    BannerAnimsUtil.getInstance().flushAnimation(mActivity,rl_child,getIntervalTime(),position,getLayoutHeight());
                }
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTemplateView(final Activity mActivity, RelativeLayout container, View templateView, final int position, final int outscreencount, AdView.onClickCloseListener listener) {
        super.updateTemplateView(mActivity, container, templateView, position, outscreencount, listener);
    }
}
