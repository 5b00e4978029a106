/*
 * Builds and recolours the tabs of a SmartTabLayout. Three overloads add an ImageView to a
 * LinearLayout, from a drawable resource or from a URL loaded by Glide. The colour methods walk
 * every tab to set a normal text colour, then repaint the selected tab. The plain variants cast
 * each tab view itself to TextView, while the New variants look up a child with id tv_tab_title,
 * so each pair must be used with the matching tab layout.
 */
package com.lorvevia.ergedd.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.ergedd.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * tablayout的工具类
 */

public class SmartTabLayoutUtils {

    /**
     * The view is added with the given layout params before its image is set, and no click
     * listener is attached.
     */
    public static void generateTabImageView(LinearLayout linearLayout, @DrawableRes int resId, ViewGroup.LayoutParams layoutParams){
        ImageView imageView = new ImageView(linearLayout.getContext());
        linearLayout.addView(imageView,layoutParams);
        imageView.setImageResource(resId);
    }
    /**
     * A null listener is accepted and leaves the image without a click handler.
     */
    public static void generateTabImageView(LinearLayout linearLayout, @DrawableRes int resId, ViewGroup.LayoutParams layoutParams, @Nullable View.OnClickListener onClickListener){
        ImageView imageView = new ImageView(linearLayout.getContext());
        linearLayout.addView(imageView,layoutParams);
        imageView.setImageResource(resId);
        imageView.setOnClickListener(onClickListener);
    }
    public static void generateTabImageView(LinearLayout linearLayout, String  imageUrl, ViewGroup.LayoutParams layoutParams, @Nullable View.OnClickListener onClickListener){
        ImageView imageView = new ImageView(linearLayout.getContext());
        linearLayout.addView(imageView,layoutParams);
        imageView.setOnClickListener(onClickListener);
        // skipMemoryCache(true) bypasses Glide's memory cache for this image.
        // DiskCacheStrategy.ALL keeps both source and transformed data on disk, so repeated loads
        // of the same URL can be served from disk.
        Glide.with(linearLayout.getContext()).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 设置tab标题的颜色
     * @param smartTabLayout
     * @param normalColor
     */
    public static void setAllTabTvColor(SmartTabLayout smartTabLayout, @ColorInt int normalColor) {
        // The tab count comes from the child count of the first tab's parent, so the layout must
        // hold at least one tab. Each index is then fetched through getTabAt.
        ViewGroup parent= (ViewGroup) smartTabLayout.getTabAt(0).getParent();
        if(parent!=null){
            for (int i = 0,j=parent.getChildCount(); i < j; i++) {
                View tabView = smartTabLayout.getTabAt(i);
                ((TextView)tabView).setTextColor(normalColor);
            }
        }
    }

    public static void setAllTabTvColorNew(SmartTabLayout smartTabLayout, @ColorInt int normalColor) {
        ViewGroup parent= (ViewGroup) smartTabLayout.getTabAt(0).getParent();
        if(parent!=null){
            for (int i = 0,j=parent.getChildCount(); i < j; i++) {
                View tabView = smartTabLayout.getTabAt(i);
                ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTextColor(normalColor);
            }
        }
    }

    /**
     * 设置所有Tab文字颜色，以及选中tab的文字颜色
     * @param tabLayout
     * @param position
     * @param normalColor
     * @param selectedColor
     */
    public static void setSelectTabTvColor(SmartTabLayout tabLayout, int position,@ColorInt int  normalColor,@ColorInt int  selectedColor) {
        setAllTabTvColor(tabLayout,normalColor);
        // setAllTabTvColor runs first so that only the tab at position ends with selectedColor.
        // position must be a valid tab index.
        TextView tabTextView=(TextView)tabLayout.getTabAt(position);
        tabTextView.setTextColor(selectedColor);
    }

    public static void setSelectTabTvColorNew(SmartTabLayout tabLayout, int position,@ColorInt int  normalColor,@ColorInt int  selectedColor) {
        setAllTabTvColorNew(tabLayout,normalColor);
        // Same order as setSelectTabTvColor, but the colour goes to the tv_tab_title child of the
        // selected tab.
        TextView tabTextView=(TextView)tabLayout.getTabAt(position).findViewById(R.id.tv_tab_title);
        tabTextView.setTextColor(selectedColor);
    }
}
