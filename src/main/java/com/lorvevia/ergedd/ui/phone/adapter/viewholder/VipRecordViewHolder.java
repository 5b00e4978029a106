/*
 * Caches the seven text views of one record row from item_vip_record_list: name, order id, amount,
 * pay time, pay type, validity and end time. Each is looked up once at construction so the adapter
 * only has to set their text.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class VipRecordViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView orderIdView;
    public TextView moneyView;
    public TextView payTimeView;
    public TextView payTypeView;
    public TextView validityView;
    public TextView endTimeView;

    public VipRecordViewHolder(Context context, ViewGroup parent) {
        // Inflates with the RecyclerView as parent but not attached. The row gets that parent's
        // layout params, and RecyclerView adds the view itself.
        this(LayoutInflater.from(context).inflate(R.layout.item_vip_record_list, parent, false));
    }

    public VipRecordViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.vip_item_name);
        orderIdView = (TextView) itemView.findViewById(R.id.vip_item_order_id);
        moneyView = (TextView) itemView.findViewById(R.id.vip_item_order_money);
        payTimeView = (TextView) itemView.findViewById(R.id.vip_item_pay_time);
        payTypeView = (TextView) itemView.findViewById(R.id.vip_item_pay_type);
        validityView = (TextView) itemView.findViewById(R.id.vip_item_validity);
        endTimeView = (TextView) itemView.findViewById(R.id.vip_item_end_time);
    }
}
