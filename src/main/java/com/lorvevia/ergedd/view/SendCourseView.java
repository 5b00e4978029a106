/*
 * Shows one video album card and one audio playlist card, each with a cover, a title, an item
 * count and an optional validity line, plus a loading indicator. setVideoInfo and setAudioInfo
 * store their model and reveal the matching group. Tapping a card's cover or play icon then opens
 * the album or playlist screen for that stored model and logs a click event. Until a model is set,
 * taps on that card do nothing.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.ergedd.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;

public class SendCourseView extends ConstraintLayout implements View.OnClickListener {
    private RoundedImageView videoImg;
    private RoundedImageView audioImg;
    private TextView videoTitle;
    private TextView audioTitle;
    private TextView videoCountTitle;
    private TextView audioCountTitle;
    private TextView audioTimerTitle;
    private TextView videoTimerTitle;
    /**
     * Set only by setVideoInfo. It stays null until then, and onClick uses that to ignore taps on
     * the video card.
     */
    private Album defaultAlbum;
    /**
     * Set only by setAudioInfo. While it is null, onClick ignores taps on the audio card.
     */
    private AudioPlaylistModel defaultAudioAlbum;
    private LoadingView loadingView;
    private Group videoGroup;
    private Group audioGroup;

    public SendCourseView(Context context) {
        this(context, null);
    }

    public SendCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot set to true, so the layout's views become children of this
        // view and initView can find them by id.
        LayoutInflater.from(context).inflate(R.layout.send_course_view, this, true);
        initView();
    }

    private void initView() {
        videoGroup = findViewById(R.id.video_group);
        videoImg = findViewById(R.id.video_img);
        // The play icons are only needed to register clicks, so they stay local instead of
        // becoming fields.
        ImageView playvideoTip = findViewById(R.id.video_play_img);
        videoTitle = findViewById(R.id.video_title);
        videoCountTitle = findViewById(R.id.video_count_title);
        videoTimerTitle = findViewById(R.id.video_timer);

        audioGroup = findViewById(R.id.audio_group);
        audioImg = findViewById(R.id.audio_img);
        ImageView playAudioTip = findViewById(R.id.audio_play_img);
        audioTitle = findViewById(R.id.audio_title);
        audioCountTitle = findViewById(R.id.audio_count);
        audioTimerTitle = findViewById(R.id.audio_timer);

        loadingView = findViewById(R.id.loading_view);

        // The cover and the play icon of each card share this onClick, which treats them alike.
        videoImg.setOnClickListener(this);
        audioImg.setOnClickListener(this);
        playvideoTip.setOnClickListener(this);
        playAudioTip.setOnClickListener(this);
    }

    /**
     * Posted to the view's queue so that callers on any thread can use it. The change runs later
     * on the UI thread, not immediately.
     */
    public void hideLoading() {
        post(() -> loadingView.hideLoading());
    }

    public void showLoading() {
        post(() -> loadingView.showLoading());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_img:
            case R.id.video_play_img:
                // Ignores the tap when no album has been set yet.
                if (defaultAlbum == null) {
                    return;
                }
                VideoAlbumActivity.startWithAlbum(getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 1);
                // Video and audio taps log the same event name, so the statistics do not separate
                // them.
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.get.success.click.album", null);
                break;
            case R.id.audio_img:
            case R.id.audio_play_img:
                if (defaultAudioAlbum == null) {
                    return;
                }
                AudioPlayListActivity.startWithPlaylist(getContext(), defaultAudioAlbum);
                StaticsEventUtil.statisCommonTdEvent("main.activity.send.album.get.success.click.album", null);
                break;
        }
    }


    /**
     * A null playlist is ignored and leaves any earlier one in place.
     */
    public void setAudioInfo(AudioPlaylistModel audioAlbum) {
        if (audioAlbum == null) {
            return;
        }
        defaultAudioAlbum = audioAlbum;
        // The group stays hidden until valid data arrives.
        audioGroup.setVisibility(VISIBLE);
        ImageDisplayer.displayImage(audioAlbum.getSquare_image_url(), audioImg);
        audioTitle.setText(audioAlbum.getName());
        audioCountTitle.setText(getContext().getString(R.string.total_count, audioAlbum.getCount()));
        // The validity line is written only when present. Otherwise the text keeps whatever it had
        // before, such as the layout's default or an earlier playlist's value.
        if (!TextUtils.isEmpty(audioAlbum.getValidity())) {
            audioTimerTitle.setText(getContext().getString(R.string.purchase_list_item_timer_title, audioAlbum.getValidity()));
        }
    }

    /**
     * A null album is ignored, so an earlier album and its visible card stay as they were.
     */
    public void setVideoInfo(Album album) {
        if (album == null) {
            return;
        }
        defaultAlbum = album;
        videoGroup.setVisibility(VISIBLE);
        ImageDisplayer.displayImage(album.getImage_url(), videoImg);
        videoTitle.setText(album.getName());
        // The video count is converted to a String for the format string, while the audio count is
        // passed as its getter returns it.
        videoCountTitle.setText(getContext().getString(R.string.album_episode_count_title, String.valueOf(album.getVideo_count())));
        // As with audio, an empty validity leaves the previous timer text untouched.
        if (!TextUtils.isEmpty(album.getValidity())) {
            videoTimerTitle.setText(getContext().getString(R.string.purchase_list_item_timer_title, album.getValidity()));
        }
    }
}
