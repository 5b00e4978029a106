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
 * One row of the points detail list: task icon, title, time and points, and the end marker shown
 * under the last row. The adapter fills them.
 */
public class IntegralDetailViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleText;
    public TextView timeText;
    public TextView pointText;
    public View endView;

    public IntegralDetailViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_integral_detail, parent, false));
    }

    public IntegralDetailViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.integral_detail_icon);
        titleText = itemView.findViewById(R.id.integral_detail_title);
        timeText = itemView.findViewById(R.id.integral_detail_time);
        pointText = itemView.findViewById(R.id.integral_detail_point);
        endView = itemView.findViewById(R.id.integral_detail_end);
    }
}
