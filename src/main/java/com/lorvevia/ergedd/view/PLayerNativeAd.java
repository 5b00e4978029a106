/*
 * Shows one Baidu native ad image inside a view: each constructor inflates the layout and binds
 * three image views, and renderBaidu then fills them from a NativeResponse. A null response hides
 * the view. Otherwise the view is shown with the ad logo and label and wired for clicks. Unless
 * its activity is finishing or destroyed, it also loads the image and records an impression.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.ImageDisplayer;

public class PLayerNativeAd extends RelativeLayout {
    @BindView(R.id.bg_ad_image)
    ImageView adImage;
    @BindView(R.id.ad_tag)
    ImageView adTag;
    @BindView(R.id.ad_label)
    ImageView adLabel;

    public PLayerNativeAd(Context context) {
        super(context);
        init();
    }

    public PLayerNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PLayerNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation has to come before binding, because the bound image views live in the layout that
     * is inflated into this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_ad_player, this);
        ButterKnife.bind(this);
    }

    public void renderBaidu(NativeResponse response) {
        if (response == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adTag.setImageResource(R.drawable.icon_ad_logo);
        adTag.setVisibility(VISIBLE);
        adLabel.setVisibility(VISIBLE);
        setOnClickListener(v -> {
            try {
                // The click is passed to the response by reflection. handleClick(View) is tried
                // first, then the no-argument functionClick(). If both the lookups and the calls
                // fail, the click is dropped silently.
                Method method = response.getClass().getMethod("handleClick", View.class);
                method.invoke(response, this);
            } catch (Throwable ignored) {
                try {
                    Method method = response.getClass().getMethod("functionClick");
                    method.invoke(response);
                } catch (Throwable e) {
                }
            }
        });
        Context context = getContext();
        // When this returns early, the visibility and the click listener are already set, but no
        // image is loaded and no impression is recorded.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        ImageDisplayer.displayImage(response.getImageUrl(), 0, 0, "", "", adImage, ImageView.ScaleType.CENTER_CROP, false, -1);
        response.recordImpression(this);
    }
}
