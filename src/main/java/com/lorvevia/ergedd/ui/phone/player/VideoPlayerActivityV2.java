/*
 * Plays a list of VideoModel items full screen, one after another: a finished local download is
 * used when findLocalDownload finds one, otherwise a URL is fetched online. The static launchers
 * fill the shared static state (videoList, currentIndex, album, sourceId, videoType,
 * playSourceType) and then start the activity, which reads that state in onCreate and starts
 * playing from onResume. Each video runs playCurrent or playNext, then playVideo, then
 * startPlayback or startProxyPlayback, then setupPlayer. The completion, error and prepared
 * callbacks set up there lead back into playNext, handlePlayError or onPlaybackReady. A PlayReport
 * per video collects prepare, load, lag and fail records and is saved when the video ends, changes
 * or the player closes, while StayDuration objects accumulate viewing time.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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
import com.lorvevia.ergedd.event.PlaylistRefreshEvent;
import com.lorvevia.ergedd.helper.EventCounter;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.manager.PlayerManager;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.model.StayDuration;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.service.AudioPlayerService;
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
import com.lorvevia.ergedd.util.LoadingResources;
import com.lorvevia.ergedd.util.ProgressTimer;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.VideoListLoader;
import com.lorvevia.ergedd.view.CommonDialog;
import com.lorvevia.ergedd.view.VideoShareView;
import com.yqritc.scalablevideoview.ScalableAndroidVideoView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoPlayerActivityV2 extends BaseActivity {
    /**
     * Playlist shared by the static launchers and the running activity. Launchers replace its
     * contents before startActivity, and postVideoList replaces them later on the main thread.
     * Indexes into it come from currentIndex, list clicks and page loads, and getVideoAt
     * bounds-checks every read.
     */
    static ArrayList<VideoModel> videoList = new ArrayList<VideoModel>();
    /**
     * Index of the playing item in videoList. It is set by the launchers, by the album lookup in
     * startWithVideo, by list clicks, and by pickNextVideo when its update argument is true. It is
     * also stored in play history and used to work out which 20-item page to reload.
     */
    static int currentIndex;
    /**
     * Tells loadMoreOnScroll whether another page may exist. Launchers set it, and onMoreVideos
     * clears it once a page comes back empty or short.
     */
    private static boolean hasMore = true;
    // 分页加载播放列表时使用的id
    static int sourceId = -1;

    // -1是离线播放,-2是爱奇艺地址,-3是接口返回的播放地址
    private static int playSourceState = -3;
    /**
     * Passed to VideoListLoader for paging, and checked by saveHistory to choose between storing
     * an album (ALBUM) and storing the raw list (PLAYLIST).
     */
    private static VideoModel.Type videoType;
    /**
     * Non-null only for the album-based launches. While set, startPlayReport tags each report with
     * the album id and opens a per-video albumStay, and saveHistory writes the album with the
     * current list.
     */
    private static Album album = null;
    /**
     * Per video id count of playback errors on local files. Because the field is static, the count
     * outlives a single activity instance. At the second error the local file is deleted and the
     * count goes back to 0.
     */
    private static HashMap<Integer, Integer> errorCounts = new HashMap<Integer, Integer>();
    private static String playlistName;
    /**
     * When true, online playback may go ahead even when AppUtil.isNetworkAllowed says no.
     * pickNextVideo, startPlayback and the mobile-network prompt all check it.
     * enableNetworkOverride sets it and finish clears it, so it lasts one player session.
     */
    private static boolean networkOverride = false;
    /**
     * Stay record opened by startItemStay or startSourceStay at launch. onPause adds foreground
     * time to it and saves it. onDestroy, or the next launcher call, marks it finished.
     */
    private static StayDuration currentStay;
    /**
     * Stay record for the current album video, opened by startAlbumStay. onResume subtracts time
     * spent away, and finishAlbumStay adds total wall time and saves the result.
     */
    private static StayDuration albumStay;
    // 播放来源,随播放记录上报
    private static int playSourceType = -1;
    private ScalableAndroidVideoView videoView;
    private RelativeLayout videoContainer;
    private ImageView lockIcon, backButton, playPauseButton;
    private TextView lockText, titleView, netStatusView, clockText;
    private View lockContainer, lockBackground;
    private View topBar;
    private View touchView;
    private View videoBorder;
    private View controllerBar;
    /**
     * Shrink factor computed once in layoutPlayer. showControls scales videoContainer down to it,
     * and hideControls scales it back to 1. Both factors hold the same value, the smaller of the
     * vertical and horizontal ratios.
     */
    private float scaleX, scaleY;

    private RecyclerView songList;
    private VideoListAdapter videoListAdapter;
    private LinearLayoutManager listLayoutManager;

    private ImageView modeButton, shareButton;

    private SeekBar progressBar;
    private TextView durationText;
    private TextView currentTimeText;
    private ImageView loadingAnimation;
    private View loadingView;

    private RelativeLayout adContainer;
    private List<VideoModel> pendingVideos = null;
    /**
     * Set while a VideoListLoader page request started by paging or placeholder refill is in
     * flight. loadMoreOnScroll starts nothing while it is true. onMoreVideos, replaceVideos and
     * onVideosLoaded clear it.
     */
    private boolean loadingMore = false;
    // 12-列表循环,13-单曲循环,14-随机,默认为12
    private int playMode = 12;
    private boolean locked;
    /**
     * Counts failures since the last successful prepare, and onPlaybackReady resets it to 0. The
     * thresholds differ by path: playNext finishes at 5 or more, the API failure callbacks at more
     * than 5, and handlePlayError keeps trying while the count is below 5.
     */
    private int failCount = 0;
    /**
     * -1 means unset. playStartTime marks the start of URL resolution in playVideo and times
     * prepare records; onResolved puts it back to -1 so that later prepare records are skipped.
     * loadStartTime is set just before setVideoPath and is read once in onPlaybackReady to time
     * loading.
     */
    private long loadStartTime = -1, playStartTime = -1;
    /**
     * Report for the video now playing. startPlayReport creates it. Completion, closePlayer and
     * the next startPlayReport save it through AppPreferences and null it. onResume treats a null
     * report as "nothing started yet".
     */
    private PlayReport playReport;
    private String statsKey = "video.player";
    /**
     * Pattern "0" prints a number with no decimals, so Math.ceil results such as 75.0 are tracked
     * as "75".
     */
    private DecimalFormat percentFormat = new DecimalFormat("0");
    private boolean preparing;
    /**
     * lastResumeTime and lastPauseTime are epoch milliseconds, with -1 meaning unset. onResume
     * uses them to skip duplicate resumes within 1 s and to measure how long the screen was away.
     */
    private long lastResumeTime = -1;
    private long lastPauseTime = -1;
    private VideoShareView shareView;
    /**
     * controlsTimer auto-hides the controls 10 s after scheduleHideControls. cancelHideTimers
     * stops both timers and nulls them.
     */
    private CountDownTimer controlsTimer, hideTimer;
    private CountDownTimer clockTimer;
    private SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
    boolean controllerLaidOut = false, layoutChecked = false;
    private boolean layoutDone = false;
    /**
     * Watchdog for slow starts: startIdleTimer queues message 0 for 40 s after playVideo begins,
     * and a prepare, seek start, pause or close removes it. If it fires while there is no view or
     * videoView.a() is false, it logs fail code "-20001" when the device is on Wi-Fi or mobile
     * data, shows a toast and closes the player. handlePlayError also posts its retries on this
     * handler.
     */
    private Handler idleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoView == null || !videoView.a()) {
                if (playReport != null && (AppUtil.isWifi(AppContext.getContext()) || AppUtil.isMobile(AppContext.getContext()))) {
                    playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), 0, currentUrl, "-20001"));
                }
                Toast.makeText(VideoPlayerActivityV2.this, "网络不稳定，建议下载后播放", Toast.LENGTH_SHORT).show();
                VideoPlayerActivityV2.this.closePlayer();
            }
        }
    };
    /**
     * True while the user drags the seek bar, so progress events leave the bar's primary progress
     * alone.
     */
    private boolean seeking = false;
    /**
     * URL or local path in use, or "N/A" before any is chosen. It is written into fail, load and
     * lag records. The cache listener compares it with the URL of a finished cache file before
     * storing that file as a download.
     */
    private String currentUrl = "N/A";
    private NetworkChangeReceiver networkReceiver;
    /**
     * Allows one same-URL retry in handlePlayError. The second resolver-route branch is the only
     * place that sets it back to true.
     */
    private boolean retryFlag = true;
    private ProgressTimer progressTimer;

    /**
     * Lets the next player session play online regardless of network settings, until finish clears
     * the flag.
     */
    public static void enableNetworkOverride() {
        networkOverride = true;
    }

    /**
     * Replaces the shared playlist state, then starts the player. album is cleared, so reports
     * carry no album id. videoModels must be non-null. Any audio playing in AudioPlayerService is
     * stopped or paused after the launch.
     */
    protected static void startWithPlaylist(Context context, final List<VideoModel> videoModels, int sourceId, boolean extraHasMore,
                                            int startIndex, String fromWhere, VideoModel.Type type, int playSourceType) {
        if (context == null) {
            return;
        }
        VideoPlayerActivityV2.videoList.clear();
        VideoPlayerActivityV2.videoList.addAll(videoModels);
        currentIndex = startIndex;
        hasMore = extraHasMore;
        VideoPlayerActivityV2.sourceId = sourceId;
        videoType = type;
        album = null;
        VideoPlayerActivityV2.playSourceType = playSourceType;
        Intent playerIntent = new Intent(context, VideoPlayerActivityV2.class);
        playerIntent.putExtra("PARAMS_VIDEOS_ENTER", fromWhere);
        // setFlags replaces earlier flags rather than adding to them, so the non-Activity branch
        // sets both flags again. Starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(playerIntent);
        AudioPlayerService.stopOrPauseService(context);
    }


    /**
     * Starts the player with a one-item list, then asks the API for the album that contains the
     * video. On success, currentIndex moves to the video's position in that album and the album's
     * list replaces the single item. If the video is not found, currentIndex stays 0. On failure
     * nothing changes and the one-item list stays.
     */
    protected static void startWithVideo(Context context, final VideoModel videoModel) {
        if (context == null) {
            return;
        }

        videoList.clear();
        videoList.add(videoModel);
        currentIndex = 0;
        hasMore = true;
        sourceId = -1;
        album = null;
        videoType = VideoModel.Type.ALBUM;
        playSourceType = 1;

        Intent playerIntent = new Intent(context, VideoPlayerActivityV2.class);
        playerIntent.putExtra("PARAMS_VIDEOS_ENTER", "精选");
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(playerIntent);
        AudioPlayerService.stopOrPauseService(context);

        startItemStay("videos", videoModel.getId());
        RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(videoModel.getId()).enqueue(new BaseApiListener<Album>() {
            @Override
            protected void onApiSuccess(Album response) {
                if (response != null && response.getVideoModels() != null) {
                    album = response;
                    List<VideoModel> models = response.getVideoModels();
                    // Finds the launched video in the album. Example: album ids [5, 9, 12] for
                    // video 9 gives currentIndex 1, so playback continues from the second album
                    // entry.
                    for (int i = 0; i < models.size(); i++) {
                        VideoModel video = models.get(i);
                        if (video.getId() == videoModel.getId()) {
                            currentIndex = i;
                            break;
                        }
                    }
                    postVideoList(models);
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });

    }

    /**
     * Starts the player with an empty list and the album set; album must be non-null because its
     * id is read. The first 20 album videos load asynchronously and arrive through postVideoList.
     * Until they do, setupList finds no current video.
     */
    protected static void startWithAlbum(Context context, final Album album) {
        if (context == null) {
            return;
        }

        videoList.clear();
        currentIndex = 0;
        hasMore = true;
        sourceId = -1;
        VideoPlayerActivityV2.album = album;
        videoType = VideoModel.Type.ALBUM;
        playSourceType = 1;

        Intent playerIntent = new Intent(context, VideoPlayerActivityV2.class);
        playerIntent.putExtra("PARAMS_VIDEOS_ENTER", "精选");
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(playerIntent);
        AudioPlayerService.stopOrPauseService(context);

        startItemStay("albums", album.getId());
        VideoListLoader.getInstance().loadAlbumVideos(0, 20, album.getId(), list -> postVideoList(list));
    }

    /**
     * Hands a list filled off the main thread to the activity. The Runnable inside
     * PlaylistRefreshEvent swaps videoList contents when the main-thread handler runs it. The
     * NetworkRestoredEvent posted after it makes the activity call playCurrent if videoView.a() is
     * false, so a player launched with an empty list starts once the list arrives.
     */
    private static void postVideoList(final List<VideoModel> list) {
        de.greenrobot.event.EventBus.getDefault().post(new PlaylistRefreshEvent(new Runnable() {
            @Override
            public void run() {
                VideoPlayerActivityV2.videoList.clear();
                VideoPlayerActivityV2.videoList.addAll(list);
            }
        }));
        de.greenrobot.event.EventBus.getDefault().post(new NetworkRestoredEvent());
    }

    /**
     * Album launch that already has a list. sourceId becomes the album id for paging, and album
     * must be non-null. Unlike the other launchers, it opens a source/key stay record instead of
     * an item stay.
     */
    public static void startWithAlbumList(Context context, final List<VideoModel> videoModels, Album album,
                                             boolean extraHasMore, int startIndex, String fromWhere, int playSourceType,
                                             String source, String key) {
        if (context == null) {
            return;
        }
        videoList.clear();
        videoList.addAll(videoModels);
        currentIndex = startIndex;
        hasMore = extraHasMore;
        VideoPlayerActivityV2.sourceId = album.getId();
        VideoPlayerActivityV2.album = album;
        videoType = VideoModel.Type.ALBUM;
        VideoPlayerActivityV2.playSourceType = playSourceType;

        Intent playerIntent = new Intent(context, VideoPlayerActivityV2.class);
        playerIntent.putExtra("PARAMS_VIDEOS_ENTER", fromWhere);
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(playerIntent);

        startSourceStay(source, key);
        AudioPlayerService.stopOrPauseService(context);
    }

    /**
     * Updates the time labels and bar from a progress tick; duration and position arrive in
     * seconds. Example: duration 125 and position 50 give "02:05", "00:50" and progress 50*100/125
     * = 40. A zero duration leaves the labels unchanged. The secondary progress shows 100 for a
     * downloaded video and otherwise the latest cache percentage. It queries the download table on
     * each event.
     */
    public void onEventMainThread(final PlaybackProgressEvent event) {
        if(event.duration > 0){
            durationText.setVisibility(View.VISIBLE);
            int p = event.duration;
            int m = p / 60;
            int s = p % 60;
            String timeLength = String.format("%02d:%02d", m, s);
            p = event.position;
            int cm = p / 60;
            int cs = p % 60;
            String currentTime = String.format("%02d:%02d", cm, cs);

            int f = event.position * 100/event.duration;
            durationText.setText(timeLength);
            if(!seeking){
                progressBar.setProgress(f);
            }
            currentTimeText.setText(currentTime);
        }
        progressBar.setSecondaryProgress((currentVideo != null && findLocalDownload(currentVideo) != null) ? 100 : bufferPercent);
    }

    /**
     * Runs the list replacement on the main thread, then re-highlights currentIndex and scrolls
     * the list. Any exception, including one from the runnable, is only logged.
     */
    public void onEventMainThread(PlaylistRefreshEvent event) {
        try {
            event.run();
            videoListAdapter.setCurrentPosition(currentIndex);
            videoListAdapter.notifyDataSetChanged();
            // Puts the item before the current one at the top, so the playing entry is second.
            // Example: currentIndex 3 scrolls row 2 to the top; index 0 scrolls to row 0.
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
     * Restarts the current item when videoView.a() is false. postVideoList posts this event after
     * a list refresh.
     */
    public void onEventMainThread(NetworkRestoredEvent event) {
        try {
            if (videoView != null && !videoView.a()) {
                playCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback does not start here: the first onResume finds playReport null and calls
     * playCurrent. setupList must run before setupListeners because the listeners attach to
     * videoListAdapter. registerReceivers also registers this activity with EventBus, which
     * unregisterAll undoes in onDestroy. The global layout listener fires on every layout, but
     * layoutPlayer does its work only once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playerv2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindViews();
        AdManager.getInstance().attach(this, adContainer);
        setupList();
        setupListeners();
        registerReceivers();
        Glide.get((Context) mActivity).clearMemory();
        EventTracker.trackPage(statsKey);
        PlayerManager.getInstance().onVideoPlayerCreate();

        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutPlayer();
            }
        });
    }

    /**
     * Looks up every view and starts the loading animation. The cast requires the resource from
     * LoadingResources to be an AnimationDrawable.
     */
    private void bindViews() {
        videoView = findViewById(R.id.video_view);
        videoContainer = findViewById(R.id.videoview_container);
        lockIcon = findViewById(R.id.video_player_lock);
        lockContainer = findViewById(R.id.lock_container);
        lockBackground = findViewById(R.id.lock_bg);
        lockText = findViewById(R.id.video_player_lock_text);
        touchView = findViewById(R.id.video_view_touch);
        songList = findViewById(R.id.video_player_songlist);
        topBar = findViewById(R.id.video_player_top_bar);

        netStatusView = findViewById(R.id.video_player_netstatus);
        backButton = findViewById(R.id.video_player_back);
        titleView = findViewById(R.id.video_player_title);
        modeButton = findViewById(R.id.video_player_option);
        playPauseButton = findViewById(R.id.video_player_play_status);
        progressBar = findViewById(R.id.video_player_progress);
        durationText = findViewById(R.id.video_player_time_status);
        currentTimeText = findViewById(R.id.video_player_current_time);
        loadingView = findViewById(R.id.video_loading);
        loadingAnimation = findViewById(R.id.content_loading_animation);
        shareView = findViewById(R.id.share_layer);
        adContainer = findViewById(R.id.ad_container);
        controllerBar = findViewById(R.id.video_controller_bar);
        videoBorder = findViewById(R.id.video_border);
        shareButton = findViewById(R.id.video_player_share);
        clockText = findViewById(R.id.video_player_time);

        int resId = LoadingResources.getAnimationRes();
        loadingAnimation.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimation.getDrawable();
        if (animationDrawable != null) animationDrawable.start();
    }

    /**
     * Builds the list from the shared static state. playlistName comes from the launch intent and
     * later decides which counters onPlaybackReady bumps. Any scroll movement restarts the 10 s
     * hide countdown and may trigger paging through loadMoreOnScroll.
     */
    private void setupList() {
        playlistName = getIntent().getStringExtra("PARAMS_VIDEOS_ENTER");
        currentVideo = getVideoAt(currentIndex);
        listLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        songList.setLayoutManager(listLayoutManager);
        videoListAdapter = new VideoListAdapter(mActivity, songList);
        videoListAdapter.setData(videoList);
        songList.setAdapter(videoListAdapter);
        videoListAdapter.setCurrentPosition(currentIndex);
        if (currentIndex - 1 >= 0) {
            listLayoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
        } else {
            listLayoutManager.scrollToPositionWithOffset(0, 0);
        }

        updatePlayModeIcon();

        songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0 || dy != 0) {
                    cancelHideTimers();
                    scheduleHideControls(true);
                }
                loadMoreOnScroll(dy);
            }
        });
    }

    /**
     * Syncs playMode with the stored preference and picks the icon. A stored 14 is rewritten to
     * 12, so random order never survives into a session. Values other than 12, 13 and 14 keep the
     * icon unchanged.
     */
    private void updatePlayModeIcon() {
        playMode = AppPreferences.getInstance(mActivity).getPlayMode();
        switch (playMode) {
            case 13:
                modeButton.setImageResource(R.drawable.icon_player_cycle);
                break;
            case 12:
                modeButton.setImageResource(R.drawable.icon_player_listcycle);
                break;
            case 14:
                playMode = 12;
                AppPreferences.getInstance(mActivity).setPlayMode(12);
                modeButton.setImageResource(R.drawable.icon_player_listcycle);
                break;
        }
    }

    private void setupListeners() {
        // A tap on the video area hides visible controls. When they are hidden and the player is
        // unlocked, it shows them with the 10 s auto-hide. When locked, it shows only the lock
        // icon, text and background, with a non-animated auto-hide; locked is true in that branch,
        // so the locked icon is chosen.
        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelHideTimers();
                if (topBar.isShown()) {
                    hideControls(true);
                } else {
                    if (!locked) {
                        showControls();
                        scheduleHideControls(true);
                        AppUtil.onViewTouched(touchView);
                    } else {
                        lockIcon.setVisibility(View.VISIBLE);
                        lockText.setVisibility(View.VISIBLE);
                        lockBackground.setVisibility(View.VISIBLE);
                        lockIcon.setImageResource(locked ?
                                R.drawable.icon_player_lock_new :
                                R.drawable.icon_player_unlock_new);
                        scheduleHideControls(false);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks how far the video got as an integer percent. Example: 30000 ms of 120000
                // ms sends 25. Unknown duration or a finished video sends 0.
                if (videoView.getDuration() > 0 && !(videoView.getCurrentPosition() * 100.0 / videoView.getDuration() >= 100.0)) {
                    EventTracker.trackValue(statsKey, "back.btn.click", getPageName(),
                            videoView.getCurrentPosition() * 100 / videoView.getDuration());
                } else {
                    EventTracker.trackValue(statsKey, "back.btn.click", getPageName(), 0);
                }
                closePlayer();
                EventCounter.count(mActivity, "PHONE_VIDEO_PLAYER_BACK_CLICK_COUNTS");
            }
        });
        // Toggles on videoView.a(): c() when it is true, b() otherwise, and swaps the icon. The
        // pause counter is bumped when videoView.a() is still true after the toggle.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.a()) {
                    videoView.c();
                    playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                    EventTracker.track(statsKey, "pause");
                } else {
                    videoView.b();
                    playPauseButton.setImageResource(R.drawable.player_icon_pause_new);
                    EventTracker.track(statsKey, "unpause");
                }
                scheduleHideControls(true);
                if (videoView.a()) {
                    EventCounter.count(mActivity, "PHONE_VIDEO_PLAYER_PAUSE_COUNTS");
                }
            }
        });

        // Switches to a tapped video. Placeholder (fake) rows and bad positions are ignored.
        // First, the outgoing video's played percent (rounded up) and end time/position go into
        // analytics and playReport. Example: 45 s of 60 s tracks "75". playSourceType 6 is picked
        // up by the next startPlayReport. A click record is saved before playCurrent starts the
        // new item.
        videoListAdapter.setOnItemClickListener(new VideoItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                AppUtil.onViewClicked(view);
                AppUtil.onViewClicked(view);
                VideoModel model;
                try {
                    model = (VideoModel) videoListAdapter.getData().get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (model.isFakeData()) {
                    return;
                }
                if (videoView.getDuration() > 0 && !(videoView.getCurrentPosition() * 100.0 / videoView.getDuration() >= 100.0)) {
                    EventTracker.trackValue(statsKey, "played.rate", String.valueOf(percentFormat.format(Math.ceil(videoView.getCurrentPosition()
                            * 100.0 / videoView.getDuration()))), 1);
                    if (playReport != null) {
                        playReport.setEnd_time(System.currentTimeMillis() / 1000);
                        playReport.setEnd_position(videoView.getCurrentPosition());
                    }
                } else {
                    EventTracker.trackValue(statsKey, "played.rate", "0", 1);
                    if (playReport != null) {
                        playReport.setEnd_time(System.currentTimeMillis() / 1000);
                        playReport.setEnd_position(0);
                    }
                }
                playSourceType = 6;

                try {
                    VideoClickInfo clickInfo = VideoClickInfo.createVideoClickInfo(model);
                    LocalDatabaseHelper.getHelper().getVideoClickInfoDAO().createOrUpdate(clickInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentIndex = position;
                videoListAdapter.setCurrentPosition(currentIndex);
                playCurrent();
                cancelHideTimers();
                EventCounter.count(mActivity, "PHONE_VIDEO_PLAYER_VIDEO_LIST_COUNTS");
                EventTracker.trackValue(statsKey, "recommended.video.click", model.getName(), 1);
            }
        });

        // Cycles only between 12 (list order) and 13 (repeat one). A stored 14 also falls back to
        // 12, so random mode is not reachable from this button. The new mode is persisted at once,
        // and the second switch counts the resulting mode.
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (playMode) {
                    case 13:
                        AppPreferences.getInstance(mActivity).setPlayMode(12);
                        playMode = 12;
                        AppUtil.showToast(mActivity, "顺序播放", 0);
                        modeButton.setImageResource(R.drawable.icon_player_listcycle);
                        EventTracker.track(statsKey, "mode.normal.click");
                        break;
                    case 12:
                        AppPreferences.getInstance(mActivity).setPlayMode(13);
                        playMode = 13;
                        AppUtil.showToast(mActivity, "单曲循环", 0);
                        modeButton.setImageResource(R.drawable.icon_player_cycle);
                        EventTracker.track(statsKey, "mode.repeat.one.click");
                        break;
                    case 14:
                        AppPreferences.getInstance(mActivity).setPlayMode(12);
                        playMode = 12;
                        AppUtil.showToast(mActivity, "顺序播放", 0);
                        modeButton.setImageResource(R.drawable.icon_player_listcycle);
                        EventTracker.track(statsKey, "mode.normal.click");
                        break;
                }
                scheduleHideControls(true);
                switch (playMode) {
                    case 12:
                        EventCounter.count(mActivity, "PHONE_VIDEO_PLAYER_UNLIMIT_COUNTS");
                        break;
                    case 13:
                        EventCounter.count(mActivity, "PHONE_VIDEO_PLAYER_SINGLE_CIRCLE_COUNTS");
                        break;
                }
            }
        });

        // Long press acts only while locked and always ends in the unlocked state: after the flip,
        // locked is false, so the unlock toast shows and hidden controls come back. Returning true
        // consumes the long press, so the click listener's lock action does not also run.
        lockIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (locked) {
                    locked = !locked;
                    lockBackground.setVisibility(View.INVISIBLE);
                    lockText.setVisibility(View.INVISIBLE);
                    EventTracker.track(statsKey, locked ? "action.lock" : "action.unlock");
                    if (locked) {
                        AppUtil.showToastRes(mActivity, R.string.lock_hint_text, 0);
                        if (topBar.getVisibility() == View.VISIBLE) {
                            hideControls(true);
                        }
                    } else {
                        AppUtil.showToastRes(mActivity, R.string.unlock_hint_text, 0);
                        if (topBar.getVisibility() != View.VISIBLE) {
                            showControls();
                        }
                    }
                    lockIcon.setVisibility(View.VISIBLE);
                    lockIcon.setImageResource(locked ?
                            R.drawable.icon_player_lock_new :
                            R.drawable.icon_player_unlock_new);
                    scheduleHideControls(true);
                    return true;
                }

                return false;
            }
        });

        // Tap acts only while unlocked and always locks: it shows the lock hint and hides visible
        // controls. Locking is therefore a tap and unlocking a long press.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locked) {
                    locked = !locked;
                    EventTracker.track(statsKey, locked ? "action.lock" : "action.unlock");
                    if (locked) {
                        AppUtil.showToastRes(mActivity, R.string.lock_hint_text, 0);
                        if (topBar.getVisibility() == View.VISIBLE) {
                            hideControls(true);
                        }
                    } else {
                        AppUtil.showToastRes(mActivity, R.string.unlock_hint_text, 0);
                        if (topBar.getVisibility() != View.VISIBLE) {
                            showControls();
                        }
                    }
                    lockIcon.setImageResource(locked ?
                            R.drawable.icon_player_lock_new :
                            R.drawable.icon_player_unlock_new);
                    scheduleHideControls(true);
                }
            }
        });
        // Same unlock-only long press as on the lock icon, so the larger container area also
        // works.
        lockContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (locked) {
                    locked = !locked;
                    lockBackground.setVisibility(View.INVISIBLE);
                    lockText.setVisibility(View.INVISIBLE);
                    EventTracker.track(statsKey, locked ? "action.lock" : "action.unlock");
                    if (locked) {
                        AppUtil.showToastRes(mActivity, R.string.lock_hint_text, 0);
                        if (topBar.getVisibility() == View.VISIBLE) {
                            hideControls(true);
                        }
                    } else {
                        AppUtil.showToastRes(mActivity, R.string.unlock_hint_text, 0);
                        if (topBar.getVisibility() != View.VISIBLE) {
                            showControls();
                        }
                    }
                    lockIcon.setVisibility(View.VISIBLE);
                    lockIcon.setImageResource(locked ?
                            R.drawable.icon_player_lock_new :
                            R.drawable.icon_player_unlock_new);
                    scheduleHideControls(true);
                    return true;
                }

                return false;
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideo != null) {
                    shareView.setVisibility(View.VISIBLE);
                    shareView.setVideo(currentVideo);
                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });

        // Bar progress is a percent of the duration in milliseconds. Example: duration 200000 and
        // progress 30 pass 60000 to videoView.a(int). Offline reports apply it while dragging;
        // online reports apply it only when the finger lifts. Playback without a report applies
        // neither.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser && playReport != null && !playReport.isOnline()){
                    if(videoView.getDuration() > 0){
                        videoView.a((int) (videoView.getDuration() * seekBar.getProgress() * 1.0f / 100f));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EventTracker.track(statsKey, "seek");
                // Seeking counts as activity, so the 40 s start watchdog is cancelled.
                seeking = true;
                cancelIdleTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                if(playReport != null && playReport.isOnline()){
                    if(videoView.getDuration() > 0){
                        videoView.a((int) (videoView.getDuration() * seekBar.getProgress() * 1.0f / 100f));
                    }
                }
            }
        });
    }

    /**
     * Connectivity changes update the network label and can trigger the mobile-data prompt. Both
     * registrations must be matched by unregisterAll.
     */
    private void registerReceivers() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Restarts a single 10 s countdown whose finish hides the controls. Calling it again cancels
     * the earlier countdown first, so only the newest one fires.
     */
    private void scheduleHideControls(final boolean animate) {
        cancelHideTimers();
        controlsTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideControls(animate);
            }
        };
        controlsTimer.start();
    }

    private void cancelHideTimers() {
        if (controlsTimer != null) {
            controlsTimer.cancel();
            controlsTimer = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    private void releaseProgressTimer(){
        if(this.progressTimer != null){
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /**
     * Returns null for any index outside 0..size-1, which callers treat as "nothing to play".
     */
    private VideoModel getVideoAt(int index) {
        if (videoList == null || videoList.size() <= index || index < 0) {
            return null;
        } else {
            return videoList.get(index);
        }
    }

    /**
     * Picks the next playable item. Repeat-one (13) at natural end returns the current item.
     * Otherwise it steps by 1, or by a random 0..size offset in mode 14, wrapping around at most
     * size times. A step is accepted when the item is downloaded with a path, or when it is not
     * downloaded and the network is allowed or overridden. With update true, currentIndex and the
     * highlight follow. An empty list, or nothing acceptable, returns null.
     */
    private VideoModel pickNextVideo(boolean isPlayEnd, boolean forward, boolean update) {
        int tempIndex = currentIndex;
        VideoModel selected = null;
        if (13 == playMode && isPlayEnd) {
            // 单曲循环的话返回当前
            selected = getVideoAt(currentIndex);
        } else {
            int offset = 1;
            if (14 == playMode) {
                offset = (int) Math.round(videoList.size() * Math.random());
            }
            boolean found = false;
            for (int i = videoList.size(); i > 0; i--) {
                if (forward) {
                    tempIndex += offset;
                } else {
                    tempIndex -= offset;
                }
                // Wraps in both directions. Example with 5 items: forward from 4 gives (5+5)%5 =
                // 0, and backward from 0 gives (-1+5)%5 = 4.
                tempIndex = (tempIndex + videoList.size()) % videoList.size();
                selected = getVideoAt(tempIndex);
                VideoDownloadInfo local = findLocalDownload(selected);
                if (local == null || selected == null) {
                    if (AppUtil.isNetworkAllowed(mActivity) || networkOverride) {
                        if (update) {
                            currentIndex = tempIndex;
                            videoListAdapter.setCurrentPosition(currentIndex);
                        }
                        found = true;
                        break;
                    }
                } else {
                    if (!TextUtils.isEmpty(local.getVideo_local_path())) {
                        if (update) {
                            currentIndex = tempIndex;
                            videoListAdapter.setCurrentPosition(currentIndex);
                        }
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                selected = null;
            }
        }
        return selected;
    }

    /**
     * Stops whatever is playing, then plays the item at currentIndex. If rest mode is enabled and
     * it is rest time, it opens RestActivity instead. A null item is passed on, and playVideo then
     * moves to playNext.
     */
    private void playCurrent() {
        resetPlayer();
        currentVideo = getVideoAt(currentIndex);
        if (AppUtil.isRestEnabled(mActivity) && AppUtil.isRestTime(mActivity)) {
            RestActivity.start(mActivity, 2);
        } else {
            if (currentVideo == null) {
                currentVideo = getVideoAt(currentIndex);
            }
            playVideo(currentVideo);
        }
    }

    /**
     * Advances to the next item. When none is acceptable, or the pick is a placeholder, it reloads
     * the 20-item page containing currentIndex and tries again from onVideosLoaded. After 5
     * failures it shows an error and finishes. Example: currentIndex 47 loads positions 40–59.
     */
    private void playNext(boolean playEnd) {
        resetPlayer();
        currentVideo = pickNextVideo(playEnd, true, true);
        if (currentVideo == null || currentVideo.isFakeData()) {
            if (failCount >= 5) {
                AppUtil.showToastRes(mActivity, R.string.video_error_hint_message, 1);
                finish();
            } else {
                int pageStart = currentIndex / 20 * 20;
                VideoListLoader.getInstance().loadVideos(videoType, pageStart, 20, sourceId,
                        list -> onVideosLoaded(pageStart, list));
            }
        } else {
            if (AppUtil.isRestEnabled(mActivity) && AppUtil.isRestTime(mActivity)) {
                RestActivity.start(mActivity, 2);
            } else if (currentVideo != null) {
                playVideo(currentVideo);
            } else {
                AppUtil.showToastRes(mActivity, R.string.video_error_hint_message, 1);
                finish();
            }
        }
    }

    /**
     * Writes a loaded page over placeholder slots in place, then retries the current item. Every
     * slot from startPosition to startPosition plus the page size minus 1 must already exist;
     * otherwise set throws, the exception is logged and playCurrent is not reached. An empty page
     * adds one to failCount and still retries, which can repeat through playNext until the failure
     * limit.
     */
    private void onVideosLoaded(int startPosition, List<VideoModel> videos) {
        loadingMore = false;
        try {
            if (videos == null || videos.isEmpty()) {
                failCount++;
            } else {
                for (int i = 0; i < videos.size(); i++) {
                    this.videoList.set(startPosition + i, videos.get(i));
                }
                videoListAdapter.notifyDataSetChanged();
            }

            playCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one item on a fresh video view placed into videoContainer. A local download plays
     * from its file. Otherwise an online route needs Wi-Fi or mobile data, and without either the
     * player closes. The start watchdog and playStartTime begin here for both paths, and
     * startPlayReport opens a report before any URL is known.
     */
    private void playVideo(final VideoModel videoModel) {
        EventTracker.track(statsKey, "view");
        if (videoModel == null || videoModel.isFakeData()) {
            playNext(false);
        } else {
            videoContainer.removeAllViews();
            videoView = new ScalableAndroidVideoView(this);
            final RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            videoContainer.addView(videoView, videoViewLayoutParams);
            VideoDownloadInfo local = findLocalDownload(videoModel);
            playStartTime = System.currentTimeMillis();
            startIdleTimer();
            if (local == null) {
                // online
                if (AppUtil.isWifi(this) || AppUtil.isMobile(this)) {
                    EventTracker.track("onlineplay", "view");
                    // clear cache
                    if (AppPreferences.getInstance(AppContext.getContext()).isVideoCacheEnabled() && !CacheCleaner.clean(new File(StorageUtils.getFileDirectory(AppContext.getContext(), "video-cache")), mActivity)) {
                        AppPreferences.getInstance(AppContext.getContext()).setVideoCacheEnabled(false);
                    }
                    // load play info
                    boolean iqiyi = videoModel.getIqiyiFileid() != null && videoModel.getIqiyiFileid().length() > 0;
                    iqiyi = iqiyi && AppPreferences.getInstance(mActivity).isIqiyiEnabled();
                    loadingPending = true;
                    // The spinner appears only if loadingPending is still true 100 ms later.
                    // onPlaybackReady and completion clear the flag, so a start within 100 ms
                    // shows no spinner.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingPending) {
                                showLoading(true);
                            }
                        }
                    }, 100);
                    startPlayReport(videoModel, true);
                    if (iqiyi) {
                        playSourceState = -2;
                        onlineLoader = new PlayUrlResolver(videoModel, playerCallback);
                        onlineLoader.resolve();
                    } else {
                        RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(videoModel.getId()).enqueue(new BaseApiListener<PlayInfo>() {
                            @Override
                            protected void onApiSuccess(PlayInfo response) {
                                // A null body skips to the next item without a report entry. An
                                // empty section list records prepare error "2,402" and skips.
                                // Otherwise the prepare time and mark are recorded and the first
                                // section's URL plays.
                                playInfo = response;
                                if (playInfo == null) {
                                    playNext(false);
                                    return;
                                }
                                playSourceState = -3;

                                String videoName = videoModel.getName();
                                int videoId = videoModel.getId();
                                cacheUrl = null;
                                if (response != null && response.getSections() != null && response.getSections().length != 0) {
                                    if (playReport != null) {
                                        playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, null));
                                        playReport.setMark(response.getMark());
                                    }
                                    startPlayback(videoModel, playInfo.getSections()[0].getUrl(), videoName, videoId);
                                } else {
                                    if (playReport != null && playStartTime > 0) {
                                        playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                    }
                                    playNext(false);
                                }
                            }

                            @Override
                            protected void onApiFailure(ApiErrorMessage errorMessage) {
                                if (playReport != null && playStartTime > 0) {
                                    if (errorMessage != null && errorMessage.getCode() > 0) {
                                        playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                    } else {
                                        playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                    }
                                }
                                failCount++;
                                if (failCount > 5) {
                                    closePlayer();
                                } else {
                                    playNext(false);
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "当前无网络,停止在线播放", Toast.LENGTH_SHORT).show();
                    closePlayer();
                }
            } else {
                // Local path: playInfo is cleared and the report marked offline. The download
                // row's update time is refreshed before playing. setupPlayer receives the download
                // row's id and name, with online false.
                playInfo = null;
                playSourceState = -1;
                startPlayReport(videoModel, false);
                // local cache
                currentUrl = local.getVideo_local_path();
                EventTracker.track("localplay", "view");
                local.setUpdateTime(System.currentTimeMillis());
                try {
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(local);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setupPlayer(local.getId(), local.getName(), local.getVideo_local_path(), false);
            }
        }
    }


    /**
     * Final network gate before an online URL plays; a blocked network skips to the next item.
     * With caching enabled the URL goes through startProxyPlayback, otherwise it plays directly.
     * currentUrl is recorded here for reports.
     */
    private void startPlayback(VideoModel videoModel, String videoUrl, String videoName, int videoId) {
        if (!AppUtil.isNetworkAllowed(mActivity) && !networkOverride) {
            playNext(false);
        } else {
            currentUrl = videoUrl;
            if (AppPreferences.getInstance(mActivity).isVideoCacheEnabled()) {
                startProxyPlayback(videoModel, videoId, videoName, videoUrl);
            } else {
                setupPlayer(videoId, videoName, videoUrl, true);
            }
        }
    }

    /**
     * Wires a new video view for one URL; a null URL skips to the next item. The progress timer
     * created here only starts in onPlaybackReady. resetPlayer cancels it before the next video.
     */
    private void setupPlayer(final int videoId, final String videoName, String videoUrl, final boolean online) {
        if (videoUrl == null) {
            playNext(false);
        } else {
            if (videoView != null) {
                // Counts down Integer.MAX_VALUE milliseconds, so in practice it ticks every 200 ms
                // until cancelled.
                progressTimer = new ProgressTimer(0x7FFFFFFFL, 200) {
                    int lastPosition = -1;
                    long lagStart = -1;

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (videoView != null) {
                            int currentPosition = videoView.getCurrentPosition();
                            int videoDuration = videoView.getDuration();
                            if (currentPosition > 0) {
                                int positionSeconds = currentPosition / 1000;
                                int durationSeconds = videoDuration / 1000;
                                de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(videoId, videoName, positionSeconds, durationSeconds));
                                // Shows the ad container only after enough plays, once the ad
                                // interval has passed since getLastAdTime, and past the skip time
                                // in seconds. Example: min count 3, count 4, interval 600000, last
                                // ad 700000 ms ago, skip 10 and position 15 s shows it.
                                if (AppPreferences.getInstance(mActivity).getVideoPlayCount() > AppPreferences.getInstance(mActivity).getAdMinPlayCount()) {
                                    long currentTime = AppPreferences.getInstance(mActivity).getLastAdTime();
                                    long spaceTime = AppPreferences.getInstance(mActivity).getAdInterval();
                                    long actualSpaceTime = System.currentTimeMillis();
                                    long skipTime = AppPreferences.getInstance(mActivity).getAdSkipTime();
                                    if (Math.abs(actualSpaceTime - currentTime) > spaceTime && positionSeconds > skipTime) {
                                        adContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        adContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    adContainer.setVisibility(View.GONE);
                                }
                            }

                            // 播放中位置不变视为卡顿,恢复正常步进后上报卡顿时长
                            if (currentPosition > 0) {
                                // A tick whose position has not changed while videoView.a() is
                                // true opens a lag and shows the spinner. The first such tick
                                // fixes lagStart.
                                if (lastPosition == currentPosition && VideoPlayerActivityV2.this.videoView.a()) {
                                    if (lagStart < 0) {
                                        lagStart = System.currentTimeMillis();
                                    }
                                    showLoading(true);
                                } else {
                                    // Only a step between 180 and 220 ms, near the 200 ms tick,
                                    // counts as normal playback. Such a step hides the spinner and
                                    // closes an open lag with its duration. Example: 10000 to
                                    // 10200 closes the lag. Seeks and first ticks fall outside the
                                    // band and only update lastPosition.
                                    if (Math.abs(lastPosition - currentPosition) < 180 || Math.abs(lastPosition - currentPosition) > 220) {
                                        lastPosition = currentPosition;
                                    } else {
                                        lastPosition = currentPosition;
                                        showLoading(false);
                                        if (lagStart > 0) {
                                            if (playReport != null) {
                                                playReport.addLag(new PlayReport.Extra(lagStart, videoView.getCurrentPosition(), System.currentTimeMillis() - lagStart, currentUrl));
                                            }
                                            lagStart = -1;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                // At natural end, the report is closed at full duration, saved and nulled, and the
                // album stay is finished. The timer is stopped and a final progress event is
                // posted. playSourceType 5 tags the next report, and playNext(true) lets
                // repeat-one mode replay the same item.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        EventTracker.trackValue(statsKey, "played.rate", "100", 1);
                        if (playReport != null) {
                            playReport.setEnd_time(System.currentTimeMillis() / 1000);
                            playReport.setEnd_position(videoView.getDuration());
                            AppPreferences.getInstance(getApplication()).savePlayReport(playReport);
                            playReport = null;
                            finishAlbumStay();
                        }
                        if (AppPreferences.getInstance(mActivity).getAdSkipTime() >= 0) {
                            if (adContainer != null) {
                                adContainer.setVisibility(View.GONE);
                            }
                        }
                        if(progressTimer != null){
                            progressTimer.cancel();
                        }
                        int currentPosition = videoView.getCurrentPosition();
                        int videoDuration = videoView.getDuration();
                        currentPosition = currentPosition / 1000;
                        videoDuration = videoDuration / 1000;
                        de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(videoId, videoName, currentPosition, videoDuration));
                        loadingPending = false;
                        resetPlayer();
                        playSourceType = 5;
                        playNext(true);
                    }
                });
                videoView.setOnPreparedListener(mp -> onPlaybackReady(online, videoId, videoName, mp));
                // Both callbacks forward to handleError: the first with its errorStack string,
                // onError with an empty one. Returning true tells MediaPlayer the error was
                // handled, so the completion listener does not also run.
                videoView.setOnErrorListener(new ScalableAndroidVideoView.a_2() {

                    @Override
                    public boolean a(MediaPlayer mp, int what, int extra, String errorStack) {
                        this.handleError(mp, what, extra, errorStack);
                        return true;
                    }

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        this.handleError(mp, what, extra, "");
                        return true;
                    }

                    // Ignored while finishing. Otherwise it detaches and resets the MediaPlayer,
                    // then records a fail entry. Online failures are recorded only on Wi-Fi or
                    // mobile data, and local ones only when what is non-zero. Local errors also
                    // feed errorCounts: at the second error the file is deleted so a later pick
                    // goes online. Every path ends in handlePlayError. currentVideo must be
                    // non-null for local files.
                    private void handleError(MediaPlayer mp, int what, int extra, String errorStack) {
                        if (isFinishing()) {
                            return;
                        }
                        mp.setDisplay(null);
                        mp.reset();
                        resetPlayer();
                        if (!online) {
                            EventTracker.track("localplay", "error:" + what + ":" + extra);
                        } else {
                            EventTracker.track("onlineplay", "error:" + what + ":" + extra);
                        }
                        if (playReport != null) {
                            if (online && (AppUtil.isWifi(AppContext.getContext()) || AppUtil.isMobile(AppContext.getContext()))) {
                                PlayReport.Extra failExtra = new PlayReport.Extra(System.currentTimeMillis(), videoView.a() ? videoView.getCurrentPosition() : 0, currentUrl, String.valueOf(what));
                                failExtra.setError_stack(errorStack);
                                playReport.addFail(failExtra);
                            } else if (!online && what != 0) {
                                playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), videoView.a() ? videoView.getCurrentPosition() : 0, currentUrl, String.valueOf(what)));
                            }
							if (!online && currentVideo != null) {
								VideoDownloadInfo local = findLocalDownload(currentVideo);
								// Tracks where a failing local file came from when its resource
								// tag carries either the "proxycache:" prefix set by the cache
								// listener or the "download:" prefix.
								if (local != null && !TextUtils.isEmpty(local.getResource()) && (local.getResource().contains("proxycache:") || local.getResource().contains("download:"))) {
									EventTracker.track("localplay", local.getResource());
								}
							}
                        }
                        if (!online) {
							Integer c = errorCounts.get(currentVideo.getId());
                            if (c == null) {
                                c = 0;
                            }
                            c = c + 1;
                            errorCounts.put(currentVideo.getId(), c);
                            if (c >= 2) {
                                VideoDownloadInfo local = findLocalDownload(currentVideo);
                                if (local != null) {
                                    try {
                                        File offline = new File(local.getVideo_local_path());
                                        offline.delete();
                                        errorCounts.put(currentVideo.getId(), 0);
                                        Toast.makeText(AppContext.getContext(), "文件错误,请重新下载~", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        handlePlayError();
                    }
                });

                videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    }
                });

                videoView.setmOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {

                        return false;
                    }
                });

                playPauseButton.setImageResource(R.drawable.player_icon_pause_new);
                titleView.setText(videoName);
                // Starts the load-time measurement that onPlaybackReady turns into a "load.time"
                // value and a load record.
                loadStartTime = System.currentTimeMillis();
                videoView.setVideoPath(videoUrl);
                if (AppPreferences.getInstance(mActivity).getAdSkipTime() >= 0) {
                    if (adContainer != null) {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                playNext(false);
            }
        }
    }

    /**
     * Runs when the media is prepared. Load time is tracked in whole seconds rounded up: 2300 ms
     * gives "3". failCount resets, the watchdog stops and the play count rises, which feeds the ad
     * threshold. The progress timer starts, and playback begins 100 ms later in resumePlayback. A
     * 0-position progress event fills the labels. Counters are chosen by playlistName, and the
     * search list bumps no playlist counter.
     */
    private void onPlaybackReady(boolean online, int vid, String vName, MediaPlayer mediaPlayer) {
        if (loadStartTime > 0 && online) {
            EventTracker.trackValue(statsKey, "load.time", String.valueOf(percentFormat.format(Math.ceil((System.currentTimeMillis() - loadStartTime) / 1000f))), 1);
        }
        if (playReport != null && loadStartTime > 0) {
            playReport.addLoad(new PlayReport.Extra(loadStartTime, 0, System.currentTimeMillis() - loadStartTime, currentUrl));
        }
        failCount = 0;
        cancelIdleTimer();
        loadStartTime = -1;
        long videoPlayCount = AppPreferences.getInstance(mActivity).getVideoPlayCount();
        AppPreferences.getInstance(mActivity).setVideoPlayCount(videoPlayCount + 1);
        final String timeLength = String.format("%02d:%02d", 0, 0);
        currentTimeText.setText(timeLength);
        loadingPending = false;
        progressBar.setProgress(0);
        if (progressTimer != null && !progressTimer.isRunning()) {
            progressTimer.start();
        }
        videoView.postDelayed(() -> resumePlayback(), 100);
        int videoDuration = videoView.getDuration();
        if (videoDuration > 0) {
            videoDuration = videoDuration / 1000;
            de.greenrobot.event.EventBus.getDefault().post(new PlaybackProgressEvent(vid, vName, 0, videoDuration));
        }
        // Only the resolver route reports success back to onlineLoader.
        if (playSourceState == -2 && onlineLoader != null) {
            onlineLoader.reportPlaySuccess();
        }
        EventCounter.countWithParam(mActivity, "PHONE_PLAY_VIDEO_COUNTS", "VIDEO_NAME", vName);
        if (AppUtil.isNewUser()) {
            EventCounter.countWithParam(mActivity, "PHONE_NEWUSER_VIDEO_PLAY_COUNTS", "VIDEO_NAME", vName);
        }
        if ("精选".equals(playlistName)) {
            EventCounter.countWithParam(mActivity, "PHONE_COLLECTION_PLAY_DOWNLOAD_VIDEO_COUNTS","VIDEO_NAME", vName);
        } else if ("我喜欢的".equals(playlistName)) {
            EventCounter.countWithParam(mActivity, "PHONE_PROFILE_FAVOURITE_VIDEO_PLAY_COUNTS", "VIDEO_NAME",vName);
        } else if ("我缓存的".equals(playlistName)) {
            EventCounter.countWithParam(mActivity, "PHONE_PROFILE_DOWNLOAD_VIDEO_PLAY_COUNTS", "VIDEO_NAME",vName);
        } else if ("搜索".equals(playlistName)) {
        } else if (!TextUtils.isEmpty(playlistName)) {
            EventCounter.countWithParam(mActivity, "PHONE_VIDEO_PLAYLIST_PLAY_COUNTS", "VIDEO_PLAYLIST_NAME",playlistName);
            if (AppUtil.isNewUser()) {
                EventCounter.countWithParam(mActivity, "PHONE_NEWUSER_VIDEO_PLAYLIST_PLAY_COUNTS", "VIDEO_PLAYLIST_NAME",playlistName);
            }
        }
        if (online) {
            EventCounter.countWithParam(mActivity, "PHONE_PLAY_ONLINE_VIDEO_COUNTS", "VIDEO_NAME", vName);
        } else {
            EventCounter.countWithParam(mActivity, "PHONE_PLAY_DOWNLOAD_VIDEO_COUNTS", "VIDEO_NAME", vName);
        }
    }

    /**
     * Hides the spinner, calls videoView.b() and stores the duration in milliseconds on the
     * report.
     */
    final void resumePlayback() {
        showLoading(false);
        videoView.b();
        if (playReport != null) {
            playReport.setDuration(videoView.getDuration());
        }
    }

    /**
     * Created for each cached online play by startProxyPlayback. stopProxy and the proxy error
     * handler detach cacheListener, call a() and drop the reference.
     */
    private com.a.a.f proxyServer;
    private PlayUrlResolver onlineLoader;
    /**
     * Second URL from the resolver's onResolved. It is compared with the URL of a finished cache
     * file so that caches from either URL are saved.
     */
    private String cacheUrl;
    private com.a.a.b_2 cacheListener;
    /**
     * Latest percentsAvailable from cacheListener, shown as the secondary progress for videos that
     * are not downloaded.
     */
    private int bufferPercent;
    /**
     * Last play-info response; null while a local file plays.
     */
    private PlayInfo playInfo;
    /**
     * True from the start of an online load until prepare or completion, and read by the delayed
     * spinner check.
     */
    private boolean loadingPending;

    /**
     * Plays an online URL through proxyServer; an empty URL skips to the next item. Any earlier
     * instance is torn down first so its listener stops receiving callbacks. A
     * NullPointerException during setup finishes the activity, while other exceptions are only
     * logged.
     */
    private void startProxyPlayback(final VideoModel videoModel, final int videoId, final String videoName, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            playNext(false);
        } else {
            try {
                if (proxyServer != null) {
                    if (cacheListener != null) proxyServer.a(cacheListener);
                    proxyServer.a();
                    proxyServer = null;
                }
                cacheListener = new com.a.a.b_2() {

                    @Override
                    public void a(File cacheFile, String url, int percentsAvailable) {
                        bufferPercent = percentsAvailable;
                        if (preparing && (bufferPercent > progressBar.getProgress() + 8 || bufferPercent == 100)) {
                            playPauseButton.setEnabled(true);
                            preparing = false;
                        }
                        if (videoModel.getDownload_type() == 2) {
                            long time = com.orhanobut.hawk.Hawk.get(cacheFile.getAbsolutePath(), 0L);
                            if (time == 0) {
                                com.orhanobut.hawk.Hawk.put(cacheFile.getAbsolutePath(), System.currentTimeMillis());
                            }
                        }
                        // A complete file without the ".download" suffix is moved into the movies
                        // directory, and the first-seen time moves to the new path. Files under
                        // 10240 bytes are rejected. If the URL matches currentUrl or cacheUrl, a
                        // finished download row is written with source 2 or 1 and a "proxycache:"
                        // resource tag, so findLocalDownload later plays it from disk.
                        if (percentsAvailable == 100 && !cacheFile.getAbsolutePath().endsWith(".download")) {
                            long time = com.orhanobut.hawk.Hawk.get(cacheFile.getAbsolutePath(), 0L);
                            String destDir = StorageUtils.getFileDirectory(AppContext.getContext(), Environment.DIRECTORY_MOVIES);
                            String dest = destDir + File.separator + cacheFile.getName();
                            FileMover.move(cacheFile.getAbsolutePath(), destDir);
                            File offline = new File(dest);
                            if (videoModel.getDownload_type() == 2) {
                                com.orhanobut.hawk.Hawk.put(offline.getAbsolutePath(), time == 0 ? System.currentTimeMillis() : time);
                            }
                            if (!offline.exists()) {
                                Log.e("####", "move file fail");
                                EventTracker.track("proxycache", "move.file.fail");
                            } else {
                                EventTracker.track("proxycache", "move.file.success");
                                if (offline.exists() && offline.length() < 10240) {
                                    EventTracker.track("proxycache", "file.size.error");
                                    return;
                                }
                                Log.e("####", "cache file:" + offline.getAbsolutePath());
                                if ((currentUrl != null && currentUrl.equals(url)) || (cacheUrl != null && cacheUrl.equals(url))) {
                                    VideoDownloadInfo info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(videoModel);
                                    info.setIs_finished(true);
                                    info.setVideo_local_path(offline.getAbsolutePath());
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
                        }
                    }
                };
                proxyServer = new com.a.a.f(mActivity);
                proxyServer.a(cacheListener, videoUrl);
                // errorCount belongs to this listener, so each proxy instance tolerates two
                // errors. On the third it detaches the cache listener, records fail "-20000" when
                // a network exists, and runs handlePlayError.
                proxyServer.a(new com.a.a.f.b_2() {
                    int errorCount = 0;

                    @Override
                    public void a(Throwable t) {
                        Log.e("####", "proxyCache error" + t.getMessage());
                        if (++errorCount >= 3) {
                            if (proxyServer != null && cacheListener != null) {
                                proxyServer.a(cacheListener);
                                proxyServer.a();
                            }
                            if (playReport != null && (AppUtil.isWifi(AppContext.getContext()) || AppUtil.isMobile(AppContext.getContext()))) {
                                playReport.addFail(new PlayReport.Extra(System.currentTimeMillis(), videoView.a() ? videoView.getCurrentPosition() : 0, currentUrl, "-20000"));
                            }
                            handlePlayError();
                        }
                    }
                });

                // currentUrl keeps the original URL, which the cache listener compares against,
                // while the player receives the proxy's URL.
                currentUrl = videoUrl;
                final String proxyUrl = proxyServer.a(videoUrl);
                Log.e("####", proxyUrl);
                setupPlayer(videoId, videoName, proxyUrl, true);
            } catch (NullPointerException e) {
                e.printStackTrace();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks from PlayUrlResolver on the resolver route. Every failure adds to failCount and
     * finishes once past 5, and placeholder models finish at once. Otherwise they fall back to the
     * play-info API with playSourceState -3. In those fallbacks an empty section list is only
     * recorded as "2,402"; it does not move on to another item.
     */
    private PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onResolveFailed(VideoModel videoModel, final PlayUrlResolver.PlayErrorInfo errorInfo) {
            if (playReport != null && playStartTime > 0) {
                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, errorInfo));
                // Restarts the prepare clock so the fallback request is timed on its own.
                playStartTime = System.currentTimeMillis();
            }
            failCount++;
            if (failCount > 5) {
                finish();
            } else {
                if (videoModel.isFakeData()) {
                    finish();
                } else {
                    RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(videoModel.getId()).enqueue(new BaseApiListener<PlayInfo>() {
                        @Override
                        protected void onApiSuccess(PlayInfo response) {
                            playInfo = response;

                            if (response != null && response.getSections() != null && response.getSections().length != 0) {
                                if (playReport != null && playStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, null));
                                    playReport.setMark(playInfo.getMark());
                                }
                                playSourceState = -3;
                                String videoName = videoModel.getName();
                                int videoId = videoModel.getId();
                                String videoUrl = response.getSections()[0].getUrl();
                                cacheUrl = null;
                                startPlayback(videoModel, videoUrl, videoName, videoId);
                            } else {
                                if (playReport != null && playStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                    if(response != null)
                                        playReport.setMark(playInfo.getMark());
                                }
                            }
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                            if (playReport != null && playStartTime > 0) {
                                if (errorMessage != null && errorMessage.getCode() > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                } else {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                }
                            }
                            failCount++;
                            if (failCount > 5) {
                                finish();
                            } else {
                                playNext(false);
                            }
                        }
                    });
                    EventCounter.count(mActivity, "PHONE_GET_IQIYI_URL_ERROR_COUNTS");
                }
            }
        }

        @Override
        public void onResolved(VideoModel videoModel, String videoUrl, String cacheUrl) {
            if (playReport != null && playStartTime > 0) {
                playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, null));
                // Setting playStartTime to -1 makes later prepare records for this video skip,
                // since they require playStartTime above 0.
                playStartTime = -1;
            }
            String videoName = videoModel.getName();
            int videoId = videoModel.getId();
            startPlayback(videoModel, videoUrl, videoName, videoId);
            VideoPlayerActivityV2.this.cacheUrl = cacheUrl;
            if (playReport != null) {
                // Overrides any mark with a source-2 JSON mark, which the cache listener copies
                // into the download row's resource tag.
                playReport.setMark("{\"source\":" + 2 + "}");
            }
            EventCounter.count(mActivity, "PHONE_GET_IQIYI_URL_SUCESS_COUNTS");
        }

        @Override
        public void onPlayFailed(VideoModel videoModel) {
            // Counts the failure. Unless past the limit or a placeholder, it restarts the prepare
            // clock and falls back to the play-info API, like onResolveFailed.
            failCount++;
            if (failCount > 5) {
                finish();
            } else {
                playStartTime = System.currentTimeMillis();
                if (videoModel.isFakeData()) {
                    finish();
                } else {
                    RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(videoModel.getId()).enqueue(new BaseApiListener<PlayInfo>() {
                        @Override
                        protected void onApiSuccess(PlayInfo response) {
                            playInfo = response;

                            if (response != null && response.getSections() != null && response.getSections().length != 0) {
                                if (playReport != null && playStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, null));
                                    playReport.setMark(playInfo.getMark());
                                }
                                playSourceState = -3;
                                String videoName = videoModel.getName();
                                int videoId = videoModel.getId();
                                String videoUrl = response.getSections()[0].getUrl();
                                cacheUrl = null;
                                startPlayback(videoModel, videoUrl, videoName, videoId);
                            } else {
                                if (playReport != null && playStartTime > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,402", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                    if(response != null)
                                        playReport.setMark(playInfo.getMark());
                                }
                            }
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {
                            if (playReport != null && playStartTime > 0 && videoModel != null) {
                                if (errorMessage != null && errorMessage.getCode() > 0) {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("1," + errorMessage.getCode(), "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                } else {
                                    playReport.addPrepare(new PlayReport.Extra(System.currentTimeMillis(), System.currentTimeMillis() - playStartTime, new PlayUrlResolver.PlayErrorInfo("2,401", "http://api.videoapp.example/api/v1/videos/" + videoModel.getId() + "/play_info")));
                                }
                            }
                            failCount++;
                            if (failCount > 5) {
                                finish();
                            } else {
                                playNext(false);
                            }
                        }
                    });
                    EventCounter.count(mActivity, "PHONE_GET_IQIYI_URL_ERROR_COUNTS");
                }
            }
        }

        @Override
        public void onPlaySucceeded() {
            EventCounter.count(mActivity, "PHONE_PLAY_IQIYI_URL_SUCESS_COUNTS");
        }
    };

    /**
     * Stops the current video before another starts. It hides ads when the skip time is
     * non-negative, cancels and drops the progress timer, calls videoView.g(), tears down the
     * proxy and shows the play icon.
     */
    private void resetPlayer() {
        if (AppPreferences.getInstance(mActivity).getAdSkipTime() >= 0) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (videoView != null) {
            videoView.g();
        }
        stopProxy();
        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
    }

    /**
     * Returns the first finished download row for the model's id, but only if its file exists; a
     * missing file returns null and keeps the row. Rows with an empty path are deleted from the
     * table. videoModel must be non-null.
     */
    private VideoDownloadInfo findLocalDownload(VideoModel videoModel) {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        HashMap<String, Object> filter = new HashMap<String, Object>();
        filter.put("id", videoModel.getId());
        filter.put("is_finished", true);
        List<VideoDownloadInfo> downloadInfos = helper.getDownloadVideosDAO().queryForFieldValues(filter);
        if (downloadInfos != null && downloadInfos.size() > 0) {
            VideoDownloadInfo downloadInfo = downloadInfos.get(0);
            if (downloadInfo != null) {
                if (!TextUtils.isEmpty(downloadInfo.getVideo_local_path())) {
                    File file = new File(downloadInfo.getVideo_local_path());
                    return file.exists() ? downloadInfo : null;
                } else {
                    helper.getDownloadVideosDAO().delete(downloadInfo);
                }
            }
        }
        return null;
    }

    /**
     * Before opening a report for the new video, a still-open report that has a video id is ended
     * and saved, and its album stay is finished. Times are epoch seconds. The new report records
     * the album id, or null, plus playSourceType, and an album stay opens while album is set.
     */
    private void startPlayReport(VideoModel videoModel, boolean online) {
        if (playReport != null) {
            if (!TextUtils.isEmpty(playReport.getVideo_id())) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
                AppPreferences.getInstance(getApplication()).savePlayReport(playReport);
                playReport = null;
                finishAlbumStay();
            }
        }
        playReport = new PlayReport();
        playReport.setOnline(online);
        playReport.setStart_time(System.currentTimeMillis() / 1000);
        playReport.setVideo_id(String.valueOf(videoModel.getId()));
        if (album != null) {
            playReport.setRelated_stats(album.getId(), playSourceType);
        } else {
            playReport.setRelated_stats(null, playSourceType);
        }
        if (album != null) {
            startAlbumStay();
        }
    }

    /**
     * Pauses through videoView.c() and keeps the position as the report's end position. The
     * foreground time since the last resume is added to currentStay and saved. The clock, watchdog
     * and ads pause too.
     */
    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
        stopClock();
        cancelIdleTimer();
        videoView.c();
        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
        if (playReport != null) {
            playReport.setEnd_position(videoView.getCurrentPosition());
        }
        if (lastResumeTime > 0 && currentStay != null) {
            currentStay.setDuration(currentStay.getDuration() + (System.currentTimeMillis() - lastResumeTime));
            AppPreferences.getInstance(mActivity).saveStayDuration(currentStay);
        }
        AdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startClock();
        // A resume within 1 s of the previous one only refreshes the timestamp and does not touch
        // playback.
        if (System.currentTimeMillis() - lastResumeTime < 1000) {
            lastResumeTime = System.currentTimeMillis();
        } else {
            lastResumeTime = System.currentTimeMillis();
            // Time away is subtracted from albumStay because finishAlbumStay adds the full wall
            // time since the stay began. Example: a 2 min pause subtracts 120000, so a 10 min stay
            // saves 480000. On the first resume lastPauseTime is -1, and the null report makes
            // playCurrent start the first video.
            long duration = lastResumeTime - lastPauseTime;
            if (albumStay != null && lastPauseTime > 0 && lastResumeTime > 0) {
                albumStay.setDuration(albumStay.getDuration() - duration);
            }
            lastPauseTime = -1;
            if (playReport == null) {
                playCurrent();
            } else {
                // 离开超过5分钟则重新加载当前视频,否则继续播放
                if (duration > 5 * 60 * 1000) {
                    // After more than 5 minutes away the current item is reloaded from scratch 700
                    // ms later; otherwise videoView.b() continues it.
                    new Handler().postDelayed(() -> reloadCurrent(), 700);
                } else {
                    videoView.b();
                }
            }
        }
    }

    final void reloadCurrent() {
        playCurrent();
    }

    /**
     * Clears the network override so it does not carry into the next player session.
     */
    @Override
    public void finish() {
        networkOverride = false;
        super.finish();
    }

    /**
     * Does nothing while locked. Otherwise it stops the proxy and watchdog, runs the default back
     * handling, tracks the played percent and saves the open report. The end position only moves
     * forward, so a value stored by onPause or a list click is never lowered. Any exception falls
     * back to finish.
     */
    public void closePlayer() {
        if (!locked) {
            stopProxy();
            cancelIdleTimer();
            try {
                super.onBackPressed();
                if (videoView.getDuration() > 0 && !(videoView.getCurrentPosition() * 100.0 / videoView.getDuration() >= 100.0)) {
                    EventTracker.trackValue(statsKey, "played.rate", String.valueOf(percentFormat.format(Math.ceil(videoView.getCurrentPosition() * 100.0 / videoView.getDuration()))), 1);
                } else {
                    EventTracker.trackValue(statsKey, "played.rate", "0", 1);
                }
                if (playReport != null) {
                    playReport.setEnd_time(System.currentTimeMillis() / 1000);
                    if (videoView.getDuration() > 0) {
                        if (videoView.getCurrentPosition() > playReport.getEnd_position()) {
                            playReport.setEnd_position(videoView.getCurrentPosition());
                        }
                    }
                    AppPreferences.getInstance(getApplication()).savePlayReport(playReport);
                    playReport = null;
                    finishAlbumStay();
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * The back key always tracks its click, but closePlayer ignores it while the screen is locked.
     */
    @Override
    public void onBackPressed() {
        if (videoView.getDuration() > 0 && !(videoView.getCurrentPosition() * 100.0 / videoView.getDuration() >= 100.0)) {
            EventTracker.trackValue(statsKey, "back2.btn.click", getPageName(), videoView.getCurrentPosition() * 100 / videoView.getDuration());
        } else {
            EventTracker.trackValue(statsKey, "back2.btn.click", getPageName(), 0);
        }
        closePlayer();
    }

    /**
     * Releases receivers, EventBus and timers, saves history and closes currentStay when it holds
     * a non-zero duration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAll();
        cancelHideTimers();
        releaseProgressTimer();
        saveHistory();
        PlayerManager.getInstance().onVideoPlayerDestroy();
        if (currentStay != null && currentStay.getDuration() != 0) {
            currentStay.setFinished(true);
            AppPreferences.getInstance(mActivity).saveStayDuration(currentStay);
            currentStay = null;
        }
    }

    private void unregisterAll() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        stopProxy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void stopProxy() {
        if (proxyServer != null) {
            if (cacheListener != null) proxyServer.a(cacheListener);
            proxyServer.a();
            proxyServer = null;
        }
    }

    /**
     * Saves where playback stopped. Album lists store the album, with the adapter's data, as JSON
     * keyed by album id. PLAYLIST lists store videoList as JSON. Other types and empty lists store
     * nothing, and database errors are swallowed.
     */
    private void saveHistory() {
        if (videoList == null || videoList.isEmpty()) return;
        if (videoType == VideoModel.Type.ALBUM) {
            if (album != null) {
                album.setVideoModels(videoListAdapter.getData());
                String albumJson = AlbumJsonSerializer.toJson(album);
                VideoPlayHistoryInfo playHistoryInfo = new VideoPlayHistoryInfo(album.getId(), System.currentTimeMillis(),
                        currentIndex, albumJson, playlistName);
                try {
                    LocalDatabaseHelper.getHelper().getVideoPlayHistoryDAO().createOrUpdate(playHistoryInfo);
                } catch (Exception e) {
                }
            }
        } else if (videoType == VideoModel.Type.PLAYLIST) {
            String playlistJson = JsonParser.toJson(videoList);
            VideoPlayHistoryInfo playHistoryInfo = new VideoPlayHistoryInfo(currentIndex, playlistJson, playlistName);
            try {
                LocalDatabaseHelper.getHelper().getVideoPlayHistoryDAO().createOrUpdate(playHistoryInfo);
            } catch (Exception e) {
            }
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimation.getDrawable();
            if (animationDrawable != null) animationDrawable.start();
        } else {
            loadingView.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingAnimation.getDrawable();
            if (animationDrawable != null) animationDrawable.stop();
        }
    }

    @Override
    public String getPageName() {
        return currentVideo != null ? currentVideo.getName() : super.getPageName();
    }

    /**
     * Updates the network label. On mobile data, a video that is not downloaded with no override
     * shows a one-time prompt while the prompt preference is on; it first calls videoView.c() if
     * videoView.a() is true. Both answers finish the player, and the positive one also opens
     * settings.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtil.isWifi(context)) {
                netStatusView.setText("Wi-Fi");
            } else if (AppUtil.isMobile(context)) {
                netStatusView.setText("3G/4G");
                if (currentVideo != null) {
                    VideoDownloadInfo local = findLocalDownload(currentVideo);
                    if (local == null && !networkOverride && AppPreferences.getInstance(mActivity).isMobileNetworkPromptEnabled() && !networkDialogShown) {
                        networkDialogShown = true;
                        if (videoView.a()) {
                            videoView.c();
                        }
                        new CommonDialog.Builder().setTitle("网络提示").setMessage("你正在使用2/3/4G网络,是否继续播放和缓存视频")
                                .setPositiveText("是,去设置").setNegativeText("否").setContentLayout(R.layout.dialog_content).setCancelable(true).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SettingActivity.start(mActivity);
                                finish();
                                networkDialogShown = false;
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                networkDialogShown = false;
                            }
                        }).build(mActivity).show();
                    }
                }
            } else if (AppUtil.isDisconnected(context)) {
                netStatusView.setText("无网络");
            }
        }
    }

    /**
     * Hides every overlay at once. With animating true, videoContainer scales from scaleX and
     * scaleY back to full size over 500 ms.
     */
    private void hideControls(boolean animating) {
        topBar.setVisibility(View.GONE);
        songList.setVisibility(View.GONE);
        lockIcon.setVisibility(View.GONE);
        lockText.setVisibility(View.INVISIBLE);
        lockBackground.setVisibility(View.INVISIBLE);
        controllerBar.setVisibility(View.GONE);
        videoBorder.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        if (animating) {
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", scaleX, 1, 1);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", scaleY, 1, 1);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(videoContainer, pvhX, pvhY);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Shrinks videoContainer to scaleX and scaleY first, and only when that ends reveals and fades
     * in the overlays. The share button becomes visible only when sharing is enabled, though it is
     * still faded in.
     */
    private void showControls() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1, scaleX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1, scaleY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(videoContainer, pvhX, pvhY);
        animator.setDuration(500);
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
                    lockIcon.setVisibility(View.VISIBLE);
                    lockIcon.setImageResource(locked ? R.drawable.icon_player_lock_new : R.drawable.icon_player_unlock_new);
                    videoBorder.setVisibility(View.VISIBLE);
                    if (AppContext.isShareEnabled()) {
                        shareButton.setVisibility(View.VISIBLE);
                    }

                    ObjectAnimator.ofFloat(topBar, "alpha", 0f, 1f).setDuration(500).start();
                    ObjectAnimator.ofFloat(songList, "alpha", 0f, 1f).setDuration(500).start();
                    ObjectAnimator.ofFloat(controllerBar, "alpha", 0f, 1f).setDuration(500).start();
                    ObjectAnimator.ofFloat(lockIcon, "alpha", 0f, 1f).setDuration(500).start();
                    ObjectAnimator.ofFloat(videoBorder, "alpha", 0f, 1f).setDuration(500).start();
                    ObjectAnimator.ofFloat(shareButton, "alpha", 0f, 1f).setDuration(500).start();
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
     * Runs once, after the first layout. The scale keeps room for 86 dp vertically and 159 dp
     * horizontally, taking the smaller ratio. Example: 1920x1080 px at 3 px/dp gives sy =
     * (1080-258)/1080 ≈ 0.761 and sx = (1920-477)/1920 ≈ 0.752, so 0.752 is used.
     */
    private void layoutPlayer() {
        if (layoutDone) {
            return;
        }
        int w = AppUtil.getScreenWidth(), h = AppUtil.getScreenHeight();
        float sy = (h - AppUtil.dp2px(40 + 46)) * 1.0f / h;
        float sx = (w - AppUtil.dp2px(77 + 82)) * 1.0f / w;
        scaleX = scaleY = Math.min(sy, sx);
        if (scaleX != 0 && !controllerLaidOut) {
            controllerLaidOut = true;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controllerBar.getLayoutParams();
            lp.bottomMargin = AppUtil.dp2px(19);
            lp.width = (int) (w * scaleX) + AppUtil.dp2px(18) - AppUtil.dp2px(10);
            lp.leftMargin = AppUtil.dp2px(25);
            // Scaling about pivot p moves edge x to p + (x - p)·s. With pivotX = 29dp/(1-s), the
            // left edge lands 29 dp in; with pivotY = h - 24dp/(1-s), the bottom edge lands 24 dp
            // above the bottom.
            float pivotY = h - AppUtil.dp2px(24) / (1 - scaleY);
            float pivotX = AppUtil.dp2px(29) / (1 - scaleX);
            videoContainer.setPivotY(pivotY);
            videoContainer.setPivotX(pivotX);
            videoContainer.setScaleY(scaleY);
            videoContainer.setScaleX(scaleX);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) videoBorder.getLayoutParams();
            lp1.width = (int) (w * scaleX) + AppUtil.dp2px(18);
            lp1.height = (int) (h * scaleY) + AppUtil.dp2px(18);
            lp1.bottomMargin = AppUtil.dp2px(14);
            lp1.leftMargin = AppUtil.dp2px(20);
        }

        // The player starts with controls hidden and the video at full scale, since hideControls
        // animates from the computed scale back to 1.
        videoListAdapter.notifyDataSetChanged();
        this.layoutDone = true;
        hideControls(true);
    }

    /**
     * Pages only when no load is running. Scrolling down to within the last 5 rows with hasMore
     * requests the next 20 from the current data count. Otherwise, if the first visible row from
     * index 1 onward is a placeholder, its whole 20-item page is refilled. Example: a placeholder
     * at 43 reloads 40–59.
     */
    private void loadMoreOnScroll(int dy) {
        if (videoListAdapter.getDataCount() == 0) {
            return;
        }
        int lastItem = listLayoutManager.findLastVisibleItemPosition();
        int firstItem = listLayoutManager.findFirstVisibleItemPosition();
        int count = listLayoutManager.getItemCount();
        if (loadingMore) {
            return;
        }
        if (hasMore && lastItem >= count - 5 && dy > 0) {
            loadingMore = true;
            VideoListLoader.getInstance().loadVideos(videoType, videoListAdapter.getDataCount(), 20, sourceId,
                    list -> onMoreVideos(list));
        } else if (firstItem > 0 && firstItem < videoList.size() && videoList.get(firstItem).isFakeData()) {
            int pageStart = firstItem / 20 * 20;
            loadingMore = true;
            VideoListLoader.getInstance().loadVideos(videoType, pageStart, 20, sourceId,
                    list -> replaceVideos(pageStart, list));
        }
    }

    /**
     * Any page shorter than 20 items, empty or null, ends paging. Example: 12 items are appended
     * and hasMore becomes false.
     */
    private void onMoreVideos(List<VideoModel> newVideos) {
        loadingMore = false;
        if (newVideos == null || newVideos.isEmpty() || newVideos.size() < 20) {
            this.hasMore = false;
        }

        if (newVideos == null || newVideos.isEmpty()) {
            // ignore
        } else {
            videoListAdapter.addData(newVideos);
        }
    }

    /**
     * Same in-place overwrite as onVideosLoaded, but without retrying playback. An empty page
     * leaves the placeholders in place.
     */
    private void replaceVideos(int startPosition, List<VideoModel> videos) {
        loadingMore = false;
        try {
            if (videos == null || videos.isEmpty()) {
                return;
            }
            for (int i = 0; i < videos.size(); i++) {
                this.videoList.set(startPosition + i, videos.get(i));
            }
            videoListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier watchdog message is removed first, so only one 40 s countdown is pending.
     */
    private void startIdleTimer() {
        idleHandler.removeMessages(0);
        idleHandler.sendEmptyMessageDelayed(0, 40000);
    }

    private void cancelIdleTimer() {
        idleHandler.removeMessages(0);
    }

    /**
     * Chooses how to recover from a failed play. Resolver route: the first error retries the same
     * URL once; the next switches to state -3 and reports the error to the resolver. API route:
     * one retry is allowed while retryFlag holds. Everything else, including local files, adds to
     * failCount and moves on below 5 or finishes. Retries re-enter startPlayback with
     * currentVideo, which must be non-null.
     */
    private void handlePlayError() {
        if (playSourceState == -2 && onlineLoader != null) {
            if (retryFlag) {
                retryFlag = false;
                idleHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(currentVideo, currentUrl, currentVideo.getName(), currentVideo.getId());
                    }
                });
            } else {
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        retryFlag = true;
                        onlineLoader.reportPlayError();
                        playSourceState = -3;
                    }
                });
            }
        } else if (playSourceState == -3 && retryFlag) {
            idleHandler.post(new Runnable() {
                @Override
                public void run() {
                    retryFlag = false;
                    startPlayback(currentVideo, currentUrl, currentVideo.getName(), currentVideo.getId());
                }
            });
        } else {
            failCount++;
            if (failCount < 5) {
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        playNext(false);
                    }
                });
            } else {
                finish();
            }
        }
    }


    /**
     * Closes any open stay as finished and saved, then opens a new one whose id is the start time
     * in milliseconds. Static, so launchers can call it before the activity exists.
     */
    private static void startItemStay(String book, int id) {
        if (currentStay != null) {
            currentStay.setFinished(true);
            AppPreferences.getInstance(AppContext.getContext()).saveStayDuration(currentStay);
            currentStay = null;
        }
        currentStay = new StayDuration();
        currentStay.setStayDurationId(System.currentTimeMillis());
        currentStay.setItem_type(book);
        currentStay.setItem_id(id);
    }

    /**
     * Same hand-over as startItemStay, but the new stay is keyed by source and key rather than
     * item type and id.
     */
    private static void startSourceStay(String source, String key) {
        if (currentStay != null) {
            currentStay.setFinished(true);
            AppPreferences.getInstance(AppContext.getContext()).saveStayDuration(currentStay);
            currentStay = null;
        }
        currentStay = new StayDuration();
        currentStay.setStayDurationId(System.currentTimeMillis());
        currentStay.setSource(source);
        currentStay.setKey(key);
    }

    /**
     * Closes the previous album stay, then opens one keyed "albumId:videoId" (for example
     * "12:345"), with the start time as its id.
     */
    private void startAlbumStay() {
        finishAlbumStay();
        if (album == null || currentVideo == null) return;
        albumStay = new StayDuration();
        albumStay.setStayDurationId(System.currentTimeMillis());
        albumStay.setSource("album_video");
        albumStay.setKey(album.getId() + ":" + currentVideo.getId());
    }

    /**
     * Adds wall time since the start, kept in the id, to the duration; pause subtractions from
     * onResume are already in the duration. Only a positive total is saved, and the stay is
     * dropped either way.
     */
    private void finishAlbumStay() {
        if (albumStay == null) return;
        albumStay.setFinished(true);
        long dur = System.currentTimeMillis() - albumStay.getStayDurationId();
        if (albumStay.getStayDurationId() > 0 || dur < 6000000L) {
            long duration = albumStay.getDuration();
            duration += System.currentTimeMillis() - albumStay.getStayDurationId();
            albumStay.setDuration(duration);
            if (albumStay.getDuration() > 0) AppPreferences.getInstance(AppContext.getContext()).saveStayDuration(albumStay);
        }
        albumStay = null;
    }

    /**
     * Refreshes the HH:mm label each second while resumed; onPause cancels it through stopClock.
     */
    private void startClock() {
        clockTimer = new CountDownTimer(0x7FFFFFFFL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = clockFormat.format(new Date());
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
     * Item now playing. It is set by setupList, playCurrent and playNext, and is null when the
     * list is empty or no item could be picked.
     */
    private VideoModel currentVideo;
    /**
     * Keeps the mobile-data prompt from opening more than once while it is showing.
     */
    private boolean networkDialogShown;
}
