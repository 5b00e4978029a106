/*
 * Inflates one VIP product row and keeps its layout, name, detail, price and unit views in public
 * fields for the adapter to set. The Context constructor inflates item_pay_vip against the parent
 * without attaching it and passes the view on to the constructor that performs the lookups.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

/**
 * One VIP product of the pay page: name, detail line, price and its unit. The adapter fills them.
 */
public class PayVIPViewHolder extends RecyclerView.ViewHolder {
    public View mItemLayout;
    public TextView mProductName;
    public TextView mDetail;
    public TextView mPrice;
    public TextView mPriceUnit;

    public PayVIPViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_pay_vip, parent, false));
    }

    public PayVIPViewHolder(View itemView) {
        super(itemView);
        // An id missing from the layout leaves its field null rather than throwing.
        mItemLayout = itemView.findViewById(R.id.pay_vip_item_layout);
        mProductName = itemView.findViewById(R.id.pay_vip_product_name);
        mDetail = itemView.findViewById(R.id.pay_vip_detail);
        mPrice = itemView.findViewById(R.id.pay_vip_price);
        mPriceUnit = itemView.findViewById(R.id.pay_vip_price_unit);
    }
}
