/*
 * Sends one tracking event the first time a HorizontalPosterList's scroll state changes, then
 * clears that list's exposeEnabled flag so later scrolls are not reported.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.TrackUtil;

public class PosterScrollListener extends RecyclerView.OnScrollListener {
    public final HorizontalPosterList list;

    public PosterScrollListener(HorizontalPosterList horizontalPosterList) {
        this.list = horizontalPosterList;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (HorizontalPosterList.isExposeEnabled(list)) {
            TrackUtil.trackEvent("video.collection.recommend","poster.scrolled");
        }
        // The flag is cleared on every state change, so only the first call can pass the check
        // above.
        HorizontalPosterList.setExposeEnabled(list,false);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
