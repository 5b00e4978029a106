/*
 * Shows a chosen subset of four fixed more-menu actions as a RecyclerView list, each row an icon,
 * a title and a clickable layout. allItems keeps the full set in default order and visibleItems is
 * the shown subset, which starts as a copy of all four. removeItemById and showItemById edit
 * visibleItems and then redraw the whole list. Each row keeps its action id in the clickable
 * layout's tag, and a tap passes that id to the OnMoreActionClickListener given at construction.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.MoreActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMoreActionAdapter extends RecyclerView.Adapter<VideoMoreActionAdapter.ViewoMoreHolder> {
    public Context context;
    /**
     * A copy-on-write list lets removeItemById remove an item while its for-each loop is still
     * iterating, because the iterator walks a snapshot.
     */
    public CopyOnWriteArrayList<MoreActionItem> visibleItems;
    public List<MoreActionItem> allItems;
    public OnMoreActionClickListener listener;

    public VideoMoreActionAdapter(Activity context, OnMoreActionClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Must run before visibleItems is filled, since addAll below reads allItems.
        initItems();

        //控制显示
        visibleItems = new CopyOnWriteArrayList<MoreActionItem>();
        visibleItems.addAll(allItems);
    }

    public final void initItems() {
        allItems = new ArrayList<MoreActionItem>();
        allItems.add(new MoreActionItem(R.id.player_time_lock, R.drawable.player_time_lock, "定时停播"));
        allItems.add(new MoreActionItem(R.id.player_eye_mode, R.drawable.icon_app_eye_mode, "护眼模式"));
        allItems.add(new MoreActionItem(R.id.palyer_more_report, R.drawable.icon_player_report, "举报"));
        allItems.add(new MoreActionItem(R.id.player_more_share, R.drawable.icon_player_share, "分享"));
    }

    @NonNull
    @Override
    public VideoMoreActionAdapter.ViewoMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_more_item, parent, false);
        return new ViewoMoreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoMoreActionAdapter.ViewoMoreHolder holder, int position) {

        // With nothing visible there is no row to bind, so the method returns early.
        if (visibleItems == null || visibleItems.size() <= 0) return;
        MoreActionItem item = visibleItems.get(position);
        if (item == null) return;

        holder.imageView.setImageResource(item.getResourceId());
        holder.title.setText(item.getTitle());
        holder.mItemBtn.setId(item.getId());
        // The item id is stored as the tag so the click handler can read back which action this
        // row now shows.
        holder.mItemBtn.setTag(item.getId());
        holder.mItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int tagId = (int) holder.mItemBtn.getTag();
                    listener.onClick(tagId);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public class ViewoMoreHolder extends RecyclerView.ViewHolder {

        // 图标
        @BindView(R.id.image)
        ImageView imageView;
        // 标题
        @BindView(R.id.title)
        TextView title;

        //点击事件
        @BindView(R.id.more_item_btn)
        RelativeLayout mItemBtn;

        public ViewoMoreHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Removes at most one matching item and redraws. An id that is not visible leaves the list
     * unchanged and causes no refresh.
     */
    public void removeItemById(int id) {
        for (MoreActionItem item : visibleItems) {
            if (item.getId() == id) {
                visibleItems.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Puts a hidden catalogue action back into the visible list, placed by its index in allItems
     * where possible.
     */
    public void showItemById(int id) {
        boolean isExist = true;
        for (MoreActionItem item : visibleItems) {
            if (item.getId() == id) {
                isExist = false;
                break;
            }
        }
        // isExist stays true only when the id was not found, so an action that is already visible
        // returns here.
        if (!isExist) return; //避免重复添加

        // i is the item's index in allItems. For example, with A,B,C,D all defined and A,C,D
        // visible, showing B gives i=1; since 3-1 >= 1 it is inserted at 1, giving A,B,C,D. With
        // only A visible, showing D gives i=3 > 0, so D is appended.
        int i = 0;
        for (MoreActionItem item : allItems) {
            if (item.getId() == id) {
                if (visibleItems.size() == 0) {
                    visibleItems.add(item);
                } else if (visibleItems.size() - 1 >= i) {
                    //按照默认顺序显示
                    visibleItems.add(i, item);
                } else {
                    visibleItems.add(item);
                }
                notifyDataSetChanged();
                break;
            }
            i++;
        }
    }

    public interface OnMoreActionClickListener {
        void onClick(int id);
    }
}
