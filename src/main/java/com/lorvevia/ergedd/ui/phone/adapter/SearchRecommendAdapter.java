/*
 * Shows SearchThinkRecommendItemInfo suggestions as plain text rows built in code, and reports
 * each tap with its position and item to an optional OnItemClickListener. replaceAll and clearData
 * replace the list wholesale, and getDatas hands out that same list.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.SearchThinkRecommendItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search suggestions (first row: the typed text itself).
 */
public class SearchRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Never null, since replaceAll and clearData substitute an empty list.
     */
    private List<SearchThinkRecommendItemInfo> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, SearchThinkRecommendItemInfo info);
    }

    public SearchRecommendAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the live list rather than a copy; changes made through it show only after a notify
     * call.
     */
    public List<SearchThinkRecommendItemInfo> getDatas() {
        return datas;
    }

    /**
     * Keeps the given list itself.
     */
    public void replaceAll(List<SearchThinkRecommendItemInfo> list) {
        datas = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Assigns a new empty list instead of clearing the current one, so a list passed to replaceAll
     * or obtained from getDatas is left untouched.
     */
    public void clearData() {
        datas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Converts 12 dp to pixels using the display density, e.g. 36 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearchThinkRecommendItemInfo info = datas.get(position);
        ((TextView) holder.itemView).setText(info.getSuggestion());
        // The position is read at tap time, so it can differ from the bind position and is
        // RecyclerView.NO_POSITION (-1) for a row being removed. The info passed along is the one
        // captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), info);
            }
        });
    }
}
