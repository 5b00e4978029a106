/*
 * Overlay that hands the current video's share data to the WeChat client for either a chat or the
 * timeline, then hides itself. Every hide goes through the overridden setVisibility, which keeps
 * the optional background view in step. setVideo must be called before a share does anything.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.share.WeChatClient;

/**
 * Share layer over the player: shares the current video to a WeChat friend or to Moments, and
 * closes itself after a share or on the close button. A background view added with addShapeBg is
 * shown and hidden together with it.
 */
public class VideoShareView extends FrameLayout {
    private VideoModel video;
    private Album album;
    /**
     * Optional view whose visibility mirrors this view's from the moment addShapeBg is called.
     */
    private View shapeBg;

    public VideoShareView(Context context) {
        this(context, null);
    }

    public VideoShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View content = View.inflate(getContext(), R.layout.view_video_share, this);
        content.findViewById(R.id.video_share_wechat).setOnClickListener(v -> share(false));
        content.findViewById(R.id.video_share_moment).setOnClickListener(v -> share(true));
        // Closing goes through the overridden setVisibility, so the background is hidden as well.
        content.findViewById(R.id.video_share_close).setOnClickListener(v -> setVisibility(GONE));
    }

    public void addShapeBg(View bg) {
        this.shapeBg = bg;
        if (shapeBg != null) {
            // The background copies the current state at once, so it does not stay visible while
            // this view is hidden.
            shapeBg.setVisibility(getVisibility());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // This override is the single place where the background follows this view's visibility.
        super.setVisibility(visibility);
        if (shapeBg != null) {
            shapeBg.setVisibility(visibility);
        }
    }

    public void setVideo(VideoModel video) {
        setVideo(video, null);
    }

    public void setVideo(VideoModel video, Album album) {
        this.video = video;
        this.album = album;
    }

    private void share(boolean timeLine) {
        // Without a video, or when the context is not an Activity, a tap does nothing and the
        // layer stays open.
        if (video == null || !(getContext() instanceof Activity)) {
            return;
        }
        Share share = video.getShare();
        // The event label tells the two targets apart: "video.moment" or "video.wechat".
        TrackUtil.trackEvent("share", timeLine ? "video.moment" : "video.wechat");
        // timeLine true shares to the timeline, false to a single chat.
        WeChatClient.getInstance((Activity) getContext()).share(share, timeLine);
        setVisibility(GONE);
    }
}
