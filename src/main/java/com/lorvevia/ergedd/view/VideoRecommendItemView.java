/*
 * Circular image view that loads a URL with Glide as a center-cropped bitmap, showing a
 * translucent gray placeholder until the image arrives.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoRecommendItemView extends CircleImageView {
    public VideoRecommendItemView(Context context) {
        this(context, null);
    }

    public VideoRecommendItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The request is tied to this view's context and lifecycle, and loading into this view
     * replaces any request still pending on it.
     */
    public void setImageUrl(String url) {
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .centerCrop()
                .placeholder(new ColorDrawable(Color.argb(100, 102, 102, 102)))
                .into(this);
    }
}
