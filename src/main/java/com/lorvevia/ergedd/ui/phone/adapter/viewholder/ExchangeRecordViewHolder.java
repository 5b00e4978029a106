/*
 * Looks up the three TextViews of an item_exchange_record_list row (contentText, integralText and
 * timeText) so an adapter can fill them for one record; the Context constructor inflates the row
 * with attachToRoot false.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {

    public TextView contentText;
    public TextView integralText;
    public TextView timeText;

    public ExchangeRecordViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_exchange_record_list, parent, false));
    }

    public ExchangeRecordViewHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(R.id.exchange_item_content);
        integralText = itemView.findViewById(R.id.exchange_item_integral);
        timeText = itemView.findViewById(R.id.exchange_item_time);
    }
}
