/*
 * Starts hidden, because init always ends with setVisibility(GONE) after the first render.
 * renderMiniPlayer reads the current AudioPlayerState once to set the progress bar and the cover,
 * then calls start or stop depending on AudioPlayerService's play flags. PlayerStateEvent codes
 * from EventBus drive start and stop afterwards. start and stop always act on the same pair: the
 * cover rotation and the two note views. The view registers with EventBus in init and unregisters
 * on detach.
 */
package com.lorvevia.ergedd.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import de.greenrobot.event.EventBus;

/**
 * Mini player with a rotating cover image, a progress bar and two note views. It follows
 * AudioPlayerState and player events received through EventBus.
 */
public class CustomMusicAnimView extends RelativeLayout {
    @BindView(R.id.music1)
    MusicNoteView m1;
    @BindView(R.id.music2)
    MusicNoteView m2;
    @BindView(R.id.rote_img)
    CircleImageView mRoteImg;
    @BindView(R.id.progress)
    AudioProgressBar mAudioPlayerProgress;
    /**
     * A single animation instance is created in init and reused by every start call.
     */
    private RotateAnimation rotateAnimation;
    private boolean isHide;
    /**
     * Id of the audio shown by the last successful render; -1 until renderMiniPlayer gets past its
     * checks.
     */
    private int lastAudioId = -1;

    public CustomMusicAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomMusicAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_music_anim, this);
        // Must run after the inflate, since binding looks up the four required views inside this
        // layout.
        ButterKnife.bind(this);
        // Pivots on the cover's centre and turns 360 degrees every 5000 ms with a linear
        // interpolator, giving a steady 72 degrees per second that repeats forever.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before the final setVisibility(GONE), so the view ends up hidden whichever branch
        // renderMiniPlayer takes.
        renderMiniPlayer();
        setOnClickListener(v -> {
            Utility.disableFor1Second(v);
            LrcActivity.start(getContext(), false, "");
        });
        setVisibility(GONE);
    }

    private void release() {
        stop();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animations and drops the EventBus subscription so events no longer reach a
        // detached view.
        release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * AudioChangedEvent is delivered on the main thread and ignored.
     */
    public void onEventMainThread(AudioChangedEvent event) {
    }

    public void renderMiniPlayer() {
        AudioPlayerState mPlayState = AudioPlayerState.getCurrent();

        // Hides the view when there is no state, no audio list, or an index past the end of the
        // list.
        if (mPlayState == null || mPlayState.getAudios() == null || mPlayState.getIndex() >= mPlayState.getAudios().size()) {
            setVisibility(GONE);
            return;
        }
        // Works in whole seconds. For example, a 200000 ms song at 50000 ms gives 200 s and 50 s,
        // so progress is 25; a song shorter than 1000 ms gives totalSec 0 and progress 0, which
        // avoids dividing by zero.
        int totalSec = (int) (mPlayState.getSongDuration() / 1000);
        int curSec = (int) (mPlayState.getCurrentPlayPosition() / 1000);
        int progress = totalSec == 0 ? 0 : (int) ((curSec * 1.0 / totalSec) * 100);
        mAudioPlayerProgress.setProgress(progress);
        ImageDisplayer.displayImage(mPlayState.getAudios().get(mPlayState.getIndex()).getImage(), mRoteImg);
        lastAudioId = mPlayState.getAudios().get(mPlayState.getIndex()).getId();

        // The animation runs only when play is both requested and actually playing; otherwise it
        // is stopped.
        if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
            start();
        } else {
            stop();
        }
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void start() {

        // The getAnimation check keeps repeated start calls from restarting the rotation at 0
        // degrees.
        if (rotateAnimation != null && mRoteImg.getAnimation() == null) {
            mRoteImg.startAnimation(rotateAnimation);
        }
        if (m1 != null) {
            m1.start();
        }
        if (m2 != null) {
            m2.start();
        }
    }

    public void stop() {
        // clearAnimation runs only while an animation is attached, so stop can be called again at
        // no cost.
        if (rotateAnimation != null && mRoteImg.getAnimation() != null) {
            mRoteImg.clearAnimation();
        }

        if (m1 != null) {
            m1.stop();
        }
        if (m2 != null) {
            m2.stop();
        }
    }

    /**
     * Codes 1, 3, 4 and 6 start the animation, 2 stops it, 7 also resets progress to 0, and any
     * other code is ignored.
     */
    public void onEventMainThread(PlayerStateEvent event) {
        switch (event.state) {
            case 1:
            case 3:
            case 4:
            case 6:
                start();
                break;
            case 2:
                stop();
                break;
            case 7:
                mAudioPlayerProgress.setProgress(0);
                stop();
                break;
        }
    }
}
