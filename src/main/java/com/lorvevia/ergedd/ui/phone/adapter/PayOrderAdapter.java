/*
 * Supplies an AdapterView with purchase options, one row per PriceContent. getView reuses rows
 * through the ViewHolder stored as the view's tag. bindView fills each row: the product name goes
 * into one of two layouts depending on the contract flag, followed by the monthly price line, the
 * price and the selected styling. setSelectedPosition writes selection flags into the shared list
 * and redraws.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ActivityInfo;

import java.util.List;

public class PayOrderAdapter extends android.widget.BaseAdapter {

    public Context context;
    /**
     * The list is kept as given, and selection state is written into its elements.
     */
    public List<ActivityInfo.PriceContent> priceList;
    public LayoutInflater inflater;
    public Handler handler;

    public PayOrderAdapter(Context context, List<ActivityInfo.PriceContent> priceList) {
        this.context = context;
        this.priceList = priceList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        // Marks the item at position as selected and clears every other item; a position outside
        // the list clears all of them.
        for (int i = 0; i < priceList.size(); i++) {
            if (i == position) {
                priceList.get(i).setSelected(true); // 更新选中的item的状态
            } else {
                priceList.get(i).setSelected(false);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, so selection flags come from the new elements.
     */
    public void setPriceList(List<ActivityInfo.PriceContent> priceList) {
        this.priceList = priceList;
        this.notifyDataSetChanged();
    }

    public final void bindView(ViewHolder holder, int position) {

        String is_contract = priceList.get(position).getIs_contract();
        // A missing flag counts as "0", so only the exact string "1" shows the continuous layout.
        if (TextUtils.isEmpty(is_contract)) is_contract = "0";
        String productname = priceList.get(position).getProductname();

        // For "1" the product name goes into continuousText and the duration view is hidden;
        // otherwise the reverse applies.
        if ("1".equals(is_contract)) { // 连续包月
            holder.itemPayOrderDur.setVisibility(View.GONE);
            holder.continuousLayout.setVisibility(View.VISIBLE);
            holder.continuousText.setText(productname);
        } else {
            holder.itemPayOrderDur.setVisibility(View.VISIBLE);
            holder.continuousLayout.setVisibility(View.GONE);
            holder.itemPayOrderDur.setText(productname);
        }

        String priceCost = priceList.get(position).getCost_view();
        if (TextUtils.isEmpty(priceCost)) {
            priceCost = "";
        }
        String price = priceList.get(position).getPrice_view();
        if (TextUtils.isEmpty(price)) {
            // An empty price string is shown as "0".
            price = "0";
        }
        String priceMonth = priceList.get(position).getPrice_month_view();
        // The monthly line is hidden when empty; for example, "15" shows "￥15/月".
        if (TextUtils.isEmpty(priceMonth)) {
            holder.itemPayOrderCost.setVisibility(View.GONE);
        } else {
            holder.itemPayOrderCost.setVisibility(View.VISIBLE);
            holder.itemPayOrderCost.setText("￥" + priceMonth + "/月");
        }
        holder.itemPayOrderPrice.setText(price);
        // Selected rows get the selected background and orange price and flag text. Every other
        // row is reset to the plain look, which matters because rows are reused.
        if (priceList.get(position).isSelected()){
            holder.itemLayout.setBackgroundResource(R.drawable.item_order_list_selected);
            holder.itemPayOrderPrice.setTextColor(context.getResources().getColor(R.color.color_text_orange));
            holder.priceFlag.setTextColor(context.getResources().getColor(R.color.color_text_orange));
        }else{
            holder.itemLayout.setBackgroundResource(R.drawable.item_order_list_bg);
            holder.itemPayOrderPrice.setTextColor(context.getResources().getColor(R.color.color_text_66));
            holder.priceFlag.setTextColor(context.getResources().getColor(R.color.color_text_66));
        }
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflating with a null parent means the layout root's layout params are not applied.
            convertView = inflater.inflate(R.layout.item_pay_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused row already holds its ViewHolder in the tag, so its views are not looked up
            // again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    /**
     * The fields are package-private so the binding class in this package can assign them.
     */
    public static class ViewHolder {
        @BindView(R.id.item_pay_order_dur)
        TextView itemPayOrderDur;
        @BindView(R.id.item_pay_order_cost)
        TextView itemPayOrderCost;
        @BindView(R.id.item_pay_order_price)
        TextView itemPayOrderPrice;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.item_pay_order_continuous_layout)
        LinearLayout continuousLayout;
        @BindView(R.id.item_pay_order_dur_continuous)
        TextView continuousText;
        @BindView(R.id.item_pay_order_price_flag)
        TextView priceFlag;

        public ViewHolder(View view) {
            // ButterKnife.bind fills the annotated fields; the Unbinder it returns is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
