/*
 * Shows a list of price options in a RecyclerView, one PayVIPViewHolder per
 * ActivityInfo.PriceContent item. Items come in through setData, which replaces the list, or
 * addData, which appends to it. Both route each item through addItem, so equal items are stored
 * once, and then redraw the whole list. onBindViewHolder reads the item's text fields and hands
 * them to bindPriceItem, which fills the row, wires the click callback and picks the highlighted
 * or plain style from the item's own selected flag. Selection lives on the items, so the highlight
 * moves only when selectItem is called; a row click just reports its position to the listener.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ActivityInfo;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.PayVIPViewHolder;

import java.util.List;

public class PayOrderRLAdapter extends BaseRecyclerAdapter<ActivityInfo.PriceContent> {
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public Handler handler;
    public boolean selectable = false;
    public LayoutInflater layoutInflater;
    public Context activityContext;

    public PayOrderRLAdapter(Activity activity, OnItemClickListener listener) {
        super(activity);
        this.activityContext = activity;
        this.clickListener = listener;
    }

    /**
     * Skips an item already in the list, compared by equals, so a repeated item is kept once; it
     * does not notify the adapter, which is left to setData and addData.
     */
    public final void addItem(ActivityInfo.PriceContent item) {
        if (!dataList.contains(item))
            dataList.add(item);
    }

    @Override
    public void setData(@NonNull List<ActivityInfo.PriceContent> list) {
        // Clearing first makes this a full replacement, though duplicates inside the new list are
        // still dropped by addItem.
        dataList.clear();
        for (ActivityInfo.PriceContent rowsBean : list) {
            addItem(rowsBean);
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayVIPViewHolder(activityContext, parent);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayVIPViewHolder holder1 = (PayVIPViewHolder) holder;
        ActivityInfo.PriceContent item = dataList.get(position);
        String mIs_contract = item.getIs_contract();
        String mProductname = item.getProductname();
        String mCost = item.getCost();
        String mPrice_view = item.getPrice_view();
        String mPrice_month_view = item.getPrice_month_view();
        int mPosition = position;
        String mIntroduce = item.getDetail();
        bindPriceItem(holder1, mIs_contract, mProductname, mCost, mPrice_view, mPrice_month_view, mPosition, mIntroduce);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Marks exactly one item selected and clears the rest, e.g. selectItem(2) on four items leaves
     * only index 2 set; a position outside the list clears every item.
     */
    public void selectItem(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(i).setSelected(true);
            } else {
                dataList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(@NonNull List<ActivityInfo.PriceContent> list) {
        // A null or empty list adds nothing, but the list is still redrawn.
        if (null != list && !list.isEmpty()) {
            for (ActivityInfo.PriceContent rowsBean : list) {
                addItem(rowsBean);
            }
        }
        notifyDataSetChanged();
    }

    public final void bindPriceItem(PayVIPViewHolder holder, String mIs_contract, String mProductname, String mCost, String mPrice_view, String mPrice_month_view, int mPosition, String introduce) {
        // A missing or empty contract flag counts as "0", so only the exact string "1" shows the
        // detail line.
        if (!TextUtils.isEmpty(mIs_contract)) {
        } else {
            mIs_contract = "0";
        }
        final boolean IS_CONTRACT = "1".equals(mIs_contract);
        if (IS_CONTRACT) {
            holder.mDetail.setVisibility(View.VISIBLE);
            holder.mProductName.setText(
                    mProductname);
            holder.mDetail.setText(introduce);
        } else {
            // The detail view is hidden for non-contract items so a recycled row does not keep a
            // contract row's text.
            holder.mDetail.setVisibility(View.GONE);
            holder.mProductName.setText(mProductname);
        }

        if (!TextUtils.isEmpty(mCost)) {
        } else {
            mCost = "0";
        }

        if (!TextUtils.isEmpty(mPrice_view)) {
        } else {
            mPrice_view = "0";
        }

        holder.mPrice.setText(mPrice_view);

        // The click reports the adapter position this row was bound with.
        int position = mPosition;
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(position);
            }
        });

        // Background and text colors are set in both branches on every bind, so a recycled view
        // never keeps another row's highlight.
        if (dataList.get(position).isSelected()) {
            holder.mItemLayout.setBackgroundResource(R.drawable.pay_item_pink_bg);
            holder.mProductName.setTextColor(activityContext.getResources().getColor(R.color.white));
            holder.mPrice.setTextColor(activityContext.getResources().getColor(R.color.white));
            holder.mPriceUnit.setTextColor(activityContext.getResources().getColor(R.color.white));

        } else {
            holder.mItemLayout.setBackgroundResource(R.drawable.pay_item_bg);
            holder.mProductName.setTextColor(activityContext.getResources().getColor(R.color.color_text_27));
            holder.mPrice.setTextColor(activityContext.getResources().getColor(R.color.color_text_27));
            holder.mPriceUnit.setTextColor(activityContext.getResources().getColor(R.color.color_text_27));

        }
    }
}
