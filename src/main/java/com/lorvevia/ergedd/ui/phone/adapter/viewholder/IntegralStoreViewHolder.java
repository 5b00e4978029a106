/*
 * Inflates the points store goods cell and caches its twelve views in public fields for the
 * adapter to fill on each bind. The seven views it shares with the exchange cell use the same ids,
 * and it adds price, buy and VIP price views. The Context constructor inflates the layout and
 * passes the view to the constructor that performs the lookups.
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
 * A goods cell of the points store: like the exchange cell, plus the price, the VIP price row and
 * the buy button. The adapter fills them.
 */
public class IntegralStoreViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public View contentLayout;
    public ImageView coverImage;
    public ImageView goodsImage;
    public TextView titleText;
    public TextView activityTag;
    public TextView exchangeButton;
    public TextView priceText;
    public TextView buyButton;
    public TextView vipPriceText;
    public View vipPriceView;
    public View vipPriceLayout;

    public IntegralStoreViewHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the view itself.
        this(LayoutInflater.from(context).inflate(R.layout.item_integral_store, parent, false));
    }

    public IntegralStoreViewHolder(View itemView) {
        super(itemView);
        // These seven ids are the same as in IntegralExchangeViewHolder, so both layouts must keep
        // them; an id absent from this layout leaves its field null rather than throwing.
        itemLayout = itemView.findViewById(R.id.integral_item_layout);
        contentLayout = itemView.findViewById(R.id.integral_content_layout);
        coverImage = itemView.findViewById(R.id.integral_cover_image);
        goodsImage = itemView.findViewById(R.id.integral_goods_image);
        titleText = itemView.findViewById(R.id.integral_title_text);
        activityTag = itemView.findViewById(R.id.integral_activity_tag);
        exchangeButton = itemView.findViewById(R.id.integral_exchange_button);
        // The remaining five views exist only in the store cell.
        priceText = itemView.findViewById(R.id.integral_price_text);
        buyButton = itemView.findViewById(R.id.integral_buy_button);
        vipPriceText = itemView.findViewById(R.id.integral_vip_price_text);
        vipPriceView = itemView.findViewById(R.id.integral_vip_price_view);
        vipPriceLayout = itemView.findViewById(R.id.integral_vip_price_layout);
    }
}
