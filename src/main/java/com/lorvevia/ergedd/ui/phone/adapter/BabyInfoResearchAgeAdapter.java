/*
 * Shows a list of BabyInfoResearchInfo items as BabyInfoResearchView cards and turns a tap into a
 * single selection. setData copies items into the adapter's own list. onBindViewHolder hands each
 * item to its view and registers the adapter as its click handler. onClick then updates the
 * selection flags, notifies the optional listener and redraws. When type is "facility", the picked
 * age is saved to AppSettings and read back during binding to preselect the matching item.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BabyInfoResearchInfo;
import com.lorvevia.ergedd.view.dialog.view.BabyInfoResearchView;

import java.util.ArrayList;
import java.util.List;

import common.AppSettings;

public class BabyInfoResearchAgeAdapter extends RecyclerView.Adapter<BabyInfoResearchAgeAdapter.BabyInfoResearchViewHolder> implements View.OnClickListener {

    public String type;
    public Context context;
    public List<BabyInfoResearchInfo> infos;
    public OnSelectListener listener;
    /**
     * Set to false by the first tap that changes the selection.
     */
    public boolean autoSelectEnabled = true;

    public BabyInfoResearchAgeAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        infos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    public final BabyInfoResearchInfo getItem(int position) {
        // Positions past the end give null instead of throwing, but a negative position still
        // reaches List.get.
        return infos == null || position >= infos.size() ? null : infos.get(position);
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    public BabyInfoResearchInfo getSelectedInfo() {
        for (BabyInfoResearchInfo info : infos) {
            if (info.isSelected())
                return info;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BabyInfoResearchViewHolder holder, int position) {
        BabyInfoResearchView view = (BabyInfoResearchView) holder.itemView;

        // The stored age must be a decimal integer string for Integer.parseInt. A stored "3" marks
        // the item whose age is 3. Binding only ever sets the flag and never clears it.
        if ("facility".equals(type)) {
            String age = AppSettings.getInstance(context).getBabyAge();
            if (!TextUtils.isEmpty(age) && Integer.parseInt(age) == getItem(position).getAge())
                getItem(position).setSelected(true);
        }
        view.setInfo(getItem(position));
        view.setOnClickListener(this);

    }

    @NonNull
    @Override
    public BabyInfoResearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BabyInfoResearchViewHolder(new BabyInfoResearchView(context));
    }

    /**
     * The items are copied into the list built in the constructor, so later edits to the caller's
     * list do not show here.
     */
    public void setData(List<BabyInfoResearchInfo> infos) {
        this.infos.clear();
        this.infos.addAll(infos);
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        BabyInfoResearchInfo info = (BabyInfoResearchInfo) ((BabyInfoResearchView) v).getTag(R.id.tag_info);
        // The item comes from the view's R.id.tag_info tag, and a view without one ignores the
        // tap.
        if (info == null) return;
        if (info.isSelected()) {
            return;
        }
        autoSelectEnabled = false;
        if ("facility".equals(type)) {
            // Saved as a string, for example age 3 becomes "3", which onBindViewHolder parses
            // back.
            AppSettings.getInstance(context).setBabyAge(info.getAge() + "");
        }

        // Compares by reference, so only the tapped instance stays selected even if another item
        // is equal to it.
        for (BabyInfoResearchInfo babyInfoResearchInfo : infos) {
            if (babyInfoResearchInfo == info) {
                babyInfoResearchInfo.setSelected(true);
            } else {
                babyInfoResearchInfo.setSelected(false);
            }
        }
        if (listener != null) {
            listener.onClick();
        }
        // Redraws every row because any earlier selection may have changed.
        notifyDataSetChanged();

    }

    public class BabyInfoResearchViewHolder extends RecyclerView.ViewHolder {
        public BabyInfoResearchViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onClick();
    }

}
