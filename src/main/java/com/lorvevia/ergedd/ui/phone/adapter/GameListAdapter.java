/*
 * Shows a numbered list of games and opens the chosen game's link in WebActivity. Items are
 * appended or replaced without duplicates, judged by the list's contains check on GameBean, and
 * every change redraws the whole list. Binding turns each GameBean's fields into the row's title,
 * description and icon. It also sets a click handler that logs the click and launches the page
 * with the parsed orientation and the row's index.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.GameBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.GameViewHolder;

import java.util.List;

public class GameListAdapter extends BaseRecyclerAdapter<GameBean> {

    public Activity activity;

    public GameListAdapter(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Duplicates are judged by GameBean equality through contains, so an item already present
     * keeps its first position.
     */
    public final void addIfAbsent(GameBean item) {
        if (!dataList.contains(item)) {
            dataList.add(item);
        }
    }


    public final void bindGameView(GameViewHolder holder, String imgId, final String title, String desc, final String url, final String ori, final int index) {
        // Positions are zero-based, so index 0 shows "1. " before the title.
        holder.titleText.setText((index + 1) + ". " + title);
        holder.descText.setText(desc);
        int gameIconId;
        try {
            // The icon is looked up by name among the app's drawables.
            gameIconId = activity.getResources().getIdentifier(imgId, "drawable", activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            gameIconId = -1;
        }
        // -1 is set only when the lookup throws, and in that case the game1 drawable is shown.
        if (gameIconId == -1) {
            holder.imageView.setImageResource(R.drawable.game1);
        } else {
            holder.imageView.setImageResource(gameIconId);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticsEventUtil.statisCommonTdEvent("game.list.click", title);
                // An orientation string that is null or not a whole number leaves the default of
                // 0.
                int orientation = 0;
                try {
                    orientation = Integer.parseInt(ori);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WebActivity.start(GameListAdapter.this.activity, url, orientation, index);
            }
        });
    }

    public void bindGameItem(RecyclerView.ViewHolder holder, int position, boolean isNightMode) {
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        GameBean gameBean = dataList.get(position);
        // A null entry leaves the holder showing whatever it held before.
        if (gameBean != null) {
            bindGameView(gameViewHolder, gameBean.getImage_id(), gameBean.getTitle(), gameBean.getDesc(), gameBean.getClick_url(), gameBean.getOrientation(), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void addItems(@NonNull List<GameBean> items) {
        if (items != null && !items.isEmpty()) {
            for (GameBean item : items) {
                addIfAbsent(item);
            }
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGameItem(holder, position, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(activity, parent);
    }

    @Override
    public void replaceItems(@NonNull List<GameBean> items) {
        // Unlike addItems, this clears the list first, then drops duplicates within the new items.
        dataList.clear();
        for (GameBean item : items) {
            addIfAbsent(item);
        }
        notifyDataSetChanged();
    }

}
