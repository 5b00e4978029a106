/*
 * Binds VideoModel entries into numbered rows with a cover image, a lock icon and an ad tag, and
 * highlights the row at selectedPosition. setData swaps in a new list and setSelectedPosition
 * moves the highlight, and each redraws every row. Taps go to the base adapter's
 * onItemClickListener with the bound position. Cover loading is skipped when the holder already
 * shows the same image.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.viewholder.VideoPlayerViewHolder;
import com.lorvevia.ergedd.util.ImageDisplayer;

import java.util.List;

public class VideoPlayerAdapter extends BaseRecyclerAdapter<VideoModel> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public VideoPlayerAdapter(Activity activity) {
        super(activity);
    }

    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoPlayerViewHolder(activity, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position) {
        final VideoPlayerViewHolder viewHolder = (VideoPlayerViewHolder) _holder;

        viewHolder.labelView.setVisibility(View.INVISIBLE);
        viewHolder.applySize();
        viewHolder.applyStyle(position == selectedPosition);

        // Numbering starts at one, so position 2 with name "x" shows "3. x".
        viewHolder.titleView.setText((position + 1) + ". " + dataList.get(position).getName());

        if (dataList.get(position).isLock()) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
        }

        if (dataList.get(position).isAd()) {
            viewHolder.distributeTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.distributeTag.setVisibility(View.GONE);
        }

        _holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        _holder.itemView.setVisibility(View.VISIBLE);
        // The listener is set before the cover check below, so a recycled row gets the new
        // position even when its image is reused.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });
        // The cover's tag holds the image last requested for this view. If it equals the new one,
        // loading is skipped to avoid reloading on every full refresh.
        if (viewHolder.coverImage.getTag() != null && viewHolder.coverImage.getTag().equals(dataList.get(position).getImage())) {
            return;
        }
        viewHolder.coverImage.setTag(dataList.get(position).getImage());
        ViewGroup.LayoutParams layoutParams = viewHolder.coverImage.getLayoutParams();
        // When layout params exist, their width and height go to ImageDisplayer as the target
        // size; otherwise the overload without size is used.
        if (layoutParams != null) {
            ImageDisplayer.displayImage(dataList.get(position).getImage(), layoutParams.width, layoutParams.height, viewHolder.coverImage);
        } else {
            ImageDisplayer.displayImage(dataList.get(position).getImage(), viewHolder.coverImage);
        }
    }

    @Override
    public void setData(@NonNull List<VideoModel> data) {
        // The given list itself becomes the adapter's data, not a copy.
        dataList = data;
        notifyDataSetChanged();
    }
}
