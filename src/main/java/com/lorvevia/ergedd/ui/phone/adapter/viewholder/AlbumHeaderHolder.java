package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the header view an adapter shows above its rows; the adapter fills the view itself.
 */
public class AlbumHeaderHolder extends RecyclerView.ViewHolder {

    public AlbumHeaderHolder(View itemView) {
        super(itemView);
    }
}
