/*
 * Shows a video's name in an inflated header layout and, once renderView has been given a video,
 * plays that video when the row is tapped; the close button hides the row, then calls the optional
 * close listener.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.video.VideoModel;

import app.audio.PlayerLauncher;

/**
 * Header row for the last watched video of an album. Tapping the row plays that video. Tapping
 * close hides the row and notifies the close listener.
 */
public class CommonHistoryView extends LinearLayout {
    private TextView mHistoryName;
    private ImageView mHistoryClose;
    private ICloseListener closeListener;

    public CommonHistoryView(Context context) {
        this(context, null);
    }

    public CommonHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the lookups below, because
        // history_name and history_close come from it.
        LayoutInflater.from(getContext()).inflate(R.layout.history_audio_layout_header, this);
        mHistoryName = findViewById(R.id.history_name);
        mHistoryClose = findViewById(R.id.history_close);
        // The row is set GONE before the listener runs, so the listener already sees it hidden;
        // with no listener set, closing only hides it.
        mHistoryClose.setOnClickListener(view -> {
            setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    /**
     * A null video leaves the row as it was.
     */
    public void renderView(VideoModel video) {
        if (video == null) {
            return;
        }
        // An empty or null name keeps the text shown before, while the tap target below still
        // switches to the new video.
        if (!TextUtils.isEmpty(video.getName())) {
            mHistoryName.setText(video.getName());
        }
        // Each call replaces the previous click listener, so a tap plays the most recently
        // rendered non-null video.
        setOnClickListener(view -> PlayerLauncher.playVideo(getContext(), video, 0));
    }

    /**
     * Passing null clears the listener, so closing then only hides the row.
     */
    public void setCloseListener(ICloseListener listener) {
        this.closeListener = listener;
    }

    public interface ICloseListener {
        void onClose();
    }
}
