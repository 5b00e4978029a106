/*
 * Holds the image and text views of a recommendation poster row for a RecyclerView, either taken
 * from an existing item view or built by inflating the poster layout into the given parent.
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

public class RecommendPosterViewHolder extends RecyclerView.ViewHolder {

    public ImageView posterImage;
    public TextView posterText;

    public RecommendPosterViewHolder(View itemView) {
        super(itemView);
        posterImage = itemView.findViewById(R.id.item_remmend_poster_img);
        posterText = itemView.findViewById(R.id.item_remmend_poster_tv);
    }

    public RecommendPosterViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself; the parent is
        // passed only so the layout params are resolved against it.
        this(LayoutInflater.from(context).inflate(R.layout.item_remmend_poster, parent, false));
    }

}
