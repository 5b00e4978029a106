/*
 * Shows the unlock warning, plays its sound and passes the album's id and name to the tracker.
 * Taps on the unlock and back controls are forwarded to an optional listener. Visibility changes
 * only through show and hide, because setVisibility is blocked, and isShow reports the result.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.track.TrackerBE;

public class VideoWarnUnlockView extends FrameLayout {
    private OnUnlockClickListener mOnUnlockClickListener;

    private void initView() {
        View contentview = View.inflate(getContext(), R.layout.layout_warn_unlock, this);
        ButterKnife.bind(this, contentview);
    }

    /**
     * Receives the two taps: onUnlock for the unlock button and onBack for the back control.
     */
    public interface OnUnlockClickListener{
        void onUnlock();

        void onBack();
    }

    public VideoWarnUnlockView(Context context) {
        this(context,null);
    }

    public VideoWarnUnlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoWarnUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setVisibility(int visibility) {
        // Any outside call throws; show and hide go through super.setVisibility instead.
        throw new IllegalStateException("SetVisibility has been disabled");
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    public void setOnUnlockClickListener(OnUnlockClickListener onUnlockClickListener) {
        this.mOnUnlockClickListener = onUnlockClickListener;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show(VideoWarnModel videoWarnModel) {
        super.setVisibility(VISIBLE);
        // Stops any sound already playing, so the warning sound does not overlap it.
        SoundTool.stop();
        SoundTool.play(R.raw.warn_level_1);
        // With a null model the view is still shown and the sound still plays, but no tracking
        // event is built.
        if (videoWarnModel != null) {
            new TrackerBE.JOBuilder()
                    .add("security1_show_albumID", videoWarnModel.albumId)
                    .add("security1_show_albumName", videoWarnModel.album_name)
                    .build();
        }
    }

    @OnClick(R.id.dialogwarnunlock_unlock_btn)
    public void onUnlockClicked() {
        // Without a listener a tap is ignored; the same holds for the back control.
        if (mOnUnlockClickListener != null) {
            mOnUnlockClickListener.onUnlock();
        }
    }

    @OnClick(R.id.dialogwarnunlock_back)
    public void onBackClicked() {
        if (mOnUnlockClickListener != null) {
            mOnUnlockClickListener.onBack();
        }
    }
}
