/*
 * Looks up the rounded image, title and description views of an item_game_list row so an adapter
 * can fill one list entry; the Context constructor inflates the row with the parent's layout
 * params but does not attach it, as RecyclerView requires.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class GameViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView imageView;
    public TextView titleText;
    public TextView descText;

    public GameViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_game_list, parent, false));
    }

    public GameViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.item_game_image);
        titleText = itemView.findViewById(R.id.item_game_title);
        descText = itemView.findViewById(R.id.item_game_desc);
    }
}
