/*
 * Holds the banner's ViewPager and the LinearLayout for its page indicator dots, taken from
 * item_banner or from a layout the caller gives. One constructor can also set the item height to
 * three tenths of the width that Utility.getWidth() returns.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;
import androidx.viewpager.widget.ViewPager;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public ViewPager bannerPager;
    public LinearLayout pointContainer;

    /**
     * Inflates first, then adjusts the height; adjustHeight only works once layout params exist.
     */
    public BannerViewHolder(Context context, ViewGroup parent, boolean needAdjust) {
        this(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
        if (needAdjust) {
            adjustHeight();
        }
    }

    public BannerViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
    }

    /**
     * Lets a caller use another layout; that layout must contain vpager_item_banner and
     * llayout_item_banner_point, or the two fields stay null.
     */
    public BannerViewHolder(Context context, ViewGroup parent,int layoutRes) {
        this(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }


    /**
     * Integer math rounds the height down; e.g. a width of 1080 gives 324. If layout params are
     * null, as they are when inflating without a parent, the height is left unchanged.
     */
    public final void adjustHeight() {
        if (itemView != null) {
            int height = Utility.getWidth() * 3 / 10;
            if (itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().height = height;
            }
        }
    }

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerPager = itemView.findViewById(R.id.vpager_item_banner);
        pointContainer = itemView.findViewById(R.id.llayout_item_banner_point);
    }
}
