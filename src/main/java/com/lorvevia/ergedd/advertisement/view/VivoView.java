/*
 * Places a native ad from the imported ad SDK into the banner slot whose tag matches the requested
 * position. updateNativeView finds the slot and detaches the ad view from any old parent.
 * operaView then wraps the view in a VivoNativeAdContainer inside a new RelativeLayout, adds a
 * close button over it, replaces the slot's content, registers the ad with the SDK, shows the slot
 * and starts the banner animation.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.lang.reflect.Method;
import java.util.Collections;

public class VivoView extends BaseView {

    public static VivoView getInstance() {
        return Inner.adView;
    }

    public static class Inner {
        public static VivoView adView = new VivoView();
    }

    /**
     * The container here is the matched child slot, not the outer banner; adContainer must already
     * have no parent, which updateNativeView sees to.
     */
    private void operaView(Activity mActivity, final RelativeLayout container, View adContainer, View clickView, int position, NativeResponse nativeResponse, String infoId, AdResultBean adResultBean) {
        //容器view
        ViewGroup tempParent = new RelativeLayout(mActivity);
        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(mActivity);
        vivoNativeAdContainer.addView(adContainer);
        tempParent.addView(vivoNativeAdContainer);

        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView iv_banner_close = new ImageView(mActivity);
        iv_banner_close.setBackgroundResource(R.drawable.more_banner_close);
        iv_banner_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdsManager.getInstance().getOnClickCloseListener() != null) {
                    AdsManager.getInstance().getOnClickCloseListener().onClose();
                }
            }
        });
        iv_banner_close.setLayoutParams(adLayoutParams);
        // The close button shows only when the flag equals 1; otherwise it is GONE.
        if (1 == adResultBean.getClose_botton()) {
            iv_banner_close.setVisibility(View.VISIBLE);
        } else {
            iv_banner_close.setVisibility(View.GONE);
        }
        // Added after the ad container, so it is drawn above it at the top right.
        tempParent.addView(iv_banner_close);
        // 添加到对应的子view中,清空子数据
        container.removeAllViews();
        container.addView(tempParent);
        try {
            // 通过反射调用带视频view参数的registerView,失败时退回普通注册
            Method method = nativeResponse.getClass().getMethod("registerView", VivoNativeAdContainer.class, View.class, Class.forName("com.vivo.ad.nativead.NativeVideoView"));
            // The third argument is null, so no video view is given and clickView fills the View
            // parameter.
            method.invoke(nativeResponse, vivoNativeAdContainer, clickView, null);
        } catch (Exception e) {
            // The fallback passes an empty view list, so clickView is not used on this path.
            nativeResponse.registerView(vivoNativeAdContainer, Collections.<View>emptyList(), null);
        }
        // If the fallback also throws, neither this nor the animation runs; the exception reaches
        // updateNativeView's catch.
        container.setVisibility(View.VISIBLE);
        BannerAnimsUtil.getInstance().flushAnimation(mActivity, container, getIntervalTime(), position, getLayoutHeight());
    }


    @Override
    public void updateNativeView(Activity mActivity, final RelativeLayout container, View adContainer, View clickView, final int position, Object adObject, String infoId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, container, adContainer, clickView, position, adObject, infoId, adResultBean);
        // adObject must be a NativeResponse, or the cast throws before any slot is looked at.
        NativeResponse nativeResponse = (NativeResponse) adObject;
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final RelativeLayout rl_child = (RelativeLayout) container.getChildAt(i);
                // The tag is unboxed for the comparison, so every child needs a non-null Integer
                // tag.
                Integer index = (Integer) rl_child.getTag();
                if (index == position) {
                    // 把ad添加到相应的子view中
                    ViewParent viewGroup = adContainer.getParent();
                    if (viewGroup != null) {
                        ((ViewGroup) viewGroup).removeView(adContainer);
                    }
                    // Any failure while building or registering is printed, and the loop goes on
                    // with the next child.
                    try {
                        operaView(mActivity, rl_child, adContainer, clickView, position, nativeResponse, infoId, adResultBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The outer container is shown after the loop whether or not a slot matched.
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTemplateView(final Activity mActivity, RelativeLayout container, View templateView, final int position, final int outscreencount, AdView.onClickCloseListener listener) {
        super.updateTemplateView(mActivity, container, templateView, position, outscreencount, listener);
    }
}
