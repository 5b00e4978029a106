/*
 * Holds the state that is shared by every ad view subclass and gives them empty hooks to override.
 * The shared state is the exposure and click listeners, the layout height and the animation
 * interval. Subclasses read these through getters, or in the exposure listener's case through the
 * public field, during render and in SDK callbacks. All render and hide methods here do nothing,
 * so a subclass's call to super has no effect.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.ad.AdResultBean;

/**
 * description: 基础父类
 */
public class BaseView {

    /**
     * Public so that SDK callbacks in subclasses can read it directly; it may be null, and callers
     * check for that before use.
     */
    public IAdExposureListener adExposureListener;
    private IAdClickListener adClickListener;
    /**
     * Passed to flushAnimation on each render; it stays 0 until setLayoutHeight is called.
     */
    private int layoutHeight = 0;
    /**
     * The value actually used comes from getIntervalTime, not from this field.
     */
    private long intervalTime = 15000L;

    public void hideTemplateView(Activity activity, RelativeLayout mAdHostLayout, int index) {

    }

    public IAdClickListener getAdClickListener() {
        return adClickListener;
    }

    /**
     * For example, setIntervalTime(0) or setIntervalTime(-5) makes this return 15000, while
     * setIntervalTime(8000) returns 8000.
     */
    public long getIntervalTime() {
        // a non-positive interval falls back to the default
        return intervalTime <= 0 ? 15000L : intervalTime;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setAdClickListener(IAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdExposureListener(IAdExposureListener adExposureListener) {
        this.adExposureListener = adExposureListener;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void updateBannerView(Activity activity, RelativeLayout tadLayout, View contentLayout, int index, int extra, int height) {

    }

    /**
     * Eight-argument render hook; the subclasses here override this overload, not the
     * nine-argument one below.
     */
    public void updateNativeView(Activity activity, RelativeLayout tadLayout, View contentLayout, View thirdContentLayout, int index, Object ad, String reportId, AdResultBean adResultBean) {

    }
    public void updateNativeView(Activity activity, RelativeLayout tadLayout, View contentLayout, View addThirdLayout, View converTedView, int index, Object ad, String reportId, AdResultBean adResultBean) {

    }
    public void updateTemplateView(Activity activity, RelativeLayout mAdHostLayout, View contentLayout, int index, int show_close, AdView.onClickCloseListener onClickCloseListener) {

    }
}
