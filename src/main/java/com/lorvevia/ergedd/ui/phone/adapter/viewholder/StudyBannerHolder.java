/*
 * Inflates the study page banner row and configures its carousel once in the constructor with an
 * image loader and a click handler; data arrives later through bindBanners. Both callbacks cast
 * each model to Banner, so the list given to bindBanners must hold only Banner items.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.XBanner;

import java.util.List;

/**
 * The banner carousel row of the study page; a tap opens the banner's target.
 */
public class StudyBannerHolder extends RecyclerView.ViewHolder {
    public XBanner banner;
    private final Context context;

    public StudyBannerHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_study_banner, parent, false));
        this.context = context;
        banner = itemView.findViewById(R.id.study_banner);
        banner.loadImage((xBanner, model, view, position) ->
                ImageDisplayer.displayImage(((Banner) model).getImage_url(), (ImageView) view));
        // A tap on a banner whose url is null or empty does nothing; any other url is formatted by
        // Utility.getFormatTargetUrl and then opened through Utility.parseTargetUrl.
        banner.setOnItemClickListener((xBanner, model, view, position) -> {
            String url = ((Banner) model).getUrl();
            if (!TextUtils.isEmpty(url)) {
                Utility.parseTargetUrl(context, Utility.getFormatTargetUrl(url));
            }
        });
    }

    /**
     * Only the carousel's data changes here; the loader and click handler set in the constructor
     * stay in place.
     */
    public void bindBanners(List<Banner> banners) {
        banner.setBannerData(banners);
    }
}
