/*
 * Base type for adapters that take a banner list and show it with the exposure support of
 * ExposeBaseAdapter.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;

import com.lorvevia.ergedd.data.Banner;

import java.util.List;

public abstract class BannerAdapter extends ExposeBaseAdapter {

    public BannerAdapter(Activity activity) {
        super(activity);
    }

    public abstract void setBanners(List<Banner> banners);

}
