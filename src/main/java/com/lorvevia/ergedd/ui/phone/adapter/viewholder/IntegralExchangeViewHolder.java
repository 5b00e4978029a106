/*
 * Inflates the exchange goods cell and looks up its seven views once, so the adapter can set them
 * on each bind without searching the view tree again. The Context constructor inflates the layout
 * and delegates to the View constructor, which does the lookups.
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

/**
 * A goods cell of the points exchange list: cover, goods image, title, activity tag and the
 * exchange button. The adapter fills them.
 */
public class IntegralExchangeViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public View contentLayout;
    public ImageView coverImage;
    public ImageView goodsImage;
    public TextView titleText;
    public TextView activityTag;
    public TextView exchangeButton;

    public IntegralExchangeViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent only
        // supplies the layout params.
        this(LayoutInflater.from(context).inflate(R.layout.item_integral_exchange, parent, false));
    }

    public IntegralExchangeViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id absent from the layout, so a missing view shows up
        // as a null field, not as an exception.
        itemLayout = itemView.findViewById(R.id.integral_item_layout);
        contentLayout = itemView.findViewById(R.id.integral_content_layout);
        coverImage = itemView.findViewById(R.id.integral_cover_image);
        goodsImage = itemView.findViewById(R.id.integral_goods_image);
        titleText = itemView.findViewById(R.id.integral_title_text);
        activityTag = itemView.findViewById(R.id.integral_activity_tag);
        exchangeButton = itemView.findViewById(R.id.integral_exchange_button);
    }
}
