/*
 * Shows the audio that is playing and mirrors the player service. onCreate reads the service's
 * static state (play mode, playing flag, current audio), then registers on EventBus and updates
 * from AudioChangedEvent and PlayerStateEvent on the main thread. User actions go back to the
 * service in three ways: PlayerStateEvent with a type code and a target index, SeekEvent with a
 * 0–100 percentage, or direct static calls for the play mode and the stop timer. audioId, the id
 * of the audio on screen, keeps the page from redrawing the same audio and drops lyrics that
 * finish loading after the audio has changed.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.AudioClickEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.SeekEvent;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.GeneralPagerAdapter;
import com.lorvevia.ergedd.ui.phone.fragment.AudioDiscFragment;
import com.lorvevia.ergedd.ui.phone.fragment.AudioLrcFragment;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.view.AudioRecommendView;
import com.lorvevia.ergedd.view.EasyViewPager;
import com.lorvevia.ergedd.view.audio.IndicatorSeekBar;
import com.lorvevia.ergedd.view.audio.dialog.AudioListDialog;
import com.lorvevia.ergedd.view.lrc.LrcRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.playback.PlayLimit;
import app.playback.PlayTimeLimit;
import common.AppSettings;
import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import playback.PlaySource;

/**
 * The audio player page: the disc and the lyrics (two pages), the progress, the controls (play,
 * previous, next, play mode, playlist) and the stop timer. It follows the audio service through
 * its events and drives it through PlayerStateEvent and SeekEvent.
 */
public class LrcActivity extends UIBaseActivity {
    public static final String EXTRA_FROM_MINI = "from_mini";
    public static final String EXTRA_NAME = "name";
    /**
     * Pager positions: initPages adds the disc page first and the lyrics page second.
     */
    private static final int PAGE_DISC = 0;
    private static final int PAGE_LRC = 1;

    ImageView bg;
    EasyViewPager mLrcViewPager;
    SeekBar seekBar;
    TextView currentTextView;
    TextView totalTextView;
    TextView title;
    View loading;
    ImageView mAudioPlayerNext;
    ImageView mAudioPlayerPrev;
    ImageView mAudioPlayerStop;
    ImageView mAudioPlayerModeImage;
    ImageView mAudioPlayerTimeControlImage;
    RelativeLayout mTimeControlLayout;
    AudioRecommendView mRecommenView;
    ImageView mPlayList;
    ImageView share;
    RelativeLayout mTopView;
    IndicatorSeekBar alarmSeekBar;
    TextView audioConfirmBtn;

