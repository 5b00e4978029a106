/*
 * Shows a compact player bar whose three buttons turn clicks into PlayerStateEvent posts on the
 * default EventBus, read the current index and play flags from AudioPlayerService's static
 * methods, and record each click through TrackUtil and, when the styled source attribute is set,
 * StaticsEventUtil. The bar never drives its own display from a click: its icon, title and
 * progress change only in the onEventMainThread handlers, which the bus delivers once init has
 * registered the view, and in renderMiniPlayer, which reads the stored AudioPlayerState. The page
 * reported by SourceManager picks both the inflated layout and every play or pause drawable. The
 * isHide flag, set from outside, makes the state handlers collapse the bar instead of updating it.
 */
package com.lorvevia.ergedd.view.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AlbumCoverLoadEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.AudioServiceStateEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import de.greenrobot.event.EventBus;

/**
 * Compact player bar. Its buttons send PlayerStateEvent objects through EventBus.getDefault(), and its icon,
 * title and progress follow the onEventMainThread handlers below.
 */
public class MiniAudioPlayer extends RelativeLayout {
    @BindView(R.id.mini_player_song_name)
    TextView mAudioPlayerName;

    @BindView(R.id.mini_player_play_next)
    ImageView mAudioPlayerNext;

    @BindView(R.id.mini_player_play_prev)
    ImageView mAudioPlayerPrev;

    @BindView(R.id.mini_player_play_stop)
    ImageView mAudioPlayerStop;

    @BindView(R.id.audio_player_progress_mini)
    AudioProgressBar mAudioPlayerProgress;
    /**
     * Tapping it opens LrcActivity with the title currently shown in the name view.
     */
    @BindView(R.id.mini_player_lrc)
    View lrc;
    @BindView(R.id.audio_media_line)
    View audioMediaLine;

    /**
     * While true, each of the three state handlers sets GONE and returns before touching any child
     * view, and resetAudioPlayerLayout does the same.
     */
    private boolean isHide;
    /**
     * Read from index 0 of R.styleable.MiniAudioPlayer; when it is null or empty the
     * StaticsEventUtil calls are skipped, so the lyrics view records nothing and the other buttons
     * record only through TrackUtil.
     */
    private String source;

    /**
     * Unlike the two constructors below, this one does not call init, so nothing is inflated,
     * bound or registered on the bus.
     */
    public MiniAudioPlayer(Context context) {
        super(context);
    }

