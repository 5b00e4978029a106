/*
 * Fills ExchangeRecordViewHolder rows from points records, showing title, points and creation
 * time, with one holder type for every row.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.IntegralRecord;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.ExchangeRecordViewHolder;

/**
 * The points exchange records: what was exchanged, the points and when.
 */
public class ExchangeRecordAdapter extends BaseRecyclerAdapter<IntegralRecord.ListBean> {

    public ExchangeRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExchangeRecordViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntegralRecord.ListBean record = dataList.get(position);
        ExchangeRecordViewHolder recordHolder = (ExchangeRecordViewHolder) holder;
        recordHolder.contentText.setText(record.getTitle());
        // setText with an int would be read as a string resource id, so the points are turned into
        // text first.
        recordHolder.integralText.setText(String.valueOf(record.getPoint()));
        // The creation time is shown as the record's own string, without formatting.
        recordHolder.timeText.setText(record.getCreated_at());
    }
}
