/*
 * Holds the image and text views of a right-side recommendation row for a RecyclerView, either
 * taken from an existing item view or built by inflating its layout into the given parent.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class RecommendRightViewHolder extends RecyclerView.ViewHolder {
    public ImageView rightImage;
    public TextView rightText;

    public RecommendRightViewHolder(View itemView) {
        super(itemView);
        rightImage = itemView.findViewById(R.id.item_remmend_right_img);
        rightText = itemView.findViewById(R.id.item_remmend_right_tv);
    }

    public RecommendRightViewHolder(Context context, ViewGroup parent) {
        // The view is inflated without attaching it to the parent, because the RecyclerView adds
        // it later; the parent only supplies layout params.
        this(LayoutInflater.from(context).inflate(R.layout.item_remmend_rights, parent, false));
    }

}
