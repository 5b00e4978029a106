/*
 * Builds, entirely in code, a search recommendation tile for an audio playlist: a square rounded
 * cover with a track-count badge at its lower left, and a one-line title below. setAudioInfo or
 * setInfo fills the tile and keeps the model. The whole tile is its own click listener, opening
 * the playlist screen or playing the video from whichever model was stored.
 */
package com.lorvevia.ergedd.view.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;

import app.audio.PlayerLauncher;

public class HotRecommendAudioItemView extends LinearLayout implements View.OnClickListener {
    private RecommendAudioView albumTopLayout;
    private TextView title;
    private TextView audioCount;
    /**
     * Checked before audioInfo in onClick, so once setInfo has stored a video, a click plays it
     * even if a playlist is stored too; neither field is ever reset.
     */
    private VideoModel defaultItem = null;
    private AudioPlaylistModel audioInfo = null;

    public HotRecommendAudioItemView(Context context) {
        this(context, null);
    }

    public HotRecommendAudioItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so initView runs exactly once whichever
     * constructor is used.
     */
    public HotRecommendAudioItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(params);
        // The RelativeLayout lets the count badge overlap the cover; it is added first, so it sits
        // above the title in this vertical layout.
        addView(relativeLayout);

        albumTopLayout = new RecommendAudioView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        albumTopLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(albumTopLayout);

        audioCount = new TextView(getContext());
        audioCount.setTextColor(Color.WHITE);
        audioCount.setTextSize(UiUtils.getInstance(getContext()).convertVerSpValue(29));
        audioCount.setSingleLine();
        audioCount.setBackgroundResource(R.drawable.search_recommend_audio_count_bg);
        audioCount.setPadding(UiUtils.getInstance(getContext()).convertVerValue(24), UiUtils.getInstance(getContext()).convertVerValue(4), UiUtils.getInstance(getContext()).convertVerValue(24), UiUtils.getInstance(getContext()).convertVerValue(4));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom and left of the RelativeLayout, which wraps the cover, so the badge
        // lies over the cover's lower-left corner.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        audioCount.setLayoutParams(params2);
        relativeLayout.addView(audioCount);

        title = new TextView(getContext());
        title.setTextSize(UiUtils.getInstance(getContext()).convertVerSpValue(37));
        title.setSingleLine();
        title.setTextColor(getResources().getColor(R.color.color_text_66));
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams layoutParams_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams_title.topMargin = Utility.dp2px(7);
        title.setLayoutParams(layoutParams_title);
        addView(title);

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (defaultItem != null) {
            PlayerLauncher.playVideo(getContext(), defaultItem, 2);
        } else if (audioInfo != null) {
            AudioPlayListActivity.startWithPlaylist(getContext(), audioInfo);
            // The event is logged after the playlist screen is started, with the playlist id as
            // its label.
            StaticsEventUtil.statisCommonTdEvent("new.search.recommend.audio.album.action", String.valueOf(audioInfo.getId()));
        }
    }

    public void setAudioInfo(AudioPlaylistModel item) {
        if (item == null) {
            return;
        }

        this.audioInfo = item;

        // Prefers the square cover URL and falls back to getImage when that URL is null or empty,
        // matching the square RecommendAudioView.
        String url = item.getSquare_image_url();
        ImageDisplayer.displayImage(TextUtils.isEmpty(url) ? item.getImage() : url, albumTopLayout);
        title.setText(item.getName());
        // Appends 首 to the count, so a count of 12 shows 12首.
        audioCount.setText(String.format("%s首", item.getCount()));
    }

    /**
     * Sets only the cover and the title; a null item returns without touching the current content,
     * and a stored video then takes precedence in onClick.
     */
    public void setInfo(VideoModel item) {
        if (item == null) {
            return;
        }

        this.defaultItem = item;
        ImageDisplayer.displayImage(item.getImage(), albumTopLayout);
        title.setText(item.getName());
    }
}
