/*
 * Lists point records in an adapter built on the app's BaseAdapter, where each record's show type
 * picks either a record row (1) or a tips row (2). A record row shows a label, the update time and
 * a signed point amount, and bindRecord derives the label, sign and colour from the record type.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.IntegralSbusidiaryRecordInfo;
import com.lorvevia.ergedd.util.StringDesignUtil;
import com.lorvevia.ergedd.util.Utility;

import org.jetbrains.annotations.NotNull;

public class OverdueListAdapter extends BaseAdapter<IntegralSbusidiaryRecordInfo, BaseViewHolder> {

    public OverdueListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new OverdueViewHolder(mContext, R.layout.overdue_list_item_layout, parent);
                break;
            case 2:
                holder = new TopsViewHolder(mContext, R.layout.overdue_list_tips_layout, parent);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void bindHolder(@NotNull IntegralSbusidiaryRecordInfo obj, @NonNull BaseViewHolder holder, int position) {
        // Only record rows are bound; the tips row has no record data to show.
        if (holder.getItemViewType() == 1) {
            ((OverdueViewHolder) holder).bindRecord(obj);
        } else {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // The show type drives the view type, so it must be 1 or 2 for createHolder to build a
        // row.
        return getItemForPosition(position).getShowType();
    }

    public class TopsViewHolder extends BaseViewHolder {

        public TopsViewHolder(@NotNull Context context, int itemLayoutRes, ViewGroup parent) {
            super(context, itemLayoutRes, parent);
        }

        @Override
        public void initView(View view) {

        }
    }
    public class OverdueViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView timeView;
        public TextView moneyView;

        public OverdueViewHolder(@NotNull Context context, int itemLayoutRes, ViewGroup parent) {
            super(context, itemLayoutRes, parent);
        }

        @Override
        public void initView(View view) {
            // The looked-up views are kept in fields for bindRecord to fill.
            titleView = view.findViewById(R.id.title);
            timeView = view.findViewById(R.id.time);
            moneyView = view.findViewById(R.id.money_count);
        }

        public void bindRecord(IntegralSbusidiaryRecordInfo record) {
            // Types without a case keep the label 获取 and get a "+" sign. Types 3, 6 and 7 keep the
            // "-" default, and type 4 gets "+" only when Utility.getUserStatus() is true.
            int type = record.getType();
            String status = "-";
            String content = "获取";
            switch (type) {
                case 2:
                    content = "结算";
                    status = "+";
                    break;
                case 3:
                    content = "消费";
                    break;
                case 4:
                    if (Utility.getUserStatus()) {
                        status = "+";
                        content = "绑定";
                    } else {
                        status = "-";
                        content = "绑定";
                    }
                    break;
                case 5:
                    content = "分享";
                    status = "+";
                    break;
                case 6:
                    content = "过期";
                    break;
                case 7:
                    content = "测试";
                    break;
                default:
                    status = "+";
                    break;
            }
            titleView.setText(content);
            timeView.setText(record.getUpdated_at());
            // The sign is joined to the coin count and fed into overdue_integral_title; for
            // example, type 2 with coin 50 formats "+50". The text 积分 is passed to
            // StringDesignUtil together with color_272727.
            SpannableStringBuilder str = StringDesignUtil.getSpannableStringBuilder(context.getString(R.string.overdue_integral_title, status + record.getCoin()), new String[]{"积分"},
                    new int[]{context.getResources().getColor(R.color.color_272727)});
            moneyView.setText(str);
            // A "+" amount is drawn in color_FF8080 and any other amount in the study tab colour;
            // this sets the whole text colour after the spannable is applied.
            if ("+".equals(status)) {
                moneyView.setTextColor(context.getResources().getColor(R.color.color_FF8080));
            } else {
                moneyView.setTextColor(context.getResources().getColor(R.color.bottom_tab_checked_color_study));
            }
        }
    }

}
