/*
 * Lists uploaded video entries as FileUpItemView rows and offers a check mode in which rows can be
 * ticked and the selection read back. Selection lives on each UpVideoInfo through setChecked and
 * isChecked, while the adapter holds only the mode flag. Mode and bulk changes are pushed with the
 * "update" payload. The payload overload of onBindViewHolder handles that payload by refreshing
 * only the check display. getCheckedIds and getCheckedCount give real answers only while check
 * mode is on.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.UpVideoInfo;
import com.lorvevia.ergedd.view.myvideos.FileUpItemView;

import java.util.ArrayList;
import java.util.List;

public class FileVideoUpAdapter extends RecyclerView.Adapter<FileVideoUpAdapter.FileVideoUpViewHolder> {
    public List<UpVideoInfo> items;

    /**
     * Whether rows show their check state; it changes only through changeCheckMode.
     */
    public boolean checkMode = false;
    public Context context;

    public FileVideoUpAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 设置是不是全选
     *
     * @param isAllSelect true,全选; false, 全不选
     */
    public void setAllChecked(boolean isAllSelect) {
        // Outside check mode the call does nothing, so the selection can't change while checks are
        // hidden.
        if (isCheckMode()) {
            checkOrUncheckAll(isAllSelect);
            notifyItemRangeChanged(0, items.size(), "update");
        }
    }

    public final void checkOrUncheckAll(boolean check) {
        for (UpVideoInfo info : items) {
            info.setChecked(check);
        }
    }

    public String getCheckedIds() {
        if (!isCheckMode()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (UpVideoInfo info : items) {
            if (info.isChecked()) {
                stringBuilder.append(info.getId()).append(",");
            }
        }

        // When nothing is checked, the result is null rather than an empty string.
        if (stringBuilder.length() == 0) {
            return null;
        } else {
            // Drops the trailing comma: checked ids 3 and 7 build "3,7," and return "3,7".
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
    }

    public int getCheckedCount() {
        if (!isCheckMode()) {
            // -1 signals that check mode is off, which is distinct from 0 checked rows.
            return -1;
        }
        int checkedCount = 0;
        for (UpVideoInfo info : items) {
            if (info.isChecked()) {
                checkedCount += 1;
            }
        }
        return checkedCount;
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    @Override
    public void onBindViewHolder(@NonNull FileVideoUpViewHolder holder, int position) {
        FileUpItemView rowView = (FileUpItemView) holder.itemView;
        rowView.setInfo(items.get(position));
        rowView.showChecked(checkMode);
    }

    @Override
    public void onBindViewHolder(@NonNull FileVideoUpViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the full bind runs.
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            String update = (String) payloads.get(0);
            // "update" is the payload sent by setAllChecked and changeCheckMode. Only the check
            // display is refreshed, and the row keeps the info already bound. Any other string
            // payload falls back to the full bind.
            if ("update".equals(update)) {
                FileUpItemView rowView = (FileUpItemView) holder.itemView;
                rowView.showChecked(checkMode);
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    @NonNull
    @Override
    public FileVideoUpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileVideoUpViewHolder(new FileUpItemView(context));
    }

    public void replaceAll(List<UpVideoInfo> paths) {
        items.clear();
        items.addAll(paths);
        notifyDataSetChanged();
    }

    public boolean changeCheckMode(boolean b) {
        // With no rows, the mode is left unchanged and false tells the caller nothing happened.
        if (items == null || items.size() == 0) {
            return false;
        }

        // Entering or leaving check mode always starts from an all-unchecked selection.
        for (UpVideoInfo info : items) {
            info.setChecked(false);
        }
        checkMode = b;
        notifyItemRangeChanged(0, items.size(), "update");
        return true;
    }

    public class FileVideoUpViewHolder extends RecyclerView.ViewHolder {


        public FileVideoUpViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