    /**
     * Needs the fields bound in init; each listener calls Utility.disableFor1Second on the clicked
     * view before it reads any player state or posts anything.
     */
    private void bindEvent() {
        lrc.setOnClickListener(v -> {
            Utility.disableFor1Second(v);
            if (!TextUtils.isEmpty(source)) {
                StaticsEventUtil.statisCommonTdEvent("mini.audio.player.lrc", source);
            }
            // The name view is null only after the binding's unbind clears it, and the lyrics
            // screen then gets an empty title.
            LrcActivity.launch(getContext(), false,mAudioPlayerName != null?mAudioPlayerName.getText().toString():"");
        });

        mAudioPlayerNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor1Second(view);
                // Only a non-negative index posts; e.g. current index 2 posts action 4 with index
                // 3. The playlist size is not compared here, and a negative index skips both the
                // post and all tracking.
                int index = AudioPlayerService.getCurrentIndex();
                if (index >= 0) {
                    index = index + 1;
                    EventBus.getDefault().post(new PlayerStateEvent(4, index, 0, 0));
                    TrackUtil.trackEvent("audio.player", "next");
                    if (!TextUtils.isEmpty(source)) {
                        StaticsEventUtil.statisCommonTdEvent("mini.audio.player.next", source);
                    }
                }
            }
        });

        mAudioPlayerPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor1Second(view);
                int index = AudioPlayerService.getCurrentIndex();
                // E.g. from index 3 this posts action 3 with index 2; at index 0 with a 5-song
                // playlist the wrap posts index 4. A negative index posts nothing.
                if (index > 0) {
                    index = index - 1;
                    EventBus.getDefault().post(new PlayerStateEvent(3, index, 0, 0));
                } else if (index == 0) {
                    // wrap around to the last song
                    index = AudioPlayerService.getPlaylistSize() - 1;
                    EventBus.getDefault().post(new PlayerStateEvent(3, index, 0, 0));
                }
                // Runs on every path, including the negative-index case that posted no event.
                TrackUtil.trackEvent("audio.player", "prev");
                if (!TextUtils.isEmpty(source)) {
                    StaticsEventUtil.statisCommonTdEvent("mini.audio.player.pre", source);
                }
            }
        });

        mAudioPlayerStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor1Second(view);
                // Three cases: a service that has a play request and is playing gets action 2,
                // tracked as pause; a request without playback and an index of 0 or more gets
                // action 6; no request at all starts the service first. A request without playback
                // and a negative index posts nothing and records only the source statistic.
                int index = AudioPlayerService.getCurrentIndex();
                if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
                    EventBus.getDefault().post(new PlayerStateEvent(2, index, 0, 0));
                    TrackUtil.trackEvent("audio.player", "pause");
                } else if (AudioPlayerService.isPlayRequested() && index >=0) {
                    EventBus.getDefault().post(new PlayerStateEvent(6, index, 0, 0));
                    TrackUtil.trackEvent("audio.player", "play");
                } else if (!AudioPlayerService.isPlayRequested()) {
                    AudioPlayerService.startAudioService(MiniAudioPlayer.this.getContext());
                    // give the service time to start before asking it to play
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new PlayerStateEvent(6, index, 0, 0));
                        }
                    }, 1000);
                    TrackUtil.trackEvent("audio.player", "play");
                }
                if (!TextUtils.isEmpty(source)) {
                    StaticsEventUtil.statisCommonTdEvent("mini.audio.player.play.or.pause", source);
                }
            }
        });
    }

    /**
     * Evaluated once, at inflation, against the page SourceManager reports then; the layout stays
     * even if the page changes later, whereas the icon chains below re-read the page on every
     * update. Each layout returned must contain all seven ids the binding requires, or binding
     * throws.
     */
    private int getLayout() {
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            return R.layout.mini_audio_player_green;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            return R.layout.mini_audio_player_red;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            return R.layout.mini_audio_player_blue;
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR){
            return R.layout.mini_audio_player_animator_star;
        } else {
            return R.layout.mini_audio_player;
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, which looks the views up among the inflated
        // children, and binding must come before initView, bindEvent and renderMiniPlayer, which
        // all use the bound fields.
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
        ButterKnife.bind(this);
        // A missing attribute makes getString return null, which leaves source null and turns off
        // the StaticsEventUtil calls.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiniAudioPlayer);
        source = a.getString(0);
        a.recycle();
        // Paired with EventBus.getDefault().unregister(this) in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        initView();
        bindEvent();
        renderMiniPlayer();
    }

    /**
     * Sets the fixed default title; renderMiniPlayer, called right after in init, replaces it
     * whenever a stored state with a valid index exists.
     */
    private void initView() {
        mAudioPlayerName.setText("儿歌大全");
    }

    /**
     * Returns the bar to its idle look: the play drawable for the current page, zero progress and
     * the fixed default title. It is called only from the state-3 branch of the service-state
     * handler.
     */
    private void resetAudioPlayerLayout() {
        if (isHide) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_green);
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red);
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
            mAudioPlayerStop.setImageResource(R.drawable.audio_player_play_bbk);
        } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
            mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red_anim);
        } else {
            mAudioPlayerStop.setImageResource(R.drawable.audio_player_play);
        }
        mAudioPlayerProgress.setProgress(0);
        mAudioPlayerName.setText("儿歌大全");
    }

    /**
     * Blanks every bound child with INVISIBLE, so they keep their layout space, while the bar's
     * own visibility and the isHide flag stay as they are; nothing in this class makes the
     * children visible again.
     */
    public void hideContent() {
        audioMediaLine.setVisibility(INVISIBLE);
        mAudioPlayerName.setVisibility(INVISIBLE);
        mAudioPlayerNext.setVisibility(INVISIBLE);
        mAudioPlayerPrev.setVisibility(INVISIBLE);
        mAudioPlayerStop.setVisibility(INVISIBLE);
        mAudioPlayerProgress.setVisibility(INVISIBLE);
        lrc.setVisibility(INVISIBLE);
    }

    /**
     * Used for XML inflation; init needs attrs to read the source attribute.
     */
    public MiniAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiniAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the EventBus.getDefault().register(this) call in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Changes only the title, taken from event.audios at event.index; unlike the other handlers it
     * ignores isHide and leaves visibility, icon and progress alone. An index outside the list
     * makes List.get throw.
     */
    public void onEventMainThread(AlbumCoverLoadEvent event) {
        AudioModel audio = event.audios.get(event.index);
        String name = audio.getName();
        mAudioPlayerName.setText(name);
    }

    /**
     * Reads the snapshot from AudioPlayerState.getCurrent() instead of waiting for an event, and
     * is called from init, so a new bar shows the stored title and progress at once. It collapses
     * to GONE when the state or its list is null or the index is at or past the list end, and it
     * sets neither the icon nor checks isHide.
     */
    public void renderMiniPlayer() {
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        if (playerState == null
                || playerState.getAudios() == null
                || playerState.getIndex() >= playerState.getAudios().size()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Both values are cut by 1000 before the ratio, e.g. 185000 and 92500 give 185 and 92,
        // then 92 / 185 * 100 = 49.7 truncates to progress 49.
        int duration = (int) (playerState.getSongDuration() / 1000);
        int position = (int) (playerState.getCurrentPlayPosition() / 1000);

        int ratio = 0;
        // A zero duration keeps the ratio at 0 instead of dividing by zero.
        if (duration != 0) {
            ratio = (int) (position * 1.0 / duration * 100);
        }

        mAudioPlayerProgress.setProgress(ratio);
        AudioModel audio = playerState.getAudios().get(playerState.getIndex());
        mAudioPlayerName.setText(audio.getName());
    }

    /**
     * Only stores the flag; the bar shows or hides on the next PlayerStateEvent, AudioChangedEvent
     * or AudioServiceStateEvent.
     */
    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * Reacts to actions from any sender, this bar's buttons included, so a click changes the icon
     * only when its event comes back through the bus. Action 7 zeroes progress and shows the play
     * drawable; 1, 3, 4 and 6 show pause; 2 shows play; any other action only makes the bar
     * visible.
     */
    public void onEventMainThread(PlayerStateEvent playEvent) {
        if (isHide) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        switch (playEvent.action) {
            case 7: {
                mAudioPlayerProgress.setProgress(0);
                if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_green);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_play_bbk);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red_anim);
                } else {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_play);
                }
            }
            break;
            case 1:
            case 6:
            case 4:
            case 3: {
                if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_green);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause_bbk);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red_anim);
                } else {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause);
                }
            }
            break;
            case 2:
                if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_green);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_play_bbk);
                } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                    mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red_anim);
                } else {
                    mAudioPlayerStop.setImageResource(R.drawable.audio_player_play);
                }
                break;
        }
    }

    /**
     * Moves progress and title from the event's duration, position and name, cutting both times by
     * 1000 as renderMiniPlayer does; the icon comes not from the event but from
     * AudioPlayerService, showing pause only when play is both requested and playing.
     */
    public void onEventMainThread(AudioChangedEvent changedEvent) {
        if (isHide) {
            setVisibility(GONE);
            return;
        }

        int duration = (int) (changedEvent.duration / 1000);
        int position = (int) (changedEvent.position / 1000);

        // E.g. 240000 and 60000 give 240 and 60, so 60 / 240 * 100 sets progress 25.
        int ratio = (int) (position * 1.0 / duration * 100);

        mAudioPlayerProgress.setProgress(ratio);

        String totalTime = String.format("%02d:%02d", duration / 60, duration % 60);
        String currentTime = String.format("%02d:%02d", position / 60, position % 60);
        mAudioPlayerName.setText(changedEvent.name);

        setVisibility(VISIBLE);

        if (AudioPlayerService.isPlayRequested() && AudioPlayerService.isPlaying()) {
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_green);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause_bbk);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red_anim);
            } else {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause);
            }
        } else {
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_green);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_play_bbk);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red_anim);
            } else {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_play);
            }
        }
    }

    /**
     * Service state 1 shows the pause drawable and 2 shows play for the current page; state 3
     * resets the bar only when AudioPlayerService has no play request. State 3 with a request, or
     * any other state, only makes the bar visible.
     */
    public void onEventMainThread(AudioServiceStateEvent stateEvent) {
        if (isHide) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (stateEvent.getState() == 1) {
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_green);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause_bbk);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_pause_red_anim);
            } else {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_pause);
            }
        } else if (stateEvent.getState() == 2) {
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBX) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_green);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.MINE) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.BBK) {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_play_bbk);
            } else if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                mAudioPlayerStop.setImageResource(R.drawable.icon_audio_player_play_red_anim);
            } else {
                mAudioPlayerStop.setImageResource(R.drawable.audio_player_play);
            }
        } else if (stateEvent.getState() == 3) {
            if (!AudioPlayerService.isPlayRequested()) {
                resetAudioPlayerLayout();
            }
        }
    }
}
