/*
 * Lists points records. Each row shows an icon picked by task id, a signed and colored amount
 * chosen by record type, a title, and the first part of the record's creation time. Rows flagged
 * as the end also show an end marker. Records are added or replaced without duplicates, judged by
 * the list's contains check, and every change redraws the whole list. bindItem pulls fields from
 * the ListBean, and bindRecord and its helpers push them into the IntegralDetailViewHolder.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.IntegralRecord;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.IntegralDetailViewHolder;

import java.util.List;

/**
 * 积分明细Adapter
 */
public class IntegralDetailAdapter extends BaseRecyclerAdapter<IntegralRecord.ListBean> {

    public Activity activity;

    public IntegralDetailAdapter(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Duplicates are judged by ListBean equality, so a record already present keeps its first
     * position.
     */
    public final void addIfAbsent(IntegralRecord.ListBean item) {
        if (!dataList.contains(item)) {
            dataList.add(item);
        }
    }


    /**
     * Several task ids share one drawable, and any id not listed here, including 0, gets
     * integral_signin_icon. Icons are set as view backgrounds, not as image content.
     */
    public final void setIconByType(int type, ImageView imageView) {
        if (type == 2001) {
            imageView.setBackgroundResource(R.drawable.setting_icon_nickname);
        } else if (type == 2002) {
            imageView.setBackgroundResource(R.drawable.integral_icon_vip);
        } else if (type == 3001) {
            imageView.setBackgroundResource(R.drawable.integral_icon_look);
        } else if (type == 3002) {
            imageView.setBackgroundResource(R.drawable.integral_icon_look);
        } else if (type == 3003) {
            imageView.setBackgroundResource(R.drawable.integral_icon_share);
        } else if (type == 4001) {
            imageView.setBackgroundResource(R.drawable.integral_icon_vip);
        } else if (type == 4002) {
            imageView.setBackgroundResource(R.drawable.setting_icon_birthday);
        } else if (type == 1) {
            imageView.setBackgroundResource(R.drawable.integral_icon_vip);
        } else if (type == 2) {
            imageView.setBackgroundResource(R.drawable.integral_icon_vip);
        } else if (type == 3) {
            imageView.setBackgroundResource(R.drawable.integral_icon_vip);
        } else {
            imageView.setBackgroundResource(R.drawable.integral_signin_icon);
        }
    }

    public final void setPointText(int record_type, TextView pointView, String point) {
        // Record type 1 shows the amount with a plus sign in bottom_tab_checked_color. Every other
        // type shows a minus sign in color_exchange_item_integral. For example, point "20" becomes
        // "+20" or "-20".
        if (record_type == 1) {
            pointView.setText("+" + point);
            pointView.setTextColor(activity.getResources().getColor(R.color.bottom_tab_checked_color));
        } else {
            pointView.setText("-" + point);
            pointView.setTextColor(activity.getResources().getColor(R.color.color_exchange_item_integral));
        }
    }

    /**
     * The icon is chosen from task_id alone; the text views take the remaining values as given.
     */
    public final void bindRecord(IntegralDetailViewHolder holder, String iconUrl, final String title, final String time, String point, final int task_id, int recordType) {
        setIconByType(task_id, holder.iconView);
        setPointText(recordType, holder.pointText, point);
        holder.titleText.setText(title);
        holder.timeText.setText(time);
    }

    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isNightMode) {
        getItemViewType(position);
        IntegralDetailViewHolder integralDetailViewHolder = (IntegralDetailViewHolder) holder;
        IntegralRecord.ListBean goodsBean = dataList.get(position);
        // A null record leaves the holder as it was previously bound.
        if (goodsBean != null) {
            int user_id = goodsBean.getUser_id();
            int task_id = goodsBean.getTask_id();
            int record_type = goodsBean.getRecord_type();

            String name = goodsBean.getTitle();
            String point = String.valueOf(goodsBean.getPoint());
            String time = goodsBean.getCreated_at();
            // Only the text before the first space is shown: a created_at of "x y" shows "x", and
            // a value with no space is shown whole.
            String[] content = time.split(" ");
            bindRecord(integralDetailViewHolder, goodsBean.getIcon(), name, content[0], point, task_id, record_type);
            boolean isEnd = goodsBean.isEnd();
            // The end view is set both ways because holders are recycled and may still carry the
            // previous row's state.
            if (isEnd) {
                integralDetailViewHolder.endView.setVisibility(View.VISIBLE);
            } else {
                integralDetailViewHolder.endView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void addItems(@NonNull List<IntegralRecord.ListBean> items) {
        if (items != null && !items.isEmpty()) {
            for (IntegralRecord.ListBean item : items) {
                addIfAbsent(item);
            }
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralDetailViewHolder(activity, parent);
    }

    @Override
    public void replaceItems(@NonNull List<IntegralRecord.ListBean> items) {
        // Clears first, then drops duplicates within the new items.
        dataList.clear();
        for (IntegralRecord.ListBean item : items) {
            addIfAbsent(item);
        }
        notifyDataSetChanged();
    }
}
