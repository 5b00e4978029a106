/*
 * Runs a full-screen video player over a static playlist. For each entry it plays a finished local
 * download if that file exists on disk. Otherwise it gets a stream URL, either from
 * PlayUrlResolver through playerCallback or from the play_info API, and hands it to setupPlayer
 * directly or through the caching proxy in playViaProxy. Completion and errors flow back into
 * playNextVideo and handlePlayError, which share retryCount and finish the activity once it passes
 * its limit. A 200 ms ProgressTimer posts PlaybackProgressEvent on the EventBus, onEventMainThread
 * turns each event into the seek bar and time texts, and a 40 s handler message exits if playback
 * never starts. Each video gets a PlayReport, and for albums also a StayDuration; both are flushed
 * when the next video starts, when a video completes or when the player exits.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.VideoClickInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoPlayHistoryInfo;
import com.lorvevia.ergedd.event.NetworkRestoredEvent;
import com.lorvevia.ergedd.event.PlaybackProgressEvent;
import com.lorvevia.ergedd.event.PlayerActionEvent;
import com.lorvevia.ergedd.event.PlaylistRefreshEvent;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.helper.SoundOnlyManager;
import com.lorvevia.ergedd.manager.PlayerManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.model.StayDuration;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.ui.phone.activity.SettingActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.ui.phone.adapter.listener.VideoItemClickListener;
import com.lorvevia.ergedd.util.AdManager;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.CacheCleaner;
import com.lorvevia.ergedd.util.CacheRecorder;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.FileMover;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.LoadingResources;
import com.lorvevia.ergedd.util.ProgressTimer;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.VideoListLoader;
import com.lorvevia.ergedd.view.CommonDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoShareView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoPlayerActivityV4 extends BaseActivity {
    /**
     * Shared playlist; it is static, so it persists across instances of this activity. Entries may
     * be placeholders (isFakeData) that appendVideos and replaceVideos overwrite in pages of 20,
     * writing by absolute index.
     */
    private static ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Index into videoList of the entry being played. It is static, so initPlaylist starts from
     * whatever index the previous session left in it.
     */
    private static int currentIndex;
    /**
     * Foreground time spent in the player. onPause adds the time since resumeTime and stores it;
     * onDestroy marks it finished and stores it once more if it is non-zero.
     */
    private static StayDuration playStayDuration;
    /**
     * Per-video stay for album playback, opened by startAlbumStay and closed by stopAlbumStay.
     * onResume subtracts the time spent away, so only foreground time is counted.
     */
    private static StayDuration albumStayDuration;
    /**
     * Entry label from the launching intent. onPlaybackStarted uses it to choose which play
     * counter to bump, and saveWatchHistory stores it with the history row.
     */
    private static String sourceName;
    /**
     * Kind of list videoList holds. It is passed to VideoListLoader for page loads and selects the
     * history format in saveWatchHistory.
     */
    private static VideoModel.Type listType;
    /**
     * While true, loadMoreIfNeeded never asks for another page at the tail of the list;
     * onListLoaded sets it once a page comes back with fewer than 20 items.
     */
    private static boolean endOfList = true;
    /**
     * Passed unchanged to every VideoListLoader.load call.
     */
    private static int filterId = -1;
    // -3: url from play_info, -2: url from the iqiyi resolver, -1: local file
    private static int playState = -3;
    /**
     * When set, play reports carry its id, album stay time is tracked, and saveWatchHistory stores
     * the album rather than a plain list.
     */
    private static Album currentAlbum = null;
    /**
     * Count of playback errors of local files, keyed by video id. At two errors the file is
     * deleted and the count reset to 0. It is static, so counts survive reopening the player.
     */
    private static HashMap<Integer, Integer> errorCounts = new HashMap<>();
    /**
     * Stored in each new PlayReport: it is set to 5 before moving on after a completion and to 6
     * when a list item is tapped.
     */
    private static int playSourceCode = -1;
    /**
     * Lets online playback go ahead even when AppUtil.canPlayOnline is false. finish clears it, so
     * it never carries into the next player session.
     */
    private static boolean mobileDataAllowed = false;
    /**
     * Consecutive failures across resolving, fetching play_info and playing; onPlaybackStarted
     * resets it to 0. The limits differ by path: the API callbacks finish above 5, while
     * playNextVideo and handlePlayError give up at 5.
     */
    private int retryCount = 0;
    /**
     * Percent of the current stream cached by the proxy, shown as the seek bar's secondary
     * progress; a finished local download shows 100 instead.
     */
    private int cacheProgress;

    /**
     * startPlayback replaces this with a fresh VideoViewProxy for each video. The one made in
     * bindViews only gives early calls such as isSoundOnly and getDuration an object before the
     * first playback.
     */
    private VideoViewProxy videoView;
    private RelativeLayout videoContainer;

    private View loadingView;
    private ImageView loadingAnimImage;
    private VideoModel currentVideo;
    private View videoBorder;

    private View touchView;
    private ImageView lockButton;
    private RecyclerView songList;
    private View topBar;
    private TextView titleText;
    private ImageView backButton;
    private ImageView optionButton;
    private ImageView soundOnlyButton;
    private ImageView playStatusButton;
    private SeekBar progressBar;
    private TextView timeStatusText;
    private TextView currentTimeText;
    private TextView netStatusText;
    private NetworkStateReceiver networkReceiver;
    private LinearLayoutManager listLayoutManager;
    private VideoShareView shareLayer;
    private ImageView shareButton;
    private RelativeLayout adContainer;
    private CountDownTimer controlTimer;
    /**
     * Created per video on the resolver path. handlePlayError and onPlaybackStarted report back to
     * it only while playState is -2.
     */
    private PlayUrlResolver urlResolver;
    /**
     * URL returned by the resolver, or null on the play_info path; onCacheFinished also accepts a
     * cache key equal to it.
     */
    private String iqiyiUrl;
    /**
     * Millis when setVideoPath was called, or -1 when nothing is loading; onPlaybackStarted turns
     * it into load time and a load entry.
     */
    private long loadStartTime = -1;
    /**
     * Millis when URL preparation began. Each prepare entry records now minus this value, and
     * entries are added only while it is positive, so setting it to -1 stops further entries for
     * the video.
     */
    private long prepareStartTime = -1;
    private VideoListAdapter listAdapter;
    private View lockBg;
    private View lockContainer;
    private String eventCategory = "video.player";
    private View controllerBar;
    /**
     * Polls the player every 200 ms. setupPlayer creates it, onPlaybackStarted starts it, and
     * completion or resetPlayer cancels it.
     */
    private ProgressTimer progressTimer;
    /**
     * Report for the video being played. Whenever it is replaced, or the player completes or
     * exits, the old one is stored through AppPreferences.addPlayReport.
     */
    private PlayReport playReport;
    private List<VideoModel> cachedList = null;
    /**
     * Prevents overlapping page loads: it is set before each VideoListLoader call and cleared in
     * that call's callback.
     */
    private boolean loadingMore = false;
    /**
     * 12 plays the list in order, 13 repeats the current video when it ends, and 14 advances by a
     * random step, as pickNextVideo shows.
     */
    private int playMode = 12;
    /**
     * Formats doubles with no decimals; for example 34.0 becomes 34.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0");
    /**
     * URL or local path being played. It is written into fail, lag and load entries and compared
     * against cache keys in onCacheFinished.
     */
    private String currentVideoUrl = "N/A";

    /**
     * While set, the play button waits for the cache; onCacheProgress clears it and enables the
     * button again.
     */
    private boolean bufferWaiting;
    private boolean locked;
    private CountDownTimer clockTimer;
    private RelativeLayout infoContainer;
    private TextView clockText;
    /**
     * Makes sure adjustLayout rewrites the controller bar and border layout params only once.
     */
    boolean layoutAdjusted = false;
    boolean resumeFlag = false;
    /**
     * adjustLayout is called on every global layout pass but does its work only while this is
     * false.
     */
    private boolean layoutInitialized = false;
    /**
     * 10 s countdown that hides the controls; resetHideTimer restarts it after each interaction.
     */
    private CountDownTimer hideControlsTimer;
    /**
     * Scale applied to infoContainer while the controls are showing. adjustLayout sets it to the
     * same value as scaleYFactor.
     */
    private float scaleXFactor;
    private PlayInfo playInfo;
    /**
     * Stops the mobile network dialog from stacking when connectivity broadcasts repeat.
     */
    private boolean mobileDialogShown;
    /**
     * True from the start of an online load until prepare or completion; the delayed spinner
     * appears only if it is still set.
     */
    private boolean loadingPending;
    private float scaleYFactor;
    /**
     * True while the user drags the seek bar, so progress events do not move the thumb under the
     * finger.
     */
    private boolean seeking = false;
    /**
     * Receives the outcomes of PlayUrlResolver. A failed resolve or a failed play falls back to
     * the play_info API, and a resolved URL is played through playFromUrl.
     */
    private PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onResolveFailed(VideoModel videoModel, PlayUrlResolver.PlayErrorInfo playErrorInfo) {
            // Closes the prepare interval with the resolver's error and restarts the clock, so the
            // fallback request is timed on its own.
            if (playReport != null && prepareStartTime > 0) {
                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, playErrorInfo));
                prepareStartTime = System.currentTimeMillis();
            }
            // Six failures in a row, or a placeholder entry, end the player instead of falling
            // back to the API.
            retryCount++;
            if (retryCount > 5) {
                finish();
            } else if (videoModel.isFakeData()) {
                finish();
            } else {
                VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
                BaseApiListener<PlayInfo> callback = new BaseApiListener<PlayInfo>() {
                    @Override
                    protected void onApiSuccess(PlayInfo response) {
                        onPlayInfoLoaded(response);
                    }

                    protected void onPlayInfoLoaded(PlayInfo playInfo) {
                        VideoPlayerActivityV4.this.playInfo = playInfo;
                        // A null response, or one with no sections, counts as a failure: it is
                        // recorded with its own error code and playback moves to the next entry.
                        if (playInfo == null || playInfo.getSections() == null || playInfo.getSections().length == 0) {
                            if (playReport != null && prepareStartTime > 0) {
                                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                if (playInfo != null) {
                                    playReport.setMark(playInfo.getMark());
                                }
                            }
                            playNextVideo(false);
                        } else {
                            if (playReport != null && prepareStartTime > 0) {
                                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, null));
                                playReport.setMark(playInfo.getMark());
                            }
                            // Only the first section's URL is played. playState -3 marks the
                            // play_info path, and the resolver URL is cleared so cache matching
                            // relies on currentVideoUrl alone.
                            playState = -3;
                            String title = videoModel.getName();
                            int videoId = videoModel.getId();
                            String mUrl = playInfo.getSections()[0].getUrl();
                            iqiyiUrl = null;
                            playFromUrl(videoModel, mUrl, title, videoId);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        // A positive API error code is recorded with the prefix 1; otherwise a
                        // fixed code with the prefix 2 is recorded.
                        if (playReport != null && prepareStartTime > 0) {
                            if (errorMessage != null && errorMessage.getCode() > 0) {
                                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                            } else {
                                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                            }
                        }
                        // A failed play_info request is a retry of its own: above 5 the player
                        // finishes, otherwise the next entry is tried.
                        retryCount++;
                        if (retryCount > 5) {
                            finish();
                        } else {
                            playNextVideo(false);
                        }
                    }

                };
                videoAPI.getPlayInfo(videoModel.getId()).enqueue(callback);
                // Counted here because reaching this branch means the resolver failed.
                EventCounter.count(context, "PHONE_GET_IQIYI_URL_ERROR_COUNTS");
            }
        }

        @Override
        public void onResolved(final VideoModel model, final String url, String title) {
            // Ends the prepare interval. Setting prepareStartTime to -1 keeps later callbacks from
            // adding more prepare entries for this video.
            if (playReport != null && prepareStartTime > 0) {
                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, null));
                prepareStartTime = -1;
            }
            String title1 = model.getName();
            int videoId = model.getId();
            playFromUrl(model, url, title1, videoId);
            // Kept so that onCacheFinished can match this URL against the proxy's cache key.
            iqiyiUrl = url;
            if (playReport != null) {
                // Replaces any previous mark with a fixed JSON that tags the resolver source.
                playReport.setMark("{\"source\":2}");

            }
            EventCounter.count(context, "PHONE_GET_IQIYI_URL_SUCESS_COUNTS");
        }

        @Override
        public void onPlayFailed(final VideoModel model) {
            retryCount++;
            if (retryCount > 5) {
                finish();
            } else {
                // The clock has to restart here because onResolved set it to -1; without this the
                // fallback's prepare entries would be skipped.
                prepareStartTime = System.currentTimeMillis();
                if (model.isFakeData()) {
                    finish();
                } else {
                    VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
                    BaseApiListener<PlayInfo> callback = new BaseApiListener<PlayInfo>() {
                        @Override
                        protected void onApiSuccess(PlayInfo response) {
                            onPlayInfoLoaded(response);
                        }

                        protected void onPlayInfoLoaded(PlayInfo playInfo) {
                            VideoPlayerActivityV4.this.playInfo = playInfo;
                            if (playInfo == null || playInfo.getSections() == null || playInfo.getSections().length == 0) {
                                if (playReport != null && prepareStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + model.getId() + "/play_info")));
                                    if (playInfo != null) {
                                        playReport.setMark(playInfo.getMark());
                                    }
                                }
                                playNextVideo(false);
                            } else {
                                if (playReport != null && prepareStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, null));
                                    playReport.setMark(playInfo.getMark());
                                }
                                playState = -3;
                                String title = model.getName();
                                int videoId = model.getId();
                                String mUrl = playInfo.getSections()[0].getUrl();
                                iqiyiUrl = null;
                                playFromUrl(model, mUrl, title, videoId);
                            }
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                            // Same recording as in onResolveFailed, with an added check that model
                            // is not null.
                            if (playReport != null && prepareStartTime > 0 && model != null) {
                                if (errorMessage != null && errorMessage.getCode() > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + model.getId() + "/play_info")));
                                } else {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + model.getId() + "/play_info")));
                                }
                            }
                            retryCount++;
                            if (retryCount > 5) {
                                finish();
                            } else {
                                playNextVideo(false);
                            }
                        }

                    };
                    videoAPI.getPlayInfo(model.getId()).enqueue(callback);
                    EventCounter.count(context, "PHONE_GET_IQIYI_URL_ERROR_COUNTS");
                }
            }
        }

        @Override
        public void onPlaySucceeded() {
            // Reported by the resolver once its URL actually played; onPlaybackStarted triggers
            // the report on the -2 path.
            EventCounter.count(context, "PHONE_PLAY_IQIYI_URL_SUCESS_COUNTS");
        }
    };
    /**
     * Local files seek live while the bar is dragged; online streams seek only once, when the
     * finger lifts. With a 200000 ms video at progress 25, the target is 200000 * 25 / 100 = 50000
     * ms.
     */
    private SeekBar.OnSeekBarChangeListener videoSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (fromUser && playReport != null && !playReport.isOnline() &&
                    videoView.getDuration() > 0) {
                int videoTotalTime = videoView.getDuration();
                videoView.seekTo((int) (videoTotalTime * seekBar.getProgress() * 1.0f / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            EventTracker.track(eventCategory, "seek");
            // Freezes the seek bar against progress events until the drag ends.
            seeking = true;
            // Cancels the pending 40 s start timeout, so a seek made before playback begins cannot
            // trigger its exit; the hide timer keeps running.
            cancelIdleTimer();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            // The online seek happens here, after the drag, using the bar's final progress.
            seeking = false;
            if (playReport != null && playReport.isOnline() &&
                    videoView.getDuration() > 0) {
                int videoTotalTime = videoView.getDuration();
                videoView.seekTo((int) (videoTotalTime * seekBar.getProgress() * 1.0f / 100));
            }
        }
    };
    private long resumeTime = -1;
    private long pauseTime = -1;
    // Fires when playback has not started within the idle timeout
    private Handler networkTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Exits only if nothing is playing when the timeout fires. A fail entry with a fixed
            // code is added only while Wi-Fi or mobile data is up, and the toast suggests
            // downloading instead.
            if (videoView == null || !videoView.isPlaying()) {
                if (playReport != null && (AppUtil.isWifi(AppContext.getInstance()) || AppUtil.isMobileNetwork(AppContext.getInstance()))) {
                    playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), 0, currentVideoUrl, String.valueOf(-20001)));
                }
                Toast toast = Toast.makeText(VideoPlayerActivityV4.this, "网络不稳定，建议下载后播放", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                exitPlayer();
            }
        }
    };
    /**
     * 24-hour hours and minutes for the on-screen clock, for example 09:05.
     */
    private SimpleDateFormat clockFormat2 = new SimpleDateFormat("HH:mm");

    /**
     * Turns each progress event into the time texts and the seek bar. For a duration of 185 s and
     * a position of 74 s it shows 03:05 and 01:14, and the progress is 74 * 100 / 185 = 40 with
     * integer division.
     */
    public void onEventMainThread(PlaybackProgressEvent playbackProgressEvent) {
        if (playbackProgressEvent.duration > 0) {
            timeStatusText.setVisibility(View.VISIBLE);
            int second = playbackProgressEvent.duration;
            int min = second / 60;
            int sec = second % 60;
            String minTime = String.format("%02d:%02d", min, sec);
            second = playbackProgressEvent.position;
            min = second / 60;
            sec = second % 60;
            String currentPosition = String.format("%02d:%02d", min, sec);
            int progress = playbackProgressEvent.position * 100 / playbackProgressEvent.duration;
            timeStatusText.setText(minTime);
            // While the user drags, only the text changes; the thumb stays where the finger puts
            // it.
            if (!seeking) {
                progressBar.setProgress(progress);
            }
            currentTimeText.setText(currentPosition);

        }
        // A finished local download shows a full secondary bar, otherwise the proxy's cache
        // percent. This runs a download lookup in the database on every event.
        int percent = currentVideo != null && findLocalDownload(currentVideo) != null ? 100 : cacheProgress;
        progressBar.setSecondaryProgress(percent);
    }

    /**
     * Lets the event update the list, then selects currentIndex again and scrolls so the item
     * before it sits at the top; exceptions are printed and ignored.
     */
    public void onEventMainThread(PlaylistRefreshEvent event) {
        try {
            event.handle();
            listAdapter.setSelectedPosition(currentIndex);
            listAdapter.notifyDataSetChanged();
            if (currentIndex - 1 >= 0) {
                listLayoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
            } else {
                listLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When connectivity returns, a player that is not playing starts the current video over from
     * the beginning through playCurrentVideo.
     */
    public void onEventMainThread(NetworkRestoredEvent networkRestoredEvent) {
        try {
            if (videoView != null) {
                if (!videoView.isPlaying()) {
                    playCurrentVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playerv2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindViews();
        AdManager.getInstance().attach(this, adContainer);
        initPlaylist();
        bindListeners();
        registerReceivers();

        Glide.get(context).clearMemory();
        EventTracker.trackPage(eventCategory);
        // Tells PlayerManager that a player is open; onDestroy pairs this with onPlayerStop.
        PlayerManager.getInstance().onPlayerStart();

        final View parent = getRootLayout();

        // Fires on every layout pass, but adjustLayout acts only on the first call because
        // layoutInitialized guards it.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();

            }
        });
    }

    /**
     * Looks up every view and starts the loading animation. The VideoViewProxy created here is not
     * added to any layout; startPlayback replaces it and inserts the new one into videoContainer.
     */
    private void bindViews() {
        videoContainer = (RelativeLayout) findViewById(R.id.videoview_container);

        videoView = new VideoViewProxy(VideoPlayerActivityV4.this);
        lockButton = (ImageView) findViewById(R.id.video_player_lock);
        lockContainer = findViewById(R.id.lock_container);
        lockBg = findViewById(R.id.lock_bg);
        lockText = (TextView) findViewById(R.id.video_player_lock_text);
        touchView = findViewById(R.id.video_view_touch);
        songList = (RecyclerView) findViewById(R.id.video_player_songlist);
        topBar = findViewById(R.id.video_player_top_bar);

        netStatusText = (TextView) findViewById(R.id.video_player_netstatus);
        backButton = (ImageView) findViewById(R.id.video_player_back);
        titleText = (TextView) findViewById(R.id.video_player_title);
        optionButton = (ImageView) findViewById(R.id.video_player_option);
        playStatusButton = (ImageView) findViewById(R.id.video_player_play_status);

        progressBar = (SeekBar) findViewById(R.id.video_player_progress);
        timeStatusText = (TextView) findViewById(R.id.video_player_time_status);
        currentTimeText = (TextView) findViewById(R.id.video_player_current_time);
        loadingView = findViewById(R.id.video_loading);
        loadingAnimImage = (ImageView) findViewById(R.id.content_loading_animation);
        shareLayer = (VideoShareView) findViewById(R.id.share_layer);
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        controllerBar = findViewById(R.id.video_controller_bar);
        videoBorder = findViewById(R.id.video_border);

        shareButton = (ImageView) findViewById(R.id.video_player_share);
        clockText = (TextView) findViewById(R.id.video_player_time);
        soundOnlyButton = (ImageView) findViewById(R.id.video_player_sound_only);
        this.voiceOnlyAnim = (ImageView) findViewById(R.id.voice_only_anim);
        voiceOnlyBg = (ImageView) findViewById(R.id.voice_only_bg);
        voiceOnlyContainer = findViewById(R.id.voice_only_container);
        voiceOnlyImage = (ImageView) findViewById(R.id.voice_only_image);
        infoContainer = (RelativeLayout) findViewById(R.id.videoview_info_container);

        // The animation is chosen by LoadingResources and started at once; showLoading later
        // starts and stops the same drawable.
        int resId = LoadingResources.getLoadingAnimRes();
        loadingAnimImage.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Builds the side list on the shared videoList and positions it on currentIndex. It scrolls to
     * the item before the current one, so with currentIndex 5 position 4 is at the top; index 0
     * scrolls to the top.
     */
    private void initPlaylist() {
        sourceName = getIntent().getStringExtra("PARAMS_VIDEOS_ENTER");
        currentVideo = getVideoAt(currentIndex);
        listLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        songList.setLayoutManager(listLayoutManager);
        listAdapter = new VideoListAdapter(context, songList);
        listAdapter.setVideos(videoList);
        songList.setAdapter(listAdapter);
        listAdapter.setSelectedPosition(currentIndex);

        if (currentIndex - 1 >= 0) {
            listLayoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
        } else {
            listLayoutManager.scrollToPositionWithOffset(0, 0);
        }
        // initPlayMode needs optionButton, which bindViews has already bound.
        initPlayMode();
        songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement keeps the controls up for another 10 s; a page load may then be
                // started for the visible range.
                if (dx != 0 || dy != 0) {
                    cancelHideTimer();
                    resetHideTimer(true);
                }
                loadMoreIfNeeded(dy);
            }
        });
    }

    /**
     * Restores the saved mode and its icon. A saved 14 is rewritten to 12, both here and in
     * preferences. Any other unknown value leaves the icon as it is and keeps the value in
     * playMode.
     */
    private void initPlayMode() {
        playMode = AppPreferences.getInstance(context).getPlayMode();
        switch (playMode) {
            case 12: {
                optionButton.setImageResource(R.drawable.icon_player_listcycle);
                break;
            }
            case 13: {
                optionButton.setImageResource(R.drawable.icon_player_cycle);
                break;
            }
            case 14: {
                this.playMode = 12;
                AppPreferences.getInstance(context).setPlayMode(12);
                optionButton.setImageResource(R.drawable.icon_player_listcycle);
                break;
            }
            default:
                break;
        }
    }

    private void bindListeners() {
        // A tap on the video toggles the controls. On API 24 and later it does nothing in
        // multi-window mode, and an exception from that check is swallowed so the tap goes on.
        // While locked, only the lock button, its text and its background appear, with a hide
        // timer that skips the scale animation.
        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancelHideTimer();
                try {
                    if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
                        return;
                    }
                } catch (Exception e) {
                }
                if (topBar.isShown()) {
                    hideControls(true);
                } else {
                    if (!locked) {
                        showControls();
                        resetHideTimer(true);
                        AppUtil.applyPressEffect(touchView);
                    } else {
                        lockButton.setVisibility(View.VISIBLE);
                        lockText.setVisibility(View.VISIBLE);
                        lockBg.setVisibility(View.VISIBLE);
                        lockButton.setImageResource(locked ? R.drawable.icon_player_lock_new : R.drawable.icon_player_unlock_new);
                        resetHideTimer(false);
                    }
                }
            }
        });
        // Tracks how far the current video got as a whole percent; for example 30000 ms of 120000
        // ms gives 25. A finished or zero-length video is tracked as 0.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
                    EventTracker.trackValue(eventCategory, "back.btn.click", getPageTitle(), 100 * videoView.getCurrentPosition() / videoView.getDuration());
                } else {
                    EventTracker.trackValue(eventCategory, "back.btn.click", getPageTitle(), 0);
                }
                exitPlayer();

                EventCounter.count(context, "PHONE_VIDEO_PLAYER_BACK_CLICK_COUNTS");
            }
        });
        // Toggles between pause and resume and restarts the hide timer; the icon shows the action
        // the next tap will take.
        playStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playStatusButton.setImageResource(R.drawable.player_icon_play_new);
                    EventTracker.track(eventCategory, "pause");

                } else {
                    videoView.start();
                    playStatusButton.setImageResource(R.drawable.player_icon_pause_new);
                    EventTracker.track(eventCategory, "unpause");
                }
                resetHideTimer(true);
                if (videoView.isPlaying()) {
                    EventCounter.count(context, "PHONE_VIDEO_PLAYER_PAUSE_COUNTS");
                }
            }
        });
        // Switching videos from the list closes out the current report with its end time and
        // position, records the click, then plays the chosen index. Placeholder entries, and
        // positions the adapter cannot return, are ignored.
        listAdapter.setOnItemClickListener(new VideoItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                AppUtil.applyClickEffect(view);
                AppUtil.applyClickEffect(view);
                VideoModel video;
                try {
                    video = (VideoModel) listAdapter.getVideos().get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (video.isFakeData()) {
                    return;
                }
                // The played rate is rounded up: 40000 ms of 120000 ms is 33.3 percent and is
                // tracked as 34.
                if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
                    EventTracker.trackValue(eventCategory, "played.rate", String.valueOf(percentFormat.format(Math.ceil(videoView.getCurrentPosition() * 100.0 / videoView.getDuration()))), 1);
                    if (playReport != null) {
                        playReport.setEnd_time(System.currentTimeMillis() / 1000);
                        playReport.setEnd_position(videoView.getCurrentPosition());
                    }
                } else {
                    EventTracker.trackValue(eventCategory, "played.rate", "0", 1);
                    if (playReport != null) {
                        playReport.setEnd_time(System.currentTimeMillis() / 1000);
                        playReport.setEnd_position(0);
                    }
                }
                // Source 6 goes into the next PlayReport that startPlayReport creates.
                playSourceCode = 6;
                try {
                    VideoClickInfo info = VideoClickInfo.createVideoClickInfo(video);
                    LocalDatabaseHelper.getHelper().getVideoClickInfoDAO().createOrUpdate(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // currentIndex must be set before playCurrentVideo, which reads the entry at that
                // index.
                currentIndex = position;
                listAdapter.setSelectedPosition(currentIndex);
                playCurrentVideo();
                cancelHideTimer();
                EventCounter.count(context, "PHONE_VIDEO_PLAYER_VIDEO_LIST_COUNTS");
                EventTracker.trackValue(eventCategory, "recommended.video.click", video.getName(), 1);
            }
        });
        // Cycles 12 to 13 and back again, and 14 also goes to 12. Each step saves the mode, shows
        // a toast and swaps the icon; the second switch then counts the mode now in effect.
        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (playMode) {
                    case 12: {
                        AppPreferences.getInstance(context).setPlayMode(13);
                        playMode = 13;
                        AppUtil.showToast(context, "单曲循环", Toast.LENGTH_SHORT);
                        optionButton.setImageResource(R.drawable.icon_player_cycle);
                        EventTracker.track(eventCategory, "mode.repeat.one.click");
                        break;
                    }
                    case 13: {
                        AppPreferences.getInstance(context).setPlayMode(12);
                        playMode = 12;
                        AppUtil.showToast(context, "顺序播放", Toast.LENGTH_SHORT);
                        optionButton.setImageResource(R.drawable.icon_player_listcycle);
                        EventTracker.track(eventCategory, "mode.normal.click");
                        break;
                    }
                    case 14: {
                        AppPreferences.getInstance(context).setPlayMode(12);
                        playMode = 12;
                        AppUtil.showToast(context, "顺序播放", Toast.LENGTH_SHORT);
                        optionButton.setImageResource(R.drawable.icon_player_listcycle);
                        EventTracker.track(eventCategory, "mode.normal.click");

                        break;

                    }

                    default:
                        break;

                }
                resetHideTimer(true);
                switch (playMode) {
                    case 12: {
                        EventCounter.count(context, "PHONE_VIDEO_PLAYER_UNLIMIT_COUNTS");
                    }
                    break;
                    case 13: {
                        EventCounter.count(context, "PHONE_VIDEO_PLAYER_SINGLE_CIRCLE_COUNTS");
                    }

                    default:
                        break;

                }

            }
        });

        // A long press on the lock area or the lock button unlocks; a plain tap on the lock button
        // can only lock.
        View.OnLongClickListener longClickListener = v -> unlockIfLocked(v);
        lockContainer.setOnLongClickListener(longClickListener);
        lockButton.setOnLongClickListener(longClickListener);

        lockButton.setOnClickListener(v -> lockScreen(v));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (currentVideo != null) {
                    shareLayer.setVisibility(View.VISIBLE);
                    shareLayer.setVideo(currentVideo);
                }
            }
        });

        // Swallows clicks so they don't reach the views below the share layer
        shareLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        progressBar.setOnSeekBarChangeListener(videoSeekBarListener);
        // Switching between video and sound-only goes through a confirmation dialog first.
        soundOnlyButton.setVisibility(View.VISIBLE);
        soundOnlyButton.setOnClickListener(v -> showModeDialog(v));
    }

    /**
     * Returns true, consuming the long press, only when it actually unlocked; otherwise it returns
     * false and the press goes on. After unlocking it hides the lock background and text, shows a
     * hint, brings the controls back if they are hidden and restarts the hide timer.
     */
    private boolean unlockIfLocked(View v) {

        if (locked) {
            locked = !locked;
            lockBg.setVisibility(View.INVISIBLE);
            lockText.setVisibility(View.INVISIBLE);
            EventTracker.track(eventCategory, locked ? "action.lock" : "action.unlock");
            if (locked) {
                AppUtil.showToastRes(context, R.string.lock_hint_text, Toast.LENGTH_SHORT);
                if (topBar.getVisibility() == View.VISIBLE) {
                    hideControls(true);
                }
            } else {
                AppUtil.showToastRes(context, R.string.unlock_hint_text, Toast.LENGTH_SHORT);
                if (topBar.getVisibility() != View.VISIBLE) {
                    showControls();
                }
            }
            lockButton.setVisibility(View.VISIBLE);
            lockButton.setImageResource(locked ? R.drawable.icon_player_lock_new : R.drawable.icon_player_unlock_new);
            resetHideTimer(true);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the screen is already locked. Locking shows a hint, hides the controls if
     * the top bar is visible, sets the locked icon and restarts the hide timer.
     */
    private void lockScreen(View v) {

        if (!locked) {
            locked = !locked;
            EventTracker.track(eventCategory, locked ? "action.lock" : "action.unlock");
            if (locked) {
                AppUtil.showToastRes(context, R.string.lock_hint_text, Toast.LENGTH_SHORT);
                if (topBar.getVisibility() == View.VISIBLE) {
                    hideControls(true);
                }
            } else {
                AppUtil.showToastRes(context, R.string.unlock_hint_text, Toast.LENGTH_SHORT);
                if (topBar.getVisibility() != View.VISIBLE) {
                    showControls();
                }
            }
            lockButton.setImageResource(locked ? R.drawable.icon_player_lock_new : R.drawable.icon_player_unlock_new);
            resetHideTimer(true);
        }
    }

    /**
     * The prompt text depends on the current mode; only confirming the dialog calls
     * toggleSoundOnly.
     */
    private void showModeDialog(View v) {
        AppUtil.applyPressEffect(v);

        new UnlockDialog(context, videoView.isSoundOnly() ? "切换至＂视频＂模式？" : "切换至＂仅听声音＂模式？", null,
                view -> toggleSoundOnly(view)).show();
    }

    /**
     * Flips videoView between picture and audio-only and keeps the button icon, cover art and
     * SoundOnlyManager in step. The flag lives on the VideoViewProxy, and startPlayback carries it
     * into each new proxy.
     */
    private void toggleSoundOnly(View v) {
        if (videoView.isSoundOnly()) {
            soundOnlyButton.setImageResource(R.drawable.player_icon_voice);
            videoView.setSoundOnly(false);
            hideSoundOnlyCover();
            SoundOnlyManager.getInstance().stop();
        } else {
            videoView.setSoundOnly(true);
            this.soundOnlyButton.setImageResource(R.drawable.player_icon_video);
            EventTracker.track(eventCategory, "view.sound.only");
            showSoundOnlyCover(currentVideo);
            SoundOnlyManager.getInstance().start(currentVideo);

        }
    }

    /**
     * Connectivity changes go to NetworkStateReceiver, and the EventBus registration makes the
     * onEventMainThread handlers receive events; unregisterAll undoes both.
     */
    private void registerReceivers() {
        networkReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Cancels any pending timers and hides the controls after 10 s; the 1 s ticks do nothing. The
     * flag decides whether hiding animates the video back to full size.
     */
    private void resetHideTimer(final boolean animation) {
        cancelHideTimer();
        hideControlsTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                hideControls(animation);
            }
        };
        hideControlsTimer.start();
    }


    /**
     * Also cancels controlTimer when it is set, so one call clears both countdowns.
     */
    private void cancelHideTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
            hideControlsTimer = null;
        }
        if (controlTimer != null) {
            controlTimer.cancel();
            controlTimer = null;
        }
    }

    private void releaseProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Returns null for any out-of-range index or a null list instead of throwing.
     */
    private VideoModel getVideoAt(int index) {
        return videoList != null && videoList.size() > index && index >= 0 ? videoList.get(index)
                : null;
    }

    /**
     * Chooses the next playable entry. In mode 13 at the end of a video it returns the current
     * one. Otherwise it steps through the list at most size times, wrapping around. Online entries
     * are skipped when online play is not allowed and mobile data was not granted. With update
     * true, the chosen index becomes currentIndex and is highlighted. It returns null when the
     * list is empty or every step was skipped.
     */
    private VideoModel pickNextVideo(boolean endOfVideo, boolean forward, boolean update) {
        int newIndex = currentIndex;
        VideoModel candidate;
        if (playMode == 13 && endOfVideo) {
            newIndex = currentIndex;
            candidate = getVideoAt(newIndex);
        } else {
            int step = 1;
            // Mode 14 uses a random step from 0 to size, so a step of 0 or size lands on the same
            // video again.
            if (playMode == 14) {
                step = (int) Math.round(Math.random() * videoList.size());
            }
            int count = videoList.size();
            while (count > 0) {
                count--;
                newIndex = forward ? newIndex + step : newIndex - step;
                // Adding size before the modulo keeps backward steps non-negative. Forward from
                // index 9 of 10 gives (10 + 10) % 10 = 0, and backward from 0 gives (-1 + 10) % 10
                // = 9.
                newIndex = (newIndex + videoList.size()) % videoList.size();
                candidate = getVideoAt(newIndex);
                VideoDownloadInfo localVideo = findLocalDownload(candidate);
                // Entries with a finished download are playable whatever the network state; online
                // entries depend on the check below.
                if (localVideo != null || candidate == null) {
                    if (!TextUtils.isEmpty(localVideo.getVideo_local_path())) {
                        if (update) {
                            currentIndex = newIndex;
                            listAdapter.setSelectedPosition(currentIndex);
                            return candidate;
                        }
                    } else {
                        continue;
                    }
                } else if (!AppUtil.canPlayOnline(context) && !mobileDataAllowed) {
                    continue;
                } else if (update) {
                    currentIndex = newIndex;
                    listAdapter.setSelectedPosition(currentIndex);
                    return candidate;
                }
                return candidate;
            }
            candidate = null;
        }
        return candidate;
    }

    /**
     * Restarts the entry at currentIndex from scratch. During rest time the rest screen opens
     * instead and nothing plays.
     */
    private void playCurrentVideo() {
        resetPlayer();
        currentVideo = getVideoAt(currentIndex);
        if (AppUtil.isRestEnabled(context) && AppUtil.isRestTime(context)) {
            RestActivity.start(context, 2);
            return;
        }
        VideoModel video = currentVideo;
        if (video == null) {
            video = getVideoAt(currentIndex);
        }
        startPlayback(video);
    }

    /**
     * Moves to the next entry; endOfVideo true lets mode 13 repeat. If no entry qualifies or the
     * one chosen is a placeholder, the page holding currentIndex is loaded and appendVideos plays
     * it, unless retryCount has reached 5, which ends the player with an error toast.
     */
    private void playNextVideo(boolean endOfVideo) {
        resetPlayer();
        currentVideo = pickNextVideo(endOfVideo, true, true);
        if (currentVideo == null || currentVideo.isFakeData()) {
            if (retryCount >= 5) {
                AppUtil.showToastRes(context, R.string.video_error_hint_message, Toast.LENGTH_LONG);
                finish();
            } else {
                // The page start rounds down to a multiple of 20: index 47 gives 40, so entries 40
                // to 59 are requested.
                int start = currentIndex / 20 * 20;
                VideoListLoader.getInstance().load(listType, start, 20, filterId, list -> appendVideos(start, list));
            }
            return;
        }
        if (AppUtil.isRestEnabled(context) && AppUtil.isRestTime(context)) {
            RestActivity.start(context, 2);
            return;
        }
        VideoModel video = currentVideo;
        if (video != null) {
            startPlayback(video);
        } else {
            AppUtil.showToastRes(context, R.string.video_error_hint_message, Toast.LENGTH_LONG);
            finish();
        }
    }

    /**
     * Writes a loaded page over its placeholders by absolute index, then plays currentIndex. An
     * empty page counts as a retry, so repeated empty pages end the player through playNextVideo.
     * Any exception is printed and the page is dropped.
     */
    private void appendVideos(int start, List<VideoModel> models) {
        loadingMore = false;
        try {
            if (models == null || models.isEmpty()) {
                retryCount++;
            } else {
                for (int i = 0; i < models.size(); i++) {
                    videoList.set(start + i, models.get(i));
                }
                listAdapter.notifyDataSetChanged();
            }
            playCurrentVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares one video. A null or placeholder entry goes straight to the next one. A new
     * VideoViewProxy that keeps the sound-only flag replaces the old one in videoContainer. The
     * prepare clock and the 40 s start timeout begin here for both local and online play.
     */
    private void startPlayback(VideoModel videoModel) {

        EventTracker.track(eventCategory, "view");
        if (videoModel == null || videoModel.isFakeData()) {
            playNextVideo(false);
            return;
        }

        videoContainer.removeAllViews();

        if (videoView != null) {
            videoView = new VideoViewProxy(this, videoView.isSoundOnly());
            Log.e("soundonly", "soundOnly:" + videoView.isSoundOnly());
            if (videoView.isSoundOnly()) {
                EventTracker.track(eventCategory, "view.sound.only");
                // The cover uses the model passed in, while SoundOnlyManager is given
                // currentVideo.
                showSoundOnlyCover(videoModel);
                SoundOnlyManager.getInstance().start(currentVideo);
            } else {
                hideSoundOnlyCover();
            }
        } else {
            Log.e("soundonly", "soundOnly:null");
            videoView = new VideoViewProxy(this);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoContainer.addView(videoView, params);
        VideoDownloadInfo localVideo = findLocalDownload(videoModel);
        prepareStartTime = System.currentTimeMillis();
        startIdleTimer();
        // With no finished download on disk the video is streamed, but only with Wi-Fi or mobile
        // data up; otherwise the player exits.
        if (localVideo == null) {
            if (!AppUtil.isWifi(this) && !AppUtil.isMobileNetwork(this)) {
                Toast toast = Toast.makeText(this, "当前无网络,停止在线播放", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                exitPlayer();
            } else {
                EventTracker.track("onlineplay", "view");
                // If the proxy cache folder fails validation, proxy caching is switched off in
                // preferences before the URL is fetched, so playFromUrl then plays the stream
                // directly.
                if (AppPreferences.getInstance(AppContext.getInstance()).isProxyCacheEnabled()) {
                    File proxyDir = new File(StorageUtils.getFileDirectory(AppContext.getInstance(), "video-cache"));
                    if (!CacheCleaner.isCacheDirValid(proxyDir, context)) {
                        AppPreferences.getInstance(AppContext.getInstance()).setProxyCacheEnabled(false);
                    }
                }
                // The resolver is used only when the video has a non-empty file id and the
                // preference allows it; otherwise the play_info API supplies the URL.
                boolean iqiyi = videoModel.getIqiyiFileid() != null &&
                        videoModel.getIqiyiFileid().length() > 0 && AppPreferences.getInstance(context).isIqiyiEnabled();
                // The spinner appears after 100 ms only if loading is still pending, so a load
                // already done by then never shows it.
                loadingPending = true;
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPending) {
                            showLoading(true);
                        }
                    }
                }, 100);
                // Flushes the previous report and starts an online one before any URL is fetched,
                // so prepare entries land in the new report.
                startPlayReport(videoModel, true);
                if (iqiyi) {
                    playState = -2;
                    urlResolver = new PlayUrlResolver(videoModel, playerCallback);
                    urlResolver.resolve();
                } else {
                    VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
                    BaseApiListener<PlayInfo> callback = new BaseApiListener<PlayInfo>() {
                        @Override
                        protected void onApiSuccess(PlayInfo response) {
                            onPlayInfoLoaded(response);
                        }

                        protected void onPlayInfoLoaded(PlayInfo playInfo) {
                            VideoPlayerActivityV4.this.playInfo = playInfo;
                            if (playInfo == null) {

                                playNextVideo(false);
                            }
                            playState = -3;
                            String title = videoModel.getName();
                            int videoId = videoModel.getId();
                            iqiyiUrl = null;
                            // A response with sections plays the first section's URL; a missing or
                            // empty response is recorded and the next entry is tried.
                            if (playInfo == null || playInfo.getSections() == null || playInfo.getSections().length == 0) {
                                if (playReport != null && prepareStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                }
                                playNextVideo(false);
                            } else {
                                if (playReport != null) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, null));
                                    playReport.setMark(playInfo.getMark());
                                }
                                playFromUrl(videoModel, playInfo.getSections()[0].getUrl(), title, videoId);
                            }
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                            if (playReport != null && prepareStartTime > 0) {
                                if (errorMessage != null && errorMessage.getCode() > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                } else {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - prepareStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                }
                            }
                            // A failed play_info request counts as a retry; above 5 the player
                            // exits, otherwise the next entry is tried.
                            retryCount++;
                            if (retryCount > 5) {
                                exitPlayer();
                            } else {
                                playNextVideo(false);
                            }
                        }

                    };
                    videoAPI.getPlayInfo(videoModel.getId()).enqueue(callback);
                }
            }
        } else {
            // Local download: playState becomes -1, an offline report starts, proxy caching is
            // off, and the download's update time is refreshed in the database before its path is
            // played.
            playInfo = null;
            playState = -1;
            startPlayReport(videoModel, false);
            currentVideoUrl = localVideo.getVideo_local_path();
            EventTracker.track("localplay", "view");
            videoView.disableCache();
            localVideo.setUpdateTime(System.currentTimeMillis());
            try {
                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(localVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupPlayer(localVideo.getId(), localVideo.getName(), localVideo.getVideo_local_path(), false);
        }
    }

    /**
     * Plays an online URL only when online play is allowed or mobile data was granted, and
     * otherwise skips to the next entry. With proxy caching on, the URL goes through playViaProxy,
     * which can also record the finished cache as a download.
     */
    private void playFromUrl(VideoModel videoModel, String mUrl, String title, int videoId) {
        if (AppUtil.canPlayOnline(context) || mobileDataAllowed) {
            currentVideoUrl = mUrl;
            if (AppPreferences.getInstance(context).isProxyCacheEnabled()) {
                videoView.enableCache();
                playViaProxy(videoModel, videoId, title, mUrl);
            } else {
                videoView.disableCache();
                setupPlayer(videoId, title, mUrl, true);
            }
        } else {
            playNextVideo(false);
        }
    }

    /**
     * Wires the listeners and a progress poller to videoView and starts loading url. A null url or
     * a missing view moves to the next entry. The poller is created here but started only in
     * onPlaybackStarted.
     */
    private void setupPlayer(final int videoId, final String title, String url, final boolean online) {
        if (url == null) {
            playNextVideo(false);
        } else {
            if (videoView != null) {

                // Ticks every 200 ms; the Integer.MAX_VALUE ms length means it runs until it is
                // cancelled.
                progressTimer = new ProgressTimer(Integer.MAX_VALUE, 200) {
                    int lastPosition = -1;
                    long lagStart = -1;

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (videoView != null) {
                            int currentPosition = videoView.getCurrentPosition();
                            int totalDuration = videoView.getDuration();
                            // Positions are converted to whole seconds before posting; for example
                            // 74900 ms becomes 74.
                            if (currentPosition > 0) {
                                int second = currentPosition / 1000;
                                int totalSecond = totalDuration / 1000;

                                de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(videoId, title, second, totalSecond));

                                // The ad container shows only after enough plays, when the last ad
                                // is older than the interval and the playback second is past the
                                // delay. For example, with interval 600000, the last ad 700000 ms
                                // ago and delay 30, second 45 shows it and second 20 hides it.
                                if (AppPreferences.getInstance(context).getPlayCount() > AppPreferences.getInstance(context).getAdMinPlayCount()) {
                                    long lastSuccessTime = AppPreferences.getInstance(context).getLastAdTime();
                                    long interval = AppPreferences.getInstance(context).getAdInterval();
                                    long now = System.currentTimeMillis();
                                    long delay = AppPreferences.getInstance(context).getAdDelay();
                                    if (Math.abs(now - lastSuccessTime) > interval && second > delay) {
                                        adContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        adContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }
                            // Lag detection with 200 ms ticks. A position that has not moved while
                            // playing starts a lag and shows the spinner. A move of 180 to 220 ms,
                            // such as 10000 to 10200, counts as normal playback: the spinner hides
                            // and any lag ends with an entry of its start, position and length.
                            // Other jumps, such as seeks, only update lastPosition.
                            if (currentPosition > 0) {
                                if (lastPosition == currentPosition && videoView.isPlaying()) {
                                    // position is stuck while playing: buffering
                                    if (lagStart < 0) {
                                        lagStart = System.currentTimeMillis();
                                    }
                                    showLoading(true);
                                } else {
                                    if (Math.abs(lastPosition - currentPosition) >= 180 && Math.abs(lastPosition - currentPosition) <= 220) {
                                        lastPosition = currentPosition;
                                        showLoading(false);
                                        if (lagStart > 0) {
                                            if (playReport != null) {
                                                playReport.addLag(new PlayReport.Extra(lagStart, videoView.getCurrentPosition(), System.currentTimeMillis() - lagStart, currentVideoUrl));
                                            }
                                            lagStart = -1;
                                        }

                                    } else {
                                        lastPosition = currentPosition;
                                    }
                                }
                            }
                        }
                    }

                };
                // On completion the report is closed at full duration and stored, and the album
                // stay ends. The ad is hidden, the poller stopped and a final progress event
                // posted. Playback then moves on with endOfVideo true so that mode 13 repeats the
                // video; playSourceCode 5 marks the next report.
                videoView.setOnCompletionListener(new MediaPlayerCallbacks.CompletionListener() {
                    @Override
                    public void onCompletion() {

                        EventTracker.trackValue(eventCategory, "played.rate", "100", 1);

                        if (playReport != null) {
                            playReport.setEnd_time(System.currentTimeMillis() / 1000);
                            playReport.setEnd_position(videoView.getDuration());
                            AppPreferences.getInstance(getApplication()).addPlayReport(playReport);
                            // Clearing the report here means the next startPlayReport does not
                            // store it a second time.
                            playReport = null;
                            stopAlbumStay();
                        }
                        if (AppPreferences.getInstance(context).getAdDelay() >= 0) {
                            if (adContainer != null) {
                                adContainer.setVisibility(View.GONE);
                            }

                        }
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                        int position = videoView.getCurrentPosition();
                        int duration = videoView.getDuration();
                        int second = position / 1000;
                        int totalSecond = duration / 1000;

                        de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(videoId, title, second, totalSecond));
                        loadingPending = false;
                        resetPlayer();
                        playSourceCode = 5;
                        playNextVideo(true);
                    }
                });
                // Prepared means the media is ready; onPlaybackStarted records the timings and
                // starts playback 100 ms later.
                videoView.setOnPreparedListener(() -> onPlaybackStarted(online, videoId, title));
                videoView.setOnErrorListener(new MediaPlayerCallbacks.ErrorListener() {
                    // Ignored while the activity is finishing. It stops and resets the player,
                    // tracks the error by what and extra, and adds a fail entry: for online play
                    // only while a network is up, with the stack trace; for local play only when
                    // what is non-zero. handlePlayError then decides whether to retry.
                    private void reportError(int what, int extra, String stackTraceString) {
                        if (!isFinishing()) {
                            videoView.setDisplay(null);
                            videoView.stopPlayer();
                            resetPlayer();
                            if (!online) {
                                EventTracker.track("localplay", "error:" + what + ":" + extra);
                            } else {
                                EventTracker.track("onlineplay", "error:" + what + ":" + extra);
                            }

                            if (playReport != null) {
                                if (online && (AppUtil.isWifi(AppContext.getInstance()) || AppUtil.isMobileNetwork(AppContext.getInstance()))) {
                                    // The position is recorded only if the view still reports that
                                    // it is playing; otherwise 0 is used.
                                    PlayReport.Extra extra1 = new PlayReport.Extra(System.currentTimeMillis(), videoView.isPlaying() ? videoView.getCurrentPosition() : 0, currentVideoUrl, String.valueOf(what));
                                    extra1.setError_stack(stackTraceString);
                                    playReport.addFail(extra1);
                                } else if (!online) {
                                    if (what != 0) {
                                        playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), videoView.isPlaying() ? videoView.getCurrentPosition() : 0, currentVideoUrl, String.valueOf(what)));
                                    }
                                }
                                // Tracks where a failing local file came from when its resource
                                // tag names the proxy cache or a download.
                                if (!online && currentVideo != null) {
                                    VideoDownloadInfo localInfo = findLocalDownload(currentVideo);
                                    if (localInfo != null && !TextUtils.isEmpty(localInfo.getResource()) && (localInfo.getResource().contains("proxycache:") || localInfo.getResource().contains("download:"))) {
                                        EventTracker.track("localplay", localInfo.getResource());
                                    }
                                }
                            }


                            if (!online) {
                                // For example, the first error stores 1 and playback retries; the
                                // second reaches 2, deletes the file, resets the count to 0 and
                                // shows a toast asking for a new download.
                                Integer integer = errorCounts.get(currentVideo.getId());
                                if (integer == null) {
                                    integer = 0;
                                }
                                integer++;
                                errorCounts.put(currentVideo.getId(), integer);
                                // a local file that failed twice is treated as corrupt
                                if (integer >= 2) {
                                    VideoDownloadInfo localInfo = findLocalDownload(currentVideo);
                                    if (localInfo != null) {
                                        try {
                                            File localFile = new File(localInfo.getVideo_local_path());
                                            localFile.delete();
                                            errorCounts.put(currentVideo.getId(), 0);
                                            Toast toast = Toast.makeText(AppContext.getInstance(), "文件错误,请重新下载~", Toast.LENGTH_SHORT);
                                            VdsAgent.showToast(toast);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            handlePlayError();
                        }
                    }

                    @Override
                    public boolean onError(int what, int extra, String stackTraceString) {
                        reportError(what, extra, stackTraceString);
                        // Returns true so the caller knows this listener handled the error.
                        return true;
                    }
                });
                videoView.setOnBufferingUpdateListener(new MediaPlayerCallbacks.BufferingListener() {
                    @Override
                    public void onBufferingUpdate(int i) {
                    }
                });
                videoView.setOnInfoListener(new MediaPlayerCallbacks.InfoListener() {
                    @Override
                    public boolean onInfo(int what, int extra) {

                        return false;
                    }
                });
                // The pause icon is shown during loading because playback starts on prepare
                // without another tap.
                playStatusButton.setImageResource(R.drawable.player_icon_pause_new);
                titleText.setText(title);
                // Load timing starts just before the path is set; onPlaybackStarted reads it.
                loadStartTime = System.currentTimeMillis();
                videoView.setVideoPath(url);
                if (AppPreferences.getInstance(context).getAdDelay() >= 0) {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }

                }
            } else {
                playNextVideo(false);
            }
        }

    }

    /**
     * Runs when the player has prepared. It logs the load time and a load entry, resets
     * retryCount, cancels the start timeout, bumps the play count, starts the poller and schedules
     * onPlayerReady 100 ms later. It then reports success to the resolver on that path and bumps
     * counters by entry source and by online or local play.
     */
    private void onPlaybackStarted(boolean online, int videoId, String title) {
        if (loadStartTime > 0 && online) {
            // Online load time is tracked in whole seconds rounded up: 2300 ms gives 2.3, which
            // becomes 3.
            EventTracker.trackValue(eventCategory, "load.time", String.valueOf(percentFormat.format(Math.ceil((System.currentTimeMillis() - loadStartTime) / 1000.0f))), 1);
        }
        if (playReport != null && loadStartTime > 0) {
            playReport.addLoad(new PlayReport.Extra(loadStartTime, 0, System.currentTimeMillis() - loadStartTime, currentVideoUrl));
        }
        // A successful prepare clears the failure streak that all the retry limits check.
        retryCount = 0;
        cancelIdleTimer();
        loadStartTime = -1;
        long currentCount = AppPreferences.getInstance(context).getPlayCount();
        AppPreferences.getInstance(context).setPlayCount(currentCount + 1);
        int mTotalDuration;
        int min;
        int sec;
        String totalDuration;
        // The current time text starts at 00:00 for every video.
        mTotalDuration = 0;
        min = mTotalDuration / 60;
        sec = mTotalDuration % 60;
        totalDuration = String.format("%02d:%02d", min, sec);

        currentTimeText.setText(totalDuration);

        loadingPending = false;
        progressBar.setProgress(0);
        if (progressTimer != null && !progressTimer.isRunning()) {
            progressTimer.start();
        }
        // Start is deferred by 100 ms; onPlayerReady hides the spinner, starts playback and stores
        // the duration in the report.
        videoView.postDelayed(() -> onPlayerReady(), 100);
        int position = videoView.getDuration();
        if (position > 0) {
            int second = position / 1000;
            de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(videoId, title, 0, second));
        }
        // Only the resolver path, playState -2, reports success back to urlResolver.
        if (playState == -2 && urlResolver != null) {
            urlResolver.reportPlaySuccess();
        }
        EventCounter.countWithParam(context, "PHONE_PLAY_VIDEO_COUNTS", "VIDEO_NAME", title);
        if (AppUtil.isNewUser()) {
            EventCounter.countWithParam(context, "PHONE_NEWUSER_VIDEO_PLAY_COUNTS", "VIDEO_NAME", title);
        }
        // Counters follow the entry label; the search label and an empty label get no playlist
        // counter.
        if ("精选".equals(sourceName)) {
            EventCounter.countWithParam(context, "PHONE_COLLECTION_PLAY_DOWNLOAD_VIDEO_COUNTS",
                    "VIDEO_NAME", title);
        } else if ("我喜欢的".equals(sourceName)) {
            EventCounter.countWithParam(context, "PHONE_PROFILE_FAVOURITE_VIDEO_PLAY_COUNTS",
                    "VIDEO_NAME", title);
        } else if ("我缓存的".equals(sourceName)) {
            EventCounter.countWithParam(context, "PHONE_PROFILE_DOWNLOAD_VIDEO_PLAY_COUNTS",
                    "VIDEO_NAME", title);
        } else if (!"搜索".equals(sourceName) && !TextUtils.isEmpty(sourceName)) {
            EventCounter.countWithParam(context, "PHONE_VIDEO_PLAYLIST_PLAY_COUNTS",
                    "VIDEO_PLAYLIST_NAME", sourceName);
            if (AppUtil.isNewUser()) {
                EventCounter.countWithParam(context, "PHONE_NEWUSER_VIDEO_PLAYLIST_PLAY_COUNTS",
                        "VIDEO_PLAYLIST_NAME", sourceName);
            }
        }
        if (online) {
            EventCounter.countWithParam(context, "PHONE_PLAY_ONLINE_VIDEO_COUNTS", "VIDEO_NAME",
                    title);
        } else {
            EventCounter.countWithParam(context, "PHONE_PLAY_DOWNLOAD_VIDEO_COUNTS",
                    "VIDEO_NAME", title);
        }
    }

    final void onPlayerReady() {
        showLoading(false);
        videoView.start();
        if (playReport != null) {
            playReport.setDuration(videoView.getDuration());
        }
    }

    /**
     * Installs cache callbacks on videoView, then plays the URL through setupPlayer as online. An
     * empty URL goes to the next entry. A NullPointerException while wiring ends the player; any
     * other exception is only printed.
     */
    private void playViaProxy(final VideoModel videoModel, final int videoId, final String title, final String url) {
        if (TextUtils.isEmpty(url)) {
            playNextVideo(false);
        } else {
            try {
                videoView.setCacheListener(new VideoViewProxy.VideoCacheListener() {
                    @Override
                    public void onCacheProgress(File file, String cacheKey, int percent) {
                        // Stored for the seek bar's secondary progress. A waiting play button is
                        // enabled again once the cache is more than 8 points ahead of playback or
                        // complete: at progress 30 it needs a cache of 39 or more.
                        cacheProgress = percent;
                        if (bufferWaiting && (cacheProgress > progressBar.getProgress() + 8 || cacheProgress == 100)) {
                            playStatusButton.setEnabled(true);
                            bufferWaiting = false;
                        }
                    }

                    @Override
                    public void onCacheFinished(File file, final String cacheKey) {
                        // A file whose name still ends in .download is skipped.
                        if (file.getAbsolutePath().endsWith(".download")) {
                            return;
                        }
                        // Moves the finished cache file into the app's Movies folder, and stops if
                        // nothing arrived there or the file is under 1024 * 10 = 10240 bytes.
                        String dstDir = StorageUtils.getFileDirectory(AppContext.getInstance(), Environment.DIRECTORY_MOVIES);
                        String dstAbsPath = dstDir + File.separator + file.getName();
                        FileMover.move(file.getAbsolutePath(), dstDir);
                        File dstFile = new File(dstAbsPath);
                        if (!dstFile.exists()) {
                            Log.e("####", "move file fail");
                            EventTracker.track("proxycache", "move.file.fail");
                            return;
                        }
                        EventTracker.track("proxycache", "move.file.success");
                        if (dstFile.exists() && dstFile.length() < 1024 * 10) {
                            EventTracker.track("proxycache", "file.size.error");
                            return;
                        }
                        Log.e("####", "cache file:" + dstFile.getAbsolutePath());
                        // Only a cache whose key matches the URL now playing, or the resolver URL,
                        // becomes a download record. Its source is 2 for download_type 2 and 1
                        // otherwise, and the resource tag carries the report's mark.
                        if (currentVideoUrl != null && currentVideoUrl.equals(cacheKey) || iqiyiUrl != null && iqiyiUrl.equals(cacheKey)) {
                            VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                            info.setIs_finished(true);
                            info.setVideo_local_path(dstFile.getAbsolutePath());
                            if (videoModel.getDownload_type() == 2) {
                                info.setSource(2);
                            } else {
                                info.setSource(1);
                            }
                            if (playReport != null) {
                                info.setResource("proxycache:" + playReport.getMark());
                            }
                            try {
                                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
                                CacheRecorder.record(videoModel.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCacheError(Throwable throwable) {
                        Log.e("####", "proxyCache error" + throwable.getMessage());
                        // A proxy failure adds a fail entry with a fixed code while a network is
                        // up, then goes through handlePlayError like a player error.
                        if (playReport != null && (AppUtil.isWifi(AppContext.getInstance()) || AppUtil.isMobileNetwork(AppContext.getInstance()))) {
                            playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), videoView.isPlaying() ? videoView.getCurrentPosition() : 0, currentVideoUrl, String.valueOf(-20000)));
                        }
                        handlePlayError();
                    }
                });
                currentVideoUrl = url;
                setupPlayer(videoId, title, url, true);
            } catch (NullPointerException e) {
                e.printStackTrace();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down the current playback: it hides the ad, cancels and drops the poller, resets the
     * view, releases its proxy and shows the play icon. Every switch of video calls it first.
     */
    private void resetPlayer() {
        if (AppPreferences.getInstance(context).getAdDelay() >= 0) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }

        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (videoView != null) {
            videoView.reset();
        }
        stopPlayback();
        playStatusButton.setImageResource(R.drawable.player_icon_play_new);
    }

    /**
     * Looks up finished download rows for the video's id and uses the first. A row with an empty
     * path is deleted from the database and null is returned. A row whose file no longer exists
     * also returns null, but the row is kept. video must be non-null.
     */
    private VideoDownloadInfo findLocalDownload(VideoModel video) {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        List<VideoDownloadInfo> downloadInfos;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", video.getId());
        params.put("is_finished", true);
        downloadInfos = helper.getDownloadVideosDAO().queryForFieldValues(params);
        if (downloadInfos == null || downloadInfos.size() <= 0) {
            return null;
        }
        VideoDownloadInfo downloadInfo = downloadInfos.get(0);
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getVideo_local_path())) {
            File localFile = new File(downloadInfo.getVideo_local_path());
            if (!localFile.exists()) {
                downloadInfo = null;
            }
        } else {
            if (downloadInfo != null) {
                helper.getDownloadVideosDAO().delete(downloadInfo);
            }
            downloadInfo = null;
        }
        return downloadInfo;
    }

    /**
     * Stores the previous report with its end time, but only if it has a video id, and closes the
     * album stay. It then starts a report with the online flag, the start time in seconds, the
     * video id, and related stats from the album id and playSourceCode. The album stay restarts
     * only while an album is set.
     */
    private void startPlayReport(VideoModel videoModel, boolean online) {

        if (playReport != null && !TextUtils.isEmpty(playReport.getVideo_id())) {
            playReport.setEnd_time(System.currentTimeMillis() / 1000);
            AppPreferences.getInstance(getApplication()).addPlayReport(playReport);
            playReport = null;
            stopAlbumStay();
        }
        playReport = new PlayReport();
        playReport.setOnline(online);
        playReport.setStart_time(System.currentTimeMillis() / 1000);
        playReport.setVideo_id(String.valueOf(videoModel.getId()));
        if (currentAlbum != null) {
            playReport.setRelated_stats(currentAlbum.getId(), playSourceCode);
        } else {
            playReport.setRelated_stats(null, playSourceCode);
        }
        if (currentAlbum != null) {
            startAlbumStay();
        }
    }

    /**
     * Skipped in multi-window mode on API 24 and later and in sound-only mode, so audio keeps
     * going. Otherwise it stops the clock and the start timeout, pauses, saves the end position
     * and adds the foreground time since resumeTime to playStayDuration.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ((Build.VERSION.SDK_INT < 24 || !isInMultiWindowMode()) && !videoView.isSoundOnly()) {
            pauseTime = System.currentTimeMillis();
            stopClock();
            cancelIdleTimer();
            videoView.pause();

            playStatusButton.setImageResource(R.drawable.player_icon_play_new);
            if (playReport != null) {
                playReport.setEnd_position(videoView.getCurrentPosition());
            }

            if (resumeTime > 0 && playStayDuration != null) {
                playStayDuration.setDuration(playStayDuration.getDuration() + (System.currentTimeMillis() - resumeTime));
                AppPreferences.getInstance(context).addStayDuration(playStayDuration);
            }

            AdManager.getInstance().pause();
        }
    }

    /**
     * Same multi-window and sound-only exemptions as onPause, except that in multi-window it still
     * runs when nothing is playing. On the first resume, resumeTime is -1 and no report exists, so
     * this is where the first video starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((videoView == null || !videoView.isSoundOnly()) && (Build.VERSION.SDK_INT < 24 || !isInMultiWindowMode() || videoView == null || !videoView.isPlaying())) {

            startClock();
            // A resume within 1 s of the previous one only updates resumeTime.
            if (System.currentTimeMillis() - resumeTime < 1000) {
                resumeTime = System.currentTimeMillis();
            } else {
                resumeTime = System.currentTimeMillis();
                // Time away is subtracted from the album stay so stopAlbumStay counts only
                // foreground time.
                long awayDuration = pauseTime > 0 ? resumeTime - pauseTime : 0;
                if (albumStayDuration != null && pauseTime > 0 && resumeTime > 0) {
                    albumStayDuration.setDuration(albumStayDuration.getDuration() - awayDuration);
                }
                pauseTime = -1;
                if (playReport == null) {
                    playCurrentVideo();
                } else {
                    // Away for more than 3 * 100 * 1000 = 300000 ms (5 minutes) restarts the video
                    // after 700 ms; shorter absences just resume. For example, paused at 0 and
                    // back at 400000 restarts it.
                    if (awayDuration > 3 * 100 * 1000) {
                        new Handler().postDelayed(() -> restartPlayback(), 700);
                    } else {
                        videoView.start();
                    }
                }

            }
        }
    }

    final void restartPlayback() {
        playCurrentVideo();
    }

    /**
     * Clears the mobile data grant so it does not carry into the next player.
     */
    @Override
    public void finish() {
        mobileDataAllowed = false;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
            EventTracker.trackValue(eventCategory, "back2.btn.click", getPageTitle(), 100 * videoView.getCurrentPosition() / videoView.getDuration());
        } else {
            EventTracker.trackValue(eventCategory, "back2.btn.click", getPageTitle(), 0);
        }
        exitPlayer();
    }

    /**
     * Ignored while locked, which also blocks the back key and the start timeout. Otherwise it
     * releases the proxy, cancels the timeout and closes through the default back action, then
     * tracks the played rate and stores the report, keeping the larger of the saved and current
     * end positions. Any exception falls back to finish.
     */
    public void exitPlayer() {

        if (locked) {
            return;
        }
        stopPlayback();
        cancelIdleTimer();

        try {
            super.onBackPressed();
            if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
                EventTracker.trackValue(eventCategory, "played.rate", String.valueOf(percentFormat.format(Math.ceil(videoView.getCurrentPosition() * 100.0 / videoView.getDuration()))), 1);
            } else {
                EventTracker.trackValue(eventCategory, "played.rate", "0", 1);
            }

            if (playReport != null) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
                if (videoView.getDuration() > 0 && videoView.getCurrentPosition() > playReport.getEnd_position()) {
                    playReport.setEnd_position(videoView.getCurrentPosition());
                }
                AppPreferences.getInstance(getApplication()).addPlayReport(playReport);
                playReport = null;
                stopAlbumStay();
            }

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Unregisters receivers and the EventBus, stops timers, saves watch history and tells
     * PlayerManager the player closed. playStayDuration is stored as finished only when it is
     * non-zero, and then cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterAll();
        cancelHideTimer();
        releaseProgressTimer();
        stopClock();
        saveWatchHistory();
        PlayerManager.getInstance().onPlayerStop();

        if (playStayDuration != null && playStayDuration.getDuration() != 0) {

            playStayDuration.setFinished(true);
            AppPreferences.getInstance(context).addStayDuration(playStayDuration);
            playStayDuration = null;
        }

    }

    private void unregisterAll() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        stopPlayback();
        de.greenrobot.event.EventBus.getDefault().unregister(this);

    }

    private void stopPlayback() {
        videoView.releaseProxy();
    }

    /**
     * Saves how far playback got. For albums, the album with the adapter's current videos is
     * stored as JSON together with the index; for playlists the whole list is stored. Other list
     * types and an empty list save nothing, and database errors are ignored.
     */
    private void saveWatchHistory() {
        if (videoList != null && !videoList.isEmpty()) {
            if (listType == VideoModel.Type.ALBUM) {
                if (currentAlbum != null) {
                    currentAlbum.setVideoModels(listAdapter.getVideos());
                    String albumStatus = AlbumJsonSerializer.toJson(currentAlbum);
                    VideoPlayHistoryInfo videoPlayHistoryInfo = new VideoPlayHistoryInfo(currentAlbum.getId(), System.currentTimeMillis(), currentIndex, albumStatus, sourceName);

                    try {
                        LocalDatabaseHelper.getHelper().getVideoPlayHistoryDAO().createOrUpdate(videoPlayHistoryInfo);
                    } catch (Exception e) {

                    }
                }
            } else if (listType == VideoModel.Type.PLAYLIST) {
                String videoStatus = JsonParser.toJson(videoList);
                VideoPlayHistoryInfo videoPlayHistoryInfo = new VideoPlayHistoryInfo(currentIndex, videoStatus, sourceName);

                try {
                    LocalDatabaseHelper.getHelper().getVideoPlayHistoryDAO().createOrUpdate(videoPlayHistoryInfo);
                } catch (Exception e) {

                }
            }
        }
    }

    private void showLoading(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            loadingView.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    @Override
    public String getPageTitle() {
        if (currentVideo != null) {
            return currentVideo.getName();
        }
        return super.getPageTitle();
    }

    /**
     * Hides every control and the share layer; with animation, the video area scales from
     * scaleXFactor back to 1 over 500 ms.
     */
    private void hideControls(boolean animation) {
        topBar.setVisibility(View.GONE);
        songList.setVisibility(View.GONE);

        lockButton.setVisibility(View.GONE);
        lockText.setVisibility(View.INVISIBLE);
        lockBg.setVisibility(View.INVISIBLE);
        controllerBar.setVisibility(View.GONE);
        videoBorder.setVisibility(View.GONE);
        shareLayer.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        soundOnlyButton.setVisibility(View.GONE);
        if (animation) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", scaleXFactor, 1f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", scaleYFactor, 1f, 1f);
            ObjectAnimator.ofPropertyValuesHolder(infoContainer, pvhX, pvhY).setDuration(500).start();
        }
    }

    /**
     * Shrinks the video area to scaleXFactor over 500 ms, then reveals the controls and fades them
     * in. The share button appears only when sharing is enabled, although its fade runs either
     * way.
     */
    private void showControls() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, scaleXFactor);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleYFactor);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(infoContainer, pvhX, pvhY).setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    topBar.setVisibility(View.VISIBLE);
                    songList.setVisibility(View.VISIBLE);
                    controllerBar.setVisibility(View.VISIBLE);
                    lockButton.setVisibility(View.VISIBLE);
                    lockButton.setImageResource(locked ? R.drawable.icon_player_lock_new : R.drawable.icon_player_unlock_new);
                    videoBorder.setVisibility(View.VISIBLE);
                    soundOnlyButton.setVisibility(View.VISIBLE);

                    if (AppContext.isShareEnabled()) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    ObjectAnimator.ofFloat(topBar, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(songList, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(controllerBar, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(lockButton, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(videoBorder, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(shareButton, "alpha", 0.0F, 1.0F).setDuration(500).start();
                    ObjectAnimator.ofFloat(soundOnlyButton, "alpha", 0.0F, 1.0F).setDuration(500).start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * One-time layout that picks a single scale so the shrunken video leaves room on the right and
     * at the bottom for the controls. On a 1920x1080 screen where the two margins come to 477 and
     * 258 px, x gives 1443/1920 = 0.752 and y gives 822/1080 = 0.761; the smaller, 0.752, is used
     * for both axes.
     */
    private void adjustLayout() {
        if (!layoutInitialized) {
            int width = AppUtil.getScreenWidth();
            int height = AppUtil.getScreenHeight();
            scaleYFactor = (height - AppUtil.dp2px(86)) * 1f / height;
            scaleXFactor = (width - AppUtil.dp2px(159)) * 1f / width;

            scaleXFactor = scaleYFactor = Math.min(scaleYFactor, scaleXFactor);

            if (scaleXFactor != 0 && !layoutAdjusted) {
                layoutAdjusted = true;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controllerBar.getLayoutParams();
                params.bottomMargin = AppUtil.dp2px(19);
                params.width = (int) (scaleXFactor * width) + AppUtil.dp2px(18) - AppUtil.dp2px(10);
                params.leftMargin = AppUtil.dp2px(25);
                // The pivots are chosen so scaling puts the left edge dp2px(29) from the left and
                // the bottom edge dp2px(24) above the bottom. A point x maps to p + (x - p) * s,
                // so edge 0 lands at p * (1 - s) and edge height lands at height - dp2px(24).
                float pivotY = 0;
                float pivotX = 0;
                pivotY = height - AppUtil.dp2px(24) / (1.0f - scaleYFactor) * 1.0f;
                pivotX = AppUtil.dp2px(29) / (1.0f - scaleXFactor);
                infoContainer.setPivotY(pivotY);
                infoContainer.setPivotX(pivotX);
                infoContainer.setScaleY(scaleYFactor);
                infoContainer.setScaleX(scaleXFactor);
                // The border is 18 dp larger than the scaled video in each direction, and its
                // margins sit 5 dp outside the video's offsets.
                params = (RelativeLayout.LayoutParams) videoBorder.getLayoutParams();
                params.width = (int) (width * scaleXFactor) + AppUtil.dp2px(18);
                params.height = (int) (scaleYFactor * height) + AppUtil.dp2px(18);
                params.bottomMargin = AppUtil.dp2px(14);
                params.leftMargin = AppUtil.dp2px(20);
            }
            listAdapter.notifyDataSetChanged();
            layoutInitialized = true;
            // Starts with the controls hidden and the video at full size.
            hideControls(true);
        }
    }

    /**
     * Handles two cases. Near the tail, while the list may still grow and the user scrolls down,
     * the next 20 items load from the adapter's count: with 40 items, a last visible position of
     * 35 or more triggers it. Otherwise, if the first visible item past position 0 is a
     * placeholder, its page is loaded.
     */
    private void loadMoreIfNeeded(int dy) {
        if (listAdapter.getDataCount() == 0) {
            return;
        }
        // fistItemPos holds the last visible position and lastItemPos holds the first.
        int fistItemPos = listLayoutManager.findLastVisibleItemPosition();
        int lastItemPos = listLayoutManager.findFirstVisibleItemPosition();
        int totalCount = listLayoutManager.getItemCount();
        if (!loadingMore) {
            if (!endOfList) {
                totalCount -= 5;
                if (fistItemPos >= totalCount && dy > 0) {
                    loadingMore = true;
                    VideoListLoader.getInstance().load(listType, listAdapter.getDataCount(), 20, filterId, list -> onListLoaded(list));
                    return;
                }

            }
            // placeholder items are replaced by loading their page
            if (lastItemPos > 0 && lastItemPos < videoList.size() && videoList.get(lastItemPos).isFakeData()) {
                // The page start rounds down to a multiple of 20: a first visible position of 27
                // loads from 20.
                int startIndex = lastItemPos / 20 * 20;
                loadingMore = true;
                VideoListLoader.getInstance().load(listType, startIndex, 20, filterId, list -> replaceVideos(startIndex, list));
            }
        }
    }

    /**
     * A short or empty page marks the end of the list; any items returned are appended through the
     * adapter.
     */
    private void onListLoaded(List<VideoModel> results) {
        loadingMore = false;
        if (results == null || results.isEmpty() || results.size() < 20) {
            endOfList = true;
        }
        if (results != null && !results.isEmpty()) {
            listAdapter.addVideos(results);
        }
    }

    /**
     * Works like appendVideos but does not play anything or count a retry: an empty page is simply
     * ignored.
     */
    private void replaceVideos(int start, List<VideoModel> models) {
        loadingMore = false;
        try {
            if (models != null && !models.isEmpty()) {
                for (int i = 0; i < models.size(); i++) {
                    videoList.set(start + i, models.get(i));
                }
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a single 40 s timeout, dropping any earlier one first so restarts do not stack
     * messages.
     */
    private void startIdleTimer() {
        networkTimeoutHandler.removeMessages(0);
        networkTimeoutHandler.sendEmptyMessageDelayed(0, 40 * 1000);
    }

    private void cancelIdleTimer() {
        networkTimeoutHandler.removeMessages(0);
    }

    /**
     * On the resolver path the error goes back to urlResolver and playState returns to -3.
     * Otherwise the next entry is tried while retries stay under 5, and the fifth failure finishes
     * the player. Both actions are posted to the view's queue, so they run after the current
     * callback returns.
     */
    private void handlePlayError() {
        if (playState == -2 && urlResolver != null) {
            videoView.resetError();
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    urlResolver.reportPlayError();
                    playState = -3;
                }
            });
        } else if (++retryCount < 5) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    playNextVideo(false);
                }
            });
        } else {
            finish();
        }
    }


    /**
     * Closes any open stay and starts a new one. Its id is the start time in millis, and its key
     * is the album id and the video id joined by a colon.
     */
    private void startAlbumStay() {
        stopAlbumStay();

        if (currentAlbum != null && currentVideo != null) {

            albumStayDuration = new StayDuration();
            albumStayDuration.setStayDurationId(System.currentTimeMillis());
            albumStayDuration.setSource("album_video");
            albumStayDuration.setKey(currentAlbum.getId() + ":" + currentVideo.getId());
        }
    }

    /**
     * Adds the time since the start, held in the id, to the duration, which onResume may have
     * lowered by the time away, and stores it if positive. For example, started at 100000, away
     * for 60000 ms and stopped at 300000: -60000 + 200000 = 140000. The time check uses 100 * 60 *
     * 1000 = 6000000 ms.
     */
    private void stopAlbumStay() {
        if (albumStayDuration != null) {
            albumStayDuration.setFinished(true);
            long unFinishedStayDuration = System.currentTimeMillis() - albumStayDuration.getStayDurationId();
            if (albumStayDuration.getStayDurationId() > 0 || unFinishedStayDuration < 100 * 60 * 1000) {
                albumStayDuration.setDuration(albumStayDuration.getDuration() + (System.currentTimeMillis() - albumStayDuration.getStayDurationId()));
                if (albumStayDuration.getDuration() > 0) {
                    AppPreferences.getInstance(AppContext.getInstance()).addStayDuration(albumStayDuration);
                }
            }
            albumStayDuration = null;
        }

    }

    /**
     * Updates the clock text every second, for example 09:05; the Integer.MAX_VALUE ms length
     * keeps it running until stopClock.
     */
    private void startClock() {
        stopClock();
        clockTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = clockFormat2.format(new Date());
                clockText.setText(time);
            }

            @Override
            public void onFinish() {

            }
        };
        clockTimer.start();
    }

    private void stopClock() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }


    /**
     * Entering multi-window mode hides the controls if they are visible; leaving it runs the
     * onPause logic directly.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (topBar != null && topBar.isShown() && isInMultiWindowMode) {
            hideControls(true);
        }
        if (!isInMultiWindowMode) {
            onPause();
        }
    }

    private ImageView voiceOnlyAnim;
    private ImageView voiceOnlyBg;

    /**
     * Shows the model's image as cover and background, starts the sound animation and clears the
     * controller bar's background. It does nothing when currentVideo is null, even if a model is
     * given.
     */
    private void showSoundOnlyCover(VideoModel model) {
        if (currentVideo != null) {
            ImageLoader.load(model.getImage(), voiceOnlyImage);
            ImageLoader.load(model.getImage(), voiceOnlyBg);
            AnimationDrawable ad = (AnimationDrawable) voiceOnlyAnim.getDrawable();
            ad.start();
            voiceOnlyContainer.setVisibility(View.VISIBLE);
            controllerBar.setBackgroundColor(0);

        }
    }

    /**
     * Stops the animation, hides the cover and sets the controller bar background back to its
     * fixed colour.
     */
    private void hideSoundOnlyCover() {
        AnimationDrawable ad = (AnimationDrawable) voiceOnlyAnim.getDrawable();
        ad.stop();
        voiceOnlyContainer.setVisibility(View.GONE);
        controllerBar.setBackgroundColor(0x66000412);
    }

    private ImageView voiceOnlyImage;
    private View voiceOnlyContainer;
    private TextView lockText;

    /**
     * Updates the network label on each connectivity broadcast. On mobile data, while the current
     * video streams without a grant and the alert preference is on, it pauses and shows one
     * dialog. Both answers close the player; the positive one opens settings first.
     */
    class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtil.isWifi(context)) {
                netStatusText.setText("Wi-Fi");
            } else if (AppUtil.isMobileNetwork(context)) {
                netStatusText.setText("3G/4G");
                if (currentVideo != null && findLocalDownload(currentVideo) == null && !mobileDataAllowed) {
                    if (AppPreferences.getInstance(VideoPlayerActivityV4.this.context).isMobileNetworkAlert() && !mobileDialogShown) {
                        mobileDialogShown = true;
                        if (videoView.isPlaying()) {
                            videoView.pause();
                        }
                        new CommonDialog.Builder()
                                .setTitle("网络提示")
                                .setMessage("你正在使用2/3/4G网络,是否继续播放和缓存视频")
                                .setPositiveText("是,去设置")
                                .setNegativeText("否")
                                .setContentLayout(R.layout.dialog_content)
                                .setCancelable(true).setPositiveListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                SettingActivity.start(VideoPlayerActivityV4.this.context);
                                finish();
                                mobileDialogShown = false;
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                finish();
                                mobileDialogShown = false;
                            }
                        }).build(VideoPlayerActivityV4.this.context).show();
                    }
                }
            } else if (AppUtil.isNoNetwork(context)) {
                netStatusText.setText("无网络");
            }
        }
    }

    /**
     * External controls: next skips to the next entry without a repeat, and stop exits, finishes
     * and stops sound-only playback.
     */
    public void onEventMainThread(PlayerActionEvent event) {
        switch (event.getAction()) {
            case "ACTION_VIDEO_NEXT": {
                playNextVideo(false);
            }
            break;
            case "ACTION_VIDEO_STOP": {
                exitPlayer();
                finish();
                SoundOnlyManager.getInstance().stop();
            }
            break;
            default:
                break;
        }
    }
}
