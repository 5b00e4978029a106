/*
 * Shows a list of Record entries, one VipRecordViewHolder row each, copying seven text fields of
 * the record into the row's text views on every bind. Data arrives through setRecords or
 * addRecords, which hand the list to the base adapter's setDataList and addDataList.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.Record;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VipRecordViewHolder;

import java.util.List;

/**
 * The VIP order records: product, order id, money, pay time and type, validity and end time.
 */
public class VipRecordAdapter extends BaseRecyclerAdapter<Record> {

    public VipRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Hands the list to the base adapter, which holds it in dataList for binding.
     */
    public void setRecords(List<Record> records) {
        setDataList(records);
    }

    /**
     * Passes further records to the base adapter's addDataList.
     */
    public void addRecords(List<Record> records) {
        addDataList(records);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same row type, so viewType is not consulted.
        return new VipRecordViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes the base class's dataList, so it must lie within that list's size; the
        // cast below relies on every holder coming from onCreateViewHolder.
        Record record = dataList.get(position);
        VipRecordViewHolder recordHolder = (VipRecordViewHolder) holder;
        recordHolder.nameView.setText(record.getName());
        recordHolder.orderIdView.setText(record.getOrder_id());
        recordHolder.moneyView.setText(record.getMoney());
        recordHolder.payTimeView.setText(record.getPay_time());
        recordHolder.payTypeView.setText(record.getPay_type());
        recordHolder.validityView.setText(record.getValidity());
        recordHolder.endTimeView.setText(record.getEnd_time());
    }
}
