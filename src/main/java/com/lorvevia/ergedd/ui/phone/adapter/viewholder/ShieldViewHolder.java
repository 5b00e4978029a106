package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;

/**
 * One blocked album row, with the choose icon used in edit mode.
 */
public class ShieldViewHolder extends RecyclerView.ViewHolder {
    public ImageView mChooseImage;
    public TextView mTitle;

    public ShieldViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_shield_album, parent, false));
    }

    public ShieldViewHolder(View itemView) {
        super(itemView);
        mChooseImage = itemView.findViewById(R.id.shield_choose_image);
        mTitle = itemView.findViewById(R.id.shield_album_title);
    }

    /**
     * Shows the blocked album (the block list carries its id).
     */
    public void bind(Context context, int position, ShieldAlbum album) {
        itemView.setTag(album);
        mTitle.setText(album.getId());
    }
}
