/*
 * Shows watch-history videos in a home-page list and plays the one that is tapped. Each holder
 * looks up its child views in initView, stores the VideoModel in setVideoInfo, and reads it back
 * on click. Recommended entries show a recommend label and an album-based title, while other
 * entries show a type icon and the video name. A click sets the shared page-source value, launches
 * playback through PlayerLauncher, and logs an event chosen by whether the video is recommended.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.track.PageSourceConstants;

import org.jetbrains.annotations.NotNull;

import app.audio.PlayerLauncher;

//首页历史记录Adapter
public class HomeHistoryAdapter extends BaseAdapter<VideoModel, HomeHistoryAdapter.HomeHistoryViewHolder> {
    public HomeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindHolder(@NotNull VideoModel videoModel, @NonNull HomeHistoryViewHolder holder, int position) {
        holder.setVideoInfo(videoModel);
    }

    @Override
    public HomeHistoryViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
        return new HomeHistoryViewHolder(mContext, R.layout.home_history_item_layout, parent);
    }

    public static class HomeHistoryViewHolder extends BaseViewHolder implements View.OnClickListener {
        public ImageView albumImage;
        public AppCompatImageView typeIcon;
        public TextView recommendLabel;
        public TextView titleText;
        /**
         * Last bound video. It is null until setVideoInfo runs, and clicks are ignored while it is
         * null.
         */
        public VideoModel video;

        public HomeHistoryViewHolder(@NotNull Context context, int layoutId, ViewGroup parent) {
            super(context, layoutId, parent);
        }

        public final void reportEvent(String event, int position) {
            StaticsEventUtil.statisCommonTdEvent(event, String.valueOf(position));
        }

        @Override
        public void initView(View parent) {
            albumImage = parent.findViewById(R.id.video_album);
            typeIcon = parent.findViewById(R.id.history_type);
            recommendLabel = parent.findViewById(R.id.recommend_type);
            titleText = parent.findViewById(R.id.video_title);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Guards taps on a holder that has never been bound.
            if (video == null) {
                return;
            }
            int position = (int) itemView.getTag(R.id.tag_adapter_position);
            // Static shared value, set before playback is launched.
            PageSourceConstants.VIDEO_SOURCE = "guess_like";
            String event = "home.history.video.action.click";

            if (video.isRecommend()) {
                event = "home.history.recommend.action.click";
            }
            PlayerLauncher.playVideo(context, video, 3);
            // The event is logged with the video id as its label.
            reportEvent(event, video.getId());
        }

        public void setVideoInfo(VideoModel item) {
            // A null item leaves the previous binding in place, including the stored video.
            if (item == null) {
                return;
            }
            this.video = item;
            ImageDisplayer.loadRoundImage(video.getImage(), albumImage, 1.5f);
            // Both badges are hidden first because a recycled holder may still show the other one;
            // the branch below then shows exactly one.
            typeIcon.setVisibility(View.INVISIBLE);
            recommendLabel.setVisibility(View.INVISIBLE);
            if (item.isRecommend()) {
                recommendLabel.setVisibility(View.VISIBLE);
                Album album = video.getAlbums();
                // The title falls back to the video name when there is no album or its name is
                // empty. A null album gives "", which then becomes the video name.
                String albumName = album != null ? album.getName() : "";
                albumName = TextUtils.isEmpty(albumName) ? video.getName() : albumName;
                titleText.setText(albumName);
            } else {
                typeIcon.setVisibility(View.VISIBLE);
                titleText.setText(video.getName());
            }
        }
    }
}
