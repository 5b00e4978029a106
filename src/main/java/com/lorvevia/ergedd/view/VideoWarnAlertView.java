/*
 * Full-screen warning overlay whose three choice buttons report a VideoWarnAlertType, and whose
 * back button reports onBack, to one optional listener. Visibility changes go only through show
 * and hide, which call the superclass directly, because the public setVisibility throws. Showing
 * it also stops SoundTool playback.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.VideoWarnAlertType;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.util.SoundTool;

import java.util.List;

/**
 * Full-screen choice shown to the parent after the unlock: ban the album, ask again next time, or
 * release it. Visibility is controlled through show() and hide() only.
 */
public class VideoWarnAlertView extends FrameLayout {
    /**
     * While null, taps on the choice and back buttons do nothing.
     */
    private OnAlertSelectListener mOnAlertSelectListener;
    private TextView titleView;
    private TextView tipView;

    public interface OnAlertSelectListener {
        void onAlert(VideoWarnAlertType type);

        void onBack();
    }

    public VideoWarnAlertView(Context context) {
        this(context, null);
    }

    public VideoWarnAlertView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWarnAlertView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the ids are
        // looked up in it.
        View contentview = View.inflate(getContext(), R.layout.layout_warn_alert, this);
        titleView = contentview.findViewById(R.id.dialogwarnalert_title);
        tipView = contentview.findViewById(R.id.dialogwarnalert_tip);
        contentview.findViewById(R.id.dialogwarnalert_ban).setOnClickListener(v -> select(VideoWarnAlertType.ban));
        contentview.findViewById(R.id.dialogwarnalert_ask).setOnClickListener(v -> select(VideoWarnAlertType.ask));
        contentview.findViewById(R.id.dialogwarnalert_release).setOnClickListener(v -> select(VideoWarnAlertType.release));
        contentview.findViewById(R.id.dialogwarnalert_back).setOnClickListener(v -> {
            if (mOnAlertSelectListener != null) {
                mOnAlertSelectListener.onBack();
            }
        });
    }

    private void select(VideoWarnAlertType type) {
        if (mOnAlertSelectListener != null) {
            mOnAlertSelectListener.onAlert(type);
        }
    }

    /**
     * Disabled so that visibility changes go through show() or hide().
     */
    @Override
    public void setVisibility(int visibility) {
        // Any caller that uses setVisibility directly, rather than show or hide, fails here at
        // runtime.
        throw new IllegalStateException("SetVisibility has been disabled");
    }

    public void setOnAlertSelectListener(OnAlertSelectListener onAlertSelectListener) {
        this.mOnAlertSelectListener = onAlertSelectListener;
    }

    /**
     * Shows the album name and its warning tags, joined with "、" (empty tags are left out).
     */
    public void updateUI(String albumName, List<String> tags) {
        titleView.setText(albumName);
        // For example, tags ["A", "", null, "B"] give "A、B"; a null or empty list leaves the tip
        // blank.
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag)) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(tag);
                }
            }
        }
        tipView.setText(sb.toString());
    }

    public void show(VideoWarnModel videoWarnModel) {
        // super.setVisibility bypasses the throwing override.
        super.setVisibility(VISIBLE);
        // Stops SoundTool playback when the overlay appears.
        SoundTool.stop();
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    /**
     * True only after show() and before hide().
     */
    public boolean isShow() {
        // Reads the state set by show and hide, since no other path can change the visibility.
        return getVisibility() == VISIBLE;
    }
}
