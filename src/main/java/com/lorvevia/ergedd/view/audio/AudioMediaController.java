/*
 * Shows a floating mini audio player bar over whichever activity the host attaches it to. It keeps
 * the bar in step with the player through EventBus events. One lazily created instance owns a
 * single AudioMediaView, which moves between activities' content containers through addToActivity
 * and removeToActivity. The host's ControllerListener decides whether the bar is enabled, its
 * bottom margin, its default visibility, and whether it must stay fully shown. While playback is
 * paused or stopped, a main-thread Handler message drives a two-step auto-dismiss: the bar first
 * dims to half alpha, then fades out and becomes invisible.
 */
package com.lorvevia.ergedd.view.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioServiceStateEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;

import de.greenrobot.event.EventBus;

public class AudioMediaController implements Handler.Callback, AudioMediaView.AudioMediaViewListener {

    /**
     * Supplied by the host screen and read each time the view is initialised or a pause starts the
     * timer. When audioMediaHasAllShow returns true, the dismiss timer is not started and any
     * running fade is cancelled.
     */
    public interface ControllerListener {
        boolean audioMediaEnable();

        int audioMarginBottom();

        int audioDefaultVisibility();

        boolean audioMediaHasAllShow();
    }

    private static final int ANIM_DISMISS_TIMER_WHAT = 100;
    /**
     * Delay between dismiss steps. After a pause, the bar dims 30 s later; if audio is still not
     * playing, it hides 30 s after the dim finishes.
     */
    private static final int ANIM_DISMISS_TIMER = 30 * 1000;

    private Handler mHandler;
    private ControllerListener mControllerListener;
    private AudioMediaView mAudioMediaView;
    /**
     * Created on first getInstance call using double-checked locking on the class.
     */
    private static volatile AudioMediaController instance; //声明成 volatile
    private ObjectAnimator animObject;

    /**
     * The Handler uses the main looper so the dismiss messages and the alpha animations run on the
     * UI thread. Registering with EventBus is what routes the onEventMainThread methods below.
     */
    private AudioMediaController() {
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        initAudioMediaView();
        EventBus.getDefault().register(this);
    }

    public static AudioMediaController getInstance() {
        if (instance == null) {
            synchronized (AudioMediaController.class) {
                if (instance == null) {
                    instance = new AudioMediaController();
                }
            }
        }
        return instance;
    }

    public void setControllerListener(final ControllerListener controllerListener) {
        mControllerListener = controllerListener;
    }