    private Unbinder unbinder;
    private AudioDiscFragment discFragment;
    private AudioLrcFragment lrcFragment;
    private int playMode;
    /**
     * Id of the audio on screen; it stays -1 until the first audio is shown.
     */
    private int audioId = -1;
    /**
     * True while the user drags the progress bar, so progress events do not move the thumb under
     * the finger.
     */
    private boolean tracking = false;
    /**
     * Carries lyrics from the loader thread back to the main thread. Its pending posts are cleared
     * in onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context) {
        start(context, false, "");
    }

    /**
     * @param fromMini opened from the mini player
     * @param name     the audio name shown until the service reports the current audio
     */
    public static void start(Context context, boolean fromMini, String name) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LrcActivity.class);
        intent.putExtra(EXTRA_FROM_MINI, fromMini);
        intent.putExtra(EXTRA_NAME, name);
        // A context that is not an activity, such as the application or a service, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start; the class offers two entry names for one behaviour.
     */
    public static void launch(Context context) {
        start(context);
    }

    public static void launch(Context context, boolean fromMini, String name) {
        start(context, fromMini, name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrc);
        unbinder = ButterKnife.bind(this);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        // The name from the intent shows at once. showAudio below replaces it when the service has
        // a current audio.
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        // The fragments must exist before showAudio runs, because showAudio calls into both of
        // them.
        initPages();
        bindControls();
        // The icons start from the service's present state, since events only report changes after
        // this point.
        playMode = AudioPlayerService.getPlayMode();
        refreshPlayModeIcon();
        refreshPlayIcon(AudioPlayerService.isPlaying());
        mTimeControlLayout.setVisibility(View.GONE);
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the service has no current audio, showAudio returns and the name from the intent
        // stays.
        showAudio(AudioPlayerService.getCurrentAudio());
    }

    private void initPages() {
        discFragment = AudioDiscFragment.newInstance();
        lrcFragment = new AudioLrcFragment();
        List<Fragment> pages = new ArrayList<>();
        pages.add(discFragment);
        pages.add(lrcFragment);
        mLrcViewPager.setAdapter(new GeneralPagerAdapter(getSupportFragmentManager(), pages));
        mLrcViewPager.setCurrentItem(PAGE_DISC);
    }

    private void bindControls() {
        // Works as a toggle. While playing it posts type 2, which onEventMainThread shows as
        // paused. Otherwise, if there is a current index, it starts the service first and posts
        // type 6, which is shown as playing. With index -1 nothing happens.
        mAudioPlayerStop.setOnClickListener(v -> {
            int index = AudioPlayerService.getCurrentIndex();
            if (AudioPlayerService.isPlaying()) {
                EventBus.getDefault().post(new PlayerStateEvent(2, index, 0, 0));
            } else if (index >= 0) {
                AudioPlayerService.startAudioService(getApplicationContext());
                EventBus.getDefault().post(new PlayerStateEvent(6, index, 0, 0));
            }
        });
        mAudioPlayerNext.setOnClickListener(v -> {
            int index = AudioPlayerService.getCurrentIndex();
            if (index >= 0) {
                // Index 3 posts index 4. The index is not bounded here; the service receives index
                // + 1 as given.
                EventBus.getDefault().post(new PlayerStateEvent(4, index + 1, 0, 0));
                TrackUtil.trackEvent("audio.player", "next");
            }
        });
        mAudioPlayerPrev.setOnClickListener(v -> {
            int index = AudioPlayerService.getCurrentIndex();
            // Index 2 posts index 1. At index 0 with 5 audios, the wrap below posts index 4.
            if (index > 0) {
                EventBus.getDefault().post(new PlayerStateEvent(3, index - 1, 0, 0));
            } else if (index == 0 && AudioPlayerService.playlistAudios.size() > 0) {
                // From the first audio, previous goes round to the last one.
                EventBus.getDefault().post(new PlayerStateEvent(3, AudioPlayerService.playlistAudios.size() - 1, 0, 0));
            }
            // Tracked even when no event was posted, for example at index -1.
            TrackUtil.trackEvent("audio.player", "prev");
        });
        mAudioPlayerModeImage.setOnClickListener(v -> {
            // Cycles 12 → 13 → 14 → 12, and any other value moves to 13. In refreshPlayModeIcon,
            // 13 is the single-repeat icon, 14 the random icon, and everything else the order
            // icon.
            switch (playMode) {
                case 13:
                    playMode = 14;
                    break;
                case 14:
                    playMode = 12;
                    break;
                default:
                    playMode = 13;
                    break;
            }
            refreshPlayModeIcon();
            // Stored through AppSettings and applied to the service right away.
            AppSettings.getInstance(mActivity).setAudioPlayMode(playMode);
            AudioPlayerService.setPlayMode(playMode);
        });
        mPlayList.setOnClickListener(v -> new AudioListDialog().show(((FragmentActivity) mActivity).getSupportFragmentManager(), "AudioListDialog"));
        mAudioPlayerTimeControlImage.setOnClickListener(v ->
                mTimeControlLayout.setVisibility(mTimeControlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The indicator bar's progress is read as minutes.
        audioConfirmBtn.setOnClickListener(v -> applyStopTimer(alarmSeekBar.getProgress()));
        // Progress is a percentage from 0 to 100. SeekEvent carries it, and onEventMainThread
        // writes it back.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                // Only the release posts a seek, so one drag sends one SeekEvent instead of one
                // per step.
                EventBus.getDefault().post(new SeekEvent(bar.getProgress(), false));
            }
        });
    }

    /**
     * Stops the audio after the given minutes of playing; 0 removes the timer.
     */
    private void applyStopTimer(int minutes) {
        mTimeControlLayout.setVisibility(View.GONE);
        // Zero or below clears the play source, which removes any running timer.
        if (minutes <= 0) {
            AudioPlayerService.setPlayInfo(null, 0);
            return;
        }
        final PlayLimit limit = new PlayTimeLimit();
        // Minutes become milliseconds for the limit: 30 minutes gives 30 × 60 × 1000 = 1,800,000
        // ms.
        limit.restore(getApplicationContext(), minutes * 60L * 1000L);
        // The service reports played time to this source and asks it whether to stop. Both calls
        // are forwarded to the limit.
        AudioPlayerService.setPlayInfo(new PlaySource() {
            @Override
            public void reportPlayTime(Context context, long playedMs) {
                limit.consume(context, playedMs);
            }

            @Override
            public boolean shouldStop(Context context) {
                return limit.isExhausted(context);
            }
        }, 0);
        // Told at the timer's end, after which the service pauses (every screen shows it): the timer is spent.
        AudioPlayerService.setStopCallback(() -> AudioPlayerService.setPlayInfo(null, 0));
    }

    private void refreshPlayModeIcon() {
        switch (playMode) {
            case 14:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_random);
                break;
            case 13:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_single);
                break;
            default:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_lrc_repeat_order);
                break;
        }
    }

    private void refreshPlayIcon(boolean playing) {
        mAudioPlayerStop.setImageResource(playing ? R.drawable.icon_pause_lock : R.drawable.icon_play_lock);
    }

    /**
     * Shows a (new) current audio: its name, cover, lyrics and recommendations.
     */
    private void showAudio(AudioModel audio) {
        // Skips a null audio and the audio already shown, so repeated AudioChangedEvents for one
        // audio do not refetch lyrics or recommendations.
        if (audio == null || audio.getId() == audioId) {
            return;
        }
        // Set before the lyrics load so applyLrc can compare the reply's id against it.
        audioId = audio.getId();
        title.setText(audio.getName());
        discFragment.setAudio(audio);
        // Both fragments drop the old lyrics before the new ones arrive.
        discFragment.resetLrc();
        lrcFragment.resetLrc();
        mRecommenView.requestRecommend(audio);
        loadLrc(audio);
    }

    private void loadLrc(final AudioModel audio) {
        final String url = audio.getLrc_file_url();
        // No URL means no lyrics. An empty list goes through applyLrc so the fragments are still
        // updated by the same path.
        if (TextUtils.isEmpty(url)) {
            applyLrc(audio.getId(), new ArrayList<>());
            return;
        }
        // execute blocks until the response arrives, so the fetch runs on its own thread.
        new Thread(() -> {
            List<LrcRow> rows = new ArrayList<>();
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                if (response.isSuccessful() && response.body() != null) {
                    // A failed response, a missing body or an exception leaves rows empty, so the
                    // page shows no lyrics.
                    rows = LrcRow.parse(response.body().string());
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<LrcRow> result = rows;
            // The rows are handed back through mainHandler because the fragments must be touched
            // on the main thread.
            mainHandler.post(() -> applyLrc(audio.getId(), result));
        }).start();
    }

    private void applyLrc(int id, List<LrcRow> rows) {
        // Drops lyrics for an audio that is no longer current. If audio A's download finishes
        // after B is shown, A's id no longer equals audioId and its rows are ignored.
        if (isFinishing() || id != audioId) {
            return;
        }
        discFragment.setLrcRows(rows);
        lrcFragment.setLrcRows(rows);
    }

    /**
     * Formats whole seconds as mm:ss: 125,400 ms becomes 125 s, shown as 02:05. Negative input
     * clamps to 00:00. Minutes are not capped at 59, so 3,725 s shows as 62:05.
     */
    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * One event carries both audio changes and progress ticks. The audio part runs first, so the
     * lyrics seek against the new audio.
     */
    public void onEventMainThread(AudioChangedEvent event) {
        if (event.audio != null) {
            showAudio(event.audio);
        }
        if (event.isProgressUpdate) {
            loading.setVisibility(View.GONE);
            // A progress tick means playback is running, so the loading view hides and the playing
            // icon shows.
            refreshPlayIcon(true);
            if (!tracking && event.duration > 0) {
                // Percentage of the duration: position 45,000 of 180,000 ms gives 25. Skipped
                // while dragging, and when the duration is 0, which avoids a division by zero.
                seekBar.setProgress((int) (event.position * 100 / event.duration));
            }
            currentTextView.setText(formatTime(event.position));
            totalTextView.setText(formatTime(event.duration));
            discFragment.seekLrc(event.position);
            lrcFragment.seekLrc(event.position);
        }
    }

    /**
     * Maps type codes onto the play icon: 1, 3, 4 and 6 show playing, 2 and 7 show paused, and
     * other codes leave the icon as it is.
     */
    public void onEventMainThread(PlayerStateEvent event) {
        switch (event.type) {
            case 1:
            case 3:
            case 4:
            case 6:
                refreshPlayIcon(true);
                break;
            case 2:
            case 7:
                refreshPlayIcon(false);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the lyrics (page 1) shows the disc, a tap on the disc (page 2) shows the lyrics.
     */
    public void onEventMainThread(AudioClickEvent event) {
        mLrcViewPager.setCurrentItem(event.page == 2 ? PAGE_LRC : PAGE_DISC, true);
    }

    public void backClicked() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops calling a destroyed page. Pending lyrics posts are removed
        // so applyLrc does not run afterwards.
        EventBus.getDefault().unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public String pageName() {
        return "audio.player";
    }
}
