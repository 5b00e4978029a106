/*
 * Holds the top item of a video list: a cover image, a recommendation text and a recommendation
 * count. All three are looked up once from video_qm_top_list, so callers only set their content.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;

public class VideoQmTopViewHolder extends RecyclerView.ViewHolder {
    public ImageView coverImage;// 播放视频上的图片
    public TextView recommendView; // 推荐文案
    public TextView recommendCountView; // 推荐总数目

    public VideoQmTopViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.video_qm_top_list, parent, false));
    }

    public VideoQmTopViewHolder(View itemView) {
        super(itemView);
        // The cast matches the ImageView field. The two text views rely on findViewById's generic
        // return type instead.
        coverImage = (ImageView) itemView.findViewById(R.id.video_qm_top_iv);
        recommendView = itemView.findViewById(R.id.vide_recommend);
        recommendCountView =  itemView.findViewById(R.id.recommend_count);
    }

}
