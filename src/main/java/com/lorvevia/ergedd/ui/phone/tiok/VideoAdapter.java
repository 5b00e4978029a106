package com.lorvevia.ergedd.ui.phone.tiok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvevia.ergedd.R;

import java.util.List;

/**
 * One full-screen page per feed entry: its cover and title. The player is not part of the page;
 * TiokRecommendFragment moves its shared FullSurfaceVideo into the current page's rl_container.
 * The list is DataCreate's live list, so entries that repeatData appends show up here.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context context;
    private final List<VideoBean> datas;

    public VideoAdapter(Context context, List<VideoBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tiok_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoBean bean = datas.get(position);
        holder.tvContent.setText(bean.getContent());
        holder.ivCover.setVisibility(View.VISIBLE);
        Glide.with(context).load(bean.getCoverRes()).into(holder.ivCover);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
