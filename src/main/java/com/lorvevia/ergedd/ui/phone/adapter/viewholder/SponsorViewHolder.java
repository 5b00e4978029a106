/*
 * Shows a sponsor ad image in a recycled list row, and hides the whole row when it is given no ad.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.util.ImageDisplayer;

/**
 * Sponsor ad row of an album list; hidden while there is no ad.
 */
public class SponsorViewHolder extends RecyclerView.ViewHolder {
    public ImageView mAdImage;

    public SponsorViewHolder(View itemView) {
        super(itemView);
        mAdImage = itemView.findViewById(R.id.sponsor_ad_image);
    }

    public void bind(FlowAd flowAd) {
        // A holder may be reused after showing an ad, so a null ad hides the row and skips the
        // image load.
        if (flowAd == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset here because the same holder may have been hidden by an earlier null
        // ad.
        itemView.setVisibility(View.VISIBLE);
        ImageDisplayer.displayImage(flowAd.getSource_url(), mAdImage);
    }
}