    /**
     * Builds and restores the view only once, and re-applies theme, title, icon, margin and
     * visibility on every call. When reached from the constructor, no ControllerListener has been
     * set yet, so the view starts invisible and the listener-dependent part is skipped until
     * addToActivity calls this again.
     */
    private void initAudioMediaView() {
        if (mAudioMediaView == null) {
            mAudioMediaView = new AudioMediaView(App.getInstance());
            mAudioMediaView.setAudioMediaViewListener(this);

            AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
            // With no saved playlist, or an index past its end, the view keeps its blank title and
            // icon; initAudioTitle and initAudioIcon below then fill in defaults.
            if (audioPlayerState == null || audioPlayerState.getAudios() == null) {
                return;
            }
            int index = audioPlayerState.getIndex();
            if (index >= audioPlayerState.getAudios().size()) {
                return;
            }
            String title = audioPlayerState.getAudios().get(index).getName();
            // Progress is a whole percentage of whole seconds: a 180000 ms song at 45000 ms gives
            // 45 / 180 * 100 = 25. A zero duration leaves progress at 0.
            int totalSecond = (int) (audioPlayerState.getSongDuration() / 1000);
            int currentSecond = (int) (audioPlayerState.getCurrentPlayPosition() / 1000);
            int progress = 0;
            if (totalSecond != 0) {
                progress = (int) (currentSecond * 1.0 / totalSecond * 100);
            }
            mAudioMediaView.setAudioProgress(progress);
            mAudioMediaView.setAudioTitle(title);
            mAudioMediaView.setAudioIcon(audioPlayerState.getAudios().get(audioPlayerState.getIndex()));
            if (AudioPlayerService.isPlayRequested() && (AudioPlayerService.isPlaying()) && mControllerListener != null && mControllerListener.audioDefaultVisibility() == View.VISIBLE) {
                mAudioMediaView.setVisibility(View.VISIBLE);
            } else {
                mAudioMediaView.setVisibility(View.INVISIBLE);
            }
        }
        // Run on every attach so theme and defaults follow the current page.
        mAudioMediaView.initTheme();
        mAudioMediaView.initAudioTitle();
        mAudioMediaView.initAudioIcon();
        if (mControllerListener != null) {
            mAudioMediaView.setMarginBottom(mControllerListener.audioMarginBottom());
            // A non-visible default wins over playback state and also cancels any pending dismiss.
            if (mControllerListener.audioDefaultVisibility() != View.VISIBLE) {
                mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
                mAudioMediaView.setVisibility(mControllerListener.audioDefaultVisibility());
            } else {
                if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                    mAudioMediaView.setAlpha(1f);
                    mAudioMediaView.setVisibility(View.VISIBLE);
                } else {
                    // Always-shown hosts cancel an in-flight fade and reset alpha so a half-dimmed
                    // bar comes back fully opaque.
                    if (mControllerListener.audioMediaHasAllShow()) {
                        if (animObject != null) {
                            animObject.cancel();
                        }
                        mAudioMediaView.setAlpha(1f);
                        mAudioMediaView.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
                    } else {
                        // Starts the countdown only if none is pending, so re-attaching does not
                        // push an existing deadline back.
                        if (!mHandler.hasMessages(ANIM_DISMISS_TIMER_WHAT) && mAudioMediaView.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessageDelayed(ANIM_DISMISS_TIMER_WHAT, ANIM_DISMISS_TIMER);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any play event cancels the countdown and restores full opacity.
     */
    private void audioPlayAction() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mAudioMediaView != null) {
            mAudioMediaView.setAlpha(1f);
            mAudioMediaView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the countdown from zero on each pause or stop, unless the host keeps the bar always
     * shown.
     */
    private void audioPauseAction() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mControllerListener != null && !mControllerListener.audioMediaHasAllShow()) {
            mHandler.sendEmptyMessageDelayed(ANIM_DISMISS_TIMER_WHAT, ANIM_DISMISS_TIMER);
        }
    }

    /**
     * A view can have only one parent, so it is detached from the previous activity first. This
     * happens even when the bar is disabled, which leaves it detached.
     */
    public void addToActivity(Activity activity) {
        if (mAudioMediaView != null && mAudioMediaView.getParent() != null) {
            ((ViewGroup) mAudioMediaView.getParent()).removeView(mAudioMediaView);
        }
        if (!isShowController()) {
            return;
        }
        // Re-applies theme, margin and visibility for the new host before it is added at full size
        // over the content.
        initAudioMediaView();
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container != null) {
            container.removeView(mAudioMediaView);
            container.addView(mAudioMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Does nothing when the bar is disabled for this host, because addToActivity already detached
     * it.
     */
    public void removeToActivity(Activity activity) {
        if (!isShowController()) {
            return;
        }
        if (mAudioMediaView == null) {
            return;
        }
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container != null) {
            container.removeView(mAudioMediaView);
        }
    }

    /**
     * Runs when the dismiss message fires. Each run steps the bar's state one stage: full alpha
     * goes to 0.5, and any other alpha goes to 0 and the bar is hidden.
     */
    private void audioViewAnim() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);

        if (mControllerListener.audioMediaHasAllShow()) {
            if (mAudioMediaView != null) {
                if (mAudioMediaView.getVisibility() == View.INVISIBLE) {
                    mAudioMediaView.setVisibility(View.VISIBLE);
                }
                mAudioMediaView.setAlpha(1f);
            }
            return;
        }

        // An invisible bar has nothing to fade; the timer was already cleared above, so it stays
        // idle until a play or pause restarts it.
        if (mAudioMediaView == null || mAudioMediaView.getVisibility() == View.INVISIBLE) {
            return;
        }
        final float from = mAudioMediaView.getAlpha();
        final float to;
        if (from == 1f) {
            to = 0.5f;
        } else {
            to = 0f;
        }
        animObject = ObjectAnimator.ofFloat(mAudioMediaView, "alpha", from, to);
        animObject.setDuration(1500);
        animObject.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After fading to 0, alpha is reset to 1 while the bar is made invisible, so the
                // next show only needs to change visibility.
                if (to == 0f) {
                    mAudioMediaView.setAlpha(1f);
                    mAudioMediaView.setVisibility(View.INVISIBLE);
                }
                // After the dim step, playback that resumed during the 1.5 s fade restores the
                // bar; otherwise the second 30 s countdown leads to the hide step.
                if (to == 0.5f) {
                    mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
                    if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                        mAudioMediaView.setAlpha(1f);
                        mAudioMediaView.setVisibility(View.VISIBLE);
                    } else {
                        mHandler.sendEmptyMessageDelayed(ANIM_DISMISS_TIMER_WHAT, ANIM_DISMISS_TIMER);
                    }
                }
            }
        });
        animObject.start();
    }

    private boolean isShowController() {
        if (mControllerListener != null) {
            return mControllerListener.audioMediaEnable();
        }
        return false;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case ANIM_DISMISS_TIMER_WHAT: {
                audioViewAnim();
                break;
            }

            default:
                break;
        }
        // Returning true marks every message as handled by this callback.
        return true;
    }

    /**
     * A tap on the bar while audio is not playing first restores full opacity and then restarts
     * the full dismiss countdown. While playing, the tap changes nothing here.
     */
    @Override
    public void viewClickAction() {
        if (!AudioPlayerService.isPlayRequested() || !AudioPlayerService.isPlaying()) {
            audioPlayAction();
            audioPauseAction();
        }
    }

    public void updateControllerUi() {
        if (mAudioMediaView == null) {
            return;
        }
        mAudioMediaView.updateControllerView();
    }

    public void setMarginBottom(int marginSize) {
        mAudioMediaView.setMarginBottom(marginSize);
    }

    public void show() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mAudioMediaView != null) {
            mAudioMediaView.setAlpha(1f);
            mAudioMediaView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        // Only hides when audio is not both requested and playing, so hide cannot remove the bar
        // during playback.
        if ( ! AudioPlayerService.isPlayingAndRequested()) {
            mAudioMediaView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ad items are ignored, so the bar keeps showing the last real track.
     */
    public void onEventMainThread(final AudioChangedEvent audioChangedEvent) {
        AudioModel audio = audioChangedEvent.audio;
        if (audio != null && audio.isAd()) {
            return;
        }
        if (mAudioMediaView == null) {
            return;
        }
        int totalSecond = (int) (audioChangedEvent.duration / 1000);
        int currentSecond = (int) (audioChangedEvent.position / 1000);
        int progress = (int) (currentSecond * 1.0 / totalSecond * 100);
        mAudioMediaView.setAudioProgress(progress);
        mAudioMediaView.setAudioTitle(audioChangedEvent.title);
        // A track change is treated as playing: the play state is set and the bar is shown at full
        // opacity.
        mAudioMediaView.setAudioPlayOrPause(true);
        mAudioMediaView.setAudioIcon(audioChangedEvent.audio);
        audioPlayAction();
    }

    /**
     * State 1 is handled as playing, 2 as paused, and 3 as a reset that also clears progress,
     * restores the app title and the default icon. Other states are ignored.
     */
    public void onEventMainThread(final AudioServiceStateEvent audioServiceStateEvent) {
        if (mAudioMediaView == null) {
            return;
        }

        switch (audioServiceStateEvent.getState()) {
            case 1: {
                mAudioMediaView.setAudioPlayOrPause(true);
                audioPlayAction();
                break;
            }

            case 2: {
                mAudioMediaView.setAudioPlayOrPause(false);
                audioPauseAction();
                break;
            }

            case 3: {
                mAudioMediaView.setAudioPlayOrPause(false);
                mAudioMediaView.setAudioProgress(0);
                mAudioMediaView.setAudioTitle(getAppTitle());
                mAudioMediaView.setAudioIcon("");
                audioPauseAction();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Refreshes title and cover for the entry at the event's index when the album cover is loaded.
     */
    public void onEventMainThread(final AlbumCoverLoadEvent event) {
        if (mAudioMediaView == null) {
            return;
        }
        AudioModel model = event.audios.get(event.index);
        if (model != null) {
            mAudioMediaView.setAudioTitle(model.getName());
            mAudioMediaView.setAudioIcon(model);
        }
    }

    /**
     * States 3, 4 and 6 are treated as playing, 2 as paused, and 7 as paused with progress reset
     * to zero. AudioMediaView posts states 6 and 2 itself when the user taps play or pause.
     */
    public void onEventMainThread(PlayerStateEvent event) {
        if (mAudioMediaView == null) {
            return;
        }
        switch (event.state) {
            case 3:
            case 4:
            case 6: {
                mAudioMediaView.setAudioPlayOrPause(true);
                audioPlayAction();
                break;
            }

            case 2: {
                mAudioMediaView.setAudioPlayOrPause(false);
                audioPauseAction();
                break;
            }

            case 7: {
                mAudioMediaView.setAudioPlayOrPause(false);
                mAudioMediaView.setAudioProgress(0);
                audioPauseAction();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Placeholder title shown when nothing is loaded. AudioMediaView compares against the same
     * literal to refuse play or pause.
     */
    private String getAppTitle() {
        return "儿歌大全";
    }

}
