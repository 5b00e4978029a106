package com.lorvevia.ergedd.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import v1.AppContextHolder;

/**
 * Image loading of the older screens (Glide, through ImageDisplayer).
 */
public class ImageLoader {

    /** Prepares Glide at app start. */
    public static void init() {
        Glide.get(AppContextHolder.getContext());
    }

    public static void load(String url, ImageView view) {
        ImageDisplayer.displayImage(url, view);
    }

    /** fade: cross-fade the image in. */
    public static void display(String url, ImageView view, boolean fade) {
        ImageDisplayer.displayImage(url, view, fade);
    }
}
