/*
 * Places an already-built ad view into the matching slot of a banner container and starts that
 * slot's banner animation, while native and template updates go straight to BaseView.
 * updateBannerView finds the child whose tag equals the index, detaches the ad view from any old
 * parent and passes it to setBannerView, which clears the slot, adds the view and calls
 * BannerAnimsUtil with BaseView's interval time and layout height. One shared instance is reached
 * through getInstance.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.advertisement.BannerAnimsUtil;
import com.lorvevia.ergedd.data.ad.AdResultBean;

public class AiQiYiView extends BaseView {
    public static AiQiYiView getInstance() {
        return Inner.adView;
    }


    @Override
    public void updateNativeView(Activity mActivity, RelativeLayout bannerView, View aiQiYiView, View s, int index, Object o, String reportId, AdResultBean adResultBean) {
        super.updateNativeView(mActivity, bannerView, aiQiYiView, s, index, o, reportId, adResultBean);
    }

    @Override
    public void updateTemplateView(Activity activity, RelativeLayout bannerView, View view, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {
        super.updateTemplateView(activity, bannerView, view, index, show_close, onClickCloseListener);
    }

    @Override
    public void updateBannerView(Activity mActivity, final RelativeLayout bannerView, View aiQiYiView, final int index, int imageWidth, int viewWidth) {
        super.updateBannerView(mActivity, bannerView, aiQiYiView, index, imageWidth, viewWidth);
        // Every child must be a RelativeLayout with an Integer tag, or the cast or unboxing below
        // throws, outside the try. The loop does not stop at a match, so if two slots share the
        // index the view ends up in the last one.
        if (bannerView != null && bannerView.getChildCount() > 0) {
            for (int i = 0; i < bannerView.getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) bannerView.getChildAt(i);
                if ((int) relativeLayout.getTag() == index) {
                    // A View can have only one parent, and addView would throw if it still had
                    // one, so it is removed from its old parent first.
                    ViewParent contentParent = aiQiYiView.getParent();
                    if (contentParent != null) {
                        ((ViewGroup) contentParent).removeView(aiQiYiView);
                    }
                    try {
                        setBannerView(mActivity, relativeLayout, aiQiYiView, index, imageWidth, viewWidth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The container is shown even when no child matched the index.
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置奇艺view
     *
     * @param mActivity
     * @param relativeLayout
     * @param inMobiView
     * @param index
     * @param imageWidth
     * @param viewWidth
     */
    private void setBannerView(Activity mActivity, RelativeLayout relativeLayout, View inMobiView, int index, int imageWidth, int viewWidth) {
        relativeLayout.removeAllViews();
        relativeLayout.addView(inMobiView, new FrameLayout.LayoutParams(imageWidth, viewWidth));

        relativeLayout.setVisibility(View.VISIBLE);
        BannerAnimsUtil.getInstance().flushAnimation(mActivity, relativeLayout, getIntervalTime(), index, getLayoutHeight());
    }


    /**
     * Holder class: the single instance is created when Inner is first initialised, which the JVM
     * does once and thread-safely.
     */
    public static class Inner {
        public static AiQiYiView adView = new AiQiYiView();
    }
}
