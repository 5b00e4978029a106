package com.lorvevia.ergedd.util;

import com.bumptech.glide.Glide;
import com.lorvevia.ergedd.advertisement.AdsModel;
import com.lorvevia.ergedd.base.AdSplashCallback;
import com.lorvevia.ergedd.data.ads.UnionBean;

import v1.AppContextHolder;

/**
 * Loads the next splash ad ahead of time so its picture is in the image cache at the next start.
 */
public class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void preload() {
        AdsModel.getInstance().requestSplashAd(new AdSplashCallback() {
            @Override
            public void success(UnionBean data) {
                if (data != null && data.getScreen_image() != null) {
                    Glide.with(AppContextHolder.getContext()).load(data.getScreen_image()).preload();
                }
            }

            @Override
            public void failed() {
            }
        });
    }
}
