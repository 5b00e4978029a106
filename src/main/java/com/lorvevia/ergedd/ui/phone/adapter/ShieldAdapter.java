/*
 * Lists shield albums and adds a multi-select delete mode on top of the base adapter's dataList. A
 * long press on a row turns on edit mode, posts an enter-edit DeleteActionEvent and rebinds every
 * row so the choose images appear. In edit mode a tap toggles that album in selectedAlbums and
 * posts events saying whether all, none or some rows are selected. The selection is read through
 * getSelectedCount, joinSelectedIds or getSelectedItems, and deleteSelected and clearSelection act
 * on it. Every event carries "ALBUM" and "TAG_SHIELD".
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.event.DeleteActionEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.ShieldViewHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShieldAdapter extends BaseRecyclerAdapter<ShieldAlbum> {

    /**
     * Albums chosen in edit mode, matched by equals against dataList entries. setAlbums and
     * deleteSelected leave it as it is; only selectAll and clearSelection change it wholesale.
     */
    public final List<ShieldAlbum> selectedAlbums = new ArrayList<>();

    public ShieldAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Runs after the holder's own bind for each non-null row. It wires the long press, and the tap
     * toggle only in edit mode, then sets the choose image's visibility and checked state from the
     * current mode and selection.
     */
    public final void bindItem(final Context context, final ShieldViewHolder holder,
                               int position, final ShieldAlbum album) {
        if (album == null) {
            return;
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false while already in edit mode leaves the long press unconsumed, so
                // a second enter-edit event is never posted.
                if (isEditMode()) {
                    return false;
                }
                ShieldAdapter.this.setEditMode(true);
                StaticsEventUtil.statisCommonTdEvent("shield_list_delete_btn_click",null);
                EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ENTER_EDIT",-1,"ALBUM","TAG_SHIELD"));
                // A full rebind is needed because every row, not just the pressed one, must show
                // its choose image.
                notifyDataSetChanged();
                return true;
            }
        });
        if (isEditMode()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedAlbums.contains(album)) {
                        selectedAlbums.remove(album);
                    } else {
                        selectedAlbums.add(album);
                    }

                    // Only this row's image changes, because the toggle affects just this album.
                    holder.mChooseImage.setImageResource(selectedAlbums.contains(album)
                            ? R.drawable.phone_song_select_true
                            : R.drawable.phone_song_select_false);
                    // Example with 3 rows: selecting the third posts ALL_SELECTED with count 3.
                    // Deselecting the last one posts CANCEL_ALL_SELECTED with 0. A count of 1 or 2
                    // posts both VIDEO_SELECTED and NOT_ALL_SELECTED.
                    if (isAllSelected()){
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_ALL_SELECTED",getSelectedCount(),"ALBUM","TAG_SHIELD"));
                    }else if (isNoneSelected()){
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_CANCEL_ALL_SELECTED",getSelectedCount(),"ALBUM","TAG_SHIELD"));
                    }else{
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_VIDEO_SELECTED",getSelectedCount(),"ALBUM","TAG_SHIELD"));
                        EventBus.getDefault().post(new DeleteActionEvent("ACTION_DELETE_NOT_ALL_SELECTED",getSelectedCount(),"ALBUM","TAG_SHIELD"));
                    }
                }
            });
        }

        holder.mChooseImage.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        holder.mChooseImage.setImageResource(selectedAlbums.contains(album)
                ? R.drawable.phone_song_select_true
                : R.drawable.phone_song_select_false);
    }

    public final boolean isAllSelected() {
        // An empty selection never counts as all selected, so with zero rows this gives false
        // rather than matching 0 == 0.
        return !selectedAlbums.isEmpty() && selectedAlbums.size()==getDataCount();
    }

    public final boolean isNoneSelected() {
        return selectedAlbums.isEmpty();
    }

    public void selectAll() {
        selectedAlbums.clear();
        // Clearing first keeps albums that were already selected from being added twice. It does
        // not notify the adapter, so rows keep their old images until the next rebind.
        selectedAlbums.addAll(dataList);
    }

    public void deleteSelected(){
        // Removes the selected albums by equals from dataList. It neither notifies the adapter nor
        // empties selectedAlbums.
        dataList.removeAll(selectedAlbums);
    }

    /**
     * Joins the selected ids in selection order, so ids 5, 9 and 12 give "5,9,12". An empty
     * selection gives an empty string.
     */
    public String joinSelectedIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (selectedAlbums.size()>0) {
            for (int i = 0; i < selectedAlbums.size(); i++) {
                stringBuilder.append(selectedAlbums.get(i).getId());
                if (i < selectedAlbums.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    public int getSelectedCount() {
        return selectedAlbums.size();
    }

    public int getCount() {
        return getDataCount();
    }

    public List<ShieldAlbum> getSelectedItems() {
        // Returns the live list itself, so changes made through it change the selection.
        return selectedAlbums;
    }

    public void setAlbums(List<ShieldAlbum> albums) {
        setDataList(albums);
    }

    public void clearSelection() {
        selectedAlbums.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Rows are bound only while dataList has entries. A null entry at the position leaves the
        // recycled holder showing whatever it held before.
        if (dataList != null && dataList.size() > 0) {
            final ShieldViewHolder albumViewHolder = (ShieldViewHolder) holder;
            final ShieldAlbum track = dataList.get(position);
            if (track != null) {
                albumViewHolder.bind(activity, position, track);
                bindItem(activity, albumViewHolder, position, track);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ShieldViewHolder(activity, parent);
    }
}
