package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.advertisement.view.AdView;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.statistics.AVSourceReport;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.SourceManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.adapter.VideoPlayerAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.VideoRecommendAdapter;
import com.lorvevia.ergedd.util.DisposableCountDownTimer;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.animation.AnimationsContainer;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.QualitySelectorView;
import com.lorvevia.ergedd.view.ShieldAlbumDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.VideoMoreView;
import com.lorvevia.ergedd.view.VideoReportDialog;
import com.lorvevia.ergedd.view.VideoShareView;
import com.lorvevia.ergedd.view.VideoWarnAlertView;
import com.lorvevia.ergedd.view.VideoWarnToastView;
import com.lorvevia.ergedd.view.VideoWarnUnlockView;
import com.lorvevia.ergedd.view.ads.EmotionView;
import com.lorvevia.ergedd.view.ads.FlowAdView;
import com.lorvevia.ergedd.view.ads.FlowUnionAdView;
import com.lorvevia.ergedd.view.ads.SponsorAdView;
import com.lorvevia.ergedd.view.player.VideoPlayerContainerView;
import com.lorvevia.ergedd.view.purchase.PurchaseView;
import com.lorvevia.ergedd.view.video.VideoInteractionController;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.VideoViewProxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import v1.AppContextHolder;
import common.AppSettings;
import listener.ButtonActionHelper;
import app.audio.Stopwatch;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import annotation.RetainAnnotation;
import app.audio.DefaultPlayerStrategy;
import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;
import app.shield.BlockListManager;
import app.shield.HttpCacheManager;
import app.statistics.AppConfig2;
import app.statistics.EventKeys;
import audio.BackgroundAudioManager;
import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.event.BlocksChangedEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.api.ABTestAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitMediaAdapter;
import com.lorvevia.ergedd.api.RetrofitTbsAdapter;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.Magnet;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VideoAnimInfo;
import com.lorvevia.ergedd.data.VideoWarnAlertType;
import com.lorvevia.ergedd.data.VideoWarnResultModel;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.video.PreDbInfo;
import com.lorvevia.ergedd.data.video.PreInfo;
import com.lorvevia.ergedd.data.video.TeaTimerInfo;
import com.lorvevia.ergedd.data.video.TimeSetModel;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.pay.PayManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.RestActivity;
import com.lorvevia.ergedd.ui.phone.activity.VipFreeActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.AnimationUtil;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.DefaultTracker;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.DownloadHelper;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.LocalMemoryUtil;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.Magnet.MagnetUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.NotchHelper;
import com.lorvevia.ergedd.util.PlayerJumpUtil;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.PresetTimeUtil;
import com.lorvevia.ergedd.util.PrivilegeUtil;
import com.lorvevia.ergedd.util.ProxyCacheUtils;
import com.lorvevia.ergedd.util.ProxyCheckUtil;
import com.lorvevia.ergedd.util.RestUtil;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.SoundTool;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.log.api.source.SourceController;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.track.PageSourceConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;
import com.lorvevia.ergedd.view.RewardVideoDialog;
import com.lorvevia.ergedd.view.VideoRecommendRecyclerItemDecoration;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.dialog.EyeModeDialogFragment;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.ergedd.view.video.PlayerPresetTimeWindow;
import com.lorvevia.ergedd.view.video.PresetCustomCountWindow;
import com.lorvevia.library.player.PreVideo;
import com.orhanobut.hawk.Hawk;
import common.AppStateHelper;
import com.lorvevia.ergedd.AppConfig;
import config.LowDeviceUtils;
import com.lorvevia.ergedd.event.AlbumShieldEvent;
import com.lorvevia.ergedd.event.PlaybackProgressEvent;
import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.event.AdapterReloadEvent;
import com.lorvevia.ergedd.event.BackPressEvent;
import com.lorvevia.ergedd.event.LoginStateEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.PlayListRefreshEvent;
import com.lorvevia.ergedd.event.QualityChangedEvent;
import com.lorvevia.ergedd.event.RefreshEvent;
import com.lorvevia.ergedd.event.ShareCancelEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.json.JSONObject;
import p2.PlaybackMonitor;
import app.audio.Stopwatch;
import retrofit2.Call;
import de.greenrobot.event.EventBus;
import task.PostRunnable;
import teatimer.TeaTimerManager;
import worker.TaskDispatcher;

/**
 * 播放页面
 * 视频播放页面
 * 视频播放主Activity
 * 负责视频播放、列表管理、广告播放等核心功能
 * The activity registers itself as the listener for player, ad, shield, audio focus and seek
 * callbacks.
 */
@annotation.RetainAnnotation
public class VideoPlayerActivityV5 extends UIBaseActivity implements VideoMoreView.IMoreActionListener,
        loader.PageLoader.LoadCallback, BlockListManager.ShieldCallback, PlayerStateListener,
        IAdClickListener, AdView.onClickCloseListener, EmotionView.ICallbackListener, AudioFocusManager.AudioListener,
        FlowAdView.FlowAdClickListener, VideoPlayerContainerView.SeekTouchCallback, PlayerCallbacks.OnPlayErrorListener,
        PlayerCallbacks.OnSeekCompleteListener, VideoViewProxy.PlayingSecondListener,
        View.OnClickListener, VideoInteractionController.AnimDisableListener, IAdExposureListener {
    // 常量定义
    public static final String TAG = "VideoPlayerActivityV5";
    /**
     * 10000 ms is 10 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int MILLIS_PER_SECOND = 1000;
    // 播放参数相关
    public static final String PARAM_ALBUM_KEY = "PARAM_ALBUM";
    public static final String EXTRA_VIDEO_IN_ALBUM_KEY = "EXTRA_VIDEO_IN_ALBUM";
    public static final String EXTRA_VIDEOS_KEY = "EXTRA_VIDEOS";
    public static final String EXTRA_INDEX_KEY = "EXTRA_INDEX";
    public static final String EXTRA_IS_COMPLETE_KEY = "EXTRA_IS_COMPLETE";
    public static final String EXTRA_SINGLE_VIDEO_DURATION_TRACK_KEY = "EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK";
    public static final String EXTRA_SUPPORT_DLNA = "extra_support_dlna";
    /**
     * Intent extras are matched by the exact string value, not by the constant name, so the value
     * must stay byte-for-byte as it is.
     */
    public static final String EXTRA_SOURCE_CACHE_KEY = "EXTRA_SOUCE_CACHE";
    // 视频播放器类型
    public static final String TRACK_CATEGORY_PLAYER = "video.player";
    public static final String TRACK_CLICK_KEY = "tv.click";
    public static final String DURATION_TRACK_KEY = "tv.duration";
    public static final String DURATION_KEY = "duration";
    // 静态变量
    /**
     * This map is static, so every instance of the activity shares it, and values from one
     * playback stay until they are overwritten. The static block seeds each key with the text
     * "null", not a null reference.
     * This map is static, so its entries are shared by every instance and outlive each activity.
     * The map is static and shared by every instance. finish resets debugFlag but leaves this map
     * as it is.
     * Static, so its entries are shared by every instance of this activity.
     */
    public static final HashMap<String, String> extraInfoMap = new HashMap<>();
    public static boolean debugFlag;
    public static boolean defaultAutoPlay;
    public ImageView fullScreenButton;
    public VideoReportDialog reportDialog;
    public ImageView playButton;
    public LinearLayout warnTipLayout;
    //进度条
    public SeekBar seekBar;
    public TextView warnTipText;
    public TextView currentTimeText;
    public TextView warnActionText;
    public TextView audioTitleText;
    public TextView totalTimeText;
    public View warnMaskView;
    public TextView audioDurationText;
    public TextView videoNameText;
    public RelativeLayout audioPanel;
    public VideoShareView shareView;
    public ImageView audioPlayButton;
    public ImageView backButton;
    public boolean controlsVisible;
    public RelativeLayout overlayLayout;
    public ImageView favoriteButton;
    public boolean audioMode;
    public VideoMoreView moreView;
    public boolean overlayShowing;
    public RelativeLayout topBar;
    public ImageView shareButton;
    public PlayReport playReport;
    public View loadingView;
    public PlayReport previousPlayReport;
    public View bottomView;
    public PlayInfo playInfo;
    public View clarityTipView;
    public TextView clarityTipText;
    /**
     * These are the target scales for the collapse animation. Every view starts from a scale of 1.
     */
    public float collapseScaleX;
    public boolean vibrated;
    public boolean shieldDialogShowing;
    public TextView clarityActionText;
    public float collapseScaleY;
    public Vibrator vibrator;
    public boolean purchaseShowing;
    public View networkTipView;
    public VideoWarnUnlockView unlockView;
    public TextView networkTipText;
    public VideoWarnAlertView alertView;
    public boolean warnShown;
    public CountDownTimer hideControlsTimer;
    public VideoWarnToastView warnToastView;
    public boolean warnUnlocked;
    //-----------计数器定义--------------
    public DisposableCountDownTimer countDownTimer;
    public ImageView qualityButton;
    public boolean warnChecked;
    public long warnStartTime;
    public CountDownTimer bufferTimer;
    public QualitySelectorView qualitySelector;
    public VideoWarnModel warnModel;
    public AudioFocusManager audioFocusManager;
    public CountDownTimer clockTimer;
    public UnlockDialog vipUnlockDialog;
    public boolean seeking;
    public View audioProgressContainer;
    public UnlockDialog qualityUnlockDialog;
    public boolean controlsLocked;
    public SeekBar audioSeekBar;
    public UnlockDialog rewardUnlockDialog;
    public boolean wlanDialogShowing;
    public int audioProgress;
    public UnlockDialog downloadUnlockDialog;
    public int videoWidth;
    public boolean fullScreen;
    public int videoHeight;
    //当前播放视频的index
    public int currentIndex;
    public int startIndex;
    public VideoPlayerAdapter playerAdapter;
    public boolean albumShielded;
    public LinearLayoutManager layoutManager;
    public VideoUrlFetcher urlFetcher;
    public String currentQuality;
    public String currentAlbumId;
    public TextView countdownText;
    public View rootView;
    //----------view----------------
    public RelativeLayout adLayout;
    public ImageView loadingImage;
    public TextView adTipText;
    public AnimationsContainer.FramesSequenceAnimation frameAnimation;
    public RelativeLayout adTipLayout;
    //信息流广告容器
    public FlowUnionAdView flowAdView;
    //----------Data-------------
    //当前播放的视频实体
    public VideoModel currentVideo;
    public LinearLayout recommendLayout;
    public FrameLayout adContainer;
    public VideoViewProxy videoView;
    public TextView recommendTitleText;
    public SponsorAdView sponsorAd;
    public UnlockDialog timeLimitUnlockDialog;
    public View controlsView;
    public EmotionView emotionView;
    public RelativeLayout playerLayout;
    //缓冲事件上报
    public BufferReport bufferReport;
    public VideoPlayerContainerView playerContainer;
    public UnlockDialog shareUnlockDialog;
    public LinearLayout bottomBar;
    public ImageView lockButton;
    public CountDownTimer adTimer;
    public boolean adPlaying;
    public View topShadowView;
    public PurchaseView purchaseView;
    public ImageView nextButton;
    public VideoDownloadInfo downloadInfo;
    public View bottomShadowView;
    public RelativeLayout emotionLayout;
    public boolean downloaded;
    public RecyclerView playlistView;
    public RelativeLayout sponsorLayout;
    public RelativeLayout audioControlLayout;
    public boolean purchaseChecked;
    public View playlistPanel;
    public LinearLayout playlistLayout;
    public RecyclerView recommendList;
    public ImageView playlistCloseButton;
    public RelativeLayout recommendPanel;
    public VideoRecommendAdapter recommendAdapter;
    public TextView playlistTitleText;
    public TextView sponsorText;
    public LinearLayout recommendContainer;
    public TextView playlistCountText;
    public String sourceMark;
    //播放列表
    //视频播放队列
    /**
     * Positions can hold placeholder videos until their page arrives.
     */
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * This starts true so the first page load is attempted.
     */
    public boolean hasMoreData = true;
    // 是否在加载数据
    public boolean isLoading = false;
    public int playState = -3;
    //当前播放视频的父专辑
    public Album album = null;
    public final HashMap<Integer, Integer> progressMap = new HashMap<>();
    /**
     * Starts in list-loop mode (12), one of the three codes handled in onPlayModeClick.
     * 12 is list cycle, matching updateCycleMode.
     */
    public int playMode = 12;
    public int errorCount = 0;
    public boolean recommendShown = false;
    public boolean recommendRequested = false;
    public int recommendPage = 0;
    public int lastRecommendPosition = -1;
    public boolean paused = false;
    public boolean completed = false;
    public int retryCount = 0;
    public boolean firstPlay = true;
    /**
     * This is read when the instance is built, after the static block has set defaultAutoPlay to
     * true. Later changes to the static value affect only activities created afterwards.
     * This copies the static default once, when the instance is created. Later changes to
     * defaultAutoPlay do not reach an existing activity.
     */
    public boolean autoStartOnResume = VideoPlayerActivityV5.defaultAutoPlay;
    /**
     * -1 marks "not yet set" for this and the other -1 time and position fields below.
     */
    public long playStartTime = -1L;
    public long lastPosition = -1L;
    public String displayLabel = "N/A";
    public boolean isPlayerReady = false;
    public boolean adShowing = false;
    public boolean isPlayStatSent = false;
    public int bufferCount = 0;
    /**
     * Callers treat values of 0 or less as "no timer running" and only subtract when the value is
     * positive.
     * -1 marks that no buffering start is pending; onVideoPrepared resets it to this.
     */
    public long bufferStartTime = -1L;
    public boolean adVisible = true;
    public long lastLoadTime = -1L;
    public long lastPauseTime = -1L;
    public boolean canSeek = true;
    public final String vipFreeKey;
    public final String rewardVideoType;
    public final String rewardVideoKey;
    public final String videoDefinitionKey;
    public int unlockType;
    public String unlockSource;
    public boolean unlockSuccess;
    public boolean rewardCompleted;
    public boolean rewardShowing;
    public boolean audioFocusLost;
    public boolean exitRequested;
    public final Stopwatch playingStopwatch;
    //视频耗时统计
    public final Stopwatch stopwatch;
    public String seekSource;
    public String adVideoDefFrom;
    public final Handler uiHandler;
    public final IqiyiPlayListener downloadCallback;
    public boolean adShownOnce;
    public boolean adFinished;
    public boolean restoreFlag;
    public boolean notifyOnResume;
    public boolean autoPlayNext;
    public ShieldAlbumDialog mShieldAlbumDialog;
    public boolean isPlaySuccessReported;
    public final int defaultVideoWidth;
    public final int defaultVideoHeight;
    public final Handler loadTimeoutHandler;
    public final SimpleDateFormat clockFormat;
    public boolean pendingPlayFlag;
    public final ButtonActionHelper adClickHelper;
    public final View.OnClickListener clickListener;
    public boolean canExit;
    public final Runnable pendingTaskRunnable;
    public RelativeLayout adContainer3;
    public FrameLayout adContainer2;
    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView closeIcon;
    public TextView definitionText;
    public ImageView qualityIcon;
    public View controlsView2;
    public View bottomPanel;
    public VideoPlayerContainerView playerContainer2;
    public View audioBar;
    public View controlPanel; //总控制器
    public TextView countdownView;
    public ImageView fullscreenButton;
    public RelativeLayout bottomPanel2;
    public RelativeLayout bottomLayout;
    public ShieldAlbumDialog shieldDialog;
    public VideoWarnAlertView warnAlertView;
    public UnlockDialog alertDialog;
    public UnlockDialog reportUnlockDialog;
    public UnlockDialog unlockDialog2;
    public UnlockDialog unlockDialog3;
    /**
     * resetAdapter() and clearAdapterSelection() both return this field to this starting value.
     * -2 is the code that sends retries to the ad fallback path. The initial value matches neither
     * retry branch.
     */
    public int lastErrorCode = -3;
    public final HashMap<Integer, Integer> positionCache = new HashMap<>();
    public UnlockDialog unlockDialog;
    public String currentAd;
    public boolean isAutoPlayEnabled = false;
    /**
     * current playing progress
     */
    public int currentProgress = 0;
    /**
     * This holds -1 until startPlayback stores System.currentTimeMillis().
     */
    public long lastSeekPosition = -1L;
    public String pageSource;
    public boolean autoRecommendEnabled = false;
    public boolean isFullScreen = false;
    public boolean initialized = false;
    // 用于记录在资源切换过程中需要定位并继续播放的时间戳
    public int pendingSeekPosition = 0;
    public String currentSource;
    public VideoUrlFetcher adPlayerHelper;
    public boolean isNewVideo;
    public PlayReport adPlayReport;
    public long lastPlayTimeMillis;
    public boolean adClosed;
    public boolean forceRefresh;
    /**
     * This is the start y for the collapse animation. Views move from here to 0.
     */
    public int offsetY;
    /**
     * This is the start x for the collapse animation. Views move from here to 0.
     */
    public int horizontalOffset;
    public int verticalOffset;
    public boolean albumRefreshing;
    public boolean albumLoading;
    public boolean adClickEnabled;
    public boolean audioPaused;
    public VideoWarnUnlockView warnUnlockView;
    public boolean isPrevideoPlaying;
    public boolean isInRestMode;
    public boolean isLocked; //是否锁屏
    public boolean backPressed;
    public Runnable hideControlsRunnable;
    public String pageName;
    public String presetEventKey;
    public String presetRedirectKey;
    public String presetSourceKey;
    //进度条
    public SeekBar progressBar;
    public View extraInfoView;
    public View anchorView;
    public VideoWarnUnlockView unlockWarnView;
    public TextView timeText;
    public VideoWarnAlertView alertWarnView;
    public DisposableCountDownTimer disposableTimer;
    public ImageView coverImage;
    public boolean isControlLocked;
    public boolean isPlaybackActive;
    public int bufferedPosition;
    /**
     * Despite its name, this holds an entry label that onActivityResult matches against. Its value
     * picks which post-payment action runs.
     */
    public String lastPlayedUrl;
    public View contentView;
    public TextView nextTitleView;
    public LinearLayout bottomContainer;
    public TextView standardDefinitionButton;
    public UnlockDialog payUnlockDialog;
    public UnlockDialog extraUnlockDialog;
    public boolean isUserPaused;
    public boolean adShowing2;
    public View coverView;
    public LinearLayout adRow;
    public RecyclerView relatedList;
    public String bufferMark;
    public boolean isLastPage = true;
    /**
     * Counts consecutive empty pages; a successful prepare resets it to 0.
     * Shared retry counter for retryOrFinish and retryLoad. The activity finishes when it reaches
     * 5.
     */
    public int emptyLoadCount = 0;
    public boolean shouldRestorePosition = false;
    public boolean isFirstPlay = false;
    public int selectedIndex = -1;
    public boolean canAutoPlay = true;
    public String bufferReason = "N/A";
    public int seekAfterPlay = 0;
    public int adCount;
    public boolean isPaidLock;
    public boolean adClicked;
    public boolean isSeekingDone;
    public boolean skipCountStat;
    public String playTrigger;
    public String playEntrance;

    public static boolean enableSingleVideoDurationTrack;







    public UnlockDialog payUnlockDialog2;


    public ImageView backIcon;
    public String currentVideoUrl;
    public LinearLayout presetTimeLayout;

    public LinearLayout adLayout2;
    public Runnable pendingRunnable;
    /**
     * Request code for VipFreeActivity and for PayActivity; their results come back under this
     * value.
     */
    private static final int REQUEST_CODE_VIP = 102;
    public ImageView adCloseView;
    public View skipView;
    public CountDownTimer hideTimer;
    public boolean waitingForResume;
    public int currentPosition;
    public RelativeLayout playerContainer3;
    public LinearLayout tipLayout;
    public boolean isAdTimerLockState;
    public static final String EXTRA_IS_COMPLETE = "EXTRA_IS_COMPLETE";
    /**
     * 资源是否来自缓存
     */
    public static final String EXTRA_SOURCE_CACHE = "EXTRA_SOUCE_CACHE";
    public TextView adTipView;
    public TextView networkStateText;                 // 网络状态检测Text
    public boolean isDefinitionChanged = false;
    //定义是否来自缓存
    public boolean isSourceCache = false;
    public RelativeLayout rootLayout;
    public ImageView fullscreenIcon;
    public View containerView;
    public ImageView backButton2;
    public RelativeLayout moreShapeBg;
    public boolean moreLayerShown;
    public RelativeLayout playerShapeBg;
    public ImageView favoriteIcon;
    public RecyclerView recommendList2;
    public boolean isPlayerPrepared;
    public TextView tipHintView;
    public TextView durationText;
    public View bottomBarView;

    public View adButton;
    public TextView retryText;
    public TextView errorText;

    public String currentDefinitionTag;
    public boolean isAudioMode;
    public boolean isStandardDefinition;


    public boolean isAdShown;
    public View overlayView;
    public boolean isAdLoading;
    public final HashMap<Integer, Integer> positionMap = new HashMap<>();
    public String extraSource;
    public String playSourceTag;
    public boolean waitingForNetwork;
    public boolean pausedByLock;
    public boolean pausedForNetwork;
    public boolean collapsed;
    public int pageSize = 12;
    public ImageView iconImage;
    public TextView timeText2;
    public TextView nameText;
    public TextView bottomHintText;
    public TextView messageText;
    public View topBarView;
    public TextView qualityTipText;
    public boolean pendingPresetSeek;
    public TextView totalText;
    public TextView currentText;
    public ImageView playIcon;
    public boolean hasDuration;
    public boolean dlnaMode;
    public PlayerHelper playerHelper;
    public LinearLayout definitionLayout;
    public TextView bottomTitleText;
    public boolean isFirstResume;
    public boolean isSeeking;
    public boolean isInBackground;
    public boolean isListComplete = true;
    public boolean isPrepared = false;
    public int lastPlayState = -3;
    public boolean isPlayStarted = false;
    public boolean isCompleted = false;
    public boolean noVideoData = false;
    public boolean reportEnabled = true;
    public boolean singleDurationTrackEnabled = true;
    public String pageTag;
    public String lastVideoUrl;
    public boolean pausedFlag;
    public String currentVideoKey;
    public boolean hasReported;
    public long disableTouchTime = -1L;
    public boolean isInitList = false;
    public RelativeLayout newAdLockLayout;
    public View headerView;

    //-----------Ad相关---------------
    public boolean isFilmEnd;
    public boolean exitFlow;

    //----------其他全局变量定义-------------
    public boolean pendingRefresh;
    public VideoDownloadInfo videoDownloadInfo;
    public View maskView;
    public TextView tipText;
    public PlayReport lastPlayReport;
    public View controlLayout;
    public LinearLayout bottomContainer2;
    public boolean pendingResume;
    public int pageOffset = 0;
    public String duration = "N/A";
    public boolean shieldChecking;
    public Runnable progressRunnable;
    public View topView;
    public static final String TV_CLICK = "tv.click";
    public static final String DURATION = "duration";
    public View listenAudioView;
    public String pageTitle;
    public String eventTag;
    public String sourceTag;
    public boolean shieldRequested;
    public boolean shieldSucceeded;
    public static final String TRACK_ACTION_TV_CLICK = "tv.click";
    public TextView networkErrorText;
    public TextView hintText;
    public PlayReport pendingViReport;
    public boolean needResume;
    public SponsorAdView sponsorAdView;
    public boolean hasPlayed;
    public boolean reAutoplay = false;
    public int playIndex = 0;
    public boolean haveAdShow = false;
    public boolean pendingPlay;
    public Runnable delayRunnable;
    public View adTrackView;
    public boolean hasPendingSeek;
    public RecyclerView videoListView;
    public boolean isCachedPlay = false;
    public long lastPlayTime;
    public boolean prevideoShown;
    public boolean teaTimerLocked;
    public boolean adLoaded;
    public Runnable pendingTask;

    static {
        extraInfoMap.put("player", "null");
        extraInfoMap.put("player_fall_down", "null");
        extraInfoMap.put("video_source", "null");
        extraInfoMap.put("video_source_fall_down", "null");
        extraInfoMap.put("video_url", "null");
        extraInfoMap.put("video_proxy_url", "null");
        extraInfoMap.put("error_framework_code", "null");
        extraInfoMap.put("error_impl_code", "null");
        extraInfoMap.put("error_extra_info", "null");
        debugFlag = false;
        defaultAutoPlay = true;
    }

    public VideoPlayerActivityV5() {
        vipFreeKey = "VipFree";
        rewardVideoType = "RewardVideo";
        rewardVideoKey = "rewardVideo";
        // The string value is the key that is matched, so do not change its spelling.
        videoDefinitionKey = "videoDefintion";
        unlockType = 0;
        unlockSource = "";
        unlockSuccess = false;
        rewardCompleted = false;
        rewardShowing = false;
        audioFocusLost = false;
        exitRequested = false;
        playingStopwatch = new Stopwatch();
        stopwatch = new Stopwatch();
        seekSource = "touch";
        adVideoDefFrom = "";
        // The no-argument Handler binds to the looper of the thread that constructs the activity.
        // It ignores msg.what, so any message posted here hides the front view.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An exception while hiding the view is printed and swallowed, so a message
                // arriving during teardown does not crash the app.
                try {
                    if (VideoPlayerActivityV5.getFrontView(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getFrontView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        downloadCallback = new IqiyiPlayListener() {
            @Override
            public void onGetIQiYiSucess(@NonNull VideoModel model, @NonNull String url, String bid) {
                Log.i("VideoPlayerActivityV5", "onGetIQiYiSucess:" + url);
                // 获取iQiYi地址耗时统计
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this) > 0L) {
                    // A bufferStartTime of 0 or less means no timing is running, so no prepare
                    // entry is added. The dur > 0 check drops readings where the wall clock went
                    // backwards.
                    long dur = System.currentTimeMillis() - VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this);
                    if (dur > 0L) {
                        VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                                .addPrepare(new PlayReport.Extra(System.currentTimeMillis(), dur, null));
                    }
                    // Reset to -1 so that the next callback finds no running timer and cannot
                    // record this same span again.
                    VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, -1L);
                }
                String name = model.getName();
                int id = model.getId();
                String[] urls = {url};
                long[] seeks = {0L};
                // A single URL with a start offset of 0 makes this a one-entry session that starts
                // from the beginning.
                VideoPlayerActivityV5.startPlaySession(VideoPlayerActivityV5.this, model, urls, seeks, name, id);
                VideoPlayerActivityV5.setCurrentAlbumId(VideoPlayerActivityV5.this, url);
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null) {
                    VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this).setMark("{\"source\":2}");
                }
                VideoPlayerActivityV5.setSourceMark(VideoPlayerActivityV5.this, "{\"source\":-1}");
                VideoPlayerActivityV5.this.putExtraInfo("video_source", "IQiYi");
            }

            @Override
            public void onGetIQiYiUrlError(@NonNull VideoModel model, VideoUrlFetcher.ErrorInfo errorInfo) {
                Log.i("VideoPlayerActivityV5",
                        new StringBuilder().append("onGetIQiYiUrlError:")
                        .append(errorInfo == null ? "null" : errorInfo.errorCode + ":" + errorInfo.errorMessage).toString());
                // 获取iQiYi地址耗时统计
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this) > 0L) {
                    long dur = System.currentTimeMillis() - VideoPlayerActivityV5.getBufferStartTime(VideoPlayerActivityV5.this);
                    if (dur > 0L) {
                        VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                                .addPrepare(new PlayReport.Extra(System.currentTimeMillis(), dur, errorInfo));
                    }
                    // The timer restarts at the failure time, so the fallback attempt's prepare
                    // time is measured from this failure, not from the first request.
                    VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                }
                // The counter is shared by URL-fetch failures and play failures. It starts at 0,
                // so failures 1 to 5 fall back to updateModelUi and the sixth (count 6 > 5)
                // finishes the activity.
                VideoPlayerActivityV5.incrementErrorCount(VideoPlayerActivityV5.this);
                // 重试超过5次则退出播放
                if (VideoPlayerActivityV5.getErrorCount(VideoPlayerActivityV5.this) > 5) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // Fake data is never retried through the fallback path; the activity closes
                // instead.
                if (model.isFakeData()) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // The fallback marker goes into the shared extra-info map before the UI is rebuilt
                // for the model.
                VideoPlayerActivityV5.this.putExtraInfo("video_source_fall_down", "true");
                VideoPlayerActivityV5.updateModelUi(VideoPlayerActivityV5.this, model);
            }

            @Override
            public void onPlayError(@NonNull VideoModel model) {
                Log.i("VideoPlayerActivityV5", "onIQiYiPlayError:" + model.getId());
                VideoPlayerActivityV5.incrementErrorCount(VideoPlayerActivityV5.this);
                // 重试超过5次则退出播放
                if (VideoPlayerActivityV5.getErrorCount(VideoPlayerActivityV5.this) > 5) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                // This restarts the timer before the fake-data check, so it is still set when the
                // activity then finishes.
                VideoPlayerActivityV5.setBufferStartTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                if (model.isFakeData()) {
                    VideoPlayerActivityV5.this.finish();
                    return;
                }
                VideoPlayerActivityV5.this.putExtraInfo("video_source_fall_down", "true");
                VideoPlayerActivityV5.updateModelUi(VideoPlayerActivityV5.this, model);
            }

            @Override
            public void onPlaySucess() {}
        };
        adShownOnce = false;
        adFinished = false;
        restoreFlag = false;
        notifyOnResume = false;
        autoPlayNext = false;
        mShieldAlbumDialog = null;
        isPlaySuccessReported = false;
        // 852 x 480 is a ratio of 1.775, close to 16:9 (1.778).
        defaultVideoWidth = 852;
        defaultVideoHeight = 480;
        // 加载超时：上报失败并提示网络不稳定
        loadTimeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A late timeout message is ignored if playback has already started.
                if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this) != null
                        && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).c()) {
                    return;
                }
                // A failure is reported only while Wi-Fi or cellular is up, so timeouts while
                // offline are not counted in the report. The toast and the stall handling below
                // still run in both cases.
                if (VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this) != null
                        && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                    VideoPlayerActivityV5.getPlayReport(VideoPlayerActivityV5.this)
                            .addFail(new PlayReport.Extra(System.currentTimeMillis(), 0L,
                            VideoPlayerActivityV5.getCurrentPlayUrl(VideoPlayerActivityV5.this), "-20001"));
                    TrackUtil.trackEvent(VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getPlayerName(),
                            "time.out");
                }
                ToastUtils.showShort("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u5efa\u8bae\u4e0b\u8f7d\u540e\u64ad\u653e");
                VideoPlayerActivityV5.this.onPlayStalled(false);
            }
        };
        // HH gives a 24-hour clock, for example 21:05. SimpleDateFormat is not thread-safe, so
        // keep its use on one thread.
        clockFormat = new SimpleDateFormat("HH:mm");
        pendingPlayFlag = false;
        adClickHelper = new ButtonActionHelper() {
            @Override
            public void onButtonClick(int position, View view) {
                // The network check comes first, so while offline no pending-play flag is set and
                // no click is reported.
                if (Utility.isNetWorkError(VideoPlayerActivityV5.this)) {
                    ToastUtils.show(VideoPlayerActivityV5.getHostActivity2(VideoPlayerActivityV5.this),
                            VideoPlayerActivityV5.this.getString(com.lorvevia.ergedd.R.string.net_work_share_button_error_title),
                            Toast.LENGTH_SHORT);
                    return;
                }
                RecommendInfoEntity data = VideoPlayerActivityV5.getRecommendAdapter(VideoPlayerActivityV5.this).getItem(position);
                // A position with no item, for example one removed after binding, is ignored with
                // no side effects.
                if (data == null) {
                    return;
                }
                // The flag is set before the report and the show call, so both already see the
                // pending play.
                VideoPlayerActivityV5.setPendingPlayFlag(VideoPlayerActivityV5.this, true);
                VideoPlayerActivityV5.this.reportRecommendClick(position);
                VideoPlayerActivityV5.showRecommendEntity(VideoPlayerActivityV5.this, data);
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
                // With no page, the method returns before the network check, so no sound is played
                // either.
                if (page == null) {
                    return;
                }
                switch (page) {
                    case BBK:
                        VideoPlayerActivityV5.this.trackStatEvent("BabyWatch.VideoPlay.more.VTA.tryClick", false);
                        break;
                    case BBT:
                        VideoPlayerActivityV5.this.trackStatEvent("BabyLearn.VideoPlay.more.VTA.tryClick", false);
                        break;
                    default:
                        break;
                }
                // When offline, this only plays a sound; it does not block the action or show a
                // message.
                if (Utility.isNetWorkError(VideoPlayerActivityV5.getOwnerActivity(VideoPlayerActivityV5.this))) {
                    SoundUtil.playSound(App.getInstance(), com.lorvevia.ergedd.R.raw.player_audio_network_empty);
                }
            }
        };
        canExit = false;
        // The method reference is created once and kept, so the same Runnable object can be posted
        // and later removed. Handler.removeCallbacks matches by identity.
        pendingTaskRunnable = this::runPendingTask;
    }

    // 以下静态方法供内部类及其他部分访问本类成员
    public static SimpleDateFormat getClockFormat(VideoPlayerActivityV5 activity) {
        return activity.clockFormat;
    }

    public static void callHideControlPanels(VideoPlayerActivityV5 activity) {
        activity.hideControlPanels();
    }

    public static ImageView getFavoriteButton(VideoPlayerActivityV5 activity) {
        return activity.favoriteButton;
    }

    private void onRefreshUiState() {
        refreshUiState();
    }

    public static TextView getVideoNameText(VideoPlayerActivityV5 activity) {
        return activity.videoNameText;
    }

    /**
     * The setters return the value they store, so that a call can be used as an expression in the
     * same way an assignment can.
     */
    public static boolean setRecommendShown(VideoPlayerActivityV5 activity, boolean value) {
        activity.recommendShown = value;
        return value;
    }

    public static boolean isAutoStartOnResume(VideoPlayerActivityV5 activity) {
        return activity.autoStartOnResume;
    }

    /**
     * Confirming saves the setting that stops the WLAN dialog from showing again. Cancelling only
     * clears the showing flag, so the dialog can appear again later.
     */
    private void onWlanDialogConfirm(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(mActivity).setShowWlanDialog(false);
        wlanDialogShowing = false;
    }

    public static TextView getCountdownText(VideoPlayerActivityV5 activity) {
        return activity.countdownText;
    }

    public static boolean isRecommendRequested(VideoPlayerActivityV5 activity) {
        return activity.recommendRequested;
    }

    public static View getLoadingView(VideoPlayerActivityV5 activity) {
        return activity.loadingView;
    }

    /**
     * Nothing is persisted here, so the dialog can still be shown next time.
     */
    private void onWlanDialogCancel(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
        wlanDialogShowing = false;
    }

    public static void callRefreshPlayState(VideoPlayerActivityV5 activity) {
        activity.refreshPlayState();
    }

    public static boolean setRecommendRequested(VideoPlayerActivityV5 activity, boolean value) {
        activity.recommendRequested = value;
        return value;
    }

    public static String getSourceMark(VideoPlayerActivityV5 activity) {
        return activity.sourceMark;
    }

    public static void callHandleUnlockAction(VideoPlayerActivityV5 activity, String action, String id) {
        activity.handleUnlockAction(action, id);
    }

    public static VideoViewProxy getVideoView(VideoPlayerActivityV5 activity) {
        return activity.videoView;
    }

    public static void callShowPlayControls(VideoPlayerActivityV5 activity) {
        activity.showPlayControls();
    }

    public static UnlockDialog getQualityUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.qualityUnlockDialog;
    }

    public static int setRecommendPage(VideoPlayerActivityV5 activity, int value) {
        activity.recommendPage = value;
        return value;
    }

    public static String setSourceMark(VideoPlayerActivityV5 activity, String value) {
        activity.sourceMark = value;
        return value;
    }

    public static boolean isAdShowing(VideoPlayerActivityV5 activity) {
        return activity.adShowing;
    }

    public static int getErrorCount(VideoPlayerActivityV5 activity) {
        return activity.errorCount;
    }

    public static View getClarityTipView(VideoPlayerActivityV5 activity) {
        return activity.clarityTipView;
    }

    /**
     * This, getActivityRef and getBaseActivity all return the same mActivity object.
     */
    public static Activity getCurrentActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static void callApplyVideoSource(VideoPlayerActivityV5 activity, String source) {
        activity.applyVideoSource(source);
    }

    public static TextView getClarityTipText(VideoPlayerActivityV5 activity) {
        return activity.clarityTipText;
    }

    public static boolean setAdShowing(VideoPlayerActivityV5 activity, boolean value) {
        activity.adShowing = value;
        return value;
    }

    /**
     * Post-increment returns the count before the increment. Callers read getErrorCount afterwards
     * to see the new value.
     */
    public static int incrementErrorCount(VideoPlayerActivityV5 activity) {
        return activity.errorCount++;
    }

    public static RelativeLayout getAudioControlLayout(VideoPlayerActivityV5 activity) {
        return activity.audioControlLayout;
    }

    public static Activity getActivityRef(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static LinearLayout getRecommendLayout(VideoPlayerActivityV5 activity) {
        return activity.recommendLayout;
    }

    public static View getNetworkTipView(VideoPlayerActivityV5 activity) {
        return activity.networkTipView;
    }

    public static Activity getBaseActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static TextView getRecommendTitleText(VideoPlayerActivityV5 activity) {
        return activity.recommendTitleText;
    }

    public static TextView getClarityActionText(VideoPlayerActivityV5 activity) {
        return activity.clarityActionText;
    }

    public static void callUpdatePlayerLayout(VideoPlayerActivityV5 activity) {
        activity.updatePlayerLayout();
    }

    public static void callResetPlayerViews(VideoPlayerActivityV5 activity) {
        activity.resetPlayerViews();
    }

    public static boolean isAudioFocusLost(VideoPlayerActivityV5 activity) {
        return activity.audioFocusLost;
    }

    public static void callStartHideTimer(VideoPlayerActivityV5 activity) {
        activity.startHideTimer();
    }

    public static ImageView getPlayButton(VideoPlayerActivityV5 activity) {
        return activity.playButton;
    }

    public static boolean setAudioFocusLost(VideoPlayerActivityV5 activity, boolean value) {
        activity.audioFocusLost = value;
        return value;
    }

    public static void callTrackAction(VideoPlayerActivityV5 activity, String first, String second) {
        activity.trackAction(first, second);
    }

    /**
     * Static, so it is shared by every instance and outlives this activity. Nothing in this class
     * sets it back to false.
     */
    public static void setDebugFlag() {
        VideoPlayerActivityV5.debugFlag = true;
    }


    /**
     * Shows the loading indicator only while an ad is playing but not yet showing.
     */
    private void showLoadingIfAdPlaying() {
        if (adPlaying && !adShowing) {
            setLoadingVisible(true);
        }
    }


    /**
     * Empty click handler that only consumes the click.
     */
    public static void swallowClick(View view) {
    }

    /**
     * Resets the helper and restores lastErrorCode to its initial -3, the same as
     * clearAdapterSelection().
     */
    private void resetAdapter() {
        adPlayerHelper.reset();
        lastErrorCode = -3;
    }

    private void onPlayModeClick(View v) {
        Utility.disableFor1Second(v);
        String track = "";
        // 12: list loop, 13: repeat one, 14: random
        switch (playMode) {
            case 12:
                AppSettings.getInstance(mActivity).setPlayMode(13);
                playMode = 13;
                ToastUtils.show(mActivity, "单曲循环", Toast.LENGTH_SHORT);
                closeIcon.setImageResource(R.drawable.icon_player_cycle);
                TrackUtil.trackEvent("video.player", "mode.repeat.one.click");
                track = "single";
                break;
            case 13:
                AppSettings.getInstance(mActivity).setPlayMode(12);
                playMode = 12;
                ToastUtils.show(mActivity, "顺序播放", Toast.LENGTH_SHORT);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                TrackUtil.trackEvent("video.player", "mode.normal.click");
                track = "loop";
                break;
            // Random mode goes back to list loop, just like repeat-one does.
            case 14:
                AppSettings.getInstance(mActivity).setPlayMode(12);
                playMode = 12;
                ToastUtils.show(mActivity, "顺序播放", Toast.LENGTH_SHORT);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                TrackUtil.trackEvent("video.player", "mode.normal.click");
                track = "random";
                break;
        }
        startWarnCountdown(true);
        if (!TextUtils.isEmpty(track)) {
            StaticsEventUtil.statisCommonTdEvent("videoplayer.cycle.all.click", track);
        }
    }



    /**
     * Returns whatever handleLockClick() reports as the touch result.
     */
    private boolean onTouchToggle(View v) {
        return handleLockClick();
    }

    private void handleLockClickIfLocked() {
        if (isLocked) {
            handleLockClick();
        }
    }

    /**
     * Holding for 500 ms runs the runnable together with the 500 ms vibration. Releasing or
     * cancelling before that removes the pending runnable and stops the vibration. Every event is
     * consumed.
     */
    private boolean onLongPressTouch(Runnable runnable, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vibrator.vibrate(500L);
            audioBar.postDelayed(runnable, 500L);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            vibrator.cancel();
            audioBar.removeCallbacks(runnable);
        }
        return true;
    }

    private void onLockButtonClick(View v) {
        if (!isLocked) {
            // isLocked is flipped inside the tracking call, so the event name reflects the new
            // state.
            TrackUtil.trackEvent("video.player", (isLocked = !isLocked) ? "action.lock" : "action.unlock");
            if (isLocked) {
                ToastUtils.showShort(R.string.lock_hint_text);

                // Whether the ad layout stays visible while locked depends on ADUtil's
                // AdAndCloseIsClick check.
                if (ADUtil.getInstance().AdAndCloseIsClick(mActivity)) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }

                // When the full controls are showing, they are hidden and replaced by
                // controlsView2, which gets its own countdown.
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    enterFullscreenMode(true);
                    AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
                    if (page == AVSourceReport.PAGE.BBK) {
                        trackStatEvent(EventKeys.BBK_LOCK_CLICK, false);
                        trackStatEvent(EventKeys.BBK_PLAYER_ACTION, true);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        trackStatEvent(EventKeys.BBX_LOCK_CLICK, false);
                        trackStatEvent(EventKeys.BBX_PLAYER_ACTION, true);
                    }
                    if (currentVideo != null) {
                        StaticsEventUtil.statisCommonTdEvent("player.lock.click",
                                getPageName() + "_" + currentVideo.getId());
                    }
                    controlsView2.setVisibility(View.VISIBLE); // 显示控制器
                    startWarnCountdown(false);
                }
            } else {//解锁
                ToastUtils.showShort(R.string.unlock_hint_text);
                if (controlPanel.getVisibility() != View.VISIBLE) {
                    showPlayerAnimated();
                    startWarnCountdown(true);
                }
            }
        }
    }



    private void onMoreClick(View v) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Stats are sent even when no video is loaded, but the more panel opens only when
        // currentVideo is set.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.BBK_MORE_CLICK, false);
            trackStatEvent(EventKeys.BBK_PLAYER_ACTION, true);
        } else if (page == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.BBX_MORE_CLICK, false);
            trackStatEvent(EventKeys.BBX_PLAYER_ACTION, true);
        }
        StaticsEventUtil.statisCommonTdEvent("player.more.click", getPageName());
        if (currentVideo != null) {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty click handler that only consumes the click.
     */
    public static void ignoreClick(View v) {
    }

    private void showQualitySelector(View view) {
        qualitySelector.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false so the touch is not consumed after toggling the countdown view.
     */
    private boolean onToggleStatusClick(View v) {
        if (countdownView.getVisibility() == View.VISIBLE) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void onSingleTap(MotionEvent motionEvent) {

        // Timers are cancelled before the multi-window check, so even an ignored tap stops them.
        cancelTimers();
        try {
            // If the multi-window query throws, the tap falls through to normal handling.
            if (isInMultiWindowMode()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (controlPanel.isShown()) {
            enterFullscreenMode(true);
            // Briefly disables the container so a second tap cannot immediately reverse the
            // toggle.
            Utility.disableFor500m(playerContainer2);
        } else {
            if (!isLocked) {
                showPlayerAnimated();
                startWarnCountdown(true);
                Utility.disableFor500m(playerContainer2);
            } else {
                // While locked, only the lock layer is shown: audioBar once adFinished is set,
                // otherwise controlsView2.
                closeButton.setVisibility(View.GONE);
                if (adFinished) {
                    audioBar.setVisibility(View.VISIBLE);
                } else {
                    controlsView2.setVisibility(View.VISIBLE);
                }
                startWarnCountdown(false);
            }
        }
    }

    private void onDoubleTapSeek(MotionEvent motionEvent) {
        if (videoView == null) {
            return;
        }
        if (!seekEnable()) {
            return;
        }
        new TrackerBE.JOBuilder()
                .add("double_click_albumID", album.getId())
                .add("double_click_albumName", album.getName())
                .build();
        if (motionEvent.getX() < playerContainer2.getWidth() / 2) {
            playerContainer2.showForWard20SecondView(false);
            // Seeking back 20 seconds clamps at 0, so a tap near the start lands on the beginning
            // rather than a negative position.
            int targetPos = videoView.getCurrentPosition() - 20 * MILLIS_PER_SECOND;
            if (targetPos < 0) targetPos = 0;
            videoView.applySeek(targetPos);
            updateProgressTime(targetPos);
        } else {
            playerContainer2.showForWard20SecondView(true);
            int targetPos = videoView.getCurrentPosition() + 20 * MILLIS_PER_SECOND;
            // Seeking forward is capped one second before the end. For example, with a duration of
            // 60000 and a position of 50000, the target of 70000 becomes 59000.
            if (targetPos >= videoView.getDuration() - 1000)
                targetPos = videoView.getDuration() - 1000;
            videoView.applySeek(targetPos);
            updateProgressTime(targetPos);
        }
    }

    /**
     * Does nothing unless the screen is locked.
     */
    private void onLockPlayClick(View v) {
        if (!isLocked) {
            return;
        }
        closeButton.setVisibility(View.GONE);
        controlsView2.setVisibility(View.VISIBLE);
        startWarnCountdown(false);
    }


    /**
     * Sends the event with a null parameter.
     */
    public static void trackShieldDialogClose() {
        StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_close", null);
    }

    public static void trackShieldDialogCancel() {
        StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_cancel", null);
    }

    private void onBackClick(View v) {
        // The percentage is computed only when the duration is positive, which avoids dividing by
        // zero. It is an integer percent, so 30000 of 120000 gives 25. In every other case 0 is
        // sent.
        if (videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) {
            TrackUtil.trackEvent("video.player", "back.btn.click", getDataName(), videoView.getCurrentPosition() * 100 / videoView.getDuration());
        } else {
            TrackUtil.trackEvent("video.player", "back.btn.click", getDataName(), 0);
        }
        if (AppConfig2.fromMaterial) {
            StaticsEventUtil.statisCommonTdEvent("material.back_click", null);
        }
        exitPage(false);
    }



    private void onPlayPauseClick(View v) {
        if (videoView.c()) {
            Log.i("VideoPlayerActivityV5", "pause.click");
            // The flag is set before pausing, and audio focus is released only when a manager
            // exists.
            audioPaused = true;
            videoView.pausePlaying();
            stopProgressUpdates();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
            TrackUtil.trackEvent("video.player", "pause");
        } else {
            Log.i("VideoPlayerActivityV5", "play.click");
            // The flag is cleared before togglePlay() runs.
            audioPaused = false;
            togglePlay();
            TrackUtil.trackEvent("video.player", "unpause");
        }
        startWarnCountdown(true);
        StaticsEventUtil.statisCommonTdEvent("video.player.playOrPause.click", getPageName());
    }



    private void onVideoListItemClick(int position, View v) {
        // This is cleared on every click, even when the click returns early below.
        adClosed = false;
        Log.i("VideoPlayerActivityV5", "video.list.click");
        // Disables the item for two seconds so rapid taps cannot start several switches.
        Utility.disableFor2Seconds(v);
        VideoModel videoModel = null;
        // An out-of-range position or a failing adapter lookup returns here, before the current
        // playback is stopped.
        try {
            videoModel = playerAdapter.getDataList().get(position);
            if (videoModel != null && currentVideo != null) {
                // Tapping the item that is already playing does nothing, so it never restarts.
                if (videoModel.equals(currentVideo)) {
                    return;
                }
                if (!canPlayModel(videoModel)) {
                    ToastUtils.show(this, R.string.video_not_cached, Toast.LENGTH_LONG);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Playback is stopped before the fake-data check. A fake item therefore stops the current
        // video and starts nothing.
        stopCurrentPlayback();
        if (videoModel.isFakeData()) {
            return;
        }
        // The real end position and progress are reported when the video has not reached 100%, or
        // when elapsed time is at most 1.5 times the duration. With a duration of 60000, that
        // means up to 90000 ms elapsed. Otherwise both values are reported as 0.
        if ((videoView.getDuration() > 0 && videoView.getCurrentPosition() * 100.0 / videoView.getDuration() < 100) || stopwatch.getElapsedTime() <= videoView.getDuration() * 1.5) {
            if (playReport != null) {
                playReport.setEnd_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
                playReport.setEnd_position(videoView.getCurrentPosition());
                playReport.setPlay_progress(stopwatch.getElapsedTime());
                playReport.setDuration(videoView.getDuration());
            }
        } else {
            if (playReport != null) {
                playReport.setEnd_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
                playReport.setEnd_position(0);
                playReport.setPlay_progress(0);
            }
        }
        try {
            // A failure while sending the buffer report is swallowed, so switching videos still
            // goes ahead.
            if (bufferReport != null) {
                bufferReport.setTs(StatisBusiness.Resource.EX_AV.getResouce());
                sendBufferReport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index changes only after the previous video's report and buffer report are
        // finalized, so those describe the old video.
        currentIndex = position;

        playerAdapter.setSelectedPosition(position);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        playCurrentVideo();
        startWarnCountdown(true);

        // These source tags are assigned after playCurrentVideo() has already run, so that call
        // still sees the previous values.
        currentAd = "touch";
        pageSource = "play_list";
        TrackUtil.trackEvent("video.player", "recommended.video.click", videoModel.getName(), 1);
    }


    /**
     * Identical to resetAdapter(): resets the helper and restores lastErrorCode to -3.
     */
    private void clearAdapterSelection() {
        adPlayerHelper.reset();
        lastErrorCode = -3;
    }


    private void clearPendingFlag() {

        loadNextVideo(false);
    }

    /**
     * Static pass-through so other classes can reach instance members; the accessors and setters
     * below follow the same pattern.
     */
    public static void callResetControlsTimer(VideoPlayerActivityV5 activity) {
        activity.resetControlsTimer();
    }

    /**
     * A page shorter than 20, including null or empty, marks the list as finished. A full page
     * never clears isLastPage, so that flag has to be reset elsewhere before loading more.
     */
    private void onVideosLoaded(List list) {
        isLoading = false;
        if (list == null || list.isEmpty() || list.size() < 20) {
            isLastPage = true;
        }
        Log.d("videoCount--->r", "" + (list == null ? 0 : list.size()));
        Log.d("videoCount--->", "" + videoList.size());
        if (list != null && !list.isEmpty()) {
            videoList.addAll(list);
            refreshVideoList();
            onVideosAppended(list);
        }
    }

    public static void callHandlePlayInfo(VideoPlayerActivityV5 activity, PlayInfo info) {
        activity.handlePlayInfo(info);
    }

    public static boolean callIsDialogShowing(VideoPlayerActivityV5 activity) {
        return activity.isDialogShowing();
    }

    public static UnlockDialog getUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.unlockDialog;
    }

    public static BufferReport getBufferReport(VideoPlayerActivityV5 activity) {
        return activity.bufferReport;
    }

    /**
     * Writes a returned page into videoList starting at start. It expects 20 slots from start to
     * exist already; more than 20 items first inserts one empty placeholder per surplus item. With
     * start 40 and 25 items, 5 placeholders go in at 40..44 and then items fill 40..64.
     */
    private void onVideosLoadedAt(int start, List list) {
        int index = 0;
        isLoading = false;
        if (list != null) {
            try {
                if (!list.isEmpty()) {
                    // 返回数量超过一页时先插入空视频占位，再逐个替换
                    int extra = list.size() - 20;
                    if (extra > 0) {
                        for (int i = 0; i < extra; i++) {
                            videoList.add(start + i, VideoModel.createEmptyVideo());
                        }
                    }
                    for (; index < list.size(); index++) {
                        videoList.set(start + index, (VideoModel) list.get(index));
                    }
                    playerAdapter.notifyDataSetChanged();
                    onVideosAppended(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Activity getHostActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static VideoWarnAlertView getAlertWarnView(VideoPlayerActivityV5 activity) {
        return activity.alertWarnView;
    }

    public static void callDisplayDialog(VideoPlayerActivityV5 activity, Dialog dialog) {
        activity.displayDialog(dialog);
    }

    public static int getBufferedPosition(VideoPlayerActivityV5 activity) {
        return activity.bufferedPosition;
    }

    /**
     * The seek is issued right after playback is requested and then cleared so it applies only
     * once.
     */
    private void onPlayUrlsReady(String[] playUrls, long[] playSizes) {
        VideoModel video = currentVideo;
        playWithNetworkCheck(video, playUrls, playSizes, video.getName(), currentVideo.getId());
        int seek = seekAfterPlay;
        if (seek != 0) {
            videoView.applySeek(seek);
        }
        seekAfterPlay = 0;
    }

    public static boolean callIsDownloadValid(VideoPlayerActivityV5 activity, VideoDownloadInfo info, VideoModel model) {
        return activity.isDownloadValid(info, model);
    }

    public static VideoWarnUnlockView getUnlockWarnView(VideoPlayerActivityV5 activity) {
        return activity.unlockWarnView;
    }

    public static void callDismissDialogs(VideoPlayerActivityV5 activity) {
        activity.dismissDialogs();
    }

    /**
     * Setters return the assigned value so a call can be used inside an expression.
     */
    public static int setBufferedPosition(VideoPlayerActivityV5 activity, int position) {
        activity.bufferedPosition = position;
        return position;
    }

    private void onListenAudioClick(View view) {
        onListenAudio();
    }

    public static void callPlayVideoFrom(VideoPlayerActivityV5 activity, VideoModel model, String source) {
        activity.playVideoFrom(model, source);
    }

    public static UnlockDialog getExtraUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.extraUnlockDialog;
    }

    public static TextView getTimeText(VideoPlayerActivityV5 activity) {
        return activity.timeText;
    }

    public static SeekBar getProgressBar(VideoPlayerActivityV5 activity) {
        return activity.progressBar;
    }

    /**
     * Kotlin callback that stores the flag in adClicked. It returns null where Kotlin expects
     * Unit.
     */
    private Unit setInitialized(Boolean value) {
        adClicked = value;
        return null;
    }

    public static void callUpdateLockState(VideoPlayerActivityV5 activity) {
        activity.updateLockState();
    }

    public static PurchaseView getPurchaseView(VideoPlayerActivityV5 activity) {
        return activity.purchaseView;
    }

    public static HashMap getExtraInfoMap() {
        return extraInfoMap;
    }

    public static boolean getControlLocked(VideoPlayerActivityV5 activity) {
        return activity.isControlLocked;
    }

    /**
     * Shows adContainer2 (0 is View.VISIBLE) and then destroys the current flow ad.
     */
    private Unit resetFlowAd() {
        adContainer2.setVisibility(View.VISIBLE);
        flowAdView.destroyFlowAd();
        return null;
    }

    public static void callLoadMoreVideos(VideoPlayerActivityV5 activity) {
        activity.loadMoreVideos();
    }

    public static void callLoadAlbum(VideoPlayerActivityV5 activity, Album album) {
        activity.loadAlbum(album);
    }

    public static boolean getPaidLock(VideoPlayerActivityV5 activity) {
        return activity.isPaidLock;
    }

    public static boolean setControlLocked(VideoPlayerActivityV5 activity, boolean locked) {
        activity.isControlLocked = locked;
        return locked;
    }

    /**
     * exitRequested is set before the login check so that the check runs with it already true.
     */
    private void onUserLoggedIn(int code, User user) {
        exitRequested = true;
        checkLoginAndPlay2();
    }

    public static VideoRecommendAdapter getRecommendAdapter(VideoPlayerActivityV5 activity) {
        return activity.recommendAdapter;
    }

    public static ArrayList getVideoList(VideoPlayerActivityV5 activity) {
        return activity.videoList;
    }

    public static String getLastPlayedUrl(VideoPlayerActivityV5 activity) {
        return activity.lastPlayedUrl;
    }

    /**
     * adShowing2 is cleared before onResume so the resume logic sees no ad showing.
     */
    private void restoreOnResume() {
        adShowing2 = false;
        onResume();
    }

    public static RecyclerView getRelatedList(VideoPlayerActivityV5 activity) {
        return activity.relatedList;
    }

    public static void callRefreshVideoList(VideoPlayerActivityV5 activity) {
        activity.refreshVideoList();
    }

    public static ImageView getFullscreenButton(VideoPlayerActivityV5 activity) {
        return activity.fullscreenButton;
    }

    private void onLoginFailed(int code, String message) {
        ToastUtil.showMessage(getApplicationContext(), "\u767b\u5f55\u5931\u8d25\u3002");
    }

    public static RecyclerView getRecommendList(VideoPlayerActivityV5 activity) {
        return activity.recommendList;
    }

    public static void callOnVideosAppended(VideoPlayerActivityV5 activity, List list) {
        activity.onVideosAppended(list);
    }

    public static String setLastPlayedUrl(VideoPlayerActivityV5 activity, String url) {
        activity.lastPlayedUrl = url;
        return url;
    }

    private void enableController() {
        setControllerEnabled(true);
    }

    public static boolean getAdShowing(VideoPlayerActivityV5 activity) {
        return activity.adShowing;
    }

    public static long getLastSeekPosition(VideoPlayerActivityV5 activity) {
        return activity.lastSeekPosition;
    }

    public static TextView getDefinitionText(VideoPlayerActivityV5 activity) {
        return activity.definitionText;
    }

    /**
     * Same page write as onVideosLoadedAt, except that an empty videoList simply takes the whole
     * page. A null or empty page only bumps emptyLoadCount. updateLoadState runs after either
     * outcome unless an exception is caught first.
     */
    private void onPageLoaded(int start, List list) {
        int index = 0;
        isLoading = false;
        try {
            if (list != null && !list.isEmpty()) {
                if (videoList.size() != 0) {
                    int extra = list.size() - 20;
                    // The size check repeats the outer condition, so placeholders are only ever
                    // inserted into a non-empty list.
                    if (extra > 0 && videoList.size() > 0) {
                        for (int i = 0; i < extra; i++) {
                            videoList.add(start + i, VideoModel.createEmptyVideo());
                        }
                    }
                    for (; index < list.size(); index++) {
                        videoList.set(start + index, (VideoModel) list.get(index));
                    }
                } else {
                    videoList.addAll(list);
                }
                onVideosAppended(list);
                playerAdapter.notifyDataSetChanged();
            } else {
                emptyLoadCount++;
            }
            updateLoadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageView getNextButton(VideoPlayerActivityV5 activity) {
        return activity.nextButton;
    }

    public static int setCurrentIndex(VideoPlayerActivityV5 activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static void callSetLoadingVisible(VideoPlayerActivityV5 activity, boolean visible) {
        activity.setLoadingVisible(visible);
    }

    /**
     * The ordering matters. The report is finalised and saved before it is nulled, so it is stored
     * once. The progress event is posted, then either the end ad or the next video is chosen.
     */
    private void onPlayCompleted(int id, String name) {
        TrackUtil.trackEvent("video.player", "video.completion");
        StaticsEventUtil.statisCommonTdEvent("video.back.ad.complete", null);
        playerContainer.compleAction();
        progressBar.setEnabled(false);
        progressBar.setProgress(0);
        PlayReport report = playReport;
        if (report != null) {
            // Seconds since the epoch; end_position below is the player's raw duration.
            report.setEnd_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
            playReport.setEnd_position(videoView.getDuration());
            playReport.setPlay_progress(stopwatch.getElapsedTime());
            // L3 holds "i_" plus the video id only while the report is saved, then is cleared.
            SourceManager.getInstance().getReport().setL3("i_" + playReport.getVideo_id());
            AppSettings.getInstance(getApplication()).savePlayReport(playReport);
            playReport = null;
            SourceManager.getInstance().getReport().setL3(null);
        }
        SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.a);
        DisposableCountDownTimer timer = disposableTimer;
        if (timer != null) {
            timer.cancel();
        }
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // Integer division truncates, so 95400 ms becomes 95 s.
        int positionSeconds = currentPosition / MILLIS_PER_SECOND;
        int durationSeconds = duration / MILLIS_PER_SECOND;
        EventBus.getDefault().post(new PlaybackProgressEvent(id, name, positionSeconds, durationSeconds));
        isPlaybackActive = false;
        setControlsVisible(true);
        removeAdView();
        VideoModel video = currentVideo;
        if (video != null) {
            // 非广告、非会员且未购买时先展示播放结束广告
            if (!video.isAd() && !ADUtil.isVip() && !currentVideo.isHasPay()) {
                TrackUtil.trackEvent("video.player", "request.emotion.view");
                StaticsEventUtil.statisCommonTdEvent("video.back.ad.request", null);
                showEmotionAd();
            } else {
                playNextVideo(true);
            }
        } else {
            playNextVideo(true);
        }
        playerContainer.setPrePhototInfo(null);
        // Labels the next play in the list as an automatic list continuation for statistics.
        playTrigger = "auto";
        playEntrance = "play_list";
    }

    /**
     * Every starter releases sound and sets defaultAutoPlay, which is shared by all instances. A
     * null context does nothing.
     */
    public static void startWithAlbum(Context context, Album album) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing player instance on the stack. setFlags
            // replaces rather than adds. For a non-Activity context, FLAG_ACTIVITY_NEW_TASK is
            // added, which the platform requires when starting outside an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("EXTRA_IS_COMPLETE", false);
            // These literal keys must match the PARAM_ALBUM_KEY and EXTRA_* constants the player
            // reads.
            intent.putExtra("PARAM_ALBUM", album);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            context.startActivity(intent);
        }
    }

    public static void callPlayNextVideo(VideoPlayerActivityV5 activity, boolean auto) {
        activity.playNextVideo(auto);
    }

    public static long setLastSeekPosition(VideoPlayerActivityV5 activity, long position) {
        activity.lastSeekPosition = position;
        return position;
    }

    public static TextView getCountdownView(VideoPlayerActivityV5 activity) {
        return activity.countdownView;
    }

    private void disableController() {
        setControllerEnabled(false);
    }

    public static View getControlsView(VideoPlayerActivityV5 activity) {
        return activity.controlsView;
    }

    public static VideoMoreView getMoreView(VideoPlayerActivityV5 activity) {
        return activity.moreView;
    }

    public static long setLastPlayTimeMillis(VideoPlayerActivityV5 activity, long time) {
        activity.lastPlayTimeMillis = time;
        return time;
    }

    /**
     * Sets up the seek bar, then starts playback unless the user paused. When
     * shouldRestorePosition is set, it first seeks back to pendingSeekPosition and clears the flag
     * so the restore happens once.
     */
    private void startPreparedPlayback() {
        playerContainer.setPrePhototInfo(currentVideo);
        progressBar.setEnabled(true);
        VideoModel video = currentVideo;
        if (video != null) {
            // The bar is measured in seconds. The model's float duration is truncated. A model
            // with a zero duration leaves the max unchanged rather than falling back to the
            // player.
            if (video.getDuration() > 0.0F) {
                progressBar.setMax((int) currentVideo.getDuration());
            }
        } else if (videoView.getDuration() / MILLIS_PER_SECOND > 0) {
            progressBar.setMax(videoView.getDuration() / MILLIS_PER_SECOND);
        }
        isSeekingDone = false;
        // Disables the controller 100 ms after this runs, which is itself already 100 ms after
        // prepare.
        videoView.postDelayed(() -> disableController(), 100L);
        if (shouldRestorePosition) {
            int position = pendingSeekPosition;
            if (position > 0) {
                videoView.applySeek(position);
            }
            if (!isUserPaused) {
                videoView.startPlayback();
                refreshPlayState();
                PresetTimeUtil.getInstance().resetStartCalculateTime();
                playPauseButton.setImageResource(com.lorvevia.ergedd.R.drawable.player_icon_pause_new);
            }
            syncProgress();
            shouldRestorePosition = false;
        } else {
            // A visible purchase view ends setup here. No playback starts, and
            // the report duration and buffer bar are left unset.
            if (purchaseView.getVisibility() == View.VISIBLE) {
                removeAdView();
                return;
            }
            if (!isUserPaused) {
                videoView.startPlayback();
                PresetTimeUtil.getInstance().resetStartCalculateTime();
                refreshPlayState();
                if (isCountdownEnabled()) {
                    PresetTimeUtil.getInstance().startCountdown();
                }
                playPauseButton.setImageResource(com.lorvevia.ergedd.R.drawable.player_icon_pause_new);
            }
            startProgressUpdate();
        }
        PlayReport report = playReport;
        if (report != null) {
            report.setDuration(videoView.getDuration());
        }
        ProgressBar bar = progressBar;
        VideoModel playing = currentVideo;
        // 已下载的视频缓冲进度直接填满
        bar.setSecondaryProgress(playing != null && findDownloadInfo(playing) != null ? (int) currentVideo.getDuration() : bufferedPosition);
    }

    public static void startWithVideo(Context context, VideoModel model) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("EXTRA_IS_COMPLETE", false);
            intent.putExtra("EXTRA_VIDEO_IN_ALBUM", model);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            context.startActivity(intent);
        }
    }

    public static boolean callIsPlayerVisible(VideoPlayerActivityV5 activity) {
        return activity.isPlayerVisible();
    }

    public static void callCheckAdState(VideoPlayerActivityV5 activity) {
        activity.checkAdState();
    }

    public static boolean getCanAutoPlay(VideoPlayerActivityV5 activity) {
        return activity.canAutoPlay;
    }

    /**
     * Runs when the player reports prepared. It records buffering time, updates counters and
     * starts the ad timer. Actual playback begins 100 ms later in startPreparedPlayback.
     */
    private void onVideoPrepared(int id, String name) {
        refreshPlayState();
        Log.i("MEDIA_INFO_Buffer", "video.OnPrepared");
        // Clears any pending post-play seek so a stale value cannot be applied to this video
        // later.
        seekAfterPlay = 0;
        // Load time is only recorded while a buffering start is pending; -1 means none. Starting
        // at 1000 and preparing at 1350 stores a 350 ms load.
        if (playReport != null && bufferStartTime > 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            long startTime = bufferStartTime;
            long loadTime = currentTimeMillis - startTime;
            if (loadTime > 0L) {
                playReport.addLoad(new PlayReport.Extra(startTime, 0L, loadTime, bufferReason));
            }
        }
        emptyLoadCount = 0;
        hideBufferingView();
        bufferStartTime = -1L;
        long playCount = AppSettings.getInstance(mActivity).getVideoPlayCount();
        VideoModel video = currentVideo;
        // Only non-ad videos raise the play count; ads hide the extra info view instead.
        if (video != null && !video.isAd()) {
            AppSettings.getInstance(mActivity).setVideoPlayCount(playCount + 1L);
        } else {
            extraInfoView.setVisibility(View.GONE);
        }
        boolean recordEnabled = AppSettings.getInstance(mActivity).isRecordEnabled();
        // The record count moves only when recording is enabled and skipCountStat is off. The
        // prepared count below always increases.
        if (!skipCountStat && recordEnabled) {
            long recordCount = AppSettings.getInstance(mActivity).getRecordCount();
            AppSettings.getInstance(mActivity).setRecordCount(recordCount + 1L);
        }
        long preparedCount = AppSettings.getInstance(mActivity).getPreparedCount();
        AppSettings.getInstance(mActivity).setPreparedCount(preparedCount + 1L);
        startAdTimer();
        videoView.postDelayed(() -> startPreparedPlayback(), 100L);
        int duration = videoView.getDuration();
        // Skipped while the duration is still unknown (0 or negative).
        if (duration > 0) {
            int durationSeconds = duration / MILLIS_PER_SECOND;
            EventBus.getDefault().post(new PlaybackProgressEvent(id, name, currentProgress, durationSeconds));
        }
        // The helper is notified only in playMode -2; the field starts at -3.
        if (playMode == -2) {
            VideoUrlFetcher helper = adPlayerHelper;
            if (helper != null) {
                helper.notifyPrepared();
            }
        }
    }

    /**
     * The list itself travels through PlayerJumpUtil, not the Intent; EXTRA_VIDEOS only signals
     * that it is there. Unlike the album and single-video starters, EXTRA_IS_COMPLETE is true
     * here.
     */
    public static void startWithVideos(Context context, ArrayList<VideoModel> list, int index, boolean supportDlna) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            PlayerJumpUtil.getInstance().setVideos(list);
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.putExtra("extra_support_dlna", supportDlna);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_IS_COMPLETE", true);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static ImageView getCoverImage(VideoPlayerActivityV5 activity) {
        return activity.coverImage;
    }

    public static RelativeLayout getBottomLayout(VideoPlayerActivityV5 activity) {
        return activity.bottomLayout;
    }

    public static boolean setCanAutoPlay(VideoPlayerActivityV5 activity, boolean autoPlay) {
        activity.canAutoPlay = autoPlay;
        return autoPlay;
    }

    private void reload() {
        reloadPlayer();
    }

    /**
     * Same as startWithVideos, plus EXTRA_SOUCE_CACHE; the key is spelled as the reader expects.
     */
    public static void startWithCachedVideos(Context context, ArrayList<VideoModel> list, int index, boolean supportDlna, boolean sourceCache) {
        SoundUtil.release();
        if (context != null) {
            defaultAutoPlay = true;
            PlayerJumpUtil.getInstance().setVideos(list);
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.putExtra("extra_support_dlna", supportDlna);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_IS_COMPLETE", true);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", false);
            intent.putExtra("EXTRA_SOUCE_CACHE", sourceCache);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static ImageView getBackButton(VideoPlayerActivityV5 activity) {
        return activity.backButton;
    }

    public static TextView getNextTitleView(VideoPlayerActivityV5 activity) {
        return activity.nextTitleView;
    }

    public static ImageView getCloseButton(VideoPlayerActivityV5 activity) {
        return activity.closeButton;
    }

    public final void setupListeners() {
        emotionView.setCallbackListener(this);

        playerContainer2.setSingleTap(VideoPlayerActivityV5.this::onSingleTap);
        playerContainer2.setDoubleTap(VideoPlayerActivityV5.this::onDoubleTapSeek);

        adLayout.setOnClickListener(VideoPlayerActivityV5.this::onLockPlayClick);
        backIcon.setOnClickListener(VideoPlayerActivityV5.this::onBackClick);
        playPauseButton.setOnClickListener(VideoPlayerActivityV5.this::onPlayPauseClick);
        playerAdapter.setItemListener(VideoPlayerActivityV5.this::onVideoListItemClick);

        closeIcon.setOnClickListener(VideoPlayerActivityV5.this::onPlayModeClick);

        audioBar.setOnLongClickListener(VideoPlayerActivityV5.this::onTouchToggle);
        Runnable runnable = VideoPlayerActivityV5.this::handleLockClickIfLocked;
        // The touch handler receives handleLockState as the action to run.
        fullscreenIcon.setOnTouchListener((v, event) -> onLongPressTouch(runnable, v, event));

        closeButton.setOnClickListener(VideoPlayerActivityV5.this::onLockButtonClick);
        shareView.setOnClickListener(VideoPlayerActivityV5::swallowClick);
        backButton.setOnClickListener(VideoPlayerActivityV5.this::onMoreClick);
        moreView.setOnClickListener(VideoPlayerActivityV5::ignoreClick);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress updates are ignored; only user drags show the preview.
                if (fromUser) {
                    // No preview until the player reports a positive duration.
                    if (getVideoPlayer(VideoPlayerActivityV5.this).getDuration() > 0) {
                        // The seekToProgress result is multiplied by 1000 before it is shown
                        // against getDuration(). The flag is false while dragging; only the
                        // release in onStopTrackingTouch passes true.
                        int pos = seekToProgress(seekBar.getProgress(), false) * MILLIS_PER_SECOND;
                        //切换到pre-action模式
                        getContainerView(VideoPlayerActivityV5.this).showSeekBarPreAction(pos,
                                getVideoPlayer(VideoPlayerActivityV5.this).getDuration());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                TrackUtil.trackEvent("video.player", "seek");
                // The initialized flag is true only for the duration of a drag;
                // onStopTrackingTouch sets it back to false.
                setInitialized(VideoPlayerActivityV5.this, true);
                dismissOverlays(VideoPlayerActivityV5.this);
                refreshPlayerViews(VideoPlayerActivityV5.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setPaused(VideoPlayerActivityV5.this, false);
                int progress = seekBar.getProgress();

                getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();

                // Both checks are needed: no report means no save time, and a save time is stamped
                // only for an online report with a known duration.
                if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this).isOnline()
                            && getVideoPlayer(VideoPlayerActivityV5.this).getDuration() > 0) {
                        setLastSaveTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    }
                }

                // The pre-action view is hidden and the save time is stamped before the seek is
                // issued.
                seekToProgress(progress, true);

                setControlsVisible(VideoPlayerActivityV5.this, true);
                setInitialized(VideoPlayerActivityV5.this, false);
            }
        });

        fullscreenButton.setOnClickListener(this::showQualitySelector);

        warnUnlockView.setOnUnlockClickListener(new VideoWarnUnlockView.OnUnlockClickListener() {
            @Override
            public void onUnlock() {
                restoreState(VideoPlayerActivityV5.this);
            }

            @Override
            public void onBack() {
                setWarnVisible(false);
            }
        });

        warnAlertView.setOnAlertSelectListener(new VideoWarnAlertView.OnAlertSelectListener() {

            @Override
            public void onAlert(VideoWarnAlertType type) {
                showWarnAlert(VideoPlayerActivityV5.this, type);
            }

            @Override
            public void onBack() {
                setWarnVisible(false);
            }
        });
        warnToastView.setOnToastListener(new VideoWarnToastView.OnToastListener() {
            @Override
            public void onPlayComplete() {
                // Controls are hidden and the model's cache is checked before the toast is hidden.
                setShowingControls(VideoPlayerActivityV5.this, false);
                checkModelCached(VideoPlayerActivityV5.this, getVideoModel(VideoPlayerActivityV5.this));
                getToastView(VideoPlayerActivityV5.this).hide();
            }
        });
    }

    // dialog 也隐藏底部的 Nav Bar
    public final void setDialogBarHidden(Dialog dialog) {
        // A failure to hide the bars is ignored so the dialog can still be shown.
        try {
            ImmersionBar.with(this, dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
        } catch (Exception ignored) {

        }
    }

    public final void startClockTimer() {
        // Integer.MAX_VALUE ms is about 24.8 days, so the clock ticks once a second with no
        // practical end and onFinish does nothing. Each call builds a new timer and stores it in
        // clockTimer.
        clockTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = getDateFormat(VideoPlayerActivityV5.this).format(new Date());
                getTitleText(VideoPlayerActivityV5.this).setText(time);
            }

            @Override
            public void onFinish() {

            }
        };
        clockTimer.start();
    }


    /**
     * Adds to adCount without resetting it, so passing the same list twice counts its ads twice.
     */
    public final void countAds(List<VideoModel> mPlayList) {
        for (VideoModel subVideoModel : mPlayList) {
            if (subVideoModel.isAd()) {
                adCount++;
            }
        }
    }


    public void initBufferReport() {
        try {
            // The report object is reused and its fields are overwritten. The mark changes only
            // when bufferMark is non-empty, so an earlier mark otherwise stays.
            if (bufferReport == null) {
                bufferReport = new BufferReport();
            }
            bufferReport.setStartBufferTime(System.currentTimeMillis());
            bufferReport.setId(currentVideo.getId());
            bufferReport.setCurrent_position(videoView.getCurrentPosition());
            bufferReport.setCurrentResource(currentVideo.getResource());
            if (!TextUtils.isEmpty(bufferMark)) {
                bufferReport.setMark(bufferMark);
            }
            Log.d("MEDIA_INFO_Buffer", "init_buffer_mark: " + bufferReport.getMark());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * cancelTimers runs first, so only one countdown is active. onTick does nothing; after 10 s,
     * onFinish passes the playing value captured at call time.
     */
    public final void startWarnCountdown(boolean playing) {
        cancelTimers();

        bufferTimer = new CountDownTimer(DEFAULT_TIMEOUT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                updatePlayState(VideoPlayerActivityV5.this, playing);
            }
        };
        bufferTimer.start();
    }

    public final void reportContentComplete(boolean playerInitialized) {
        try {
            // Elapsed time is refreshed before it is read, and it is reported only while the
            // stopwatch runs. reset happens in either case, and any exception is swallowed.
            if (playingStopwatch.isRunning()) {
                playingStopwatch.refreshElapsedTime();
                reportEvent("content_complete", playingStopwatch.getElapsedTime(), playerInitialized);
            }
            playingStopwatch.reset();
        } catch (Exception e) {
        }
    }

    public final void initRecyclerView() {
        // currentVideo is taken from the list before the adapter is bound.
        currentVideo = getVideoAt(currentIndex);

        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recommendList.setLayoutManager(layoutManager);

        playerAdapter = new VideoPlayerAdapter(mActivity);
        playerAdapter.setData(videoList);
        recommendList.setAdapter(playerAdapter);

        updateCycleMode();

        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Views refresh only on real movement, but setPlayMode receives every dy,
                // including 0.
                if (dx != 0 || dy != 0) {
                    refreshPlayerViews(VideoPlayerActivityV5.this);
                    setControlsVisible(VideoPlayerActivityV5.this, true);
                }

                setPlayMode(VideoPlayerActivityV5.this, dy);
            }
        });

        if (isSpecialAlbum()) {
            fullscreenButton.setEnabled(true);
            final String def = getAlbumDefinition();
            // A definition other than "hd" or "uhd" leaves the current icon unchanged.
            if ("hd".equals(def)) {
                fullscreenButton.setImageResource(R.drawable.icon_quality_hd);
            } else if ("uhd".equals(def)) {
                fullscreenButton.setImageResource(R.drawable.icon_quality_uhd);
            }
        } else {
            fullscreenButton.setEnabled(false);
            fullscreenButton.setImageDrawable(new BitmapDrawable());
        }

        // 未拥有特权，特权已过期，不可切换
        if (!PrivilegeUtil.hasPrivilege("KEY_PONY") || PrivilegeUtil.isExpire("KEY_PONY")) {
            fullscreenButton.setEnabled(false);
            fullscreenButton.setImageDrawable(new BitmapDrawable());
        }

        // When the privilege has expired, the stored default key goes back to KEY_DEFAULT.
        if (PrivilegeUtil.isExpire("KEY_PONY")) {// 特权已过期，恢复为默认
            AppSettings.getInstance(AppContextHolder.get()).setDefaultKey("KEY_DEFAULT");
        }

        AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (manager != null) {
            // currentPosition holds the maximum music-stream volume. The seek bar runs from 0 to
            // that maximum and starts at the current volume. With no AudioManager the bar keeps
            // its previous range.
            currentPosition = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            seekBar.setMax(currentPosition);
            seekBar.setProgress(manager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }


    public void togglePlay() {
        // Pauses only when audioPaused is set and the video is playing; every other combination
        // starts playback.
        if (audioPaused && videoView.c()) {
            videoView.pausePlaying();
            pauseTimers();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);

            // Focus is released on pause and requested on start; both steps are skipped when no
            // focus manager exists.
            if (audioFocusManager != null)
                audioFocusManager.releaseAudioFocus();
        } else {
            Log.e("VideoPlayerActivityV5", "startVideo");
            Log.e("TeaTimer", "startVideo videoView isAdPlaying : " + videoView.isAdPlaying());
            // The preset timer's start point is reset before playback resumes.
            PresetTimeUtil.getInstance().resetStartCalculateTime();
            videoView.startPlayback();
            startProgressUpdate();
            resumeTimers();
            playPauseButton.setImageResource(R.drawable.player_icon_pause_new);

            if (audioFocusManager != null)
                audioFocusManager.requestAudioFocus(VideoPlayerActivityV5.this);
        }
    }


    /**
     * With no download info and a non-null model, playback is allowed by the network rule, by
     * debugFlag, or offline once adFinished is set. Otherwise a non-empty local path is required.
     */
    public final boolean canPlayModel(VideoModel videoModel) {
        VideoDownloadInfo videoDownloadInfo = getDownloadInfo(videoModel);
        if (videoDownloadInfo == null && videoModel != null) {
            return Utility.allowDownloadOrPlaySong(mActivity) || debugFlag || (adFinished && !Utility.isNetWorkOk(mActivity));
        }

        return !TextUtils.isEmpty(videoDownloadInfo.getVideo_local_path());
    }

    public final void updateCycleMode() {
        playMode = AppSettings.getInstance(mActivity).getCycleMode();
        switch (playMode) {
            case 12: // 列表循环
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                break;
            case 13: // 单个循环
                closeIcon.setImageResource(R.drawable.icon_player_cycle);
                break;
            // Mode 14 is stored back as 12, so later reads see list cycle. Values other than 12,
            // 13 and 14 keep playMode as read and leave the icon unchanged.
            case 14:
                playMode = 12;
                AppSettings.getInstance(mActivity).setCycleMode(12);
                closeIcon.setImageResource(R.drawable.icon_player_listcycle);
                break;
        }
    }



    /**
     * albumId holds the current video's id, not an album id; albumId1 holds the album's id.
     * Missing values become 0 or "". Ads are added only when no ad is showing and the current
     * video is not itself an ad, and the current ad is destroyed before the new one is added.
     */
    public final void loadAds() {
        VideoModel video = this.currentVideo;
        int albumId = video == null ? 0 : video.getId();
        VideoModel video1 = this.currentVideo;
        String name = video1 == null ? "" : video1.getName();
        Album album = this.album;
        int albumId1 = album != null ? album.getId() : 0;
        Album album1 = this.album;
        String albumTitle = album1 == null ? "" : album1.getName();
        if (!AdsManager.getInstance().adIsShowing() && currentVideo != null && !currentVideo.isAd()) {
            AdsManager.getInstance().destroyCurrent();
            AdsManager.getInstance().addAds(mActivity, adContainer3, adLayout2, albumId, name, albumId1, albumTitle);
        }

    }

    public void reportRecommendClick(int position) {
        RecommendInfoEntity item = recommendAdapter.getItem(position);
        if (item != null) {
            // For example, album 5 and video 9 give "<page>_5_9". A null item skips only this
            // event; the page events below still fire.
            String refer = getPageName() + "_" + item.getAlbum_id() + "_" + item.getVideo_id();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_CLICK, refer);
        }

        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            TrackUtil.trackEvent(EventKeys.PLAYER_RECOMMEND_BBK);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_BBK, null);
            // position + 1 makes the reported slot 1-based, so position 0 is reported as 1.
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_bbk_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.BBX) {
            TrackUtil.trackEvent(EventKeys.PLAYER_RECOMMEND_BBX);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_BBX, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_bbx_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.MINE) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_MINE, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_mine_click), position + 1), null);
        } else if (page == AVSourceReport.PAGE.ANIMATED_STAR) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAYER_RECOMMEND_ANIMA, null);
            StaticsEventUtil.statisCommonTdEvent(String.format(getResources().getString(R.string.td_Player_recommend_anima_click), position + 1), null);
        }

    }

    public final void cancelCountdownTimer() {
        // Clearing the field makes repeated calls a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public final void adjustBottomMargin() {
        // Runs once: adClickEnabled stays true, so later calls return. The bottom margin is 62 dp
        // when enable() is true and 16 dp otherwise.
        if (adClickEnabled) return;
        adClickEnabled = true;
        if (enable()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetTimeLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ScreenUtils.dp2px(62f));
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetTimeLayout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, ScreenUtils.dp2px(16f));
        }
    }

    private void showPresetCountWindow(TimeSetModel model) {
        PopupWindow window = new PresetCustomCountWindow(mActivity, model.getType());
        window.showAsDropDown(anchorView);
        // Dismissing the window calls onPlayerReset.
        window.setOnDismissListener(() -> {
            //弹窗消失回调
            onPlayerReset();
        });
    }

    public static void launch(Context context, ArrayList<VideoModel> videos, Album album, boolean isComplete, int index) {
        // SoundUtil is released even when context is null.
        SoundUtil.release();
        if (context != null) {
            // Static flag shared by all instances; launch always sets it true.
            enableSingleVideoDurationTrack = true;
            Intent intent = new Intent(context, VideoPlayerActivityV5.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) {
                // A non-Activity context needs NEW_TASK to start an activity. setFlags replaces
                // the earlier flags, so CLEAR_TOP is repeated here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The video list goes through PlayerJumpUtil; the intent carries only the EXTRA_VIDEOS
            // flag and the index.
            PlayerJumpUtil.getInstance().setVideos(videos);
            intent.putExtra("EXTRA_IS_COMPLETE", isComplete);
            intent.putExtra("PARAM_ALBUM", album);
            intent.putExtra("EXTRA_VIDEOS", true);
            intent.putExtra("EXTRA_INDEX", index);
            intent.putExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", true);
            context.startActivity(intent);
        }
    }

    /**
     * Loads the album's warning settings. A null album sends no request. Either callback sets
     * albumLoading to true, so the flag means the request has finished, not that it is running.
     */
    public final void checkSecurityTags(final Album album) {

        if (album != null) {
            VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
            videoAPI.getSecurityTags("" + album.getId()).enqueue(new BaseApiListener<VideoWarnModel>() {

                @Override
                public void onApiSuccess(VideoWarnModel data) {
                    albumLoading = true;
                    if (data != null && !TextUtils.isEmpty(data.album_name)) {
                        // A warning is cached and applied only when alert or toast has show set;
                        // alert is checked first. Responses with an empty album_name are ignored.
                        if (data.alert != null && data.alert.show) {
                            data.albumId = album.getId();
                            LocalDatabaseHelper.getHelper().getVideoWarnDao().createOrUpdate(data);
                            VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, data);
                        } else if (data.toast != null && data.toast.show) {
                            data.albumId = album.getId();
                            LocalDatabaseHelper.getHelper().getVideoWarnDao().createOrUpdate(data);
                            VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, data);
                        }
                    }

                    if (!VideoPlayerActivityV5.isPlayerReady(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.checkModelCached(player, VideoPlayerActivityV5.getVideoModel(player));
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    albumLoading = true;
                    // On failure the last cached row for this album is used; it is null when
                    // nothing was ever cached, and that null is still passed to setWarnModel.
                    VideoWarnModel model = LocalDatabaseHelper.getHelper().getVideoWarnDao().queryForId(album.getId());
                    VideoPlayerActivityV5.setWarnModel(VideoPlayerActivityV5.this, model);
                    if (!VideoPlayerActivityV5.isPlayerReady(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.checkModelCached(player, VideoPlayerActivityV5.getVideoModel(player));
                    }
                }
            });
        }
    }

    /**
     * Sends "what:extra", plus ":code" when the exception text holds a colon. Example: what 1,
     * extra -1004 and "XYZ: timeout" give "1:-1004:XYZ". Nothing is sent while currentVideo is
     * null, and JSON errors are only printed.
     */
    public void reportPlayError(int what, int extra, String exception) {
        try {
            if (currentVideo != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("videoId", currentVideo.getId());

                String exceptionCode = "";
                if (!TextUtils.isEmpty(exception) && exception.contains(":")) {
                    String[] split = exception.split(":");
                    exceptionCode = split[0];
                }

                jsonObject.put("exception", what + ":" + extra + (TextUtils.isEmpty(exceptionCode) ? "" : ":" + exceptionCode));
                StaticsEventUtil.statisCommonTdEvent("video_player.playError", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are set to null after cancel so later null checks treat the timers as stopped.
     * Repeated calls do nothing extra.
     */
    public final void cancelTimers() {
        if (bufferTimer != null) {
            bufferTimer.cancel();
            bufferTimer = null;
        }

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Keys are case-sensitive: "RewardVideo" and "rewardVideo" are separate branches. Unknown keys
     * are ignored. adClicked is not set by the "videoDefintion" path.
     */
    public final void handleUnlockAction(String result, String uniqueKey) {
        switch (result) {
            case "RewardVideo":
                if ("REWARD_VIDEO_BANNER_SOURCE".equals(lastPlayedUrl)) {
                    showVipEntryTip("广告关闭入口");
                } else {
                    showVipEntryTip("视频高清入口");
                }
                adClicked = true;
                break;
            case "videoDefintion":
                StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.openvip.click", null);
                showVipEntryTip("视频高清入口");
                break;
            case "rewardVideo":
                showVipEntryTip("广告关闭入口");
                adClicked = true;
                break;
            case "VipFree":
                // The result comes back under REQUEST_CODE_VIP.
                startActivityForResult(new Intent(this.mActivity, VipFreeActivity.class), REQUEST_CODE_VIP);
                adClicked = true;
                break;
            default:
                break;
        }
    }

    /**
     * Guests get the login dialog, with playback paused first so nothing keeps playing behind it.
     * Logged-in users switch straight to the high-definition source.
     */
    public final void checkLoginAndPlay() {
        if (!Utility.getUserStatus()) {
            onPause();
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .setLoginSuccessCallback((platform, userInfo) -> onUserLoggedIn(platform, userInfo))
                    .setLoginDismissCallback(() -> restoreOnResume())
                    .setLoginFailedCallback((platform, errorInfo) -> onLoginFailed(platform, errorInfo))
                    .builder();
            adShowing2 = true;
        } else {
            exitRequested = false;
            switchToHighDefinitionAt(1);
        }
    }

    /**
     * The stat event is always sent; TrackUtil is called only when isRunning is true.
     */
    public void trackStatEvent(String event, boolean isRunning) {
        if (!isRunning) {
            StaticsEventUtil.statisCommonTdEvent(event, null);
            return;
        } else {
            StaticsEventUtil.statisCommonTdEvent(event, null);
            TrackUtil.trackEvent(event);
            return;
        }
    }

    public final void cancelAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    /**
     * Lays out the player for landscape: the video layers are sized to the 1.775 aspect ratio,
     * then scaled down by collapseScaleX/Y around a pivot so the shrunken picture sits between the
     * top controls and the recommend list. Sets isFullScreen to true, and either enters fullscreen
     * (defaultAutoPlay) or restarts the warn countdown.
     */
    public final void adjustScreenScale() {
        Log.e("initScaleFactor", "initScaleFactor...");
        float leftPadding = 0;
        float topPadding = 0;
        int smallScreenWidth;
        int smallScreenHeight;
        int containerWidth = playerContainer2.getWidth();
        int containerHeight = playerContainer2.getHeight();
        // Treat the longer side as width so the ratio below is never under 1, even if the view
        // still reports portrait sizes. Example: 1080x2340 becomes 2340x1080.
        if (containerWidth < containerHeight) {
            containerHeight = containerWidth;
            containerWidth = playerContainer2.getHeight();
        }
        // Example: 2340/1080 = 2.17 takes the phone branch; a 2000x1200 tablet gives 1.67 and
        // takes the pad branch.
        float scaleFactor = (float) containerWidth / containerHeight;
        // 1.775 为视频画面的宽高比
        if (scaleFactor >= 1.775F) {
            Log.e("initScaleFactor", "针对手机的适配条件....");
            int closeRightMargin = ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin;
            int closeTopMargin = controlPanel.getHeight() + ((RelativeLayout.LayoutParams) controlPanel.getLayoutParams()).topMargin;
            int listRightMargin = recommendList.getWidth() + closeRightMargin;
            smallScreenHeight = containerHeight - closeTopMargin - closeTopMargin;
            smallScreenWidth = (int) (smallScreenHeight * 1.775f);

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            // 需要左对齐的剩余宽度
            int leftAlignWidth = containerWidth - listRightMargin;
            // If the space left of the list can't hold the video plus the list's right margin, the
            // width is rebuilt from the space that remains and the height follows from it;
            // otherwise 18dp is taken off the width to leave room for the frame drawn by
            // controlsView.
            if (leftAlignWidth - smallScreenWidth < ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin) {
                Log.e("initScaleFactor", "宽度不够了  width: " + containerWidth + " ; rightMargin : " + listRightMargin + " ; smallScreenWidth : " + smallScreenWidth + " ; mRvVideoList.getWidth() : " + recommendList.getWidth() + " ; mRvVideoList.rightMargin : " + closeRightMargin);
                float candidateWidth = leftAlignWidth - Utility.dp2px(18) - closeRightMargin;
                smallScreenWidth = (int) candidateWidth;
                // 根据宽度大小计算高度
                smallScreenHeight = (int) (candidateWidth / 1.775f);
            } else {
                Log.e("initScaleFactor", "宽度够用");
                smallScreenWidth -= Utility.dp2px(18);
                smallScreenHeight = (int) ((float) smallScreenWidth / 1.775f);
            }

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            // 水平方向所有的空隙大小
            int horizontalSpacing = (containerWidth - smallScreenWidth - listRightMargin);
            int marginLeft = horizontalSpacing / 2;

            // 垂直方向的所有间隙大小
            int verticalSpacing = (containerHeight - smallScreenHeight - closeTopMargin);
            int marginTop = closeTopMargin + (verticalSpacing / 2);

            Log.e("initScaleFactor", "videoTopMargin  : " + marginTop + " ; topMargin : " + closeTopMargin);

            // X and Y use the same ratio so the picture scales uniformly. In this branch the
            // layers keep the full container height, so the ratio is small height over container
            // height.
            collapseScaleY = smallScreenHeight / (float) containerHeight;
            collapseScaleX = smallScreenHeight / (float) containerHeight;
            // When the ratio is exactly 1.775 horizontalOffset is left at whatever it held before.
            // Example: 2340x1080 gives 1080*1.775 = 1917, so |2340 - 1917| / 2 = 211.
            if (scaleFactor != 1.775f) {
                horizontalOffset = Math.abs(containerWidth - (int) (containerHeight * 1.775f)) / 2;
            }
            // The layers fill the container height here, so there is no vertical offset.
            offsetY = 0;

            // 缩放中心点
            final float leftHiddenWidthScale = 1.0f - collapseScaleX;
            // Scaling around pivot p with scale s moves the left edge to p * (1 - s), so p =
            // marginLeft / (1 - s) puts that edge at marginLeft. Example: marginLeft 300, s 0.6
            // gives a pivot of 750. The scale has to stay below 1; at 1 this float division gives
            // Infinity.
            leftPadding = marginLeft / leftHiddenWidthScale;

            final float topHiddenHeightScale = 1.0f - collapseScaleY;
            final float topHiddenHeight = marginTop;
            // Same pivot rule on the vertical axis, so the top edge lands at marginTop.
            topPadding = topHiddenHeight / topHiddenHeightScale;

            Log.e("initScaleFactor", "pivotX  : " + leftPadding + " ; pivotY : " + topPadding + " ; height : " + containerHeight + " ; mScaleY : " + collapseScaleY);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer2.getLayoutParams();
            layoutParams.width = (int) (containerHeight * 1.775f);
            layoutParams.height = containerHeight;
            playerContainer2.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams warnToastLp = (RelativeLayout.LayoutParams) warnToastView.getLayoutParams();
            warnToastLp.width = (int) (containerHeight * 1.775f);
            warnToastLp.height = containerHeight;
            warnToastView.setLayoutParams(warnToastLp);

            RelativeLayout.LayoutParams controlLp = (RelativeLayout.LayoutParams) playerContainer3.getLayoutParams();
            controlLp.width = (int) (containerHeight * 1.775f);
            controlLp.height = containerHeight;
            playerContainer3.setLayoutParams(controlLp);

            RelativeLayout.LayoutParams bottomViewLp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            bottomViewLp.width = (int) (containerHeight * 1.775f);
            bottomViewLp.height = containerHeight;
            bottomView.setLayoutParams(bottomViewLp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            // The frame is the scaled video size plus 18dp, and the margins below are pulled back
            // by 9dp, leaving a 9dp border on each side of the shrunken picture.
            lp.width = (int) (containerHeight * 1.775f * collapseScaleX) + Utility.dp2px(18);
            lp.height = (int) (containerHeight * collapseScaleY) + Utility.dp2px(18);
            lp.leftMargin = (int) (marginLeft - Utility.dp2px(9));
            lp.topMargin = marginTop - Utility.dp2px(9);
            controlsView.setLayoutParams(lp);
            // The size stored globally is the unscaled layout size, not the size shown after
            // scaling.
            AppConfig2.playerWidth = (int) (containerHeight * 1.775f);
            AppConfig2.playerHeight = containerHeight;
        } else {
            Log.e("initScaleFactor", "针对Pad的适配条件....");
            int closeRightMargin = ((RelativeLayout.LayoutParams) recommendList.getLayoutParams()).rightMargin;
            int closeTopMargin = controlPanel.getHeight() + ((RelativeLayout.LayoutParams) controlPanel.getLayoutParams()).topMargin;
            int listRightMargin = recommendList.getWidth() + closeRightMargin;
            // On wide-ratio screens the width comes from the free space left of the list minus
            // another margin and 30dp, and the height follows from 1.775.
            smallScreenWidth = containerWidth - listRightMargin - closeRightMargin - Utility.dp2px(30);
            smallScreenHeight = (int) (smallScreenWidth / 1.775F);

            Log.e("initScaleFactor", " smallScreenWidth: " + smallScreenWidth + "  smallScreenHeight : " + smallScreenHeight);

            int marginLeft = (containerWidth - smallScreenWidth - listRightMargin) / 2;
            int marginTop = (containerHeight - smallScreenHeight - closeTopMargin) / 2 + closeTopMargin;

            // Here the layers keep the full container width, so the scale is small width over
            // container width.
            collapseScaleY = (float) smallScreenWidth / containerWidth;
            collapseScaleX = (float) smallScreenWidth / containerWidth;
            // The layers are shorter than the container, so the offset is vertical. Example:
            // 2000x1200 gives 2000/1.775 = 1126, so |1200 - 1126| / 2 = 37.
            offsetY = Math.abs(containerHeight - (int) (containerWidth / 1.775f)) / 2;
            horizontalOffset = 0;

            // 缩放中心点
            float leftWidthAvail = marginLeft;
            final float leftHiddenWidthScale = 1 - collapseScaleX;
            leftPadding = leftWidthAvail / leftHiddenWidthScale;

            float topHeightAvailAvail = marginTop;
            final float topHiddenHeightScale = 1 - collapseScaleY;
            topPadding = topHeightAvailAvail / topHiddenHeightScale;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer2.getLayoutParams();
            layoutParams.width = containerWidth;
            layoutParams.height = (int) (containerWidth / 1.775F);
            playerContainer2.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams warnToastLp = (RelativeLayout.LayoutParams) warnToastView.getLayoutParams();
            warnToastLp.width = containerWidth;
            warnToastLp.height = (int) (containerWidth / 1.775F);
            warnToastView.setLayoutParams(warnToastLp);

            RelativeLayout.LayoutParams controlLp = (RelativeLayout.LayoutParams) playerContainer3.getLayoutParams();
            controlLp.width = containerWidth;
            controlLp.height = (int) (containerWidth / 1.775F);
            playerContainer3.setLayoutParams(controlLp);

            RelativeLayout.LayoutParams bottomViewLp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            bottomViewLp.width = containerWidth;
            bottomViewLp.height = (int) (containerWidth / 1.775F);
            bottomView.setLayoutParams(bottomViewLp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
            lp.width = (int) (containerWidth * collapseScaleX) + Utility.dp2px(18);
            lp.height = (int) (containerWidth / 1.775F * collapseScaleY + Utility.dp2px(18));
            lp.leftMargin = marginLeft - Utility.dp2px(9);
            lp.topMargin = marginTop - Utility.dp2px(9);
            controlsView.setLayoutParams(lp);
            AppConfig2.playerWidth = containerWidth;
            AppConfig2.playerHeight = (int) (containerWidth / 1.775F);
        }

        // Every layer gets the same pivot and scale so that the video, warn toast, controls and
        // bottom view stay stacked exactly on top of each other.
        playerContainer2.setPivotY(topPadding);
        playerContainer2.setPivotX(leftPadding);
        playerContainer2.setScaleY(collapseScaleY);
        playerContainer2.setScaleX(collapseScaleX);

        warnToastView.setPivotY(topPadding);
        warnToastView.setPivotX(leftPadding);
        warnToastView.setScaleY(collapseScaleY);
        warnToastView.setScaleX(collapseScaleX);

        playerContainer3.setPivotY(topPadding);
        playerContainer3.setPivotX(leftPadding);
        playerContainer3.setScaleY(collapseScaleY);
        playerContainer3.setScaleX(collapseScaleX);

        bottomView.setPivotY(topPadding);
        bottomView.setPivotX(leftPadding);
        bottomView.setScaleY(collapseScaleY);
        bottomView.setScaleX(collapseScaleX);
        playerAdapter.notifyDataSetChanged();

        isFullScreen = true;
        if (!AppContextHolder.isShareDisabled()) {
            moreView.showOrHide(R.id.player_more_share, true);
        }
        // With defaultAutoPlay the warn countdown is skipped and the player goes straight to
        // fullscreen.
        if (defaultAutoPlay) {
            enterFullscreenMode(true);
            return;
        }

        startWarnCountdown(true);
    }

    /**
     * Returns true only when the player was locked and has just been unlocked. It returns false
     * when the ad-timer lock shows a dialog instead, and false when nothing is locked.
     */
    public final boolean handleLockClick() {
        if (isAdTimerLockState) {
            setDialogBarHidden(alertDialog = new UnlockDialog(this, getResources().getString(R.string.input_answer_tips), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm and skip run the same three steps in the same order. Closing the
                    // dialog in any way then opens the recommend unlock dialog.
                    VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.checkShowState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.this.resetPlayback();
                }
            }, new UnlockDialog.OnSkipListener() {
                @Override
                public void onSkip() {
                    VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.checkShowState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.this.resetPlayback();
                }

                @Override
                public void onDialogShow() {
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    VideoPlayerActivityV5 player = VideoPlayerActivityV5.this;
                    VideoPlayerActivityV5.displayDialog(player, VideoPlayerActivityV5.getRecommendUnlockDialog(player));
                }
            }));

            return false;

        } else if (isLocked) {
            // isLocked is cleared before the panels are hidden, so the tracked unlock event is
            // sent once per lock.
            isLocked = false;
            audioBar.setVisibility(View.GONE);
            controlsView2.setVisibility(View.GONE);
            TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "action.unlock");

            if (isLocked) {
                ToastUtils.showShort(R.string.lock_hint_text);
                if (ADUtil.getInstance().AdAndCloseIsClick(mActivity)) {
                    adLayout.setVisibility(View.VISIBLE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }
                if (controlPanel.getVisibility() == View.VISIBLE) {
                    enterFullscreenMode(true);
                }
            } else {
                AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();

                // After a finished ad the unlock resumes playback and is reported as an
                // ad-finished unlock. Otherwise it is reported as a plain unlock, tagged with the
                // page and video id.
                if (adFinished) {
                    if (page == AVSourceReport.PAGE.BBK) {
                        trackStatEvent(EventKeys.BBK_AD_FINISHED_UNLOCK, false);
                    } else if (page == AVSourceReport.PAGE.BBX) {
                        trackStatEvent(EventKeys.BBX_AD_FINISHED_UNLOCK, false);
                    }
                    if (adCloseView.getVisibility() != View.GONE) {
                        adCloseView.setVisibility(View.GONE);
                    }
                    if (videoView != null) {
                        togglePlay();
                    }
                } else {
                    if (isAdTimerLockState) {
                        Log.e("TeaTimer", "longClickAction ->> isAdTimerLockState == false");
                        isAdTimerLockState = false;
                    } else {
                        ToastUtils.showShort(R.string.unlock_hint_text);
                        adLayout.setVisibility(View.GONE);
                        if (page == AVSourceReport.PAGE.BBK) {
                            trackStatEvent(EventKeys.BBK_UNLOCK, false);
                        } else if (page == AVSourceReport.PAGE.BBX) {
                            trackStatEvent(EventKeys.BBX_UNLOCK, false);
                        }
                        if (currentVideo != null) {
                            StaticsEventUtil.statisCommonTdEvent("player.unlock.click", getPageName() + "_" + currentVideo.getId());
                        }
                    }
                }

                // The player is restored only when the control panel is hidden. The audio panel,
                // tip and ad close view are hidden as well, and audio mode is cleared.
                if (controlPanel.getVisibility() != View.VISIBLE) {
                    showPlayerAnimated();
                    if (audioPanel.getVisibility() != View.GONE) {
                        audioPanel.setVisibility(View.GONE);
                        if (tipLayout.getVisibility() == View.VISIBLE) {
                            tipLayout.setVisibility(View.GONE);
                        }
                        if (adCloseView.getVisibility() != View.GONE) {
                            adCloseView.setVisibility(View.GONE);
                        }
                        if (adFinished) {
                            adFinished = false;
                        }
                        audioPaused = false;
                        emotionView.audioAdType(true);
                        if (videoView != null) {
                            videoView.setRestoreSurface(adFinished);
                        }
                    }
                }
            }

            // Every path that unlocks ends by showing the close button and restarting the warn
            // countdown.
            closeButton.setVisibility(View.VISIBLE);
            startWarnCountdown(true);
            return true;
        }

        return false;
    }

    public final void stopVideoPlayer() {
        if (videoView != null) {
            videoView.unregisterCacheListener();
        }
    }

    public final void removeHideMessages() {
        // Removes every pending message with what 0 from uiHandler.
        uiHandler.removeMessages(0);
    }


    public final void initViews() {
        rootLayout = findViewById(R.id.root);
        playerShapeBg = findViewById(R.id.player_shape_bg);
        playerShapeBg.setAlpha(0f);
        flowAdView = findViewById(R.id.flow_ad);
        adContainer2 = findViewById(R.id.add_wish_succes);
        purchaseView = findViewById(R.id.purchase_container);
        emotionView = findViewById(R.id.emotion_view);
        sponsorAd = findViewById(R.id.sponsor_ad);
        playerContainer = findViewById(R.id.videoview_container);

        bottomBar = findViewById(R.id.lock_container_parent);
        closeButton = findViewById(R.id.video_player_lock);
        audioBar = findViewById(R.id.iv_listen_audio);

        controlsView2 = findViewById(R.id.ly_unlock);
        fullscreenIcon = findViewById(R.id.iv_unlock);
        bottomBarView = findViewById(R.id.video_view_touch);

        warnUnlockView = findViewById(R.id.videoplayer_warn_unlock);
        warnAlertView = findViewById(R.id.videoplayer_warn_alert);
        warnToastView = findViewById(R.id.videoplayer_warn_toast);

        audioPanel = findViewById(R.id.player_to_audio_container);
        favoriteIcon = findViewById(R.id.player_to_audio_bg);
        audioTitleText = findViewById(R.id.player_audio_title);
        audioTitleText.setTextSize(UiUtils.getInstance(this).convertSpValue(24));
        audioTitleText.setTextColor(Color.WHITE);
        audioTitleText.setSingleLine();

        // This cast needs the title's parent to be a RelativeLayout, or a ClassCastException is
        // thrown. The 74 value goes through convertValue, like the 24 sp text size above.
        RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) audioTitleText.getLayoutParams();
        lay.bottomMargin = UiUtils.getInstance(this).convertValue(74);
        audioTitleText.setLayoutParams(lay);

        recommendList = findViewById(R.id.video_player_songlist);

        controlPanel = findViewById(R.id.video_player_top_bar);
        networkStateText = findViewById(R.id.video_player_netstatus);
        backIcon = findViewById(R.id.video_player_back);
        nameText = findViewById(R.id.video_player_title);
        closeIcon = findViewById(R.id.video_player_option);
        playPauseButton = findViewById(R.id.video_player_play_status);
        progressBar = findViewById(R.id.video_player_progress);
        currentTimeText = findViewById(R.id.video_player_time_status);
        timeText = findViewById(R.id.video_player_current_time);
        containerView = findViewById(R.id.video_loading);
        loadingImage = findViewById(R.id.content_loading_animation);
        shareView = findViewById(R.id.share_layer);
        backButton = findViewById(R.id.video_player_more);
        //音频按钮
        backButton2 = findViewById(R.id.iv_play_audio);
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListenAudioClick(v);
            }
        });
        moreView = findViewById(R.id.more_layer);
        moreShapeBg = findViewById(R.id.more_shape_bg);
        moreView.addBgView(moreShapeBg);

        recommendList2 = findViewById(R.id.video_recommend_list);
        moreView.setMoreActionListener(this);

        RelativeLayout shareViewBg = findViewById(R.id.share_view);
        shareView.addShapeBg(shareViewBg);

        View moreMenu = findViewById(R.id.player_more);
        ImageView btn = moreMenu.findViewById(R.id.player_more_menu_back_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden only if it is not already GONE.
                if (VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                    VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                }
            }
        });
        initPlayerLayout();

        adContainer3 = findViewById(R.id.new_ad_layout);
        adLayout = findViewById(R.id.new_ad_lock_layout);
        adLayout2 = findViewById(R.id.new_ad_test_layout);
        playerContainer3 = findViewById(R.id.banner_container);

        adTipView = findViewById(R.id.vip_hide_ad);
        adTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "vip.hide.ad", Utility.getReportLable(), "");
                VideoPlayerActivityV5.handleRecommendRefresh(VideoPlayerActivityV5.this);
            }
        });

        adContainer = findViewById(R.id.video_controller_bar);
        controlsView = findViewById(R.id.video_border);
        durationText = findViewById(R.id.video_player_time);
        playerContainer2 = findViewById(R.id.videoview_info_container);
        playerContainer2.setSeekTouchListener(this);
        fullscreenButton = findViewById(R.id.video_player_quality);

        qualitySelector = findViewById(R.id.quality_layer);

        adButton = findViewById(R.id.ad_button);
        retryText = findViewById(R.id.ad_button_text);
        errorText = findViewById(R.id.ad_count_down);


        bottomView = findViewById(R.id.ad_info_container);
        bottomPanel = findViewById(R.id.audio_progress_container);
        seekBar = findViewById(R.id.audio_progress);
        tipLayout = findViewById(R.id.audio_net_empty_layout);

        countdownView = findViewById(R.id.tv_video_player_info);
        countdownView.setVisibility(View.GONE);
        anchorView = findViewById(R.id.view_pop_anchor);
        bottomContainer = findViewById(R.id.preset_time_ll);
        tipHintView = findViewById(R.id.preset_time_progress_tv);
        bottomHintText = findViewById(R.id.preset_time_type_tv);

        int animationId = AnimationUtil.getAnimationId();
        loadingImage.setImageResource(animationId);
        // The cast needs the resource from AnimationUtil.getAnimationId to be an
        // AnimationDrawable. The null check covers only a missing drawable, not another drawable
        // type.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        if (ad != null) {
            ad.start();
        }

        // The proxy is created and its listeners are registered only once. Calling initViews again
        // reuses the existing view and does not add a second one to playerContainer.
        if (videoView == null) {
            videoView = new VideoViewProxy(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            playerContainer.addView(videoView, params);
            // The cache directory, tracker and strategy are set before any playback starts on this
            // proxy.
            videoView.setCacheDirectory(StorageUtils.getFileDirectory(this, "video-cache"));
            videoView.setTracker(new DefaultTracker());
            videoView.setVideoPlayerStrategy(new DefaultPlayerStrategy());
            videoView.setOnVideoPlayerStateCallback(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setPlayingSecondListener(this);

        }

        qualityTipText = findViewById(R.id.clarity_change_bg);
        bottomPanel2 = findViewById(R.id.clarity_change_layout);
        bottomLayout = findViewById(R.id.definition_layout);
        // Tapping outside the buttons only closes the definition layer.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }
        });

        bottomContainer2 = findViewById(R.id.definition_high_btn);
        bottomContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses the localized label text, so a second tap on the active
                // definition does nothing.
                if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(VideoPlayerActivityV5.this.getString(R.string.video_definition_high))) {
                    return;
                } else {
                    switchToHighDefinition();
                }

            }
        });
        standardDefinitionButton = findViewById(R.id.definition_standary_btn);
        standardDefinitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(VideoPlayerActivityV5.this.getString(R.string.video_definition_standard))) {
                    return;
                } else {
                    // The current position is handed to setErrorCount before applyDefinition,
                    // pausePlayer and playModel run, so it is read while the old source is still
                    // loaded.
                    setWlanFlag(VideoPlayerActivityV5.this, true);
                    setPausedFlag(VideoPlayerActivityV5.this, true);

                    if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.setErrorCount(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).getCurrentPosition());
                    }
                    // The standard button applies and stores "hd". Only "uhd" is treated as high
                    // when the label is chosen on entry.
                    applyDefinition(VideoPlayerActivityV5.this, "hd");

                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                    getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    //切换设置标清状态
                    AppSettings.getInstance(VideoPlayerActivityV5.this).setVideoDefinition("hd");

                    // The title text is the only record of the selected definition that the
                    // buttons check. Setting it here makes further taps on this button return
                    // early.
                    getTitleView(VideoPlayerActivityV5.this).setText(R.string.video_definition_standard);

                    if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlaying();
                        onPlaybackStopped(VideoPlayerActivityV5.this);
                        getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    }

                    // The current model is replayed with the new definition after the player was
                    // paused and marked stopped.
                    playModel(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                }
            }

        });
        definitionText = findViewById(R.id.video_player_definition);
        // Low devices never show the definition entry. Its label is still set below.
        if (LowDeviceUtils.isLowDevice()) {
            definitionText.setVisibility(View.GONE);
        } else {
            definitionText.setVisibility(View.VISIBLE);
        }
        isSourceCache =
                getIntent().getBooleanExtra(EXTRA_SOURCE_CACHE, false);
        // A cached source always shows the cache label, whatever definition is stored. Any stored
        // value other than "uhd", null included, shows the standard label.
        if (isSourceCache) {
            definitionText.setText(R.string.video_definition_cache);
        } else if ("uhd".equals(AppSettings.getInstance(this).getVideoDefinition())) {
            definitionText.setText(R.string.video_definition_high);
        } else {
            definitionText.setText(R.string.video_definition_standard);
        }
        definitionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking source is set before the early returns, so it is recorded even for
                // ad videos and while auto play is enabled.
                setTrackingSource(VideoPlayerActivityV5.this, "视频高清入口");

                // For ad content the definition panel is closed and never opened.
                if (getVideoModel(VideoPlayerActivityV5.this) != null && getVideoModel(VideoPlayerActivityV5.this).isAd()) {
                    getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    return;
                }

                // While auto play is enabled the tap opens no panel and sends no click event.
                if (isAutoPlayEnabled(VideoPlayerActivityV5.this)) {
                    return;
                } else if (getTitleView(VideoPlayerActivityV5.this).getText().toString().equals(getString(R.string.video_definition_high))) {
                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                } else {
                    getLinearPanel(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_unpressed);
                    getMarkText(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.definition_pressed);
                }
                getPlayerContainer(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.click", null);
            }
        });

        flowAdView.bindFlowAdClickListener(isInitialized -> setInitialized(isInitialized));
        flowAdView.bindFlowAdWishClickListener(() -> resetFlowAd());
        // Tapping the wish container only hides it.
        adContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdContainer2(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }
        });
        adCloseView = findViewById(R.id.audio_play_button);
        adCloseView.setOnClickListener(this);
        // The singleton controller is given this activity both as its anim-disable listener and as
        // an interaction view.
        VideoInteractionController.getInstance().setAnimDisableListener(this);
        VideoInteractionController.getInstance().addInteractionView(this);

        // This runs last, after every view field above has been bound and the player proxy exists.
        initAfterViews();
    }

    public final void releaseSubscriptions() {
        // Both stopwatches are checked for null before refreshElapsedTime is called.
        if (playingStopwatch != null) playingStopwatch.refreshElapsedTime();
        if (stopwatch != null) stopwatch.refreshElapsedTime();
    }

    /**
     * Callers rely on this order. reportContentComplete(false) runs first, while the player and
     * timer still exist. The countdown timer is cancelled and nulled so later null checks see no
     * timer.
     */
    public final void releasePlayer() {
        reportContentComplete(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The monitor is stopped even when there is no video view.
        PlaybackMonitor.getInstance().stop();

        if (videoView != null) {
            // The ad play report is sent once and then cleared, so a later release does not report
            // it again.
            if (adPlayReport != null){
                AppSettings.getInstance(getApplication()).reportPlay(adPlayReport, StatisBusiness.Event.vi);
                adPlayReport = null;
            }
            videoView.clearPrevideo();
            videoView.replay();
            try {
                // Playback is resumed before stopPlayback only when the proxy reports a playback
                // state. Any exception from this sequence is caught, so stopVideoPlayer and the
                // icon reset below still run.
                if (videoView.isPlayable()) {
                    videoView.resumePlayer();
                }
                videoView.stopPlayback();
                pauseTimers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopVideoPlayer();
        // The play icon is reset whether or not stopping threw.
        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
    }

    // 音频模式下按网络状态刷新界面，无网且不能离线播放时返回 true
    public final boolean handleAudioNetState() {
        // This only acts in audio mode with the audio panel visible. In every other state it
        // changes nothing and returns false.
        if (isAudioMode && audioPanel.getVisibility() == View.VISIBLE) {
            if (Utility.isNetWorkOk(mActivity)) {
                // Child views are removed before the tip layout is hidden, so the empty view can
                // be added again later without piling up.
                if (tipLayout.getVisibility() != View.GONE) {
                    if (tipLayout.getChildCount() > 0) {
                        tipLayout.removeAllViews();
                    }
                    tipLayout.setVisibility(View.GONE);
                }
                onAudioNetAvailable();
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
                audioTitleText.setText(getString(R.string.player_audio_playing));
                if (adCloseView.getVisibility() != View.VISIBLE) {
                    adCloseView.setVisibility(View.VISIBLE);
                }
                audioTitleText.setVisibility(View.VISIBLE);
                return false;
            }
            // There is no network at this point. Without offline playback the panel shows the
            // empty view, hides the audio play button and returns true. With offline playback it
            // falls through to playAudio and returns false.
            if (!canPlayOffline()) {
                addNetEmptyView();
                onAudioNetUnavailable();
                audioTitleText.setVisibility(View.INVISIBLE);
                if (adCloseView.getVisibility() != View.GONE) {
                    adCloseView.setVisibility(View.GONE);
                }
                return true;
            }
            // Offline playback is possible, so the playing state is shown and audio starts even
            // without a network.
            adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
            audioTitleText.setText(getString(R.string.player_audio_playing));
            playAudio();
        }
        return false;
    }

    /**
     * An existing record only has its auto flag and time refreshed. A new record is built from the
     * video. is_finished is true only when localUrl is non-empty. A non-empty localUrl always
     * replaces the stored local path. Database errors are logged and swallowed.
     */
    public final void saveDownloadInfo(VideoModel video, String localUrl) {
        VideoDownloadInfo info = downloadInfo;
        if (info != null) {
            info.setIs_auto(true);
            info.setUpdateTime(System.currentTimeMillis());
        } else {
            info = VideoDownloadInfo.createVideoDownloadInfoByVideoModel(video);
            info.setIs_finished(!TextUtils.isEmpty(localUrl));
            info.setIs_auto(true);
            info.setUpdateTime(System.currentTimeMillis());
            // Download type 2 and ad videos are saved with source 2. Everything else gets source
            // 1.
            if (video.getDownload_type() == 2 || video.isAd()) {
                info.setSource(2);
            } else {
                info.setSource(1);
            }
            if (playReport != null) {
                info.setReportType("proxycache:" + playReport.getMark());
            }
            info.setDefinition(AppSettings.getInstance(this).getVideoDefinition());
        }
        if (!TextUtils.isEmpty(localUrl)) {
            info.setVideo_local_path(localUrl);
        }
        try {
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
            PreInfo preInfo = video.getVsample();
            // The preview sample is stored only when its status is 1 and it has at least one item.
            if (preInfo != null && preInfo.getStatus() == 1 && preInfo.getItem() != null && preInfo.getItem().size() != 0) {
                PreDbInfo dbInfo = new PreDbInfo();
                dbInfo.setId(video.getId());
                dbInfo.setPreDetail(new Gson().toJson(preInfo));
                LocalDatabaseHelper.getHelper().getPreDbInfoDao().createOrUpdate(dbInfo);
            }
            // Ad videos never update album download records.
            if (!video.isAd()) {
                DownloadHelper.updateAlbum(info, album, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses both stopwatches together, so ad time and progress time stay in step. resumeTimers
     * undoes this.
     */
    public final void pauseTimers() {
        if (playingStopwatch != null) {
            playingStopwatch.pause();
        }
        if (stopwatch != null) {
            stopwatch.pause();
        }
    }

    /**
     * Rebuilds ads for the current video. A flow ad is loaded only for non-VIP users on a video
     * that is neither an ad nor paid. A sponsor ad is loaded for any non-ad video. A failure in
     * one step is logged and does not stop the next.
     */
    public final void resetAdState() {
        if (currentVideo != null) {
            try {
                flowAdView.destroyFlowAd();
                if (!ADUtil.isVip() && !currentVideo.isAd() && !currentVideo.isHasPay()) {
                    flowAdView.setmCurrentVideo(currentVideo);
                    FlowUnionAdView flowAd = flowAdView;
                    VideoModel video = currentVideo;
                    // Missing video or album ids are sent as 0.
                    int id = video == null ? 0 : video.getId();
                    Album current = album;
                    flowAd.loadFlowAd(id, current == null ? 0 : current.getId());
                }
                sponsorAd.destroyFlowAd();
                if (!currentVideo.isAd()) {
                    sponsorAd.setmCurrentVideo(currentVideo);
                    sponsorAd.setmAlbum(album);
                    sponsorAd.loadFlowAd(currentVideo.getId());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            isAdLoading = false;
            VideoModel video = currentVideo;
            if (video != null) {
                if (!video.isCanPlay()) {
                    bottomView.setVisibility(View.GONE);
                }
                // Ad and paid videos return before loadAds, so no further ads are requested over
                // them. Only back ads keep the emotion view visible.
                if (currentVideo.isAd() || currentVideo.isHasPay()) {
                    if (currentVideo.isAd()) {
                        bottomView.setVisibility(View.GONE);
                    }
                    AdsManager.getInstance().destroyCurrent();
                    if (currentVideo.isBackAd()) {
                        emotionView.setVisibility(View.VISIBLE);
                        if (isFullScreen) {
                            emotionView.audioAdType(false);
                        }
                    } else {
                        emotionView.cancelTimer();
                        isAdLoading = false;
                        emotionView.setVisibility(View.GONE);
                    }
                    return;
                } else {
                    emotionView.cancelTimer();
                    isAdLoading = false;
                    emotionView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            loadAds();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void reloadCurrentAlbum() {
        checkSecurityTags(album);
    }

    /**
     * Auto-play needs a current, non-ad video, no ad loading, and canAutoPlay set.
     */
    public final boolean isAutoPlayAllowed() {
        return currentVideo != null && !currentVideo.isAd() && !isAdLoading && canAutoPlay;
    }

    public final void resumeTimers() {
        if (playingStopwatch != null) {
            playingStopwatch.resume();
        }
        if (stopwatch != null) {
            stopwatch.resume();
        }
    }

    public final void syncSourceLevel() {
        // Remaps the level-one source only when forceRefresh is set. Pages not listed keep their
        // value.
        if (!forceRefresh) return;
        switch (SourceManager.getInstance().getReport().getPage()) {
            case ANIMATED_STAR:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.dr.toString());
                break;
            case BBK:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.vr.toString());
                break;
            case MINE:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.cr.toString());
                break;
            case BBX:
                SourceManager.getInstance().getReport().setL1Change(StatisBusiness.Level1.xr.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Logged-in users go through the block-list check first. Other users prepare the video
     * directly.
     */
    public final void checkLoginAndPlay2() {
        if (Utility.getUserStatus()) {
            checkVipAndPlay();
        } else {
            prepareVideo(currentVideo);
        }
    }

    public final boolean isSpecialAlbum() {
        return album != null && (album.getId() == 149 || album.getId() == 158
                || album.getId() == 159);
    }

    public final void notifyAdapterChanged() {
        if (playerAdapter != null) {
            playerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Produces eight digits: year, month, day.
     */
    public final String getTodayDateString() {
        return TimeUtils.format(new Date(), "yyyyMMdd");
    }

    /**
     * When the block list has entries, album must be non-null, because its id is read directly. A
     * blocked album stops playback and shows state 2. Otherwise the block state is refreshed, and
     * this activity receives the result.
     */
    public final void checkVipAndPlay() {
        if (BlockListManager.getSharedInstance().hasBlockedIds()) {
            if (BlockListManager.getSharedInstance().isBlocked(album.getId())) {
                canExit = true;
                exitRequested = false;
                stopVideoPlayer();
                if (videoView != null) {
                    resetPlayerState();
                }
                updateDisplayState(2);
            } else {
                adShownOnce = true;
                setLoadingVisible(true);
                BlockListManager.getSharedInstance().updateAlbumBlockState(this, album, this);
            }
        } else {
            adShownOnce = true;
            setLoadingVisible(true);
            BlockListManager.getSharedInstance().updateAlbumBlockState(this, album, this);
        }
    }

    public final boolean isLocalDownloadReady() {
        VideoDownloadInfo info = getDownloadInfo(currentVideo);
        return info != null && info.isExist() && info.is_finished();
    }

    /**
     * The gates run in a fixed order. Sleep mode shows page 2. Then an expired countdown, or the
     * rest-time limit with no preset type, shows page 1. Only if all pass does the video play.
     */
    public final void playCurrentVideo() {
        resetPlayerState();
        currentVideo = getVideoAt(currentIndex);
        if (Utility.isSleepMode(mActivity) && Utility.isSleepModeCheckNeeded(mActivity)) {
            showBlockedPage(2);
        } else {
            if (PresetTimeUtil.getInstance().isCountDownOver()) {
                showBlockedPage(1);
                return;
            }
            if (Utility.isRestTimeOverLimit(playReport) && PresetTimeUtil.getInstance().isNoneType()) {
                showBlockedPage(1);
                return;
            }
            if (currentVideo == null) {
                currentVideo = getVideoAt(currentIndex);
            }
            playVideo(currentVideo);
        }
    }

    public final void trackAdClick(AdResultBean adResult, boolean isBlueV,
                              StatisBusiness.AdType adType, String playId) {
        TrackerBE.JOBuilder jo = new TrackerBE.JOBuilder();
        if (currentVideo != null) {
            jo.add("refer_page_name", "")
                    .add("content_id", currentVideo.getId())
                    .add("content_title", currentVideo.getName())
                    .add("author_name", currentVideo.getSinger())
                    .add("age_appropriate", currentVideo.getAgeType())
                    .add("content_duration", getDurationBucket(currentVideo));
            // Album fields are added only when the video has an album.
            Album album = currentVideo.getAlbums();
            if (album != null) {
                jo.add("content_album", album.getName())
                        .add("content_album_id", album.getId());
            }
        }
        if (adResult != null) {
            jo.add("ad_position", "播放器顶部")
                    .add("ad_type", "播放器顶部")
                    .add("ad_position_nub", getPositionTag(playId))
                    .add("ad_id", adResult.getBannerId())
                    .add("ad_content", adResult.getTitle())
                    .add("ad_channel", adType)
                    .add("ad_category", adResult.getAds_category())
                    .add("bidfloor", adResult.getBidfloor())
                    .add("price", adResult.getPrice());
        }
    }

    /**
     * Stops only a player in playback state, but always replays the current video afterwards.
     */
    public void stopForDeviceSwitch() {
        if (videoView.isPlayable()) {
            videoView.stopPlayback();
            hidePlayerViews();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
        }
        Log.e("VideoPlayerActivityV5", "onDeviceSelected, stop success!");
        playVideo(currentVideo);
    }

    /**
     * Any exception from the player is reported as not playing.
     */
    public final boolean isVideoPlaying() {
        try {
            return videoView.c();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * playInfo is cleared and the label set to the local path for this playback. The update time
     * is written back so the download counts as recently used. A failed write does not block
     * playback.
     */
    public final void playLocalVideo(VideoDownloadInfo info, VideoModel video) {
        playInfo = null;
        lastErrorCode = -1;
        bindVideoInfo(video, false);
        displayLabel = info.getVideo_local_path();
        TrackUtil.trackEvent("localplay", "view");
        videoView.switchToMultiSourcePlayer();
        info.setUpdateTime(System.currentTimeMillis());
        try {
            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        playUrl(info.getId(), info.getName(), info.getVideo_local_path(), false);
    }

    public final void trackVideoView(VideoModel video) {
        if (video != null) {
            TrackerBE.JOBuilder jo = new TrackerBE.JOBuilder()
                    .add("refer_page_name", "")
                    .add("content_id", video.getId())
                    .add("content_title", video.getName())
                    .add("author_name", video.getSinger())
                    .add("age_appropriate", video.getAgeType())
                    .add("content_duration", getDurationBucket(video));
            // Album fields are added only when the video has an album.
            Album album = video.getAlbums();
            if (album != null) {
                jo.add("content_album", album.getName())
                        .add("content_album_id", album.getId());
            }
        }
    }

    public final void loadRecommendAlbum(final RecommendInfoEntity recommendInfoEntity) {
        warnToastView.removeRunnable();
        hasMoreData = false;
        isLoading = false;
        bottomLayout.setVisibility(View.GONE);
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        // The list is emptied and hidden before the request is made. On API failure nothing
        // refills it.
        videoList.clear();
        recommendList.setVisibility(View.GONE);
        notifyAdapterChanged();
        // Holds the recommended video's id for matching against the loaded page later. Only id,
        // name, image and resource are copied.
        final VideoModel temp = new VideoModel();
        temp.setId(recommendInfoEntity.getVideo().getId());
        temp.setName(recommendInfoEntity.getVideo().getName());
        temp.setImage(recommendInfoEntity.getVideo().getImage());
        temp.setResource(recommendInfoEntity.getVideo().getResource());
        RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(temp.getId(),
                Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiSuccess(Album result) {
                VideoPlayerActivityV5.setAlbum(VideoPlayerActivityV5.this, result);
                if (result != null) {
                    VideoPlayerActivityV5.loadAlbum(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this));
                    VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, 0);
                    // Positions below 20 fall inside the first page, so a single request from 0
                    // for 30 items covers them without placeholders.
                    if (result.getVideo_index() < 20) {
                        PlayerListHelper.getInstance().loadVideoDatas(0, 30, result.getId(), videoDatasEntity ->
                                TaskDispatcher.getInstance().post(new PostRunnable(() -> {
                                    if (videoDatasEntity != null && videoDatasEntity.size() > 0) {
                                        // The list is replaced only when the page is non-empty, so
                                        // an empty or null result leaves the cleared list as it
                                        // is.
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).clear();
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).addAll(videoDatasEntity);
                                        VideoPlayerActivityV5.refreshVideoList(VideoPlayerActivityV5.this);
                                        VideoPlayerActivityV5.handleNewVideos(VideoPlayerActivityV5.this, videoDatasEntity);
                                        // Finds where the recommended video landed in the rebuilt
                                        // list. If it is not found, currentIndex keeps the 0 set
                                        // above.
                                        for (int i = 0; i < VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                                            VideoModel video = (VideoModel) VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).get(i);
                                            if (video.getId() == temp.getId()) {
                                                VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, i);
                                                break;
                                            }
                                        }
                                    }
                                })));
                    } else {
                        int index = result.getVideo_index();
                        // Rounds the album position down to the start of its 20-item page.
                        // Example: video_index 47 gives offset 40, so the request covers positions
                        // 40 to 59.
                        int offset = index / 20 * 20;
                        PlayerListHelper.getInstance().loadVideoDatas(offset, 20, result.getId(), videoDatasEntity ->
                                TaskDispatcher.getInstance().post(new PostRunnable(() -> {
                                    if (videoDatasEntity != null && videoDatasEntity.size() > 0) {
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).clear();
                                        // Placeholders keep the loaded page at its position in the album
                                        for (int i = 0; i < offset; i++) {
                                            VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).add(VideoModel.createEmptyVideo());
                                        }
                                        VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).addAll(videoDatasEntity);
                                        VideoPlayerActivityV5.refreshVideoList(VideoPlayerActivityV5.this);
                                        VideoPlayerActivityV5.handleNewVideos(VideoPlayerActivityV5.this, videoDatasEntity);
                                        for (int i = 0; i < VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                                            VideoModel video = (VideoModel) VideoPlayerActivityV5.getVideoList(VideoPlayerActivityV5.this).get(i);
                                            if (video.getId() == temp.getId()) {
                                                VideoPlayerActivityV5.setCurrentIndex(VideoPlayerActivityV5.this, i);
                                                break;
                                            }
                                        }
                                    }
                                })));
                    }
                    // These flags and the source tags are set as soon as the page request is
                    // queued, before its videos arrive.
                    VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                    activity.albumRefreshing = false;
                    activity.canExit = false;
                    activity.albumLoading = false;
                    VideoPlayerActivityV5.setWarnModel(activity, null);
                    VideoPlayerActivityV5.refreshProgressBar(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.setControlsVisible(VideoPlayerActivityV5.this, true);
                    PageSourceConstants.VIDEO_SOURCE = "play_top";
                    VideoPlayerActivityV5.setPlaySource(VideoPlayerActivityV5.this, "touch");
                    VideoPlayerActivityV5.setPlayFrom(VideoPlayerActivityV5.this, PageSourceConstants.VIDEO_SOURCE);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    /**
     * Clears the seek flag and last URL before picking, so state from the previous video is not
     * reused.
     */
    public final void loadNextVideo(boolean isAutoPlay) {
        isSeekingDone = false;
        lastPlayedUrl = "";
        resetPlayerState();
        currentVideo = pickVideo(isAutoPlay, true, true);
        // A null or fake entry means the page around currentIndex is not loaded yet. That page is
        // requested and inserted, and nothing plays in this call.
        if (currentVideo == null || currentVideo.isFakeData()) {
            if (album != null) {
                // After five empty loads the screen gives up with a toast and closes, rather than
                // requesting the same page again.
                if (emptyLoadCount >= 5) {
                    ToastUtils.showLong(R.string.video_error_hint_message);
                    finish();
                } else {
                    // Ads before the current index are not part of the album's paging
                    int skipped = 0;
                    // Ads are counted only when currentIndex lies inside the list. Otherwise
                    // skipped stays 0 and the raw index decides the page.
                    if (videoList != null && videoList.size() > 0 && currentIndex < videoList.size()) {
                        for (int i = 0; i < videoList.size(); i++) {
                            if (i < currentIndex) {
                                VideoModel v = videoList.get(i);
                                if (v.isAd()) skipped++;
                            }
                        }
                    }
                    // Page offsets count album videos only, so ads before the current index are
                    // subtracted before rounding down to a multiple of 20. Example: currentIndex
                    // 45 with 3 ads before it gives (45 - 3) / 20 * 20 = 40. When currentIndex is
                    // not above the ad count, the raw index is rounded instead, e.g. 3 gives 0.
                    int offset = (currentIndex > skipped ? (currentIndex - skipped) / 20 : currentIndex / 20) * 20;
                    PlayerListHelper.getInstance().loadVideoDatas(offset, 20, album.getId(), videoDatasEntity -> {
                        onPageLoaded(offset, videoDatasEntity);
                    });
                }
                return;
            }
        }
        // These are the same gates as in playCurrentVideo, in the same order.
        if (Utility.isSleepMode(mActivity) && Utility.isSleepModeCheckNeeded(mActivity)) {
            showBlockedPage(2);
        } else if (PresetTimeUtil.getInstance().isCountDownOver()) {
            showBlockedPage(1);
        } else if (Utility.isRestTimeOverLimit(playReport) && PresetTimeUtil.getInstance().isNoneType()) {
            showBlockedPage(1);
        } else if (currentVideo != null) {
            // When in full screen without a network, the wait is flagged. The call stops here if
            // isNetworkBlocked reports true, and otherwise still tries to play.
            if (isFullScreen && !Utility.isNetWorkOk(mActivity)) {
                waitingForNetwork = true;
                if (isNetworkBlocked()) {
                    return;
                }
            }
            playVideo(currentVideo);
        } else {
            ToastUtils.showLong(R.string.video_error_hint_message);
            finish();
        }
    }

    public final void unlockAndResume() {
        // Works only while locked and not in rest mode. Both lock flags are cleared before the UI
        // is restored.
        if (isLocked && !isInRestMode) {
            Log.e("TeaTimer", "unLockResume....");
            isLocked = false;
            pausedByLock = false;
            // The player is stopped and controls reshown only when autoStartOnResume is set.
            // controlsView is hidden in either case.
            if (autoStartOnResume) {
                stopVideoPlayer();
                showControls(true);
                fullscreenButton.setVisibility(View.VISIBLE);
                if (overlayView.getVisibility() != View.GONE) {
                    overlayView.setVisibility(View.GONE);
                }
            }
            if (controlsView.getVisibility() != View.GONE) {
                controlsView.setVisibility(View.GONE);
            }
        }
    }

    public final void refreshVideoInfo() {
        switchToHighDefinition();
    }

    public final void playVideoSource(VideoModel video, String[] urls,
                                 long[] vmemSizes, String sourceTag, int consumedMs) {
        displayLabel = urls[0];
        // Only a lone URL, with seeking allowed and no local proxy, takes the single-source
        // player. More than one URL, seeking disabled, or a proxy all fall back to the
        // multi-source player. urls must hold at least one entry, because urls[0] is read first.
        if (urls.length != 1 || !canSeek || ProxyCheckUtil.isLocalProxyExists()) {
            videoView.switchToMultiSourcePlayer();
            startPlayback(consumedMs, sourceTag, urls, vmemSizes, true);
            return;
        }
        videoView.switchToSingleSourcePlayer();
        playSingleSource(video, consumedMs, sourceTag, urls[0]);
    }

    public final void restartPlayback() {
        restartPlayer();
    }

    /**
     * 弹出家长验证对话框
     */
    public final void showUnlockDialog() {
        (unlockDialog = new UnlockDialog(this, "\u8bf7\u786e\u8ba4\u60a8\u662f\u5bb6\u957f", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_succ", null);
                // Both the normal success path and the skip path go through onUnlockPassed.
                VideoPlayerActivityV5.onUnlockPassed(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                StaticsEventUtil.statisCommonTdEvent("shield_calu_dialog_show", null);
            }

            @Override
            public void onSkip() {
                VideoPlayerActivityV5.onUnlockPassed(VideoPlayerActivityV5.this);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                // Dismissing the dialog unregisters it, matching the registerDialog call below.
                VideoPlayerActivityV5.unregisterDialog(activity, VideoPlayerActivityV5.getUnlockDialog(activity));
            }
        })).setOnCorrectListener(() -> onUnlockCorrect());
        unlockDialog.setOnCancelListener(() -> onUnlockCancel());
        // Registered only after all listeners are attached.
        registerDialog(unlockDialog);
    }

    public final void playWithNetworkCheck(VideoModel model, String[] sources, long[] ids, String indexId, int position) {
        // Null or empty sources return early, with no prompt and no playback.
        if (sources == null || sources.length == 0) {
            return;
        }
        // debugFlag skips all network gating.
        if ((Utility.allowDownloadOrPlaySong(mActivity) || debugFlag)) {
            playVideoSource(model, sources, ids, indexId, position);
        } else {
            // If playback is not allowed and there is no mobile connection, this call neither
            // plays nor prompts.
            if (Network.isMobileConnected(mActivity)) {
                VideoDownloadInfo videoDao = null;
                videoDao = (VideoDownloadInfo) LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(position);
                // A finished download whose file still exists plays without the mobile-data
                // prompt.
                boolean isDownloaded = (videoDao != null && videoDao.is_finished() && videoDao.isExist());

                if (!isDownloaded) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setTouchCancelOutside(false)
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    // Choosing "Yes" turns the prompt off in settings and in
                                    // PlayerConstants, so later network checks do not ask again.
                                    AppSettings.getInstance(VideoPlayerActivityV5.getAttachedActivity(VideoPlayerActivityV5.this)).setMobileDataPromptEnabled(false);
                                    // Also clears the shared flag read elsewhere through
                                    // PlayerConstants.
                                    PlayerConstants.enabled = false;
                                    VideoPlayerActivityV5.startPlayRecommend(VideoPlayerActivityV5.this, model, sources, ids, indexId, position);
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                                }
                            })
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(mActivity)
                            .show();
                    // The show event is logged right after the dialog is shown.
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                } else {
                    playVideoSource(model, sources, ids, indexId, position);
                }
            }
        }
    }


    public final void showDebugInfo() {
        // Runs on the UI thread because it sets view text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is cleared first so old text does not stay if the map is empty.
                VideoPlayerActivityV5.getCountdownView(VideoPlayerActivityV5.this).setText("");
                StringBuilder debug = new StringBuilder();
                HashMap hashMap = VideoPlayerActivityV5.getSharedParams();
                Iterator iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                    // Entries whose key contains "url" are left out of the debug text.
                    if (entry.getKey().contains("url")) {
                        continue;
                    }
                    String key = entry.getKey();
                    String value = entry.getValue();
                    debug.append(key + ":" + value + "\n");
                }

                VideoPlayerActivityV5.getCountdownView(VideoPlayerActivityV5.this).setText(debug);
            }
        });
    }


    public final void prepareVideo(VideoModel videoModel) {
        // When an album is set and not already loading, the album is reloaded and videoModel is
        // not used.
        if (!albumLoading && album != null) {
            reloadCurrentAlbum();
        } else {
            startPlayback(videoModel);
        }
    }

    /**
     * 根据传递进来不同的参数加载当前video的url
     *
     * @param videoId
     * @param videoTitle
     * @param videoUrl
     * @param userPlay
     */
    public final void playUrl(int videoId, String videoTitle, String videoUrl, boolean userPlay) {
        // A null URL moves on to the next video instead of playing.
        if (videoUrl == null) {
            loadNextVideo(false);
            return;
        }

        // A single source is passed, with a size of 0.
        String[] srcs = new String[]{videoUrl};
        long[] sizes = new long[]{0L};
        playUrls(videoId, videoTitle, srcs, sizes, userPlay);
    }


    public final void updateNetworkState() {
        // When there is no network label view, nothing here runs, including the indicator refresh.
        if (networkStateText == null) {
            return;
        }

        if (Utility.isWifiOk(mActivity)) {
            networkStateText.setText("Wi-Fi");
        } else if (Utility.isCellOk(mActivity)) {
            networkStateText.setText("3G/4G");
            // The prompt applies only when the current video has no download info.
            if (currentVideo != null && getDownloadInfo(currentVideo) == null) {
                // In debug mode this returns early, so refreshNetworkIndicator at the end is
                // skipped too.
                if (debugFlag) {
                    return;
                }
                if (AppSettings.getInstance(mActivity).isMobileDataPromptEnabled()) {
                    // This flag is set whenever the prompt is shown, even if nothing was playing.
                    pausedForNetwork = true;
                    // The player is paused and the button switched to the play icon only if a
                    // video was actually playing.
                    if (videoView.c()) {
                        videoView.pausePlaying();
                        pausePlayback();
                        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                    }
                    new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(v -> onWlanDialogConfirm(v))
                            .setCancelListener(v -> onWlanDialogCancel(v))
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(mActivity)
                            .show();
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                } else if (Utility.allowDownloadOrPlaySong(mActivity) && !Utility.isWifiOk(mActivity)) {
                    ToastUtils.showShort(R.string.play_video_by_net_hint);
                }
            }
        } else if (Utility.isNetWorkError(mActivity)) {
            networkStateText.setText("无网络");
        }

        refreshNetworkIndicator();
    }

    /**
     * 处理拖动进度，progress 以秒为单位
     */
    public int seekToProgress(int progress, boolean fromUser) {
        // Only user drags move the player and log a seek event; other calls just refresh the time
        // labels.
        if (fromUser) {
            if (null != currentVideo) {
                String pageStatisName = getPageName() + "_small";
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_SEEK, pageStatisName);
            }
            // Progress arrives in seconds and is turned into milliseconds, then capped one second
            // short of the duration. For example, with a duration of 125000 ms a drag to 130 s
            // seeks to 124000 ms, not 130000.
            int seekMillis = progress * MILLIS_PER_SECOND;
            try {
                int max = (videoView.getDuration() - 1000);
                if (seekMillis > max) {
                    seekMillis = max;
                }
                videoView.applySeek(seekMillis);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        Log.e("hahahahaha", "hahahahahah : on" + progress);
        // Labels are refreshed only once a duration is known. For example, a duration of 125000 ms
        // gives "02:05" and a progress of 65 gives "01:05".
        if (videoView.getDuration() > 0) {
            String videoTimeStr = String.format("%02d:%02d", (videoView.getDuration() / MILLIS_PER_SECOND / 60), (videoView.getDuration() / MILLIS_PER_SECOND) % 60);
            String progressStr = String.format("%02d:%02d", (progress / 60), progress % 60);
            currentTimeText.setText(videoTimeStr);
            timeText.setText(progressStr);
        }
        // Returns the requested progress, not the capped seek position.
        return progress;
    }

    /**
     * 启动播放
     */
    public final void startPlayback(final int albumid, final String albumname, final String[] playList, final long[] position, final boolean isOnlineVideo) {
        // The bottom view is hidden on both branches, including when there is no player.
        bottomView.setVisibility(View.GONE);
        if (videoView != null) {
            // With Integer.MAX_VALUE as the length, this acts as an open-ended 500 ms poll, so
            // onFinish is not relied on.
            countDownTimer = new DisposableCountDownTimer(Integer.MAX_VALUE, 500) {
                public int lastTickPosition = -1;


                @Override
                public void onTick(long millisUntilFinished) {
                    // Nothing is polled while isInitialized returns true.
                    if (VideoPlayerActivityV5.isInitialized(VideoPlayerActivityV5.this)) {
                        return;
                    }
                    if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this) != null
                            && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).c()) {
                        // The preset is in seconds and is applied only once per startPlayback,
                        // because the flag is cleared after seeking. For example, 30 seeks to
                        // 30000 ms.
                        if (VideoPlayerActivityV5.getRepeatCount(VideoPlayerActivityV5.this) > 0 && pendingPresetSeek) {
                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                    .applySeek(VideoPlayerActivityV5.getRepeatCount(VideoPlayerActivityV5.this) * MILLIS_PER_SECOND);
                            pendingPresetSeek = false;
                        }
                        int current = VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition();
                        int duration = VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getDuration();
                        Log.i(TAG, "current:" + current);
                        // A negative position skips the state refresh and the progress event for
                        // this tick.
                        if (current < 0) {
                            return;
                        }
                        VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                        VideoPlayerActivityV5.refreshPlayerState(VideoPlayerActivityV5.this);
                        checkPresetCountdown();
                        // Positions are sent in whole seconds using integer division. For example,
                        // 65432 ms becomes 65.
                        EventBus.getDefault().post(new PlaybackProgressEvent(albumid, albumname, current / MILLIS_PER_SECOND, duration / MILLIS_PER_SECOND));
                        if (VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).c()) {
                            // The controls are hidden only when the position moved between 180 and
                            // 220 ms since the last tick. The tick position is updated either way.
                            // On the first tick lastTickPosition is -1, so the difference is
                            // current + 1.
                            if (Math.abs(lastTickPosition - current) >= 180 && Math.abs(lastTickPosition - current) <= 220) {
                                lastTickPosition = current;
                                VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                            } else {
                                lastTickPosition = current;
                            }
                        }
                    }

                }

                @Override
                public void onFinish() {
                    //do nothing
                }
            };
            videoView.setOnCompletionListener(() -> reportPlaybackCompletion(albumid, albumname));
            videoView.setOnPreparedListener(() -> onVideoPrepared(albumid, albumname));
            videoView.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra, String msg) {
                    reportPlayError(what, extra, msg);
                    handlePlayError(what, extra, msg);
                    // Returning true marks the error as handled by this listener.
                    return true;
                }

                public final void handlePlayError(int what, int extra, String msg) {
                    Log.e("videoViewError", "videoViewError  what : " + what + " ; extra : " + extra + " ; extraInfo : " + msg);
                    if (!isOnlineVideo) {
                        TrackUtil.trackEvent("localplay", "error", what + ":" + extra, msg);
                    } else {
                        TrackUtil.trackEvent("onlineplay", "error", what + ":" + extra, msg);
                    }
                    Map<String, String> hashMap = new HashMap<>();
                    if (DeviceUtils.supportHevcDecoders()) {
                        hashMap.put("support_h265", "supprot:" + "1" + "what:" + what + "extra" + extra + "msg:" + msg);
                    } else {
                        hashMap.put("support_h265", "supprot:" + "0" + "what:" + what + "extra" + extra + "msg:" + msg);
                    }
                    TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, "play_error", hashMap);
                    // The error tracking above still runs when the activity is finishing. Only the
                    // player teardown and the reporting below are skipped.
                    if (isFinishing()) return;
                    // A failure while stopping is swallowed so that the failure bookkeeping and
                    // the menu still run.
                    try {
                        VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).stopPlayback();
                        VideoPlayerActivityV5.updateProgress(VideoPlayerActivityV5.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoPlayerActivityV5.updateInteractionState(VideoPlayerActivityV5.this);

                    Log.i(TAG, "video.handlerError:" + what + ":" + extra + ":" + msg);
                    if (VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                        // Online failures are recorded only while Wi-Fi or cellular is up. Local
                        // failures are recorded only when what is not 0.
                        if (isOnlineVideo && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                            // The position is recorded only if the player still reports playing;
                            // otherwise it is 0.
                            PlayReport.Extra errorTmp = new PlayReport.Extra(System.currentTimeMillis(),
                                    VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).c()
                                            ? VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() : 0L,
                                    VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this), String.valueOf(what));
                            errorTmp.setError_stack(msg);
                            VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(errorTmp);
                        } else if (!isOnlineVideo && what != 0) {
                            VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(new PlayReport.Extra(System.currentTimeMillis(),
                                    VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).c()
                                            ? VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() : 0L,
                                    VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this), String.valueOf(what)));
                        }
                        if (!isOnlineVideo && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null) {
                            VideoDownloadInfo info = VideoPlayerActivityV5.this.getDownloadInfo(
                                    VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                            // A local play counts as failed only when the report type names the
                            // proxy cache or a download.
                            if (info != null && !TextUtils.isEmpty(info.getReportType()) && (info.getReportType().contains("proxycache:") || info.getReportType().contains("download:"))) {
                                //尝试用本地播放却失败
                                TrackUtil.trackEvent("localplay", info.getReportType());
                            }
                        }
                    }
                    if (!isOnlineVideo && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null) {
                        // This is a per-video failure counter keyed by video id, and its values
                        // must be Integers or the cast throws. A missing entry counts as 0, so the
                        // first error stores 1 and the second stores 2.
                        Integer pos = (Integer) VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                .get(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId());
                        if (pos == null) {
                            pos = 0;
                        }
                        pos++;
                        VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                .put(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId(), pos);
                        // The counter reaches 2 on the second failure for the same video id, and
                        // the local file is then deleted. The counter is reset to 0 even when
                        // delete() returns false, because delete() reports failure by its return
                        // value rather than by throwing.
                        if (pos >= 2) {
                            // 播放两次都不成功，就删除文件
                            VideoDownloadInfo info = VideoPlayerActivityV5.this.getDownloadInfo(
                                    VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this));
                            if (info != null) {
                                try {
                                    new File(info.getVideo_local_path()).delete();
                                    VideoPlayerActivityV5.getPositionMap(VideoPlayerActivityV5.this)
                                            .put(VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).getId(), 0);
                                    com.blankj.utilcode.util.ToastUtils.showShort("文件错误,请重新下载~");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    VideoPlayerActivityV5.showMoreMenu(VideoPlayerActivityV5.this);
                }
            });
            videoView.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
                public long bufferStartTime = -1L;

                @Override
                public boolean onInfo(int what, int extra) {
                    Log.i("MEDIA_INFO_Buffer", "video.onInfo");
                    Log.d("MEDIA_INFO_Buffer", "what->" + what);
                    // These are the standard Android MediaPlayer info codes: 701 means buffering
                    // started, 702 means buffering ended, and 3 means the first video frame was
                    // rendered.
                    if (what == 701) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_start" + what);
                        // This runnable fires only if buffering lasts 500 ms. The 702 branch
                        // removes it, so shorter stalls never trigger it.
                        if (!VideoPlayerActivityV5.isPaused(VideoPlayerActivityV5.this)) {
                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                    .postDelayed(VideoPlayerActivityV5.getLongPressRunnable(VideoPlayerActivityV5.this), 500);
                        }
                        // The start time is taken from the first 701 only. Repeated 701 events
                        // before a 702 do not move it.
                        if (bufferStartTime < 0) {
                            bufferStartTime = System.currentTimeMillis();
                        }
                        VideoPlayerActivityV5.onBufferingStarted(VideoPlayerActivityV5.this);
                        VideoPlayerActivityV5.this.initBufferReport();
                    } else if (what == 702) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_end" + what);
                        VideoPlayerActivityV5.startPlaybackProgress(VideoPlayerActivityV5.this);
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this)
                                .removeCallbacks(VideoPlayerActivityV5.getLongPressRunnable(VideoPlayerActivityV5.this));
                        VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                        if (bufferStartTime > 0) {
                            if (VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this) != null) {
                                long duration = System.currentTimeMillis() - bufferStartTime;
                                // A lag is recorded only if more than 20 s have passed since
                                // getLastPosition, playback is not at position 0, and the stall
                                // lasted over 300 ms. For example, a 350 ms stall counts, but a
                                // 250 ms stall is dropped.
                                if (Math.abs(System.currentTimeMillis() - VideoPlayerActivityV5.getLastPosition(VideoPlayerActivityV5.this)) > 20 * MILLIS_PER_SECOND
                                        && VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition() != 0 && duration > 300) {
                                    VideoPlayerActivityV5.getCurrentPlayReport(VideoPlayerActivityV5.this).addLag(new PlayReport.Extra(bufferStartTime,
                                            VideoPlayerActivityV5.getVideoView(VideoPlayerActivityV5.this).getCurrentPosition(), duration,
                                            VideoPlayerActivityV5.getSourceTag(VideoPlayerActivityV5.this)));
                                }
                            }
                            // The start time is cleared so the next stall is timed from its own
                            // 701.
                            bufferStartTime = -1L;
                        }
                        if (VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this) != null) {
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setEndBufferTime(System.currentTimeMillis());
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            VideoPlayerActivityV5.this.uploadBufferReport();
                        }
                    } else if (what == 3) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_rendering_start" + what);
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                        // Rendering start also closes an open buffer report, so a 3 event can
                        // complete it even without a 702.
                        if (VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this) != null) {
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setEndBufferTime(System.currentTimeMillis());
                            VideoPlayerActivityV5.getBufferReport(VideoPlayerActivityV5.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            VideoPlayerActivityV5.this.uploadBufferReport();
                        }
                    }
                    // Returning false leaves the info event unconsumed.
                    return false;
                }
            });
            playPauseButton.setImageResource(R.drawable.player_icon_pause_new);
            if (currentVideo != null && !currentVideo.isBackAd()) {
                nameText.setText(albumname);
            }
            // The online view is tracked only when the first entry is an http(s) URL.
            if (isOnlineVideo && playList != null && (playList.length > 0) && playList[0].startsWith("http")) {
                TrackUtil.trackEvent("onlineplay", "view");
            }
            PreVideo video = null;
            TeaTimerInfo timerInfo = null;

            // The timer pre-video is considered only for non-ad items, and the manager is
            // registered only once.
            if ((currentVideo == null || !currentVideo.isAd()) && TeaTimerManager.getInstance().isEnabled()) {
                if (!TeaTimerManager.getInstance().isRegistered()) {
                    TeaTimerManager.getInstance().register(this);
                }
                Log.e("TeaTimer", "setVideoPath ....");
                // A null album is looked up with an empty id.
                timerInfo = TeaTimerManager.getInstance().getTimerInfo(album != null ? String.valueOf(album.getId()) : "", TeaTimerManager.getInstance().getTimerKey(), false);
                if (timerInfo != null) {
                    video = new PreVideo();
                    video.setUrl(timerInfo.getUrl());
                    video.setLock(timerInfo.getIs_lock() == 1);
                }
            }
            // Once adFinished is set, the timer pre-video is dropped. This means no lock is shown
            // and no ad report is created, even if timer info was found.
            if (adFinished) {
                video = null;
            }
            if (timerInfo != null && timerInfo.getIs_lock() == 1 && video != null) {
                showTeaTimerLock();
            }
            Log.e("TeaTimer", "mIsLock : " + isLocked + " ; isAdTimerLockState : " + isAdTimerLockState);
            if (video != null) {
                adPlayReport = new PlayReport();
                adPlayReport.setDuration(video.getDuration());
                adPlayReport.setEnd_position(0);
                // Evaluation runs left to right, so with a numeric gap the sum is formed before
                // the string concatenation. For example, a gap of 5 gives "1101005".
                adPlayReport.setVideo_id(timerInfo.getGap() + 1101000 + "");
            }
            // This stores a wall-clock time, not a playback position.
            lastSeekPosition = System.currentTimeMillis();
            setVideoPaths(playList, position, video);
            EventBus.getDefault().post(new PlaybackProgressEvent(albumid, albumname, currentProgress, 0));
        } else {
            // Without a player view, the next video is loaded instead.
            loadNextVideo(false);
        }
    }

    /**
     * 检查预设时间
     */
    public final void checkPresetCountdown() {
        try {
            // The countdown runs only for a non-ad video while no ad is loading and auto play is
            // allowed. Any exception here is swallowed.
            if (currentVideo != null && !currentVideo.isAd() && !isAdLoading
                    && canAutoPlay) {
                PresetTimeUtil.getInstance().startTimeCountdown();
                if (PresetTimeUtil.getInstance().isTimeCountDownOver()
                        && !PresetTimeUtil.getInstance().isGoToRest()) {
                    onPresetTimeOver(1);
                    // When the app is in the background, onPause is called directly so playback
                    // stops at the limit.
                    if (AppStateHelper.getInstance(AppContextHolder.getContext()).isBackground()) {
                        onPause();
                    }
                }
                updatePresetTimeView();
            }
        } catch (Exception exception) {

        }
    }

    /*==================清晰度切换提示功能=================*/
    public final void showQualityTip() {
        boolean isHD = "uhd".equals(AppSettings.getInstance(this).getVideoQuality());
        String msg = "已成功为您切换成【" + (isHD ? "高清" : "标清") + "】清晰度";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        // Indices 8 to 12 cover the bracketed label 【高清】 or 【标清】. Both labels are two characters
        // long, so fixed indices work, but any change to the message text shifts the range.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wite_yellow)), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        qualityTipText.setText(spannableStringBuilder);
        qualityTipText.setVisibility(View.VISIBLE);
        // The tip is hidden after 3000 ms, and ticks are ignored.
        adTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                // not need
            }

            @Override
            public void onFinish() {
                VideoPlayerActivityV5.getTimerText(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                VideoPlayerActivityV5.onQualityTipHidden(VideoPlayerActivityV5.this);
            }
        };
        adTimer.start();
    }

    public final void startPlayWithCache(VideoModel video, int index, String name, String url) {

        // An empty url skips straight to the next video.
        if (TextUtils.isEmpty(url)) {
            loadNextVideo(false);
            return;
        }

        try {

            videoView.setCacheListener(new VideoViewProxy.CacheListener() {
                @Override
                public void onCacheUpdate(File file, String cacheUrl, int percentsAvailable) {
                    setBufferedPosition(VideoPlayerActivityV5.this, percentsAvailable);
                    // Secondary progress is the buffered percent scaled by the video duration;
                    // e.g. 40 percent of a 300000 duration gives 120000.
                    getSeekBar(VideoPlayerActivityV5.this).setSecondaryProgress((int) (getBufferedPosition(VideoPlayerActivityV5.this) * getVideoModel(VideoPlayerActivityV5.this).getDuration() / 100f));
                    //收集缓存进度
                    putPlayInfo("current_cache_progress", "" + getBufferedPosition(VideoPlayerActivityV5.this));
                    // The buffering dialog closes once the buffered value is more than 8 ahead of
                    // the seek bar progress, or the file is fully cached, and the back icon is
                    // enabled again.
                    if (isDialogShowing(VideoPlayerActivityV5.this) && (getBufferedPosition(VideoPlayerActivityV5.this) > (getSeekBar(VideoPlayerActivityV5.this).getProgress() + 8) || getBufferedPosition(VideoPlayerActivityV5.this) == 100)) {
                        getBackIcon(VideoPlayerActivityV5.this).setEnabled(true);
                        setDialogShowing(VideoPlayerActivityV5.this, false);
                    }
                    if (video.getDownload_type() == 2) {
                        long cacheTime = Hawk.get(file.getAbsolutePath(), 0L);
                        // Only the first cache update for a file path stores a time; a stored 0
                        // means none was recorded yet.
                        if (cacheTime == 0L) Hawk.put(file.getAbsolutePath(), System.currentTimeMillis());
                    }
                }

                @Override
                public void onCacheComplete(File file, String cacheUrl) {
                    // Completions for paths ending in ".download" are ignored and start no
                    // playback.
                    if (file.getAbsolutePath().endsWith(".download")) {
                        return;
                    }
                    // Only a completion whose url matches the current source tag or current album
                    // id is acted on; completions for any other url are ignored.
                    if ((getSourceTag(VideoPlayerActivityV5.this) != null && getSourceTag(VideoPlayerActivityV5.this).equals(cacheUrl))
                            ||
                            (getCurrentAlbumId(VideoPlayerActivityV5.this) != null && getCurrentAlbumId(VideoPlayerActivityV5.this).equals(cacheUrl))) {
                        if (getVideoPlayer(VideoPlayerActivityV5.this) != null) {
                            try {
                                TrackUtil.trackEvent("video.player", "bandwidth", String.valueOf(getVideoPlayer(VideoPlayerActivityV5.this).getProxyUrl(getSourceTag(VideoPlayerActivityV5.this))), 1L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        long time = Hawk.get(file.getAbsolutePath(), 0L);
                        if (video.getDownload_type() == 2)
                            Hawk.put(file.getAbsolutePath(), time);
                        // A missing file or one under 10240 bytes is tracked and not played.
                        if (!file.exists()) {
                            TrackUtil.trackEvent("proxycache", "move.file.error");
                            return;
                        }
                        if (file.exists() && file.length() < 10 * 1024L) {
                            TrackUtil.trackEvent("proxycache", "file.size.error");
                            return;
                        }
                        VideoDownloadInfo downloadInfo = getDownloadInfo(video);
                        boolean vipDisplay;
                        vipDisplay = !TextUtils.isEmpty(video.getIqiyiFileid()) && AppSettings.getInstance(getHostContext(VideoPlayerActivityV5.this)).isVip();
                        // The local downloaded copy is deleted once the cached file is complete,
                        // unless the video has an iqiyi file id and the user is a VIP.
                        if (!vipDisplay && canPlayDownloaded(VideoPlayerActivityV5.this, downloadInfo, video)) {
                            try {
                                FileUtil.deleteFile(downloadInfo.getVideo_local_path());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // While paused, the local downloaded copy is also removed and the paused
                        // flag is cleared before playback restarts from the cached file.
                        if (isPaused(VideoPlayerActivityV5.this)) {
                            try {
                                if (downloadInfo != null) {
                                    FileUtil.deleteFile(downloadInfo.getVideo_local_path());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setPausedFlag(VideoPlayerActivityV5.this, false);
                        }
                        playVideoWithSource(VideoPlayerActivityV5.this, video, file.getAbsolutePath());
                        StorageUtils.clearMediaCache(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("####", "proxyCache error" + e.getMessage());
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null
                            && (Utility.isWifiOk(AppContextHolder.getContext()) || Utility.isCellOk(AppContextHolder.getContext()))) {
                        // A failure is recorded only while Wi-Fi or cellular is available, with
                        // code "-20000" and position 0 when the player is not in a playback state.
                        getCurrentPlayReport(VideoPlayerActivityV5.this).addFail(new PlayReport.Extra(System.currentTimeMillis(), getVideoPlayer(VideoPlayerActivityV5.this).isPlayable() ? getVideoPlayer(VideoPlayerActivityV5.this).getCurrentPosition() : 0L, getSourceTag(VideoPlayerActivityV5.this), "-20000"));
                        TrackUtil.trackEvent(getVideoPlayer(VideoPlayerActivityV5.this).getPlayerName(), "proxy.error");
                    }
                    // Every proxy error ends the current video, whether or not a failure was
                    // recorded.
                    onVideoEnded(VideoPlayerActivityV5.this);
                }
            });

            displayLabel = url;
            playUrl(index, name, url, true);
        } catch (NullPointerException e) {
            // A NullPointerException while starting playback closes the player; other exceptions
            // are only logged.
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updatePresetTimeHint() {
        PresetTimeUtil instance = PresetTimeUtil.getInstance();
        // 35 shows elapsed time, 33 shows nothing, any other type shows episode counts
        switch (instance.getSelectSetType()) {
            case 35:
                TimeSetModel selectPreSetModel = instance.getSelectPreSetModel();
                final long elapsedTimeLong = selectPreSetModel.getPresetTime() - selectPreSetModel.getRemainingTime();
                final String elapsedTime = TimeUtils.format(elapsedTimeLong, "mm:ss");
                final String preTime = TimeUtils.format((PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime()), "mm:ss");

                bottomHintText.setText(R.string.preset_time_title);
                String timeHint = elapsedTime + "/" + preTime;
                SpannableString spannableString = new SpannableString(timeHint);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.video_countdown_unselect));
                // Only the elapsed part of the hint is coloured.
                spannableString.setSpan(colorSpan, 0, elapsedTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipHintView.setText(spannableString);
                break;
            case 33:
                break;
            default:
                TimeSetModel selectPreSetModel2 = instance.getSelectPreSetModel();
                long elapsedCount = selectPreSetModel2.getPresetTime() - selectPreSetModel2.getRemainingTime();
                // Counts are shown one-based; e.g. preset 5 and remaining 3 give "3集/6集".
                String hasElapsedCount = (elapsedCount + 1) + "集";
                String preCount = (PresetTimeUtil.getInstance().getSelectPreSetModel().getPresetTime() + 1) + "集";
                String countHint = hasElapsedCount + "/" + preCount;
                SpannableString spannableCountString = new SpannableString(countHint);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.video_countdown_unselect));
                spannableCountString.setSpan(colorSpan2, 0, hasElapsedCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottomHintText.setText(R.string.preset_count_title);
                tipHintView.setText(spannableCountString);
                break;
        }
    }

    public final void showQualitySwitchTip(String level) {
        String levelText = "uhd".equals(level) ? "高清" : "标清";
        String content = "正在为您切换【" + levelText + "】清晰度，请稍后...";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Characters 6 to 10 are "【", the two-character level and "】", so the brackets and level
        // text are coloured; both level texts are two characters, so the fixed indices fit either
        // one.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wite_yellow)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qualityTipText.setText(builder);
        qualityTipText.setVisibility(View.VISIBLE);
    }

    public final void playVideoModel(final VideoModel videoModel) {
        // Null or fake entries are never played; the next video is loaded instead.
        if (videoModel == null || videoModel.isFakeData()) {
            loadNextVideo(false);
            return;
        }

        if (!(TextUtils.isEmpty(videoModel.getName())) && !videoModel.isBackAd())
            nameText.setText(videoModel.getName());

        // Pending warning toasts are cancelled and all warning views hidden before the next video
        // starts.
        warnToastView.removeRunnable();
        warnUnlockView.hide();
        warnAlertView.hide();
        warnToastView.hide();

        EventBus.getDefault().post(new RefreshEvent());

        if (videoModel.getAlbums() != null) {
            // A different album resets the refresh, exit and loading flags and the warning model,
            // so no state carries over from the previous album.
            if (album == null || videoModel.getAlbums().getId() != album.getId()) {
                album = videoModel.getAlbums();
                albumRefreshing = false;
                canExit = false;
                albumLoading = false;
                warnModel = null;
            }
        }
        //前置条件：专辑已存在
        if (album != null) {
            // With a known album that is not refreshing, playback always goes through
            // checkLoginAndPlay; prepareVideo is reached directly only with no album, or while
            // refreshing with canExit false.
            if (!albumRefreshing) {
                checkLoginAndPlay();
                return;
            } else {
                if (canExit) {
                    // While refreshing with canExit set, tip 2 is shown and nothing plays.
                    showAlbumTip(2);
                    return;
                }
            }

        }
        prepareVideo(videoModel);
    }

    public final void closeAd() {
        AdsManager.getInstance().destroyCurrent();
        adTipView.setVisibility(View.GONE);
        FlowUnionAdView flowAdView_ = flowAdView;
        if (flowAdView_ != null) {
            flowAdView_.destroyFlowAd();
        }

        try {
            // Playback resumes only if the ad had finished; adClicked is cleared first.
            if (adFinished) {
                adClicked = false;
                togglePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restartTimeoutMessage() {
        // Removing message 0 first keeps a single timeout pending; each call restarts the 40000 ms
        // wait.
        loadTimeoutHandler.removeMessages(0);
        loadTimeoutHandler.sendEmptyMessageDelayed(0, 40 * MILLIS_PER_SECOND);
    }

    public final void handleDialogImmersion(Dialog xDialog) {
        try {
            // Failures while applying immersion to the dialog are ignored.
            com.gyf.immersionbar.ImmersionBar.destroy(this, xDialog);
        } catch (Exception e) {

        }
    }

    public final void initIntentData() {
        // The video list arrives through PlayerJumpUtil, flagged by a boolean extra, and is
        // cleared there once copied.
        if (getIntent().getBooleanExtra(EXTRA_VIDEOS_KEY, false)) {
            ArrayList<VideoModel> videos = (ArrayList<VideoModel>) PlayerJumpUtil.getInstance().getVideos();
            videoList.addAll(videos);
            notifyAdapterChanged();
            countAds(videoList);
            PlayerJumpUtil.getInstance().clearDatas();
        }

        if (getIntent().getSerializableExtra(PARAM_ALBUM_KEY) != null)
            album = (Album) getIntent().getSerializableExtra(PARAM_ALBUM_KEY);

        VideoModel targetVideo = null;
        if (getIntent().getSerializableExtra(EXTRA_VIDEO_IN_ALBUM_KEY) != null)
            targetVideo = (VideoModel) getIntent().getSerializableExtra(EXTRA_VIDEO_IN_ALBUM_KEY);

        currentIndex = getIntent().getIntExtra(EXTRA_INDEX_KEY, 0);
        isListComplete = getIntent().getBooleanExtra("EXTRA_IS_COMPLETE", true);
        singleDurationTrackEnabled = getIntent().getBooleanExtra("EXTRA_ENABLE_SINGLE_VIDEO_DURATION_TRACK", true);
        playerAdapter.setSelectedPosition(currentIndex);
        // The item before the selected one is scrolled to the top, keeping the selection second;
        // index 0 scrolls to the top.
        if (currentIndex - 1 >= 0) {
            layoutManager.scrollToPositionWithOffset(currentIndex - 1, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        if (album != null) {
            Log.i("VideoPlayerActivityV5", "prepare:album:" + album.getId());
            //animated_star统计
            if (SourceManager.getInstance().getReport().getPage() == AVSourceReport.PAGE.ANIMATED_STAR) {
                String id = String.valueOf(album.getId());
                StaticsEventUtil.statisCommonTdEvent("main.animated_star.tab.play.action", id);
            }
            loadRecommendList(album);
            if (purchaseView != null && album.getPayType() != PayType.NORMAL) {
                purchaseView.setmAlbum(album);
            }
        } else if (targetVideo != null) {
            Log.i("VideoPlayerActivityV5", "prepare:targetVideo:" + targetVideo.getId());
            // The target video is shown alone at once, before the album request returns.
            videoList.add(targetVideo);
            notifyAdapterChanged();

            final VideoModel finalVideoModel = targetVideo;
            RetrofitAdapter.getInstance().create(VideoAPI.class).getAlbumByVideoId(targetVideo.getId(), Utility.getSensitiveStatus(), AppConfig.albumQueryType).enqueue(new BaseApiListener<Album>() {

                private void applyVideos(List list, VideoModel finalVideoModel2) {
                    // A null or empty result leaves the current list untouched.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    getVideoList(VideoPlayerActivityV5.this).clear();
                    getVideoList(VideoPlayerActivityV5.this).addAll(list);
                    refreshVideoList(VideoPlayerActivityV5.this);
                    handleNewVideos(VideoPlayerActivityV5.this, list);
                    // The first entry with the target id becomes current; if none matches, the
                    // index is left as it was.
                    for (int i = 0; i < getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                        if (((VideoModel) getVideoList(VideoPlayerActivityV5.this).get(i)).getId() == finalVideoModel2.getId()) {
                            updateCurrentIndex(VideoPlayerActivityV5.this, i);
                            break;
                        }
                    }
                }

                private void postApplyVideos(final VideoModel finalVideoModel2, final List list) {
                    // The list is replaced inside a posted RefreshEvent rather than directly in
                    // the loader callback.
                    EventBus.getDefault().post(new RefreshEvent(() -> applyVideos(list, finalVideoModel2)));

                }

                private void applyPagedVideos(List list, int start, VideoModel finalVideoModel2) {
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    getVideoList(VideoPlayerActivityV5.this).clear();
                    // placeholders keep the loaded page at its real position in the list
                    for (int k = 0; k < start; k++) {
                        getVideoList(VideoPlayerActivityV5.this).add(VideoModel.createEmptyVideo());
                    }
                    getVideoList(VideoPlayerActivityV5.this).addAll(list);
                    refreshVideoList(VideoPlayerActivityV5.this);
                    handleNewVideos(VideoPlayerActivityV5.this, list);
                    for (int i = 0; i < getVideoList(VideoPlayerActivityV5.this).size(); i++) {
                        if (((VideoModel) getVideoList(VideoPlayerActivityV5.this).get(i)).getId() == finalVideoModel2.getId()) {
                            updateCurrentIndex(VideoPlayerActivityV5.this, i);
                            break;
                        }
                    }
                }


                private void postApplyPagedVideos(final int start, final VideoModel finalVideoModel2, final List list) {
                    EventBus.getDefault().post(new RefreshEvent(() -> applyPagedVideos(list, start, finalVideoModel2)));

                }

                @Override
                public void onApiSuccess(Album response) {
                    setAlbum(VideoPlayerActivityV5.this, response);
                    if (getPurchaseView(VideoPlayerActivityV5.this) != null && getCurrentAlbum(VideoPlayerActivityV5.this).getPayType() != PayType.NORMAL) {
                        getPurchaseView(VideoPlayerActivityV5.this).setmAlbum(getCurrentAlbum(VideoPlayerActivityV5.this));
                    }
                    if (response != null) {
                        loadAlbum(VideoPlayerActivityV5.this, getCurrentAlbum(VideoPlayerActivityV5.this));
                        if (response.getVideo_index() < 20) {
                            // The first 30 entries are loaded from offset 0 when the target sits
                            // in the first page of 20.
                            PlayerListHelper.getInstance().loadVideoDatas(0, 30, response.getId(), list -> postApplyVideos(finalVideoModel, list));
                        } else {
                            // Albums at index 20 or beyond load one page of 20 starting at the
                            // page boundary; e.g. video_index 47 gives start 40 and loads entries
                            // 40 to 59.
                            int start = response.getVideo_index() / 20 * 20;
                            PlayerListHelper.getInstance().loadVideoDatas(start, 20, response.getId(), list -> postApplyPagedVideos(start, finalVideoModel, list));
                        }
                    }

                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {

                }
            });
        } else {
            // With neither an album nor a target video there is nothing to play.
            noVideoData = true;
        }
    }

    public void onBack(boolean fromDeeplink) {
        setBackByDeeplink(fromDeeplink);
        // While locked, back is ignored entirely.
        if (isLocked) {
            return;
        }
        // The player is stopped and the current ad destroyed before the activity handles back.
        stopVideoPlayer();
        removeHideMessages();
        AdsManager.getInstance().destroyCurrent();
        try {
            super.onBackPressed();
            warnToastView.removeRunnable();
            if (playReport != null && reportEnabled) {
                PlayReport playReport2 = playReport;
                // End time is stored in seconds.
                playReport2.setEnd_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
                // The end position only moves forward, and only when a duration is known.
                if ((videoView.getDuration() > 0) && (videoView.getCurrentPosition() > playReport.getEnd_position())) {
                    playReport2.setEnd_position(videoView.getCurrentPosition());
                    playReport2.setPlay_progress(stopwatch.refreshElapsedTime());
                }
                // L3 carries the "i_" video id only while this report is sent, then it is cleared
                // along with A.
                SourceManager.getInstance().getReport().setL3("i_" + playReport2.getVideo_id());
                AppSettings.getInstance(getApplication()).reportPlay(playReport2);
                SourceManager.getInstance().getReport().setL3(null);
                SourceManager.getInstance().getReport().setA(null);
                // The report is cleared so it is sent only once.
                playReport = null;
                hasDuration = false;
            }
            reportContentComplete(false);
            if (adPlayReport != null) {
                AppSettings.getInstance(getApplication()).reportEvent(adPlayReport, StatisBusiness.Event.vi);
                adPlayReport = null;
            }
            try {
                if (bufferReport != null) {
                    bufferReport.setTs(StatisBusiness.Resource.EXIT.getResouce());
                    sendBufferReport();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VipSourceManager.getInstance().getReport().setL1(null);
        } catch (Exception e) {
            // Any failure during back handling closes the activity.
            finish();
        }
    }

    public final void trackPlayProgress(String action, final long playDuration, final boolean reset){
        // No tracking for a missing video, a non-positive id, a missing view or an ad video.
        if (currentVideo == null || currentVideo.getId() <= 0 || videoView == null || currentVideo.isAd()){
            return;
        }
        // Positions arrive in milliseconds and are reported in seconds; negative values are
        // clamped to 0 below.
        float currentPosition = videoView.getCurrentPosition() / 1000f;
        float duration = videoView.getDuration() / 1000f;
        float playAt = playDuration / 1000f;
        if (currentPosition<0){
            currentPosition = 0;
        }
        if (duration < 0){
            duration = 0;
        }
        if (playAt < 0){
            playAt = 0;
        }
        // 播放时长明显超出总时长时，改用当前进度
        if (playAt > duration * 1.5){
            playAt = currentPosition;
        }
        TrackerBE.JOBuilder params = new TrackerBE.JOBuilder()
                .add("refer_page_name", "")
                .add("content_id", currentVideo.getId())
                .add("content_title", currentVideo.getName())
                .add("content_set", currentVideo.getName())
                .add("content_set_id", currentVideo.getId())
                .add("content_year", currentVideo.getSinger())
                .add("content_category", "")
                .add("content_attribution", "")
                .add("author_name", currentVideo.getSinger())
                .add("author_id", "")
                .add("process", getProgressQuartile(duration, currentPosition)) //四分位阶段
                .add("age_appropriate", currentVideo.getAgeType())
                .add("content_duration", getDurationBucket(currentVideo))
                .add("play_at", playAt)
                .add("progress_at", currentPosition)
                .add("total_at", duration)
                .add("play_action", currentAd)
                .add("from", PageSourceConstants.VIDEO_SOURCE)
                .add("from2", pageSource);
        // This local album is the video's own and shadows the activity's album field, which is not
        // used here.
        Album album = currentVideo.getAlbums();
        if (album != null){
            params.add("content_album", album.getName());
            params.add("content_album_id", album.getId());
        }
    }

    public final void cancelClockTimer(){
        // Setting the field to null after cancelling makes repeat calls no-ops and lets a null
        // check mean no timer is active.
        if (clockTimer != null){
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    public final void removeShadeTips(){
        // Any exception, such as a null adLayout or a tag that is not a String, is printed and
        // swallowed, leaving the remaining children in place.
        try{
            int count = adLayout.getChildCount();
            for(int i = 0; i < count; i++){
                View child = adLayout.getChildAt(i);
                String tag = (String)child.getTag(R.id.tag_ignore);
                if (!TextUtils.isEmpty(tag) && "shadeTip".equals(tag)){
                    adLayout.removeView(child);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void openWelfareWeb(String source){
        // The source is kept in lastPlayedUrl before the page opens.
        lastPlayedUrl = source;
        String url = Utility.formatWelfareUrl("");
        // 30001 is the request code the web page's result comes back with.
        WebActivity.start(mActivity, url, "", 30001);
    }

    public void reportBufferInfo(){
        StaticsEventUtil.statisBufferInfo(bufferReport, StatisBusiness.Event.video);
        // Cleared after sending so the same buffer report is not sent twice.
        bufferReport = null;
    }

    public final void openVipPay(String source){
        lastPlayedUrl = source;
        Intent i = new Intent(VideoPlayerActivityV5.this, PayActivity.class);
        i.putExtra("source", source);
        i.putExtra("serverTime", 0);
        // The payment result comes back under REQUEST_CODE_VIP; serverTime is always sent as
        // 0 here.
        startActivityForResult(i, REQUEST_CODE_VIP);
    }

    public final void statVipEntry(String source){
        // Only these two sources set the L1 position; any other source keeps the previous L1 but
        // still sends the VIP report. A null source throws NullPointerException from the string
        // switch.
        switch (source){
            case "广告关闭入口":
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc1.toString());
                break;
            case "视频高清入口":
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc2.toString());
                break;
        }
        StaticsEventUtil.statisVipInfo();
    }

    public final void showRewardDialog(final String pos){
        int layoutId = R.layout.dialog_ad;
        // Only the exact banner source gets the ad layout; every other value, including null, gets
        // the definition layout.
        if (!"REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
            layoutId = R.layout.dialog_definition;
        }

        new RewardVideoDialog.Build()
                .setLayoutId(layoutId)
                .setOpenVipListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVipPage(VideoPlayerActivityV5.this, "RewardVideo", pos);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    // Cancelling resumes playback, restarts the preset timer and progress updates,
                    // and switches the button to the pause icon, undoing the pause that came
                    // before the dialog.
                    @Override
                    public void onClick(View v) {
                        if (getVideoView(VideoPlayerActivityV5.this) != null){
                            getVideoView(VideoPlayerActivityV5.this).startPlayback();
                            PresetTimeUtil.getInstance().resetStartCalculateTime();
                            startPlaybackProgress(VideoPlayerActivityV5.this);
                            getPlayPauseIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                        }
                    }
                })
                .setExperienceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADUtil.getInstance().loadRewardVideo(getHostActivity(VideoPlayerActivityV5.this),
                                pos, new ADUtil.RewardListener() {

                                    @Override
                                    public void onClose() {
                                        if ("REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
                                            onBannerRewardClosed(VideoPlayerActivityV5.this);
                                        } else {
                                            onDefinitionRewardClosed(VideoPlayerActivityV5.this);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        long currentTime = System.currentTimeMillis();
                                        if ("REWARD_VIDEO_BANNER_SOURCE".equals(pos)){
                                            AppSettings.getInstance(getRewardHostActivity(VideoPlayerActivityV5.this)).setBannerRewardTime(currentTime);
                                        } else {
                                            // A completed definition reward also switches the
                                            // stored definition to "uhd"; the banner reward only
                                            // stores its time.
                                            AppSettings.getInstance(getHostActivityAlt(VideoPlayerActivityV5.this)).setDefinitionRewardTime(currentTime);
                                            AppSettings.getInstance(VideoPlayerActivityV5.this).setDefinition("uhd");
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                })
                .setTouchCancelOutside(false)
                .build(mActivity).show();
    }

    public final void requestPlayInfo(@NonNull VideoModel video) {
        // Ad videos skip the play info request and play their resource directly as a single
        // section whose size is given as 0.
        if (video.isAd()){
            Log.d("videoad------>", "进入广告视频" +
                    "\n视频地址：" + video.getResource());
            String name = video.getName();
            int id = video.getId();
            String[] sections = {
                    video.getResource(),
            };
            long[] sectionSizes = {0};
            setTrackParam("video_source", "CDN");
            playWithNetworkCheck(video, sections, sectionSizes, name, id);
            return;
        }
        // Decided once, before the request, so a settings change while the request is in flight
        // does not switch which branch handles the response.
        boolean useIqiyiVideo = !TextUtils.isEmpty(video.getIqiyiFileid()) && AppSettings.getInstance(mActivity).isIqiyiEnabled();
        String lang = AppSettings.getInstance(VideoPlayerActivityV5.this).getPlayLanguage();
        Map<String,Object> params = new HashMap<>();
        params.put("support", DeviceUtils.supportHevcDecoders() ? "1" : "0");
        TrackUtil.trackEvent("video.player", "support_h265", params);
        RetrofitAdapter.getInstance().create(VideoAPI.class).getPlayInfo(video.getId(), lang, DeviceUtils.getSupportVideoType())
                .enqueue(new BaseApiListener<PlayInfo>() {
            @Override
            public void onApiSuccess(PlayInfo response) {
                Log.i(TAG, "reqPlayInfo.onApiSuccess");
                setPlayInfo(VideoPlayerActivityV5.this, response);
                VideoPlayerActivityV5.this.lastErrorCode = -3;
                setCurrentAlbumId(VideoPlayerActivityV5.this, null);
                setTrackParam("video_source", "CDN");
                if (response != null) {
                    setMarkText(VideoPlayerActivityV5.this, response.getMark());
                } else {
                    setMarkText(VideoPlayerActivityV5.this, "");
                }

                Log.d("MEDIA_INFO_Buffer", "buffer_mark: " + getBufferMark(VideoPlayerActivityV5.this));

                // In this branch an empty play info only records the "2,402" prepare error and
                // returns; it neither counts an error nor shows the failure screen.
                if (useIqiyiVideo){
                    if (response == null || response.getSections() == null
                            || response.getSections().length == 0){
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                        new VideoUrlFetcher.ErrorInfo("2,402",
                                                RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                            }
                            if (response != null){
                                getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(getCurrentPlayInfo(VideoPlayerActivityV5.this).getMark());
                            }
                        }
                        return;
                    } else {
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration, null));
                            }
                            getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(getCurrentPlayInfo(VideoPlayerActivityV5.this).getMark());
                        }
                    }
                    applyPlayInfo(VideoPlayerActivityV5.this, response);
                }
                else {
                    if (response == null || response.getSections() == null
                            || response.getSections().length == 0) {
                        if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0) {
                            long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                            if (prepareDuration > 0) {
                                getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                        new VideoUrlFetcher.ErrorInfo("2,402",
                                                RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                            }
                        }

                        // The failure screen appears only once the count exceeds 5, so the sixth
                        // counted error shows it; earlier ones only hide the recommendation view.
                        incrementErrorCount(VideoPlayerActivityV5.this);
                        if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                            showPlayFailure(false);
                        } else {
                            updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                        }
                        return;
                    }

                    // Unlike the other branches, buffer start time is not checked before the
                    // duration is recorded here; the prepare entry is added whenever a report
                    // exists.
                    if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null){
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0){
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration, null));
                        }
                        getCurrentPlayReport(VideoPlayerActivityV5.this).setMark(response.getMark());
                    }
                    applyPlayInfo(VideoPlayerActivityV5.this, response);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // The error code says where the failure came from: "1,<code>" for an API error
                // with a positive code, "2,401" when there is no usable code. Empty play info
                // elsewhere uses "2,402".
                if (getCurrentPlayReport(VideoPlayerActivityV5.this) != null && getBufferStartTime(VideoPlayerActivityV5.this) > 0){
                    // 接口调用错误上报
                    if (errorMessage != null && errorMessage.getCode() > 0){
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0) {
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                    new VideoUrlFetcher.ErrorInfo("1," + errorMessage.getCode(),
                                            RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                        }
                        Log.i(TAG, "reqPlayInfo.onApiFailure:" + errorMessage.getCode());
                    } else {
                        long prepareDuration = System.currentTimeMillis() - getBufferStartTime(VideoPlayerActivityV5.this);
                        if (prepareDuration > 0) {
                            getCurrentPlayReport(VideoPlayerActivityV5.this).addPrepare(new PlayReport.Extra(System.currentTimeMillis(), prepareDuration,
                                    new VideoUrlFetcher.ErrorInfo("2,401",
                                            RetrofitAdapter.API_BASE_URL + "videos/" + video.getId() + "/play_info")));
                        }
                        Log.i(TAG, "reqPlayInfo.onApiFailure:2,401");
                    }
                }
                // Every failure counts toward the same limit of more than 5 as an empty response;
                // both branches below behave the same.
                incrementErrorCount(VideoPlayerActivityV5.this);
                if (useIqiyiVideo){
                    if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                        showPlayFailure(false);
                    } else {
                        updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                    }
                } else {
                    if(getErrorCount(VideoPlayerActivityV5.this) > 5){
                        showPlayFailure(false);
                    } else {
                        updateRecommendVisibility(VideoPlayerActivityV5.this, false);
                    }
                }
            }
        });
    }

    //显示屏蔽专辑视频弹窗
    public final void showShieldDialog(int shieldType) {
        // A new dialog is built only when none exists or the previous one is no longer attached,
        // so at most one shield dialog is shown at a time.
        if (shieldDialog == null || !shieldDialog.isAdded()) {
            shieldDialog = new ShieldAlbumDialog();
            shieldDialog.setiCallback(new ShieldAlbumDialog.ICallback() {
                @Override
                public void cancel() {
                    StaticsEventUtil.statisCommonTdEvent("shield_dialog_cancel", null);
                }

                @Override
                public void exit() {
                    StaticsEventUtil.statisCommonTdEvent("shield_already_dialog_sure", null);
                    finish();
                }

                @Override
                public void sure() {
                    StaticsEventUtil.statisCommonTdEvent("shield_dialog_sure", null);
                    handlePlayStart(VideoPlayerActivityV5.this);
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable(ShieldAlbumDialog.ALBUM, album);
            bundle.putInt(ShieldAlbumDialog.TYPE, shieldType);
            shieldDialog.setArguments(bundle);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, and executePendingTransactions makes isAdded() true at once, so a second
            // quick call sees the dialog and does not stack another one.
            getSupportFragmentManager().beginTransaction().add(shieldDialog, ShieldAlbumDialog.class.getSimpleName()).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public final void requestBackAd(){
        if (currentVideo == null){
            return;
        }
        // An absent album is sent as id 0; both ids are passed as strings.
        emotionView.requestVideoBackAd((album == null ? 0 : album.getId()) + "",  currentVideo.getId() + "");
    }

    public final void onCloseVipEntry(String source) {
        TrackUtil.trackEvent("video.player", "v1.close.click");
        showUnlockDialog("VipFree", "");
    }

    public final void resetPlayback(){
        adPlaying = false;
        Log.d("MEDIA_INFO_Buffer", "reset");
        // The timer is started only when not already running, so repeated resets do not restart
        // its count.
        if (countDownTimer != null && !countDownTimer.isRunning()){
            countDownTimer.start();
        }
    }

    @Override
    public void clickClose() {
        loadNextVideo(true);
    }

    public void resetProgressUi(){
        currentProgress = 0;
        progressBar.setProgress(0);
        // Formats to "00:00".
        String time = String.format("%02d:%02d", 0, 0);
        timeText.setText(time);
        audioPaused = false;
    }

    @Override
    public void onBlockListLoaded() {
        // The album id is sent as null when no album is set.
        StaticsEventUtil.statisCommonTdEvent("shield_dialog_operate_succ",album != null? String.valueOf(album.getId()):null);
        canExit = true;
        shieldSucceeded = true;
        isNewVideo = true;
        // Cache flags are reset and the change event is posted before the failure view is shown,
        // so other listeners can reload with the new block list.
        HttpCacheManager.getSharedInstance().resetFlags();
        EventBus.getDefault().post(new BlocksChangedEvent());
        showPlayFailure(false);
    }

    public final String stripVbPrefix(String video) {
        if (TextUtils.isEmpty(video)) {
            return video;
        }
        if (video.startsWith("vb")) {
            // Once the value starts with "vb", every occurrence is removed, not only the prefix;
            // for example "vbavb1" becomes "a1".
            return video.replaceAll("vb", "");
        } else {
            return video;
        }
    }

    public final void loadAnimDuration(){
        RetrofitTbsAdapter.getInstance().create(ABTestAPI.class).getVideoAnimDuration("video_animation_effect")
                .enqueue(new BaseApiListener<VideoAnimInfo>() {
            @Override
            public void onApiSuccess(VideoAnimInfo response) {
                if (response != null){
                    // The server gives seconds and the controller takes milliseconds; 3 becomes
                    // 3000. A failed request leaves the step unchanged.
                    VideoInteractionController.getInstance().setAnimStep(VideoPlayerActivityV5.this, response.getSpeedSecond() * MILLIS_PER_SECOND);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    public final void updateDownloadState() {
        // Ad videos are never saved.
        if (currentVideo != null && !currentVideo.isAd()){
            AppSettings.getInstance(this).saveVideo(currentVideo);
        }
    }


    @Override
    public void finish() {
        VideoPlayerActivityV5.debugFlag = false;
        // The interaction view is detached before the activity finishes.
        VideoInteractionController.getInstance().removeInteractionView(this);
        super.finish();
        // Only messages with what == 0 are removed. Runnables posted to uiHandler are not
        // affected.
        uiHandler.removeMessages(0);
        ProxyCacheUtils.moveCacheFile();
    }

    @Override
    public void flowAdClick() {
        adClicked = true;
    }


    public final VideoDownloadInfo getDownloadInfo(VideoModel videoModel) {
        LocalDatabaseHelper dbHelper = LocalDatabaseHelper.getHelper();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", videoModel.getId());
        map.put("is_finished", true);
        List<VideoDownloadInfo> downloadInfoList = null;
        try {
            // A failed query is treated the same as no finished download.
            downloadInfoList = dbHelper.getDownloadVideosDAO().queryForFieldValues(map);
        } catch (Exception e) {
        }
        if (null != downloadInfoList && downloadInfoList.size() > 0) {
            // Only the first matching record is considered.
            VideoDownloadInfo downloadInfo = downloadInfoList.get(0);
            if (downloadInfo != null) {
                // A record with no path, or whose file is gone, is marked unfinished only on this
                // in-memory object and reported as null. Nothing in this method writes it back.
                if (TextUtils.isEmpty(downloadInfo.getVideo_local_path())) {
                    downloadInfo.setIs_finished(false);
                    return null;
                }
                File file = new File(downloadInfo.getVideo_local_path());
                if (!file.exists()) {
                    downloadInfo.setIs_finished(false);
                    downloadInfo.setVideo_local_path("");
                    return null;
                } else {
                    return downloadInfo;
                }
            }
            return null;
        }
        return null;
    }

    public final void reportPlaySuccess() {
        // forceRefresh is a one-shot flag, cleared before the per-page event is sent.
        if (VideoPlayerActivityV5.this.forceRefresh) {
            VideoPlayerActivityV5.this.forceRefresh = false;
            if (currentVideo != null) {
                String pageName = getPageName();
                pageName += "_" + currentVideo.getId();
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PLAY_SUCCESS_BY_PAGE, pageName);
            }
        }
        List<String> paths = SourceController.getInstance().getSourcePath();

        // The event is sent only once the recorded source path is complete, meaning it has as many
        // entries as the expected source size and is not empty.
        if (paths != null && paths.size() == SourceController.getInstance().getSourceSize() && paths.size() != 0) {
            String key = SourceController.getInstance().getSourceToString() + "playSuccess";

            String value = null;
            if (currentVideo != null) {
                value = String.valueOf(currentVideo.getId());
            }

            if (SourceController.getInstance().getSourcePath().get(0).equals("search")) {
                String search = SourceController.getInstance().getSourceValue();
                if (!TextUtils.isEmpty(search)) {
                    // If currentVideo is null, value is null here and the concatenation yields
                    // "<search>_null".
                    value = search + "_" + value;
                }
            }
            if (SourceController.getInstance().getSourcePath().contains("home_history_recommend")) {
                StaticsEventUtil.statisCommonTdEvent("home.history.recommend.item.click.player.success", SourceController.getInstance().getSourceValue() + "_" + value);
                // Clearing the path makes the size check above fail on later calls. The
                // history-recommend success is therefore reported at most once per recorded path.
                SourceController.getInstance().clearSourcePath();
            } else {

                StaticsEventUtil.statisCommonTdEvent(key, value);
            }

            isPlaySuccessReported = true;
        }
    }

    @Override
    public int getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }

        // This returns -1 when there is no player, while getPlayerCurrentPosition returns 0 in the
        // same case.
        return -1;
    }

    @Override
    public VideoModel getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public String getDataName() {
        if (currentVideo != null) {
            return currentVideo.getName();
        }

        return super.getDataName();
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_video_player);
    }

    @Override
    public long getPlayerCurrentPosition() {

        try {
            return videoView == null ? 0 : videoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getPlayerDuration() {
        try {
            return videoView == null ? 0 : videoView.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public PlayReport getPlayerInfoForAd() {
        return playReport;
    }

    public final VideoModel pickVideo(boolean autoPlay, boolean goingForward, boolean updateSelected) {
        VideoModel nextVideo = null;
        int position = currentIndex;

        // mode 13 keeps the current video on auto-play, mode 14 jumps a random distance
        if (playMode == 13 && autoPlay) {
            return getVideoAt(position);
        }


        int skip = 1;
        if (playMode == 14) {
            // In mode 14 the step is a random whole number from 0 to the list size. A step of 0 or
            // of the full size lands back on the current index, so the same video can be picked
            // again.
            skip = (int) (Math.round(Math.random() * videoList.size()));
        }

        int checkedCount = videoList.size();

        // At most one full lap of the list is checked. If no candidate passes canPlayModel, the
        // last one checked is still returned. An empty list skips the loop, which also avoids a
        // modulo by zero, and returns null.
        while (checkedCount > 0) {
            checkedCount -= 1;

            if (goingForward) {
                position += skip;
            } else {
                position -= skip;
            }

            // Adding the size before the modulo keeps a backward step non-negative, since the step
            // never exceeds the size. For example, with 5 videos, index 0 and a step back of 1,
            // (-1 + 5) % 5 = 4.
            position = (position + videoList.size()) % videoList.size();

            nextVideo = getVideoAt(position);

            // The selection follows every candidate, including rejected ones, so it ends on
            // whichever video is returned.
            if (updateSelected) {
                currentIndex = position;
                playerAdapter.setSelectedPosition(currentIndex);
            }

            if (canPlayModel(nextVideo)) {
                break;
            }
        }

        return nextVideo;
    }

    public final void switchToHighDefinition() {
        VideoPlayerActivityV5.this.adShowing = true;
        isDefinitionChanged = true;

        // The position is saved before the player is paused and reloaded. If there is no player,
        // pageOffset keeps its previous value.
        VideoViewProxy videoViewProxy = videoView;
        if (videoViewProxy != null) {
            pageOffset = videoViewProxy.getCurrentPosition();
        }

        setDefinition("uhd");

        bottomContainer2.setBackgroundResource(R.drawable.definition_pressed);
        standardDefinitionButton.setBackgroundResource(R.drawable.definition_unpressed);
        bottomLayout.setVisibility(View.GONE);

        // The choice is saved to settings, so later videos also start in "uhd".
        AppSettings.getInstance(VideoPlayerActivityV5.this)

                .saveDefinition("uhd");

        definitionText.setText(R.string.video_definition_high);

        if (videoView != null) {
            videoView.pausePlaying();
            showPausedState();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
        }

        reloadVideo(currentVideo);
    }

    /**
     * There are four quartiles, namely first quartiles (25%), second quartiles (50%),
     * third quartiles (75%) and fourth quartiles (100%).
     * 视频播放百分比 1/4 2/4 3/4 4/4
     *
     * @param duration video duration
     * @param pos video current position
     * @return 0, 25, 50, 75 or 100
     */
    public final int getProgressQuartile(float duration, float pos) {
        int percent = 0;

        if (duration > 0) {
            // Rounding up moves a value just under a boundary into the next quartile. For example,
            // 49 of 200 gives 24.5, which becomes 25 and reports quartile 25. A duration of 0 or
            // less reports 0, and a position past the end reports 100.
            percent = (int) Math.ceil(pos / duration * 100);
        }

        int quartile = 0;

        if (percent >= 25 && percent < 50) {
            quartile = 25;
        } else if (percent >= 50 && percent < 75) {
            quartile = 50;
        } else if (percent >= 75 && percent < 100) {
            quartile = 75;
        } else if (percent >= 100) {
            quartile = 100;
        }

        return quartile;
    }

    /**
     * Same as switchToHighDefinition, except the resume position is given by the caller rather
     * than read from the player.
     */
    public final void switchToHighDefinitionAt(int pos) {
        VideoPlayerActivityV5.this.adShowing = true;
        isDefinitionChanged = true;

        pageOffset = pos;

        setDefinition("uhd");

        bottomContainer2.setBackgroundResource(R.drawable.definition_pressed);
        standardDefinitionButton.setBackgroundResource(R.drawable.definition_unpressed);
        bottomLayout.setVisibility(View.GONE);

        AppSettings.getInstance(VideoPlayerActivityV5.this)

                .saveDefinition("uhd");

        definitionText.setText(R.string.video_definition_high);

        if (videoView != null) {
            videoView.pausePlaying();
            showPausedState();
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);

        }

        reloadVideo(currentVideo);
    }

    @Override
    public boolean isPlaying() {
        try {
            return videoView == null ? false : videoView.c();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void loadRecommendList(Album album) {
        final int albumID = album.getId();
        VideoAPI videoAPI = RetrofitMediaAdapter.getInstance().create(VideoAPI.class);
        Call<com.lorvevia.ergedd.api.ApiResponse<List<RecommendInfoEntity>>> listCall = videoAPI.getRecommendList(albumID + "");
        listCall.enqueue(new BaseApiListener<List<RecommendInfoEntity>>() {
            @Override
            public void onApiFailure(ApiErrorMessage message) {
                // On failure or an empty list, old recommendations are cleared and the list is
                // hidden.
                getRecommendAdapter(VideoPlayerActivityV5.this).clearDatas();
                getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.GONE);
            }

            @Override
            public void onApiSuccess(List<RecommendInfoEntity> recommendInfoEntities) {

                if (recommendInfoEntities != null && recommendInfoEntities.size() != 0) {
                    getRecommendAdapter(VideoPlayerActivityV5.this).replaceAll(recommendInfoEntities);
                    // On success, the related list takes the same visibility as the control panel,
                    // so it is not shown while the controls are hidden.
                    getRelatedList(VideoPlayerActivityV5.this)
                            .setVisibility(getControlPanel(VideoPlayerActivityV5.this).getVisibility());
                } else {
                    getRecommendAdapter(VideoPlayerActivityV5.this).clearDatas();
                    getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                }
            }
        });
    }

    public final void updateProgressTime(int progress) {
        int totalSeconds = progress / MILLIS_PER_SECOND;
        // progress is in milliseconds. For example, 125000 becomes "02:05". Minutes are not
        // wrapped into hours, so 3725 seconds shows as "62:05".
        String time = String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
        timeText.setText(time);

        // Any exception from videoView, including when it is null, is only logged. The time text
        // above has already been updated.
        try {
            if (videoView.getDuration() != -1 || videoView.getDuration() != 0) {
                progressBar.setProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBlockFailed() {
        setLoadingVisible(false);
        shieldChecking = false;
        canExit = false;
        albumRefreshing = false;

        // The video is prepared unless both exit and auto-play-next were requested.
        if (!exitRequested || !autoPlayNext) {
            prepareVideo(currentVideo);
        }

        // Both request flags are one-shot and cleared whatever the outcome, here and in
        // onBlockStateChanged.
        exitRequested = false;
        autoPlayNext = false;
    }

    public final String getPreferredDefinition() {
        // VIP users get their own saved definition. Everyone else gets the default setting.
        if (AppContextHolder.isVip()) {
            return AppSettings.getInstance(VideoPlayerActivityV5.this).getVipDefinition();
        }

        return AppSettings.getInstance(VideoPlayerActivityV5.this).getDefaultDefinition();
    }

    public final void showReportDialog() {
        AVSourceReport.PAGE pageName = SourceManager.getInstance().getReport().getPage();
        if (pageName == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.BBK_VIDEO_REPORT, false);
        } else if (pageName == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.BBX_VIDEO_REPORT, false);
        }
        int videoId = 0;
        if (currentVideo != null) {
            videoId = currentVideo.getId();
        }
        moreView.setVisibility(View.GONE);
        reportDialog = new VideoReportDialog(this, "video", videoId);
        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the dialog closes, immersive full screen is restored. Any failure here is
                // ignored so that dismissing the dialog cannot crash. Short-edge notch mode is
                // applied only on Android P and later.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        NotchHelper.shortEdges(VideoPlayerActivityV5.this);
                    }
                    ImmersionBar.with(VideoPlayerActivityV5.this)
                            .hideBar(BarHide.FLAG_HIDE_BAR)
                            .init();
                } catch (Exception ignored) {

                }
            }
        });
        reportDialog.show();
    }

    @Override
    public void onBlockStateChanged(boolean comply) {
        setLoadingVisible(false);
        shieldChecking = false;
        canExit = comply;
        albumRefreshing = true;

        if (comply) {

            if (autoStartOnResume) {
                showPlayerAnimated();
            }

            // Playback restarts if either an exit or an auto-play-next was pending.
            if (exitRequested || autoPlayNext) {
                restartPlayback();
            }

            setPlayerMode(2);
        } else {

            // When the check fails during an exit request, play resumes after a delay instead of
            // preparing the current video.
            if (exitRequested) {
                playAfterDelay(1);
            } else {
                prepareVideo(currentVideo);
            }
        }

        exitRequested = false;
        autoPlayNext = false;
    }

    public final String getAlbumDefinition() {
        // The default is "hd". Only albums 149, 158 and 159 read the special definition, and only
        // while the KEY_PONY privilege has not expired.
        if (album == null) {
            return "hd";
        }

        if (PrivilegeUtil.isExpire("KEY_PONY")) {
            return "hd";
        }

        int albumId = album.getId();
        if (albumId == 149 || albumId == 158 || albumId == 159) {

            String definition = AppSettings.getInstance(AppContextHolder.getContext())

                    .getSpecialDefinition();
            return definition;
        }

        return "hd";
    }

    public final void resetControls() {
        resetAdState();
    }

    @Override
    public void putExtraInfo(String key, String value) {
        extraInfoMap.put(key, value);
        Gson gson = new Gson();
        JSONUtil.getInstance().formatJson(TAG, gson.toJson(extraInfoMap));
        showDebugInfo();
    }

    public final String getPageName() {
        AVSourceReport report = SourceManager.getInstance().getReport();
        String pageName = null;
        // Pages not listed leave the result null. reportPlaySuccess then builds "null_<id>" from
        // it.
        switch (report.getPage()) {
            case BBX:
                pageName = "bbx";
                break;
            case BBT:
                pageName = "bbt";
                break;
            case BBK:
                pageName = "bbk";
                break;
            case MINE:
                pageName = "mine";
                break;
            case ANIMATED_STAR:
                pageName = "anim";
                break;
        }
        return pageName;
    }

    public final void setVideoPaths(String[] path, long[] pos, PreVideo preVideo) {
        // path must hold at least one entry, since path[0] is read in both branches. With a single
        // path, pos is not passed to the player.
        if (path.length == 1) {
            Log.i(TAG, "setVideoPath:-->" + path[0]);
            videoView.playUrl(path[0], preVideo);
        } else {
            Log.i(TAG, "setVideoPath:" + path[0]);
            videoView.playUrls(path, pos, preVideo);
        }
        setLoadingVisible(true);
    }


    public final VideoModel getVideoAt(int index) {
        // An index out of range, including a negative one, gives null rather than throwing.
        if (videoList != null
                && videoList.size() > index
                && index >= 0) {

            return videoList.get(index);
        }

        return null;
    }

    public final void showUnlockDialog(final String total, final String daily) {
        Activity activity = mActivity;
        unlockDialog2 = new UnlockDialog(activity,
                "请确认您是家长",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming and skipping lead to the same handleUnlock call with the same
                        // limits.
                        VideoPlayerActivityV5.handleUnlock(VideoPlayerActivityV5.this, total, daily);
                    }

                },
                new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        VideoPlayerActivityV5.handleUnlock(VideoPlayerActivityV5.this, total, daily);
                    }

                    @Override
                    public void onDialogShow() {

                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VideoPlayerActivityV5 activity = VideoPlayerActivityV5.this;
                        VideoPlayerActivityV5.displayDialog(activity, VideoPlayerActivityV5.getAlertDialog(activity));
                    }

                });
        unlockDialog2.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {
            @Override
            public void OnCorrect() {
                // Playback resumes only if it is not already running, so the preset timer is not
                // reset twice.
                if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null
                        && !VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).c()) {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).startPlayback();
                    PresetTimeUtil.getInstance().resetStartCalculateTime();
                    VideoPlayerActivityV5.startPlaybackProgress(VideoPlayerActivityV5.this);
                    getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                }

            }
        });
        setDialogBarHidden(unlockDialog2);
    }

    /**
     * （0,3)分钟
     * （3,10）分钟
     * （10,20）分钟
     * （20,-) 分钟
     *
     * @param currentVideo
     */
    public final String getDurationBucket(VideoModel currentVideo) {
        // getDuration is divided by 60 to give minutes, so 180 gives 3.0. Each lower bound is
        // inclusive, so exactly 3 minutes falls in "3-10m". currentVideo must not be null.
        float mDur = currentVideo.getDuration() / 60f;
        String dur;
        if (mDur < 3) {
            dur = "<3m";
        } else if (mDur < 10) {
            dur = "3-10m";
        } else if (mDur < 20) {
            dur = "10-20m";
        } else {
            dur = ">20m";
        }
        return dur;
    }

    /**
     * This animates the player, toast, panel and bottom views from their offset and full scale to
     * the origin and the collapse scale, and fades the overlay out. When that ends, it reveals and
     * fades in the controls.
     */
    public final void showPlayerAnimated() {
        VideoInteractionController.getInstance().hideAnim(this);
        // Clearing this lets onAdExposure show the ad tip from now on.
        this.autoStartOnResume = false;
        // A visibility of 0 is View.VISIBLE. The ad tip appears only for a non-back-ad video on a
        // non-VIP account with the ad container showing, the tip setting enabled and no ad load in
        // flight.
        if (this.currentVideo != null && !this.currentVideo.isBackAd() && this.canAutoPlay && !ADUtil.isVip() && this.adContainer3.getVisibility() == View.VISIBLE && !AppSettings.getInstance(this.mActivity).isAdTipDisabled() && !this.isAdLoading) {
            this.adTipView.setVisibility(View.VISIBLE);
        } else {
            this.adTipView.setVisibility(View.GONE);
        }
        // The existing params are copied so that only the bottom margin is reset to 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.bottomPanel2.getLayoutParams());
        params.setMargins(0, 0, 0, Utility.dp2px(0));
        this.bottomPanel2.setLayoutParams(params);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.overlayLayout, "alpha", 1.f, 0.f);
        ObjectAnimator containerScaleX = ObjectAnimator.ofFloat(this.playerContainer2, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator containerScaleY = ObjectAnimator.ofFloat(this.playerContainer2, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator containerX = ObjectAnimator.ofFloat(this.playerContainer2, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator containerY = ObjectAnimator.ofFloat(this.playerContainer2, "y", (float) this.offsetY, 0.f);
        ObjectAnimator toastScaleX = ObjectAnimator.ofFloat(this.warnToastView, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator toastScaleY = ObjectAnimator.ofFloat(this.warnToastView, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator toastX = ObjectAnimator.ofFloat(this.warnToastView, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator toastY = ObjectAnimator.ofFloat(this.warnToastView, "y", (float) this.offsetY, 0.f);
        ObjectAnimator panelScaleX = ObjectAnimator.ofFloat(this.playerContainer3, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator panelScaleY = ObjectAnimator.ofFloat(this.playerContainer3, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator panelX = ObjectAnimator.ofFloat(this.playerContainer3, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator panelY = ObjectAnimator.ofFloat(this.playerContainer3, "y", (float) this.offsetY, 0.f);
        ObjectAnimator bottomScaleX = ObjectAnimator.ofFloat(this.bottomView, "scaleX", 1.f, this.collapseScaleX);
        ObjectAnimator bottomScaleY = ObjectAnimator.ofFloat(this.bottomView, "scaleY", 1.f, this.collapseScaleY);
        ObjectAnimator bottomX = ObjectAnimator.ofFloat(this.bottomView, "x", (float) this.horizontalOffset, 0.f);
        ObjectAnimator bottomY = ObjectAnimator.ofFloat(this.bottomView, "y", (float) this.offsetY, 0.f);
        prepareCollapse();
        AnimatorSet tog = new AnimatorSet();
        tog.playTogether(containerScaleX, containerScaleY, containerX, containerY, toastScaleX, toastScaleY, toastX, toastY,
                panelScaleX, panelScaleY, panelX, panelY, bottomScaleX, bottomScaleY, bottomX, bottomY, alpha);
        // All 17 animators share the 500 ms duration, so the views move in step.
        tog.setDuration(500);
        tog.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                final int fadeDurationMillis = 500;
                super.onAnimationEnd(animation);
                // Any exception from the getters is only printed. The controls can then be left
                // partly shown.
                try {
                    VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    if (VideoPlayerActivityV5.getRecommendAdapter(VideoPlayerActivityV5.this).getItemCount() > 0) {
                        VideoPlayerActivityV5.getRelatedList(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    VideoPlayerActivityV5.getRecommendList2(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    // && binds tighter than ||, so this hides the panel when the model is an ad or
                    // not playable, or play-next is pending, or auto-play is off. A null model
                    // alone does not hide it.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                            || !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isCanPlay())
                            || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this)
                            || !VideoPlayerActivityV5.isAutoPlayEnabledState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    } else if (!VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).isAdPlaying()) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    } else {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    VideoPlayerActivityV5.getCoverImage(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    VideoPlayerActivityV5.getControlsView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    if (VideoPlayerActivityV5.canAutoPlay(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getFullscreenButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    if (AppContextHolder.isShareAvailable()) {
                        // This flag is true for an ad or purchased item, or while play-next is
                        // pending. It is grouped the same way as the checks above.
                        VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share,
                                VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                                && (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                                || VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isPurchase())
                                || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this));
                    }
                    // The same precedence applies here. The more button and the lock icon are
                    // always hidden or shown together.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isAd()
                            || VideoPlayerActivityV5.isPlayNextPendingState(VideoPlayerActivityV5.this)
                            || !VideoPlayerActivityV5.isAutoPlayEnabledState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    } else {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                    }
                    // Alpha animations do not change visibility. A view left GONE above stays
                    // hidden even though its fade runs.
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getRelatedList(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getRecommendList2(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getCoverImage(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    // A locked model keeps the controls view at its current alpha, although it was
                    // made VISIBLE above.
                    if (VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) == null
                            || !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isLock()) {
                        ObjectAnimator.ofFloat(VideoPlayerActivityV5.getControlsView(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    }
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getNextButton(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                    ObjectAnimator.ofFloat(VideoPlayerActivityV5.getFullscreenButton(VideoPlayerActivityV5.this), "alpha", 0.f, 1.f).setDuration(fadeDurationMillis).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        tog.start();
    }

    /**
     * QQClient sees every result first. -1 is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQClient.getInstance().onActivityResult(requestCode, resultCode, data);
        // The REQUEST_CODE_VIP result trusts the returned payResult extra. The 30001 result
        // instead checks VIP status directly.
        if (requestCode == REQUEST_CODE_VIP && Activity.RESULT_OK == resultCode) {
            // A successful result without data is ignored.
            if (data == null) return;
            boolean paid = data.getBooleanExtra("payResult", false);
            if (paid) {
                requestUserInfo();
                refreshVipState();
                // Only a payment started from the HD entry switches definition, using the index
                // chosen before payment.
                if ("视频高清入口".equals(this.lastPlayedUrl)) {
                    switchToHighDefinitionAt(this.selectedIndex);
                    StaticsEventUtil.statisCommonTdEvent("videoplayer.hdbutton.openvip.success", null);
                }
                if ("广告关闭入口".equals(this.lastPlayedUrl)) {
                    StaticsEventUtil.statisCommonTdEvent("videoplayer.adVip.openvip.success", null);
                }
            }
        } else if (requestCode == 30001 && Activity.RESULT_OK == resultCode) {
            if (ADUtil.isVip()) {
                refreshVipState();
                if ("视频高清入口".equals(lastPlayedUrl)) {
                    switchToHighDefinitionAt(selectedIndex);
                }
            }
        }
    }

    @Override
    public void onAdClick(String tag, StatisBusiness.AdType type, StatisBusiness.AdPosition position, StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean) {
        // The progress must be written before the click-duration report reads playReport. The
        // report is sent even when playReport is null.
        if (playReport != null)
            playReport.setPlay_progress(stopwatch.refreshElapsedTime());
        StaticsEventUtil.statisAdClickDurationByBanner(playReport, tag, type, position, event, action);
        this.adClicked = true;
        StaticsEventUtil.statisCommonTdEvent("player.ad.click.action", getPageName());
        trackAdClick(resultBean, true, type, position.name());
    }

    @Override
    public void onAdExposure(String key, StatisBusiness.AdType type, String position, StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean) {
        // This shows the tip only after autoStartOnResume has been cleared and while the tip is
        // still hidden. Otherwise it uses the same rules as showPlayerAnimated, minus the
        // ad-container visibility check.
        if (!this.autoStartOnResume && this.currentVideo != null && !currentVideo.isBackAd() && canAutoPlay && !ADUtil.isVip() && this.adTipView.getVisibility() == View.GONE && !AppSettings.getInstance(mActivity).isAdTipDisabled() && !this.isAdLoading) {
            this.adTipView.setVisibility(View.VISIBLE);
        }
        trackAdClick(resultBean, false, type, position);
    }

    /**
     * UI changes are posted to the video view's queue so they run on the UI thread. Focus is
     * released straight away, before that posted work runs.
     */
    @Override
    public void onAudioPause() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlaying();
                    VideoPlayerActivityV5.handlePausedState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_pause);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_pause));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseAudioFocus();
        }
    }

    /**
     * This requests focus with this activity as the listener, so later focus changes come back
     * here.
     */
    @Override
    public void onAudioPlay() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).resumeAfterSurface();
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_play);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_playing));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.requestAudioFocus(this);
        }
    }

    /**
     * Stopping is handled exactly like pausing. Playback is paused, not released.
     */
    @Override
    public void onAudioStop() {
        if (videoView != null) {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).pausePlaying();
                    VideoPlayerActivityV5.handlePausedState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_play_new);
                    if (VideoPlayerActivityV5.isUserPausedState(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getDlnaButton(VideoPlayerActivityV5.this).setBackgroundResource(R.drawable.icon_player_audio_pause);
                        VideoPlayerActivityV5.getTimeView(VideoPlayerActivityV5.this).setText(getString(R.string.player_audio_pause));
                    }
                }
            });
        }
        if (audioFocusManager != null) {
            audioFocusManager.releaseAudioFocus();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage(true);
    }

    /**
     * Only the audio play button is handled. audioPaused records that the user paused, apart from
     * focus-driven pauses.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.audio_play_button) {
            if (videoView == null) return;
            if (videoView.c()) {
                this.audioPaused = true;
                videoView.pausePlaying();
                onPlayerPaused();
                playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_pause);
                audioTitleText.setText(getString(R.string.player_audio_pause));
                if (audioFocusManager != null) {
                    audioFocusManager.releaseAudioFocus();
                }
                trackStatEvent(EventKeys.AUDIO_PAUSE, false);
            } else {
                this.audioPaused = false;
                togglePlay();
                adCloseView.setBackgroundResource(R.drawable.icon_player_audio_play);
                trackStatEvent(EventKeys.AUDIO_PLAY, false);
                audioTitleText.setText(getString(R.string.player_audio_playing));
            }
        }
    }

    /**
     * The closed state is persisted in AppSettings, so it outlasts this activity. The current ad
     * is destroyed before its container is hidden.
     */
    @Override
    public void onClose() {
        TrackUtil.trackEvent("video.player", "ad.close.click", Utility.getReportLable(), "");
        StaticsEventUtil.statisCommonTdEvent("Banner.close.click", Utility.getReportLable());
        StaticsEventUtil.statisCommonTdEvent("player.ad.close.action", getPageName());
        this.adClosed = true;
        AppSettings.getInstance(this).setAdClosed(true);
        AdsManager.getInstance().destroyCurrent();
        this.adContainer3.setVisibility(View.GONE);
        this.adTipView.setVisibility(View.GONE);
    }

    /**
     * setupListeners and the layout listener are registered only after initData, initRecyclerView
     * and initPlayer have run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("VideoPlayerActivityV5", "onCreate");
        // The landscape request is made before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_video_player_v5);
        this.vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        TrackUtil.trackEvent("video.player", "show");
        StaticsEventUtil.statisCommonTdEvent("Video.player.show", (String) null);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Cutout handling applies only from API 28, where the display-cutout mode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotchHelper.shortEdges(this);
        }
        // The screen stays on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.pageSource = PageSourceConstants.VIDEO_SOURCE;
        initData();
        AdsManager.getInstance().setAdClickListener(this);
        AdsManager.getInstance().setAdExposureListener(this);
        AdsManager.getInstance().resetAdShowStatus();
        AdsManager.getInstance().setAdCloseListener(this);
        initRecyclerView();
        initPlayer();
        setupListeners();
        updateNetworkState();
        // Glide's memory cache is cleared each time the player is created.
        Glide.get(this.mActivity).clearMemory();
        // This overrides the field default of true with the stored setting.
        canSeek = AppSettings.getInstance(AppContextHolder.getContext()).isSeekEnabled();
        // This fires on every layout pass and is never removed. The flag limits refreshBottomBar
        // to the first pass that sees it unset.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (VideoPlayerActivityV5.isFullscreenFlag(VideoPlayerActivityV5.this)) return;
                VideoPlayerActivityV5.refreshBottomBar(VideoPlayerActivityV5.this);
                VideoPlayerActivityV5.setFullscreenFlag(VideoPlayerActivityV5.this, true);
            }
        });
        if (pageSource.equals("play_star") && AppConfig2.selectedAlbumId != null) {
            AppConfig2.playStarDao.insertNew(AppConfig2.selectedAlbumId);
        }
        SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.d);
        List<String> sourcePath = SourceController.getInstance().getSourcePath();
        // Only reports when the recorded path is non-empty and its length matches the controller's
        // size. The event name is the joined source plus "itemClick", for example "homeitemClick".
        if (sourcePath != null && sourcePath.size() != 0 && sourcePath.size() == SourceController.getInstance().getSourceSize()) {
            String sourceOfPage = SourceController.getInstance().getSourceToString();
            String source = sourceOfPage + "itemClick";
            String fillId = null;
            if (currentVideo != null) {
                fillId = String.valueOf(currentVideo.getId());
            }
            // String.valueOf never yields an empty string, so this fallback runs only when
            // currentVideo is null. fillId can still be null if the list slot is missing or null.
            if (TextUtils.isEmpty(fillId) && videoList != null && videoList.size() != 0 && videoList.size() > currentIndex) {
                if (videoList.get(currentIndex) != null) {
                    fillId = String.valueOf(videoList.get(currentIndex).getId());
                }
            }
            StaticsEventUtil.statisCommonTdEvent(source, fillId);
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onDestroy() {
        Log.e("VideoPlayerActivityV5", "onDestroy");
        // Stops the play-click stat in onEventMainThread from firing during teardown.
        AppConfig2.statEnabled = false;
        VideoInteractionController.getInstance().removeInteractionView(this);
        // Listeners, callbacks, timers and handler messages are removed before the player is
        // released, so no callback reaches a released player.
        toggleListeners(false);
        clearCallbacks();
        playerContainer.setPrePhototInfo(null);
        stopTimers();
        cancelTimers();
        clearHandlerCallbacks();
        // Kept in its own try so a failure here does not skip releasing the player and audio focus
        // below.
        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoView != null) {
                if (videoView.c()) {
                    videoView.stopPlayback();
                }
                videoView.releasePlayer();
                resetPlayerState();
            }
            if (moreView != null && reportDialog != null) {
                reportDialog.dismiss();
            }
            if (audioFocusManager != null) {
                audioFocusManager.releaseAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        SoundUtil.release();
        // The toast and event are sent only when a shield was both requested and succeeded.
        if (shieldRequested && shieldSucceeded) {
            ToastUtil.showMessage(AppContextHolder.getContext(), getResources().getString(R.string.album_shield_succ));
            EventBus.getDefault().post(new AlbumShieldEvent());
        }
        AdsManager.getInstance().destroyCurrent();
        if (vibrator != null) {
            vibrator.cancel();
        }
        warnToastView.removeRunnable();
        // detach and dismiss every unlock dialog still held
        if (alertDialog != null) {
            detachDialog(alertDialog);
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (unlockDialog != null) {
            detachDialog(unlockDialog);
            unlockDialog.dismiss();
            unlockDialog = null;
        }
        if (unlockDialog2 != null) {
            detachDialog(unlockDialog2);
            unlockDialog2.dismiss();
            unlockDialog2 = null;
        }
        if (reportUnlockDialog != null) {
            detachDialog(reportUnlockDialog);
            reportUnlockDialog.dismiss();
            reportUnlockDialog = null;
        }
        if (unlockDialog3 != null) {
            detachDialog(unlockDialog3);
            unlockDialog3.dismiss();
            unlockDialog3 = null;
        }
        if (extraUnlockDialog != null) {
            detachDialog(extraUnlockDialog);
            extraUnlockDialog.dismiss();
            extraUnlockDialog = null;
        }
        // Called last so every field above is still usable during cleanup.
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (controlPanel != null && controlPanel.isShown() && isInMultiWindowMode) {
            enterFullscreenMode(true);
        }
        // Leaving multi-window runs the pause path, whose multi-window early return no longer
        // applies.
        if (!isInMultiWindowMode) {
            onPause();
        }
    }

    /**
     * Duration and position arrive in seconds and are stored in the reports multiplied by 1000. A
     * negative duration only clears hasDuration and skips every view update.
     */
    public void onEventMainThread(PlaybackProgressEvent event) {
        if (event.duration >= 0) {
            hasDuration = true;
            if (playReport != null) {
                playReport.setDuration(event.duration * MILLIS_PER_SECOND);
                playReport.setEnd_position(event.position * MILLIS_PER_SECOND);
                Log.i("VideoPlayerActivityV5", "" + videoView.getDuration() + " " + hasDuration);
            }
            if (adPlayReport != null) {
                adPlayReport.setDuration(event.duration * MILLIS_PER_SECOND);
                adPlayReport.setEnd_position(event.position * MILLIS_PER_SECOND);
                Log.i("VideoPlayerActivityV5", "ad->" + adPlayReport.getDuration() + " " + adPlayReport.getEnd_position());
            }

            this.currentTimeText.setVisibility(View.VISIBLE);
            // Minutes are not wrapped into hours, so 125 s gives "02:05" and 3725 s gives "62:05".
            // currentTimeText receives the total duration and timeText receives the position.
            String duration = String.format("%02d:%02d", event.duration / 60, event.duration % 60);
            String position = String.format("%02d:%02d", event.position / 60, event.position % 60);
            int time = event.duration - event.position;
            // Remaining seconds get a leading zero below 10, so 7 shows as "07" and 12 as "12".
            errorText.setText((time >= 10 ? "" : "0") + time);
            currentTimeText.setText(duration);
            // The progress bar is driven from here only until initialized is set. The max is left
            // unchanged when the duration is 0.
            if (!initialized) {
                if (event.duration > 0) {
                    this.progressBar.setMax(event.duration);
                }
                this.progressBar.setProgress(event.position);
                this.currentProgress = event.position;
                Log.e("progress----->", "" + event.position);
            }
            Log.e("VideoPlayerActivityV5", "STATUS->, 进度条: " + progressBar.getProgress() + ", mCurProgress: " + currentProgress);
            timeText.setText(position);
            // Fires at most once per isPlayStatSent reset, on the first update whose
            // seconds-within-minute exceed 5 (position 6 qualifies, 65 qualifies, 63 does not). It
            // also needs statEnabled, which onDestroy clears.
            if (event.position % 60 > 5 && AppConfig2.statEnabled && !this.isPlayStatSent) {
                if ("1".equals(AppConfig2.playStatType)) {
                    StaticsEventUtil.statisCommonTdEvent("material.video.play.click", null != currentVideo ? String.valueOf(currentVideo.getId()) : "-1");
                } else if ("2".equals(AppConfig2.playStatType)) {
                    StaticsEventUtil.statisCommonTdEvent("material.album.play.click", null != currentVideo ? String.valueOf(currentVideo.getId()) : "-1");
                }
                this.isPlayStatSent = true;
            }
        } else {
            hasDuration = false;
        }
    }

    @Override
    public void onEyeOpen() {
        EyeModeDialogFragment fragment = new EyeModeDialogFragment();
        fragment.show(this.getSupportFragmentManager(), "mEyeModeDialogFragment");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.EYE_MODE_CLICK, getPageName());
    }

    /**
     * Ignored while a video is playing. Otherwise the ad takes over: back buttons, bottom bar and
     * tip are hidden.
     */
    @Override
    public void onImgAdShow() {
        if (videoView.c() || isVideoPlaying()){
            return;
        }
        isAdLoading = true;
        adContainer.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        backButton2.setVisibility(View.GONE);
        moreView.showOrHide(R.id.player_more_share, true);
        hideBottomBar();
        adTipView.setVisibility(View.GONE);
        refreshAdState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume is changed in steps of one and clamped to [0, max]. Returning true consumes the
        // key so the default handling does not change the volume again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume--;
                if (currentVolume < 0) {
                    currentVolume = 0;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
                // The bar reads the volume back from the system rather than using the computed
                // value, so it shows what was actually applied.
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                audioBar.setVisibility(View.VISIBLE);
                scheduleControlsHide();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume++;
                if (currentVolume > maxVolume) {
                    currentVolume = maxVolume;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 8);
                seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                audioBar.setVisibility(View.VISIBLE);
                scheduleControlsHide();
                return true;
            }
        }
        // Reached for other keys and when no AudioManager is available.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onListenAudio() {
        this.moreView.setVisibility(View.GONE);
        if (this.audioPanel.getVisibility() != View.VISIBLE) {
            this.audioPanel.setVisibility(View.VISIBLE);
            if (this.adCloseView.getVisibility() != View.VISIBLE) {
                this.adCloseView.setVisibility(View.VISIBLE);
            }
            if (album != null) {
                Glide.with(mActivity).asBitmap().load(album.getImage_url())
                        .format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // The album cover is blurred and then copied into a 50-pixel-wide bitmap.
                        // Its height follows the share button's aspect ratio: a 200x120 button
                        // gives 50x30.
                        final Bitmap bitmap = BitmapUtil.blur(VideoPlayerActivityV5.getContextActivity(VideoPlayerActivityV5.this), resource, 50, 50, 10);
                        try {
                            int width = VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).getWidth();
                            Bitmap scaledBitmap = Bitmap.createBitmap(50,
                                    VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).getHeight() * 50 / width,
                                    Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(scaledBitmap);
                            // Source and destination rects are equal, so this copies the top-left
                            // region of the blurred bitmap without scaling it.
                            canvas.drawBitmap(bitmap, new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()),
                                    new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), new Paint());
                            VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).setImageBitmap(scaledBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            VideoPlayerActivityV5.getShareButton(VideoPlayerActivityV5.this).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
        this.isLocked = true;
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            trackStatEvent(EventKeys.LISTEN_VIDEO, false);
        } else if (page == AVSourceReport.PAGE.BBX) {
            trackStatEvent(EventKeys.LISTEN_COURSE, false);
        }
        if (currentVideo != null) {
            StaticsEventUtil.statisCommonTdEvent("player.listen.audio.click", getPageName() + "_" + currentVideo.getId());
        }
        // isLocked is set just above, so this block runs on every call. It hides the controls and
        // shows the listen-audio view.
        if (this.isLocked) {
            if (controlPanel.getVisibility() == View.VISIBLE) {
                cancelTimers();
                enterFullscreenMode(true);
            }
            this.listenAudioView.setVisibility(View.VISIBLE);
            startWarnCountdown(false);
        }
        this.adFinished = true;
        audioPaused = false;
        // Asks the player to restore its surface when video is shown again.
        if (videoView != null) {
            videoView.setRestoreSurface(true);
        }
        refreshAudioState();
    }


    @Override
    public void onNetworkChanged(boolean available, int status) {
        updateNetworkState();
    }

    @Override
    public void onNext() {
        isAdLoading = false;
        // In rest mode the next video is only selected, not loaded.
        if (isInRestMode) {
            currentVideo = pickVideo(true, true, true);
            return;
        }
        // The ad tip is shown only when all of these hold: a non-VIP user, a video that is not a
        // back ad, auto-play allowed, no auto-start on resume, a visible ad container, and ads not
        // yet unlocked.
        if ((currentVideo != null) && (!currentVideo.isBackAd()) && canAutoPlay && (!autoStartOnResume) && (!ADUtil.isVip())) {
            if (adContainer3.getVisibility() == View.VISIBLE && !AppSettings.getInstance(mActivity).isAdUnlocked()) {
                adTipView.setVisibility(View.VISIBLE);
            }
        }
        loadNextVideo(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundTool.stop();
        Log.e("VideoPlayerActivityV5", "onPause");
        TrackUtil.onPageEnd(this, "video.player");
        AdsManager.getInstance().onPause();
        // In multi-window mode the activity stays visible, so tracking and playback are left
        // running. Only the calls above this point run.
        if (isInMultiWindowMode()) {
            return;
        }
        stopVideoTracking();
        if (playerContainer != null) {
            playerContainer.hideSeekBarPreAction();
        }
        // Playback is paused only in these cases: rest time is due, the ad has not finished, or an
        // ad was clicked. Otherwise the player keeps its state.
        if (PresetTimeUtil.getInstance().isGoToRest() || !adFinished || adClicked) {
            removeHideMessages();
            lastPauseTime = System.currentTimeMillis();
            videoView.pausePlaying();
            stopProgressUpdates();
            this.isInRestMode = true;
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if (playReport != null) {
                // Records where playback stopped so the report reflects the pause point.
                playReport.setEnd_position(videoView.getCurrentPosition());
                playReport.setPlay_progress(stopwatch.refreshElapsedTime());
            }
        }
    }

    @Override
    public void onPlayBackVideo(VideoModel video) {
        adTipView.setVisibility(View.GONE);
        // A back-video request is ignored while playback is running. The ad tip is still hidden
        // first.
        if (videoView.c() || isVideoPlaying()){
            return;
        }
        currentVideo = video;
        bindVideoModel(video);
    }

    @Override
    public void onPresetClick() {
        // Confirming and skipping both refresh the controls. Dismissing the dialog always opens
        // the pay unlock dialog next.
        unlockDialog3 = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivityV5.refreshControls(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.refreshControls(VideoPlayerActivityV5.this);
            }

            @Override
            public void onDialogShow() {
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getPayUnlockDialog(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(unlockDialog3);
    }

    @Override
    public void onReport() {
        StaticsEventUtil.statisCommonTdEvent("player.report.click", getPageName());
        // Confirming and skipping both update the video cache. Dismissing the dialog always opens
        // the shield unlock dialog next.
        reportUnlockDialog = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivityV5.updateVideoCache(VideoPlayerActivityV5.this);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.updateVideoCache(VideoPlayerActivityV5.this);
            }

            @Override
            public void onDialogShow() {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this, VideoPlayerActivityV5.getShieldUnlockDialog(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(reportUnlockDialog);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("pay---->", "onRestart");
        // Queries the order only after a purchase that is processing, not finished and marked
        // succeeded. The flags are cleared first so a later restart does not query again.
        if (PurchaseManager.getInstance(this).isProcessing() && !PurchaseManager.getInstance(this).isFinished()) {
            if (PurchaseManager.getInstance(this).isSucceeded()) {
                PurchaseManager.getInstance(this).setProcessing(false);
                PurchaseManager.getInstance(this).setSucceeded(false);
                PurchaseManager2.getInstance(this).queryOrder(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("pay---->", "onResume");
        AdsManager.getInstance().onResume();
        resumeTimers();
        Log.e("VideoPlayerActivityV5", "onResume");
        TrackUtil.onPageStart(this, "video.player");

        // In multi-window mode a video that is still playing is left untouched.
        if (isInMultiWindowMode() && videoView != null && videoView.c()) {
            return;
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The rest reset, the clock and the reload run only while the screen is on.
        if (pm != null && pm.isScreenOn()) {
            long lastRestTime = AppSettings.getInstance(AppContextHolder.getContext()).getLastRestTime();
            // Integer division truncates, so 7,199,999 ms counts as 1 hour and does not reset,
            // while 7,200,000 ms counts as 2 hours and does. A stored 0 means no rest time is
            // recorded and is skipped.
            if (lastRestTime != 0 && (System.currentTimeMillis() - lastRestTime) / MILLIS_PER_SECOND / 60 / 60 >= 2) {
                RestUtil.getInstance().reset();
                AppSettings.getInstance(AppContextHolder.getContext()).setLastRestTime(0);
            }
            startClockTimer();
            // A resume within 1000 ms of the last one only refreshes the timestamp and skips the
            // reload below.
            if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
                lastLoadTime = System.currentTimeMillis();
                return;
            }
            lastLoadTime = System.currentTimeMillis();
            lastPauseTime = -1;
            if (isNewVideo || !adFinished || adClicked) {
                adClicked = false;
                isInRestMode = false;
                // Flags are cleared before this check, so a visible warning or ad still consumes
                // the pending reload.
                if (warnAlertView.isShow() || warnUnlockView.isShow() || (adShowing2)) {
                    return;
                }
                handleExit();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        // Playback is toggled once a seek completes. Failures are logged and swallowed so a seek
        // cannot crash the activity.
        try {
            if (null != videoView) {
                togglePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShare() {
        if (currentVideo != null) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setVideo(currentVideo, this.album);
            this.moreView.setVisibility(View.GONE);
            AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
            if (page == AVSourceReport.PAGE.BBK) {
                trackStatEvent(EventKeys.SHARE_VIDEO_CLICK, false);
                trackStatEvent(EventKeys.SHARE_VIDEO_DETAIL, true);
            } else if (page == AVSourceReport.PAGE.BBX) {
                trackStatEvent(EventKeys.SHARE_COURSE_CLICK, false);
                trackStatEvent(EventKeys.SHARE_COURSE_DETAIL, true);
            }
            StaticsEventUtil.statisCommonTdEvent("player.share.click", getPageName());
        }
    }

    @Override
    public void onShield() {
        // The album id is sent when known, otherwise null. The parent confirmation dialog follows.
        StaticsEventUtil.statisCommonTdEvent("shield_button_click", album != null ? String.valueOf(album.getId()) : null);
        this.moreView.setVisibility(View.GONE);
        showParentUnlockDialog();
    }

    /**
     * Compares only the file name after the last '/', so "a/x.mp4" and "b/x.mp4" count as
     * unchanged. A path with no '/' is compared whole, because lastIndexOf gives -1 and +1 gives
     * 0. A null or empty resource on either side returns false.
     */
    public final boolean isResourceChanged(VideoDownloadInfo loacl, VideoModel model) {
        String string1 = loacl != null ? loacl.getResource() : "";
        String string2 = model != null ? model.getResource() : "";
        if (TextUtils.isEmpty(string1))
            return false;
        if (TextUtils.isEmpty(string2))
            return false;
        String fileName1 = string1.substring(string1.lastIndexOf("/") + 1);
        String fileName2 = string2.substring(string2.lastIndexOf("/") + 1);
        return !fileName1.equals(fileName2);
    }

    /**
     * Showing is suppressed while audio-only mode is locked and the ad has finished.
     */
    public final void setLoadingVisible(boolean show) {
        if (show && isLocked && adFinished) {
            return;
        }
        if (show) {
            // The frame animation starts only when the container goes from hidden to visible, so
            // repeated calls do not restart it.
            if (this.containerView != null && this.containerView.getVisibility() != View.VISIBLE) {
                this.containerView.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnim = (AnimationDrawable) loadingImage.getDrawable();
                if (frameAnim != null) {
                    frameAnim.start();
                }
            }
        } else {
            this.containerView.setVisibility(View.GONE);
            AnimationDrawable frameAnim = (AnimationDrawable) loadingImage.getDrawable();
            if (frameAnim != null) {
                frameAnim.stop();
            }
        }
    }

    @Override
    public String pageName() {
        // Any page other than BBX, including BBK and unknown pages, returns the video detail page
        // name.
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        if (page == AVSourceReport.PAGE.BBK) {
            return "视频详情页";
        } else if (page == AVSourceReport.PAGE.BBX) {
            return "课程详情页";
        }
        return "视频详情页";
    }

    @Override
    public void pauseAction() {
        Log.e("TeaTimer", " pause action ... ");
        BackgroundAudioManager.getInstance().pause();
    }

    /**
     * The error bar is hidden on every tick before any early return, so a playing second always
     * clears a stale error message.
     */
    @Override
    public void playingSecond() {
        if (!BackgroundAudioManager.getInstance().isEnabled()) {
            return;
        }
        if (View.GONE != bottomView.getVisibility()) {
            bottomView.setVisibility(View.GONE);
            errorText.setText("");
        }
        // Background audio plays only for media type 1 that is not a back ad, and never once the
        // ad has finished.
        if (currentVideo != null && (currentVideo.isBackAd() || currentVideo.getMedia_type() != 1)) {
            BackgroundAudioManager.getInstance().pause();
            return;
        }
        if (adFinished) {
            BackgroundAudioManager.getInstance().pause();
            return;
        }
        BackgroundAudioManager.getInstance().resume();
        BackgroundAudioManager.getInstance().setMuted(false);
    }

    /**
     * Earlier children are removed so repeated calls do not stack icons and messages. Sizes pass
     * through UiUtils scaling.
     */
    public final void showNetworkErrorAudio() {
        if (View.VISIBLE != tipLayout.getVisibility()) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        if (tipLayout.getChildCount() > 0) {
            tipLayout.removeAllViews();
        }
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
        tipParams.bottomMargin = UiUtils.getInstance(this).convertValue(74);
        tipLayout.setLayoutParams(tipParams);
        ImageView iconView = new ImageView(this);
        iconView.setBackgroundResource(R.drawable.icon_player_audio_empty_net);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiUtils.getInstance(this).convertValue(32), UiUtils.getInstance(this).convertValue(32));
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconView.setLayoutParams(iconParams);
        tipLayout.addView(iconView);

        networkErrorText = new TextView(this);
        networkErrorText.setTextSize(UiUtils.getInstance(this).convertSpValue(24));
        networkErrorText.setTextColor(Color.WHITE);
        networkErrorText.setSingleLine();
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = UiUtils.getInstance(this).convertValue(15);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        networkErrorText.setLayoutParams(textParams);
        tipLayout.addView(networkErrorText);
        String tipString = "网络不通，请重试";
        SpannableString builder = new SpannableString(tipString);
        ForegroundColorSpan txtSpan = new ForegroundColorSpan(Color.parseColor("#FFB337"));
        // Offset 6 skips the first six characters, so in this eight-character message only the
        // last two take the accent colour. Changing the text means changing this offset, and an
        // offset past the text length makes setSpan throw.
        builder.setSpan(txtSpan, 6, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        networkErrorText.setText(builder);
        networkErrorText.setOnClickListener(clickListener);
        SoundUtil.playSound(App.getInstance(), R.raw.player_audio_network_empty);
    }

    public final void openRestActivity(int limitType) {
        RestActivity.start(mActivity, limitType);
    }

    /**
     * The bar shows only when autoplay is allowed, a preset time type is chosen, autoStartOnResume
     * is set and the purchase view is hidden. Any other state hides it.
     */
    public final void updateBottomContainerVisibility() {
        if (isAutoPlayAllowed() && !PresetTimeUtil.getInstance().isNoneType()
                && autoStartOnResume && purchaseView.getVisibility() != View.VISIBLE) {
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (bottomContainer.getVisibility() != View.GONE) {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The previous report is flushed only when it has a video id and canAutoPlay is set. Otherwise
     * it is replaced without being saved.
     */
    public final void startPlayReport(VideoModel currentVideo, boolean isAutoPlay) {
        if (playReport != null && !TextUtils.isEmpty(playReport.getVideo_id()) && canAutoPlay) {
            playReport.setEnd_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
            // L3 is set only while the report is saved, then cleared, so later events do not carry
            // this video's id.
            SourceManager.getInstance().getReport().setL3("i_" + playReport.getVideo_id());
            AppSettings.getInstance(getApplication()).savePlayReport(playReport);
            //清空
            SourceManager.getInstance().getReport().setL3(null);
            playReport = null;
            hasDuration = false;
            SourceManager.getInstance().getReport().setA(StatisBusiness.AVSwitch.m);
        }
        // 初始化
        syncSourceLevel();
        playReport = new PlayReport();
        playReport.setOnline(isAutoPlay);
        playReport.setStart_time(System.currentTimeMillis() / MILLIS_PER_SECOND);
        playReport.setVideo_id(String.valueOf(currentVideo.getId()));
        // The duration is stored in milliseconds, so 12.5 becomes 12500. Start time is in whole
        // seconds.
        playReport.setDuration((long) (currentVideo.getDuration() * MILLIS_PER_SECOND));
        playReport.setEnd_position(0L);
        playReport.setPlay_progress(0L);
        if (null != album) {
            playReport.setRelated_stats(album.getId());
        }
    }

    public final void handleWarnAlertResult(VideoWarnAlertType alertType) {
        VideoWarnResultModel videoWarnResultModel = (VideoWarnResultModel) LocalDatabaseHelper.getHelper()
                .getVideoWarnResultDao().queryForId(warnModel.albumId);
        if (videoWarnResultModel == null) {
            videoWarnResultModel = new VideoWarnResultModel();
            videoWarnResultModel.albumId = warnModel.albumId;
        }
        // A "ban" answer is never written to the table, so it is asked again next time. Other
        // answers are saved before the video is prepared.
        if (alertType == VideoWarnAlertType.ban) {
            checkLoginAndPlay();
        } else {
            // Stamping today's date is what checkWarnAndShow compares against to skip the alert
            // for the rest of the day.
            if (alertType == VideoWarnAlertType.ask) {
                videoWarnResultModel.alertTime = getTodayDateString();
            }
            videoWarnResultModel.alertType = alertType;
            LocalDatabaseHelper.getHelper().getVideoWarnResultDao().createOrUpdate(videoWarnResultModel);
            prepareVideo(currentVideo);
            warnAlertView.hide();
        }
    }

    /**
     * Locks controls at once. The panel refresh runs 500 ms later, and only re-renders when the
     * control panel is visible at that moment.
     */
    public final void scheduleWarnRefresh() {
        isLocked = true;
        isAdTimerLockState = true;
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).getVisibility() == View.VISIBLE) {
                    VideoPlayerActivityV5.refreshPlayerViews(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.updatePlayState(VideoPlayerActivityV5.this, true);
                }
                VideoPlayerActivityV5.getPlayControlsView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                VideoPlayerActivityV5.setControlsVisible(VideoPlayerActivityV5.this, false);
            }
        }, 500L);
    }

    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User data) {
                AppSettings.getInstance(AppContextHolder.get()).setLastLoginType("微信");
                User.setCurrent(data);
            }

            @Override
            public void onFailed(ApiErrorMessage error) {

            }
        });
    }

    @Override
    public void resumeTeaTimer() {
        super.resumeTeaTimer();
        Log.e("TeaTimer", "=============================");
        Log.e("TeaTimer", "isMagnetFinished : " + canAutoPlay);
        Log.e("TeaTimer", "isAdTimerLockState : " + isAdTimerLockState);
        Log.e("TeaTimer", "mIsLock : " + isLocked);
        Log.e("TeaTimer", "=============================");

        // A pending "vi" event is sent once and then dropped, so repeated resumes do not send it
        // twice.
        if (pendingViReport != null) {
            AppSettings.getInstance(getApplication()).addEvent(pendingViReport, StatisBusiness.Event.vi);
            pendingViReport = null;
        }
        // An ad that was playing when the timer paused is cleared and replayed after 200 ms, not
        // continued.
        if (null != videoView && videoView.isAdPlaying()) {
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).clearPrevideo();
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).replay();
                }
            }, 200);
        }
        // The player always ends up locked before unlockPlayer runs, whatever state it had before.
        if (!isLocked) {
            isLocked = true;
        }
        canAutoPlay = true;
        unlockPlayer();
    }

    /**
     * Without an album there is nothing to query. This activity receives the shield result.
     */
    public final void requestAlbumShield() {
        if (album != null) {
            BlockListManager.getSharedInstance().loadAlbumShieldList(this, album, this);
        }
    }

    /**
     * Any running sound is stopped before the dialog opens. Confirm and skip both lead to the
     * alert view.
     */
    public final void showExtraUnlockDialog() {
        SoundTool.stop();
        extraUnlockDialog = new UnlockDialog(mActivity, "输入答案进入", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .updateUI(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).album_name,
                        VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).alert.tags);
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .show(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this));
                VideoPlayerActivityV5.getUnlockWarnView(VideoPlayerActivityV5.this).hide();
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .updateUI(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).album_name,
                        VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this).alert.tags);
                VideoPlayerActivityV5.getAlertWarnView(VideoPlayerActivityV5.this)
                        .show(VideoPlayerActivityV5.getWarnModel(VideoPlayerActivityV5.this));
                VideoPlayerActivityV5.getUnlockWarnView(VideoPlayerActivityV5.this).hide();
            }

            @Override
            public void onDialogShow() {

            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VideoPlayerActivityV5.displayDialog(VideoPlayerActivityV5.this,
                        VideoPlayerActivityV5.getPayUnlockDialog2(VideoPlayerActivityV5.this));
            }
        });
        setDialogBarHidden(extraUnlockDialog);
    }

    /**
     * The more view is hidden so that it does not sit under the popup. Closing the popup also
     * hides the controls.
     */
    public final void showPresetTimeWindow() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        }
        PopupWindow popDownTip = new PlayerPresetTimeWindow(mActivity, timeSetModel -> showPresetCountWindow(timeSetModel));
        popDownTip.showAsDropDown(anchorView);
        popDownTip.setOnDismissListener(() -> {
            onTapHideControls();
        });
    }

    /**
     * Null currentVideo always gives false. Unlike seekEnable, this one rejects seeking when
     * autoStartOnResume is set.
     */
    @Override
    public boolean seekBarEnable() {
        if (isLocked) {
            return false;
        }
        if (currentVideo != null) {
            if (currentVideo.isAd() || currentVideo.isBackAd()) {
                return false;
            } else {
                if (autoStartOnResume) {
                    return false;
                }
                if (!canAutoPlay) {
                    return false;
                }
                if (emotionView.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (purchaseView.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return currentVideo != null;
    }

    /**
     * Same gates as seekBarEnable except that the autoStartOnResume test is inverted.
     */
    @Override
    public boolean seekEnable() {
        if (isLocked) {
            return false;
        }
        if (currentVideo != null) {
            if (currentVideo.isAd() || currentVideo.isBackAd()) {
                return false;
            }
            if (!autoStartOnResume) {
                return false;
            }
            if (!canAutoPlay) {
                return false;
            }
            if (emotionView.getVisibility() == View.VISIBLE) {
                return false;
            }
            if (purchaseView.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return currentVideo != null;
    }

    public final void setupRecommendList() {
        recommendList2.addItemDecoration(new VideoRecommendRecyclerItemDecoration(UiUtils.getInstance(this).convertValue(24)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendList2.setLayoutManager(linearLayoutManager);
        // The adapter starts with null data and is filled later. Item clicks go through
        // adClickHelper.
        recommendAdapter = new VideoRecommendAdapter(this, null);
        recommendList2.setAdapter(recommendAdapter);
        recommendAdapter.setItemClickListener(adClickHelper);
    }

    /**
     * Error -2 with an ad helper present takes the fallback path and does not count as a retry.
     * emptyLoadCount is shared with retryLoad. Because of the pre-increment the first four empty
     * loads retry and the fifth finishes the activity.
     */
    public final void retryOrFinish() {
        if (lastErrorCode == -2 && adPlayerHelper != null) {
            videoView.clearFallback();
            videoView.post(this::resetAdapter);
            return;
        } else if (++emptyLoadCount < 5) {
            bufferedPosition = 0;
            progressBar.setSecondaryProgress(0);
        } else {
            finish();
        }
    }

    public final void onPlayModeChanged(int newMode) {
        changePlayMode(newMode);
    }

    @Override
    public void touchSeek(long seekTime) {
        try {
            if (videoView == null) {
                return;
            }
            int duration = (int) seekTime;
            videoView.applySeek(duration);
            updateProgressTime((int) seekTime);
            if (currentVideo != null) {
                String page = getPageName()+"_screen";
                StaticsEventUtil.statisCommonTdEvent(EventKeys.VIDEO_SEEK, page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ready local download is stopped, not paused. The play icon is reset even if the video was
     * not playing. Exceptions are swallowed so a pause request never crashes the screen.
     */
    public final void pausePlaybackSafely() {
        try {
            if (!isLocalDownloadReady()) {
                if(videoView != null){
                    if(videoView.c()) {
                        videoView.pausePlaying();
                        onPlaybackPaused();
                    }
                    playPauseButton.setImageResource(R.drawable.player_icon_play_new);
                    if (audioFocusManager != null) {
                        audioFocusManager.releaseAudioFocus();
                    }
                }
            } else {
                stopLocalPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same -2 rule and the same five-try limit as retryOrFinish, but posts a different
     * follow-up.
     */
    public final void retryLoad() {
        if (lastErrorCode == -2 && adPlayerHelper != null) {
            videoView.clearFallback();
            videoView.post(this::clearAdapterSelection);
            return;
        } else if (++emptyLoadCount < 5) {
            videoView.post(this::clearPendingFlag);
        } else {
            finish();
        }
    }

    public final void toggleAutoPlayState() {
        try {
            if (!isLocalDownloadReady()) {
                // pendingPlay is consumed once, so the next tap toggles play and pause.
                if (pendingPlay) {
                    pendingPlay = false;
                    playCurrentVideo();
                } else {
                    togglePlay();
                }
            } else {
                if (pendingPlay) {
                    pendingPlay = false;
                    playCurrentVideo();
                } else {
                    togglePlay();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an unlock, alert or toast view was shown, which tells the caller to
     * hold playback. The alert rule wins over the toast rule, and both are decided by the result
     * row stored for this album id.
     */
    public final boolean checkWarnAndShow() {
        if (warnModel == null || TextUtils.isEmpty(warnModel.album_name)) {
            return false;
        }
        if ((warnModel.alert != null && warnModel.alert.show)
                || (warnModel.toast != null && warnModel.toast.show)) {
            VideoWarnResultModel resultModel = (VideoWarnResultModel) LocalDatabaseHelper.getHelper()
                    .getVideoWarnResultDao().queryForId(warnModel.albumId);
            if (warnModel.alert != null && warnModel.alert.show) {
                // No stored answer, or no stored alert type, means the viewer has not answered
                // yet, so the unlock step comes first.
                if (resultModel == null) {
                    warnUnlockView.show(warnModel);
                    return true;
                }
                if (resultModel.alertType == null) {
                    warnUnlockView.show(warnModel);
                    return true;
                }

                // An "ask" answer is kept only for the day it was given. On the next day the
                // unlock view shows again.
                if (resultModel.alertType == VideoWarnAlertType.ask) {
                    if (!getTodayDateString().equals(resultModel.alertTime)) {
                        warnUnlockView.show(warnModel);
                        return true;
                    } else {
                        // The toast repeats when it was last shown on another day, or while
                        // today's count is still below show_count. For example, with show_count 2
                        // and toastShowCount 1 it shows once more.
                        if (warnModel.toast != null && warnModel.toast.show
                                && (!getTodayDateString().equals(resultModel.toastShowTime)
                                || warnModel.toast.show_count > resultModel.toastShowCount)) {
                            setLoadingVisible(true);
                            warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                if (resultModel.alertType == VideoWarnAlertType.release) {
                    if (warnModel.toast != null && warnModel.toast.show
                            && (!getTodayDateString().equals(resultModel.toastShowTime)
                            || warnModel.toast.show_count > resultModel.toastShowCount)) {
                        setLoadingVisible(true);
                        warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                        return true;
                    } else {
                        return false;
                    }
                }
                // A "ban" answer never shows anything here. Any other stored type restarts at the
                // unlock view.
                if (resultModel.alertType == VideoWarnAlertType.ban) {
                    return false;
                } else {
                    warnUnlockView.show(warnModel);
                    return true;
                }
            } else if (warnModel.toast.show) {
                if (resultModel == null) {
                    setLoadingVisible(true);
                    warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                    return true;
                }
                if (!getTodayDateString().equals(resultModel.toastShowTime)
                        || warnModel.toast.show_count > resultModel.toastShowCount) {
                    setLoadingVisible(true);
                    warnToastView.show(warnModel.albumId, warnModel.toast.tags);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Audio is released even when shieldData is null. Only id, name, image and resource are copied
     * into the new model.
     */
    public final void playRecommendVideo(Context context, RecommendInfoEntity shieldData) {
        //停止正在播放的音频
        SoundUtil.release();
        if (shieldData != null && shieldData.getVideo() != null) {
            VideoModel vm = new VideoModel();
            vm.setId(shieldData.getVideo().getId());
            vm.setName(shieldData.getVideo().getName());
            vm.setImage(shieldData.getVideo().getImage());
            vm.setResource(shieldData.getVideo().getResource());
            PlayerLauncher.playVideo(context, vm, 1);
        }
    }

    /**
     * Does nothing when an ad was clicked and has not finished. The pause time and report position
     * are recorded only when the pause is applied.
     */
    public final void pausePlayback() {
        if (adFinished || !adClicked) {
            lastPauseTime = System.currentTimeMillis();
            removeHideMessages();
            videoView.pausePlaying();
            onPlaybackPaused();
            isInRestMode = true;
            playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            if(playReport != null) {
                playReport.setEnd_position(videoView.getCurrentPosition());
                // 播放进度
                playReport.setPlay_progress(stopwatch.refreshElapsedTime());
            }
        }
    }

    // 加载相邻视频
    public final void loadAdjacentVideos(int direction) {
        if (playerAdapter.getItemCount() == 0) {
            return;
        }

        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();

        // Only one request may be in flight; isLoading is set before each request so repeated
        // scroll events don't start another page.
        if (isLoading || album == null) {
            return;
        }

        int loadCount = 20;
        if (!hasMoreData) {
            // With no more data flagged, loading starts only when scrolling forward within the
            // last five items.
            totalItems -= 5;
            if (lastVisible >= totalItems && direction > 0) {
                isLoading = true;
                PlayerListHelper.getInstance()
                        .loadVideoDatas(playerAdapter.getItemCount() - adCount, loadCount,
                                album.getId(), this::onVideosLoaded);
                return;
            }
        }
        // 刷新假数据
        if (firstVisible > 0 && firstVisible < videoList.size() && videoList.get(firstVisible).isFakeData()) {
            // Snaps to the start of the 20-item page holding the placeholder, e.g. firstVisible 47
            // gives offset 40, so a whole page is replaced at once.
            int offset = (firstVisible / loadCount) * loadCount;
            isLoading = true;
            PlayerListHelper.getInstance()
                    .loadVideoDatas(offset, loadCount, album.getId(),
                            video -> onVideosLoadedAt(offset, video));
        }
    }

    public final void RewardAdClose() {
        recordEntrance("广告关闭入口");
        // With preference "1" a reward video is loaded, and any running playback is paused first
        // with the icon switched to play; otherwise the unlock dialog is shown.
        if ("1".equals(getPreferredDefinition())) {
            VideoViewProxy proxy = videoView;
            if (proxy != null && proxy.c()) {
                videoView.pausePlaying();
                onPlayerPaused();
                playPauseButton.setImageResource(R.drawable.player_icon_play_new);
            }
            loadRewardVideo("REWARD_VIDEO_BANNER_SOURCE");
        } else {
            showUnlockDialog("rewardVideo", "");
        }
        // The click event is recorded on both paths.
        StaticsEventUtil.statisCommonTdEvent("videoplayer.adVip.click", null);
    }

    public final void loadSections(PlayInfo playInfo) {
        // Without a current video the sections are ignored.
        if (currentVideo == null) {
            return;
        }
        // URLs and durations are kept in parallel arrays at the same index; an empty section list
        // passes two empty arrays on.
        String[] sections = new String[playInfo.getSections().length];
        long[] durations = new long[playInfo.getSections().length];
        for (int i = 0; i < playInfo.getSections().length; i++) {
            sections[i] = playInfo.getSections()[i].getUrl();
            durations[i] = playInfo.getSections()[i].getDuration();
        }
        onPlayUrlsReady(sections, durations);
    }

    public void handleExit() {
        // While audio is paused nothing changes, and backPressed keeps its value.
        if (audioPaused) {
            return;
        }

        if (backPressed && playReport != null) {
            // Back-rest time is stored in whole seconds.
            playReport.setBackRestTime(System.currentTimeMillis() / MILLIS_PER_SECOND);
        }

        // Exiting returns at once, leaving backPressed untouched.
        if (exitRequested && canExit) {
            exitPlayer(2);
            return;
        }
        // While an ad is loading, playback is left alone.
        if (!isAdLoading) {
            // After a back press with nothing playing, playback restarts and backPressed stays
            // set.
            if (backPressed && !isVideoPlaying()) {
                playCurrentVideo();
                return;
            }
            // Without a play report the current video is started fresh; otherwise play state is
            // toggled.
            if (playReport == null) {
                playCurrentVideo();
            } else {
                togglePlay();
            }
        }

        backPressed = false;
    }

    // 进入全屏
    public final void enterFullscreenMode(boolean verticalMode) {
        // Display cutout settings exist only from API 28; older devices skip the short-edges mode.
        if (Build.VERSION.SDK_INT >= 28) {
            NotchHelper.shortEdges(this);
        }

        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        autoStartOnResume = true;
        adTipView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // The second recommendation list is hidden only when it has items.
        if (recommendAdapter.getItemCount() > 0) {
            recommendList2.setVisibility(View.GONE);
        }
        recommendList.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        audioBar.setVisibility(View.GONE);
        controlsView2.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        controlsView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        backButton2.setVisibility(View.GONE);
        qualitySelector.setVisibility(View.GONE);
        moreView.showOrHide(R.id.player_more_share, true);
        fullscreenButton.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.GONE);
        // setMargins replaces all four margins, so the panel keeps only a 50dp gap at the bottom
        // while in fullscreen.
        ViewGroup.MarginLayoutParams marginParams = new RelativeLayout.LayoutParams(this.bottomPanel2.getLayoutParams());
        marginParams.setMargins(0, 0, 0, Utility.dp2px(50));
        bottomPanel2.setLayoutParams(marginParams);
        if (verticalMode) {
            // The player, warning toast, ad container and bottom view all animate from the same
            // collapsed scale and from 0 to the same offsets, so they stay lined up while growing
            // to full size.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(overlayLayout, "alpha", 0.0f, 1.0f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(playerContainer2, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(playerContainer2, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(playerContainer2, "x", 0, horizontalOffset);
            ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(playerContainer2, "y", 0, offsetY);

            ObjectAnimator warnScaleX = ObjectAnimator.ofFloat(warnToastView, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator warnScaleY = ObjectAnimator.ofFloat(warnToastView, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator warnTranslateX = ObjectAnimator.ofFloat(warnToastView, "x", 0, horizontalOffset);
            ObjectAnimator warnTranslateY = ObjectAnimator.ofFloat(warnToastView, "y", 0, offsetY);

            ObjectAnimator adScaleX = ObjectAnimator.ofFloat(playerContainer3, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator adScaleY = ObjectAnimator.ofFloat(playerContainer3, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator adTranslateX = ObjectAnimator.ofFloat(playerContainer3, "x", 0, horizontalOffset);
            ObjectAnimator adTranslateY = ObjectAnimator.ofFloat(playerContainer3, "y", 0, offsetY);

            ObjectAnimator bottomScaleX = ObjectAnimator.ofFloat(bottomView, "scaleX", collapseScaleX, 1.0f);
            ObjectAnimator bottomScaleY = ObjectAnimator.ofFloat(bottomView, "scaleY", collapseScaleY, 1.0f);
            ObjectAnimator bottomTranslateX = ObjectAnimator.ofFloat(bottomView, "x", 0, horizontalOffset);
            ObjectAnimator bottomTranslateY = ObjectAnimator.ofFloat(bottomView, "y", 0, offsetY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnim, scaleYAnim, translateXAnim, translateYAnim,
                    warnScaleX, warnScaleY, warnTranslateX, warnTranslateY, adScaleX, adScaleY,
                    adTranslateX, adTranslateY, bottomScaleX, bottomScaleY, bottomTranslateX,
                    bottomTranslateY, fadeIn);
            animatorSet.setDuration(500L);
            // The follow-up state refresh and interaction animation run only after the 500ms
            // transition ends, so they see the final layout.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                    VideoInteractionController.getInstance().showAnim(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.resetPlayerState(VideoPlayerActivityV5.this);
                }
            });
            animatorSet.start();
        } else {
            // Outside vertical mode the fullscreen layout is applied at once, with no transition.
            applyFullscreenLayout();
            VideoInteractionController.getInstance().showAnim(VideoPlayerActivityV5.this);
        }

    }

    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Starts playback of the model. If the model is not playable, the purchase view is shown
     * instead. A null model is ignored.
     */
    public final void startPlayback(VideoModel model) {
        if (model == null) return;
        TrackUtil.trackEvent("video.player", "view");
        StaticsEventUtil.statisCommonTdEvent("Video.player.start.play", null);
        resetControls();
        downloadInfo = getDownloadInfo(model);
        // Audio focus is requested and the video view is created only once, then reused for later
        // models.
        if (model.isCanPlay()) {
            purchaseView.setVisibility(View.GONE);
            saveDownloadInfo(model, null);
            if (audioFocusManager == null) {
                audioFocusManager = new AudioFocusManager(getApplicationContext());
            }
            audioFocusManager.requestAudioFocus(this);
            if (videoView == null) {
                videoView = new VideoViewProxy(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                playerContainer.addView(videoView, params);
                videoView.setCacheDirectory(StorageUtils.getFileDirectory(this, "video-cache"));
                videoView.setTracker(new DefaultTracker());
                videoView.setVideoPlayerStrategy(new DefaultPlayerStrategy());
                videoView.setOnVideoPlayerStateCallback(this);
            }

            videoView.setPrevideoListener(new VideoViewProxy.PrevideoListener() {
                @Override
                public boolean isOpenVideo() {
                    //视频是否加锁
                    if (TeaTimerManager.getInstance().isEnabled()) {
                        int p = TeaTimerManager.getInstance().getCurrentIndex();
                        TeaTimerInfo info = TeaTimerManager.getInstance().findTimerInfo(
                                VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this) != null
                                        ? String.valueOf(VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this).getId()) : "",
                                p, true);
                        if (info != null && info.getIs_lock() == 1) {
                            return VideoPlayerActivityV5.isRecoveredFlag(VideoPlayerActivityV5.this);
                        }
                    }
                    return false;
                }

                private void openMagnet(Magnet magnet, View view) {
                    Utility.disableFor1Second(view);
                    Utility.parseTargetUrl(VideoPlayerActivityV5.this, magnet.getUrl());
                    magnet.click();
                }

                private void resumePlayback() {
                    VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                    // Starting playback during a touch seek would fight the seek gesture, so start
                    // is left to the seek handling.
                    if (!VideoPlayerActivityV5.isTouchSeeking(VideoPlayerActivityV5.this)) {
                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).startPlayback();
                        PresetTimeUtil.getInstance().resetStartCalculateTime();
                        VideoPlayerActivityV5.getBackIcon(VideoPlayerActivityV5.this).setImageResource(R.drawable.player_icon_pause_new);
                    }
                }

                @Override
                public void onPrepared() {
                    VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                    VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                    VideoPlayerActivityV5.getNextTitleView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    VideoPlayerActivityV5.setLastSeekPosition(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    VideoPlayerActivityV5.setAutoPlayEnabled(VideoPlayerActivityV5.this, false);
                    TeaTimerManager.getInstance().onVideoPrepared();
                    if (VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    if (VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)
                            && VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).getVisibility() != View.GONE) {
                        VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    }
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrepared");
                    VideoPlayerActivityV5.updateProgress(VideoPlayerActivityV5.this);
                    // Playback resumes 100 ms after prepare rather than at once. resumePlayback
                    // does nothing while the user is touch-seeking.
                    VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).postDelayed(this::resumePlayback, 100L);
                }

                @Override
                public void onInfo(int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                            VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, true);
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            VideoPlayerActivityV5.getContainerView(VideoPlayerActivityV5.this).hideSeekBarPreAction();
                            VideoPlayerActivityV5.setShowingControls(VideoPlayerActivityV5.this, false);
                            break;
                    }
                }

                @Override
                public void onPrevideoComplete() {
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrevideoComplete");
                    // Any report left over from the previous clip is closed with its end position
                    // set to its full duration, sent once, and then cleared so it cannot be sent
                    // again.
                    if (VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this) != null) {
                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this)
                                .setEnd_position(VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).getDuration());
                        AppSettings.getInstance(VideoPlayerActivityV5.this.getApplication())
                                .reportPlay(VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this), StatisBusiness.Event.vi);
                        VideoPlayerActivityV5.setPreviousPlayReport(VideoPlayerActivityV5.this, null);
                    }
                    Log.e("TeaTimer", "onPrevideoComplete ....");
                    //预览片播完视频是否加锁
                    if (TeaTimerManager.getInstance().isEnabled()) {
                        int p = TeaTimerManager.getInstance().getCurrentIndex();
                        TeaTimerInfo info = TeaTimerManager.getInstance().findTimerInfo(
                                VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this) != null
                                        ? String.valueOf(VideoPlayerActivityV5.getAlbum(VideoPlayerActivityV5.this).getId()) : "",
                                p, true);
                        if (info != null && info.getIs_lock() == 1) {
                            // The unlock attempt runs only when the recovered flag is set and the
                            // player still has a prevideo. If the unlock succeeds, the flag is
                            // cleared and the tea timer resumes.
                            if (VideoPlayerActivityV5.isRecoveredFlag(VideoPlayerActivityV5.this)) {
                                if (VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this) != null
                                        && VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).hasPrevideo()) {
                                    // When unlocking fails, the source is reloaded and a
                                    // placeholder report is created with zero duration and end
                                    // position, and the method returns before the controls and
                                    // buffer report are restored. The video id is 1101000 plus the
                                    // timer gap, so a gap of 5 gives "1101005".
                                    if (!TeaTimerManager.getInstance().tryUnlock(true)) {
                                        VideoPlayerActivityV5.getVideoPlayer(VideoPlayerActivityV5.this).reloadSource();
                                        VideoPlayerActivityV5.setPreviousPlayReport(VideoPlayerActivityV5.this, new PlayReport());
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).setDuration(0L);
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this).setEnd_position(0L);
                                        VideoPlayerActivityV5.getPreviousPlayReport(VideoPlayerActivityV5.this)
                                                .setVideo_id("" + (1101000 + info.getGap()));
                                        return;
                                    } else {
                                        VideoPlayerActivityV5.setRecoveredFlag(VideoPlayerActivityV5.this, false);
                                        VideoPlayerActivityV5.this.resumeTeaTimer();
                                    }
                                }
                            }
                        }
                    }

                    VideoPlayerActivityV5.setAutoPlayEnabled(VideoPlayerActivityV5.this, true);
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if (VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).getVisibility() != View.VISIBLE) {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                        if (VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).getVisibility() != View.VISIBLE) {
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }

                    if (AppContextHolder.isShareEnabled() && !VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if ((model != null) && (model.isAd() || model.isPurchase())) {
                            VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share, true);
                            VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        } else {
                            VideoPlayerActivityV5.getMoreView(VideoPlayerActivityV5.this).showOrHide(R.id.player_more_share, false);
                            VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }

                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)) {
                        if (model.isAd()) {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                        } else {
                            VideoPlayerActivityV5.getMoreButton(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                            // the lock shows only with the top bar (a start after the open-time fold has it folded)
                            VideoPlayerActivityV5.getLockIcon(VideoPlayerActivityV5.this)
                                    .setVisibility(VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).getVisibility());
                        }
                    }

                    VideoPlayerActivityV5.refreshVideoState(VideoPlayerActivityV5.this);
                    VideoPlayerActivityV5.getShadowView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                    // The lower controls panel is made to match the visibility of the main control
                    // panel rather than being set to a fixed value.
                    VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this)
                            .setVisibility(VideoPlayerActivityV5.getControlPanel(VideoPlayerActivityV5.this).getVisibility());
                    PresetTimeUtil.getInstance().resetStartCalculateTime();
                    VideoPlayerActivityV5.setLastSeekTime(VideoPlayerActivityV5.this, System.currentTimeMillis());
                    VideoPlayerActivityV5.this.initBufferReport();

                    // The next-title hint appears only in manual play, for a model that is not a
                    // back ad, for non-VIP users, with the bottom layout visible, and only if the
                    // user has not hidden the tip.
                    if (!VideoPlayerActivityV5.isAutoPlay(VideoPlayerActivityV5.this)
                            && VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this) != null
                            && !VideoPlayerActivityV5.getVideoModel(VideoPlayerActivityV5.this).isBackAd() && !ADUtil.isVip()
                            && VideoPlayerActivityV5.getBottomLayout(VideoPlayerActivityV5.this).getVisibility() == View.VISIBLE) {
                        if (!AppSettings.getInstance(VideoPlayerActivityV5.getParentActivity(VideoPlayerActivityV5.this)).isNextTipHidden()) {
                            VideoPlayerActivityV5.getNextTitleView(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPrevideoShow(PreVideo preVideo) {
                    Log.i("MEDIA_INFO_Buffer", "prevideo.onPrevideoShow");
                    // The shadow is hidden and the error text cleared 300 ms after the prevideo
                    // shows, not at once.
                    VideoPlayerActivityV5.getAdContainer(VideoPlayerActivityV5.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayerActivityV5.getShadowView(VideoPlayerActivityV5.this).setVisibility(View.GONE);
                            VideoPlayerActivityV5.getErrorText(VideoPlayerActivityV5.this).setText("");
                        }
                    }, 300L);
                    Magnet magnet = MagnetUtils.getInstance().findMagnet(preVideo.getReferenceId());
                    // With no magnet for this prevideo, the method returns before the ad panel or
                    // controls panel is touched.
                    if (magnet == null) {
                        return;
                    }
                    magnet.show();
                    if (!TextUtils.isEmpty(magnet.getUrl())) {
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setVisibility(View.VISIBLE);
                        VideoPlayerActivityV5.getRetryText(VideoPlayerActivityV5.this).setText(magnet.getUrl_intro());
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setOnClickListener(v -> {
                            openMagnet(magnet, v);
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the ad panel's space in the layout when
                        // the magnet has no target URL.
                        VideoPlayerActivityV5.getAdPanel(VideoPlayerActivityV5.this).setVisibility(View.INVISIBLE);
                    }
                    VideoPlayerActivityV5.getControlsPanel(VideoPlayerActivityV5.this).setVisibility(View.INVISIBLE);
                }
            });

            // lastAdq holds the definition of the downloaded file, or an empty string when there
            // is no download. It is only compared against fixed strings.
            String lastAdq;
            boolean hasValidIqyVideoId = false;
            if (downloadInfo != null) {
                lastAdq = downloadInfo.getDefinition();
            } else {
                lastAdq = "";
            }

            String adq = AppSettings.getInstance(this).getVideoDefinition();
            // An iqiyi id counts only when the file id is non-empty and iqiyi playback is enabled
            // in the settings.
            if (!TextUtils.isEmpty(model.getIqiyiFileid()) && AppSettings.getInstance(mActivity).isIqiyiEnabled()) {
                hasValidIqyVideoId = true;
            }
            // Without a usable iqiyi id, a local download whose resource no longer matches the
            // model is dropped so that the clip plays online instead.
            if (!hasValidIqyVideoId && isResourceChanged(downloadInfo, model)) {
                downloadInfo = null;
            }

            // While an ad is showing, the local download is always ignored and the online path is
            // taken.
            if (adShowing) {
                downloadInfo = null;
            }

            // The buffer timer starts before the player state is reset and before any source is
            // chosen.
            bufferStartTime = System.currentTimeMillis();
            resetPlaybackState();
            if (isCachedPlay) {
                definitionText.setText(R.string.video_definition_cache);
            } else {
                // 如果本地已经存在高清片源，优先播放高清本地
                if (downloadInfo != null && "hd".equals(adq) && "uhd".equals(lastAdq)) {
                    definitionText.setText(R.string.video_definition_high);
                    playLocalVideo(downloadInfo, model);
                    return;
                } else if ("uhd".equals(adq)) {
                    definitionText.setText(R.string.video_definition_high);
                } else {
                    definitionText.setText(R.string.video_definition_standard);
                }
            }

            // Online play needs Wi-Fi or a cellular connection. Without either, the user is told,
            // playback fails and the method returns before tracking.
            if (downloadInfo == null) {
                if (!Utility.isWifiOk(this) && !Utility.isCellOk(this)) {
                    ToastUtils.showShort("当前无网络,停止在线播放");
                    onPlayFailed(false);
                    return;
                }
                // The memory check runs only while canSeek is still true, so nothing here sets it
                // back to true. If the check throws, canSeek keeps its previous value.
                if (canSeek) {
                    try {
                        canSeek = LocalMemoryUtil.checkMemory(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // adPlaying is set before the controls are restored 100 ms later, so the delayed
                // task sees the online-load state.
                adPlaying = true;
                containerView.postDelayed(() -> {
                    restoreControlsIfNeeded();
                }, 100L);
                refreshPrevideoState(model, true);
                // The fetcher path is used only when the iqiyi id is usable and the definition
                // setting is exactly "hd". In every other case the clip is played directly online.
                if (!hasValidIqyVideoId || !"hd".equals(adq)) {
                    playOnline(model);
                } else {
                    // lastErrorCode is set before the fetcher starts so that downloadCallback can
                    // see which path began the load.
                    lastErrorCode = -2;
                    adPlayerHelper = new VideoUrlFetcher(model, downloadCallback);
                    adPlayerHelper.start();
                }
            } else {
                //init play with local storage
                playLocalVideo(downloadInfo, model);
            }
            trackVideoView(model);
        } else {
            // For an unplayable model, the activity's album is preferred over the model's albums.
            // If neither exists, nothing is rendered.
            purchaseView.setVisibility(View.VISIBLE);
            setLoadingVisible(false);
            if (playerContainer2 != null) {
                playerContainer2.compleAction();
            }
            if (album != null) {
                purchaseView.render(album);
            } else {
                if (model.getAlbums() != null) {
                    purchaseView.render(model.getAlbums());
                }
            }

            if (adCloseView.getVisibility() == View.VISIBLE) {
                adCloseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pending message 101 is removed before a new one is posted, so at most one is queued and each
     * call restarts the 5000 ms countdown.
     */
    public final void scheduleAutoHide() {
        uiHandler.removeMessages(101);
        uiHandler.sendEmptyMessageDelayed(101, 5000L);
    }

    @Override
    public void onAdClick(String adId, StatisBusiness.AdType type, String adPosition, StatisBusiness.Event event,
            StatisBusiness.Action action, AdResultBean bean) {
        // Play progress is stored on the report before the click statistic reads it. bean must be
        // non-null because getReportWH is called on it.
        PlayReport report = playReport;
        if (report != null) {
            report.setPlay_progress(stopwatch.refreshElapsedTime());
        }
        StaticsEventUtil.statisAdClickDurationByBanner(playReport, adId, type, adPosition, event, action, bean.getReportWH());
        adClicked = true;
        StaticsEventUtil.statisCommonTdEvent("player.ad.click.action", getPageName());
        trackAdClick(bean, true, type, adPosition);
    }

    /**
     * VIP state is refreshed only when the user is now VIP. It switches to high definition at
     * selectedIndex only if the last entry point was the HD entry.
     */
    public void onEventMainThread(PayDoneEvent event) {
        if (ADUtil.isVip()) {
            refreshVipState();
            if ("视频高清入口".equals(lastPlayedUrl)) {
                switchToHighDefinitionAt(selectedIndex);
            }
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // A missing user is treated as "0", so only an explicit "1" refreshes VIP state.
        String isVip = null;
        User user = event.getUser();
        if (user != null) {
            isVip = user.getIs_vip();
        } else
            isVip = "0";
        if ("1".equals(isVip)) {
            refreshVipState();
        }
    }

    public void onEventMainThread(QualityChangedEvent event) {
        // The position is read before playCurrentVideo reloads the source. Afterwards it would
        // already be reset.
        int currentPlaybackTime = videoView != null ? videoView.getCurrentPosition() : 0;
        playCurrentVideo();

        // 切换清晰度后需要重新加载播放地址，记录之前的播放时间点以便继续定位播放
        if (currentPlaybackTime != 0) {
            pendingSeekPosition = currentPlaybackTime;
        }

        String hdQuality = AppSettings.getInstance(AppContextHolder.getContext()).getQualitySetting();
        // The icon changes only for "hd" or "uhd". Any other setting leaves the current icon
        // unchanged.
        if ("hd".equals(hdQuality)) {
            fullscreenButton.setImageResource(R.drawable.icon_quality_hd);
        } else if ("uhd".equals(hdQuality)) {
            fullscreenButton.setImageResource(R.drawable.icon_quality_uhd);
        }
    }

    public void onEventMainThread(Message message) {
        // Message codes other than 200 and 201 are ignored.
        switch (message.what) {
            case 200:
                // 打开护眼模式
                openEyeMode();
                break;
            case 201:
                // 关闭护眼模式
                closeEyeMode();
                break;
        }
    }

    public void onEventMainThread(VipUpdateEvent event) {
        // VIP updates that arrive during an ongoing payment are ignored.
        if (!PayManager.getInstance(this).isPaying()) {
            refreshVipState();
        }
    }

    public void onEventMainThread(BackPressEvent event) {
        backPressed = true;
    }

    public void onEventMainThread(LoginStateEvent event) {
        // autoPlayNext is set before the login check so that the check can use it.
        autoPlayNext = true;
        checkLoginAndPlay2();
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event.action != null) {
            event.action.run();
        }
    }

    public void onEventMainThread(AdapterReloadEvent event) {
        notifyAdapterChanged();
        playCurrentVideo();
    }

    public void onEventMainThread(PlayListRefreshEvent event) {
        // Any exception while refreshing the list is only printed, so the rest of the refresh is
        // skipped without surfacing an error.
        try {
            event.getData();
            playerAdapter.setSelectedPosition(currentIndex);
            playerAdapter.notifyDataSetChanged();

            // One item above the current one is kept in view, with a floor of 0. For example, a
            // currentIndex of 5 scrolls item 4 to the top.
            int offset = currentIndex - 1;
            if (offset < 0) {
                offset = 0;
            }
            layoutManager.scrollToPositionWithOffset(offset, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PayStatusEvent event) {
        // Only success, repeat purchase and VIP opening reload playback. START and FAIL change
        // nothing.
        switch (event.getStatus()) {
            case SUCC:
            case REPEAT:
            case OPEN_VIP_SUCC:
                refreshVipState();
                playCurrentVideo();
                break;
            case START:
                break;
            case FAIL:
                break;
        }
    }

    public void onEventMainThread(ShareSuccessEvent event) {
        StaticsEventUtil.statisCommonTdEvent("player.share.all.success.click", getPageName());
    }

    public void onEventMainThread(ShareCancelEvent event) {
        StaticsEventUtil.statisCommonTdEvent("player.share.all.cancel.click", getPageName());
    }

    @Override
    public void onAdClose() {}

    // ---- Members the parts above call but that no part declared. The static ones stand for the
    // ---- accessors inner classes use to reach this activity's fields; each one reads or writes
    // ---- the field its callers' use shows.

    public static VideoModel getVideoModel(VideoPlayerActivityV5 activity) {
        return activity.currentVideo;
    }

    public static VideoViewProxy getVideoPlayer(VideoPlayerActivityV5 activity) {
        return activity.videoView;
    }

    public static PlayReport getPlayReport(VideoPlayerActivityV5 activity) {
        return activity.playReport;
    }

    public static PlayReport getCurrentPlayReport(VideoPlayerActivityV5 activity) {
        return activity.playReport;
    }

    public static PlayReport getPreviousPlayReport(VideoPlayerActivityV5 activity) {
        return activity.previousPlayReport;
    }

    public static void setPreviousPlayReport(VideoPlayerActivityV5 activity, PlayReport report) {
        activity.previousPlayReport = report;
    }

    public static long getBufferStartTime(VideoPlayerActivityV5 activity) {
        return activity.bufferStartTime;
    }

    public static void setBufferStartTime(VideoPlayerActivityV5 activity, long time) {
        activity.bufferStartTime = time;
    }

    public static Album getAlbum(VideoPlayerActivityV5 activity) {
        return activity.album;
    }

    public static Album getCurrentAlbum(VideoPlayerActivityV5 activity) {
        return activity.album;
    }

    public static void setAlbum(VideoPlayerActivityV5 activity, Album album) {
        activity.album = album;
    }

    /**
     * The address the iqiyi source was fetched from; cache completions for it are acted on.
     */
    public static String getCurrentAlbumId(VideoPlayerActivityV5 activity) {
        return activity.currentAlbumId;
    }

    public static void setCurrentAlbumId(VideoPlayerActivityV5 activity, String url) {
        activity.currentAlbumId = url;
    }

    public static PlayInfo getCurrentPlayInfo(VideoPlayerActivityV5 activity) {
        return activity.playInfo;
    }

    public static void setPlayInfo(VideoPlayerActivityV5 activity, PlayInfo info) {
        activity.playInfo = info;
    }

    /**
     * The source being played (first URL or local path), as set by playVideoSource,
     * playLocalVideo and startPlayWithCache.
     */
    public static String getSourceTag(VideoPlayerActivityV5 activity) {
        return activity.displayLabel;
    }

    public static String getCurrentPlayUrl(VideoPlayerActivityV5 activity) {
        return activity.displayLabel;
    }

    public static String getBufferMark(VideoPlayerActivityV5 activity) {
        return activity.bufferMark;
    }

    public static void setMarkText(VideoPlayerActivityV5 activity, String mark) {
        activity.bufferMark = mark;
    }

    public static SimpleDateFormat getDateFormat(VideoPlayerActivityV5 activity) {
        return activity.clockFormat;
    }

    public static VideoWarnModel getWarnModel(VideoPlayerActivityV5 activity) {
        return activity.warnModel;
    }

    public static void setWarnModel(VideoPlayerActivityV5 activity, VideoWarnModel model) {
        activity.warnModel = model;
    }

    public static HashMap getPositionMap(VideoPlayerActivityV5 activity) {
        return activity.positionMap;
    }

    public static HashMap getSharedParams() {
        return extraInfoMap;
    }

    public static long getLastPosition(VideoPlayerActivityV5 activity) {
        return activity.lastPosition;
    }

    /**
     * Seconds to seek to once the next playback runs; pageOffset keeps the position (ms) saved
     * when the definition was switched.
     */
    public static int getRepeatCount(VideoPlayerActivityV5 activity) {
        return activity.pageOffset / MILLIS_PER_SECOND;
    }

    public static Runnable getLongPressRunnable(VideoPlayerActivityV5 activity) {
        return activity.delayRunnable;
    }

    public static boolean isInitialized(VideoPlayerActivityV5 activity) {
        return activity.initialized;
    }

    public static void setInitialized(VideoPlayerActivityV5 activity, boolean value) {
        activity.initialized = value;
    }

    public static boolean isPlayerReady(VideoPlayerActivityV5 activity) {
        return activity.isPlayerReady;
    }

    public static boolean isPaused(VideoPlayerActivityV5 activity) {
        return activity.pausedFlag;
    }

    public static void setPausedFlag(VideoPlayerActivityV5 activity, boolean value) {
        activity.pausedFlag = value;
    }

    public static void setPaused(VideoPlayerActivityV5 activity, boolean value) {
        activity.paused = value;
    }

    public static boolean isUserPausedState(VideoPlayerActivityV5 activity) {
        return activity.isUserPaused;
    }

    public static boolean isRecoveredFlag(VideoPlayerActivityV5 activity) {
        return activity.restoreFlag;
    }

    public static void setRecoveredFlag(VideoPlayerActivityV5 activity, boolean value) {
        activity.restoreFlag = value;
    }

    public static boolean isTouchSeeking(VideoPlayerActivityV5 activity) {
        return activity.isSeeking;
    }

    public static boolean isPlayNextPendingState(VideoPlayerActivityV5 activity) {
        return activity.pendingPlayFlag;
    }

    public static void setPendingPlayFlag(VideoPlayerActivityV5 activity, boolean value) {
        activity.pendingPlayFlag = value;
    }

    public static boolean isAutoPlayEnabled(VideoPlayerActivityV5 activity) {
        return activity.isAutoPlayEnabled;
    }

    public static boolean isAutoPlayEnabledState(VideoPlayerActivityV5 activity) {
        return activity.isAutoPlayEnabled;
    }

    public static void setAutoPlayEnabled(VideoPlayerActivityV5 activity, boolean value) {
        activity.isAutoPlayEnabled = value;
    }

    /**
     * True while the current play was started by the list itself (playTrigger "auto").
     */
    public static boolean isAutoPlay(VideoPlayerActivityV5 activity) {
        return "auto".equals(activity.playTrigger);
    }

    public static void setPlaySource(VideoPlayerActivityV5 activity, String source) {
        activity.playTrigger = source;
    }

    public static void setPlayFrom(VideoPlayerActivityV5 activity, String from) {
        activity.playEntrance = from;
    }

    public static boolean canAutoPlay(VideoPlayerActivityV5 activity) {
        return activity.canAutoPlay;
    }

    public static boolean isFullscreenFlag(VideoPlayerActivityV5 activity) {
        return activity.isInitList;
    }

    public static void setFullscreenFlag(VideoPlayerActivityV5 activity, boolean value) {
        activity.isInitList = value;
    }

    /**
     * Set after a seek past the buffered part: the play button waits until enough is cached.
     */
    public static boolean isDialogShowing(VideoPlayerActivityV5 activity) {
        return activity.hasPendingSeek;
    }

    public static void setDialogShowing(VideoPlayerActivityV5 activity, boolean value) {
        activity.hasPendingSeek = value;
    }

    public static void setLastSaveTime(VideoPlayerActivityV5 activity, long time) {
        activity.lastPlayTime = time;
    }

    public static void setLastSeekTime(VideoPlayerActivityV5 activity, long time) {
        activity.lastSeekPosition = time;
    }

    public static void setPlayMode(VideoPlayerActivityV5 activity, int dy) {
        // The list scroll direction decides which neighbouring page is loaded.
        activity.loadAdjacentVideos(dy);
    }

    public static void setTrackingSource(VideoPlayerActivityV5 activity, String source) {
        activity.lastPlayedUrl = source;
    }

    public static void setWlanFlag(VideoPlayerActivityV5 activity, boolean value) {
        activity.isDefinitionChanged = value;
    }

    public static void setErrorCount(VideoPlayerActivityV5 activity, int position) {
        activity.pageOffset = position;
    }

    public static void updateCurrentIndex(VideoPlayerActivityV5 activity, int index) {
        activity.currentIndex = index;
        if (activity.playerAdapter != null) {
            activity.playerAdapter.setSelectedPosition(index);
        }
    }

    // views

    public static Activity getAttachedActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getContextActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getHostActivity2(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getHostActivityAlt(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getHostContext(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getOwnerActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getParentActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static Activity getRewardHostActivity(VideoPlayerActivityV5 activity) {
        return activity.mActivity;
    }

    public static FrameLayout getAdContainer(VideoPlayerActivityV5 activity) {
        return activity.adContainer;
    }

    public static FrameLayout getAdContainer2(VideoPlayerActivityV5 activity) {
        return activity.adContainer2;
    }

    public static View getAdPanel(VideoPlayerActivityV5 activity) {
        return activity.adButton;
    }

    public static TextView getRetryText(VideoPlayerActivityV5 activity) {
        return activity.retryText;
    }

    public static TextView getErrorText(VideoPlayerActivityV5 activity) {
        return activity.errorText;
    }

    public static ImageView getBackIcon(VideoPlayerActivityV5 activity) {
        return activity.playPauseButton;
    }

    public static ImageView getPlayPauseIcon(VideoPlayerActivityV5 activity) {
        return activity.playPauseButton;
    }

    public static VideoPlayerContainerView getContainerView(VideoPlayerActivityV5 activity) {
        return activity.playerContainer2;
    }

    public static View getControlPanel(VideoPlayerActivityV5 activity) {
        return activity.controlPanel;
    }

    public static FrameLayout getControlsPanel(VideoPlayerActivityV5 activity) {
        return activity.adContainer;
    }

    public static View getPlayControlsView(VideoPlayerActivityV5 activity) {
        return activity.controlsView;
    }

    /** What the volume keys show (onKeyDown) before the 5 s message (scheduleControlsHide) hides it. */
    public static View getFrontView(VideoPlayerActivityV5 activity) {
        return activity.audioBar;
    }

    public static View getShadowView(VideoPlayerActivityV5 activity) {
        return activity.topShadowView;
    }

    public static ImageView getDlnaButton(VideoPlayerActivityV5 activity) {
        return activity.adCloseView;
    }

    public static TextView getTimeView(VideoPlayerActivityV5 activity) {
        return activity.audioTitleText;
    }

    public static ImageView getShareButton(VideoPlayerActivityV5 activity) {
        return activity.favoriteIcon;
    }

    public static ImageView getLockIcon(VideoPlayerActivityV5 activity) {
        return activity.closeButton;
    }

    public static ImageView getMoreButton(VideoPlayerActivityV5 activity) {
        return activity.backButton;
    }

    public static RelativeLayout getPlayerContainer(VideoPlayerActivityV5 activity) {
        return activity.bottomLayout;
    }

    public static TextView getTitleView(VideoPlayerActivityV5 activity) {
        return activity.definitionText;
    }

    public static LinearLayout getLinearPanel(VideoPlayerActivityV5 activity) {
        return activity.bottomContainer2;
    }

    public static TextView getMarkText(VideoPlayerActivityV5 activity) {
        return activity.standardDefinitionButton;
    }

    public static SeekBar getSeekBar(VideoPlayerActivityV5 activity) {
        return activity.progressBar;
    }

    public static RecyclerView getRecommendList2(VideoPlayerActivityV5 activity) {
        return activity.recommendList;
    }

    public static TextView getTimerText(VideoPlayerActivityV5 activity) {
        return activity.qualityTipText;
    }

    public static TextView getTitleText(VideoPlayerActivityV5 activity) {
        return activity.timeText2;
    }

    public static VideoWarnToastView getToastView(VideoPlayerActivityV5 activity) {
        return activity.warnToastView;
    }

    // dialogs: each dismiss listener hands back the dialog being dismissed

    public static UnlockDialog getRecommendUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.alertDialog;
    }

    public static UnlockDialog getAlertDialog(VideoPlayerActivityV5 activity) {
        return activity.unlockDialog2;
    }

    public static UnlockDialog getPayUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.unlockDialog3;
    }

    public static UnlockDialog getShieldUnlockDialog(VideoPlayerActivityV5 activity) {
        return activity.reportUnlockDialog;
    }

    public static UnlockDialog getPayUnlockDialog2(VideoPlayerActivityV5 activity) {
        return activity.extraUnlockDialog;
    }

    /**
     * A dismissed dialog gives back its immersion bar.
     */
    public static void displayDialog(VideoPlayerActivityV5 activity, Dialog dialog) {
        activity.displayDialog(dialog);
    }

    public final void displayDialog(Dialog dialog) {
        if (dialog != null) {
            handleDialogImmersion(dialog);
        }
    }

    public static void unregisterDialog(VideoPlayerActivityV5 activity, UnlockDialog dialog) {
        activity.displayDialog(dialog);
    }

    public final void registerDialog(UnlockDialog dialog) {
        setDialogBarHidden(dialog);
    }

    /**
     * Drops the dismiss listener first, so dismissing during teardown calls nothing back.
     */
    public final void detachDialog(UnlockDialog dialog) {
        dialog.setOnDismissListener(null);
        handleDialogImmersion(dialog);
    }

    public final boolean isDialogShowing() {
        return (alertDialog != null && alertDialog.isShowing()) || (unlockDialog != null && unlockDialog.isShowing())
                || (unlockDialog2 != null && unlockDialog2.isShowing()) || (unlockDialog3 != null && unlockDialog3.isShowing())
                || (reportUnlockDialog != null && reportUnlockDialog.isShowing())
                || (extraUnlockDialog != null && extraUnlockDialog.isShowing());
    }

    public final void dismissDialogs() {
        if (alertDialog != null) alertDialog.dismiss();
        if (unlockDialog != null) unlockDialog.dismiss();
        if (unlockDialog2 != null) unlockDialog2.dismiss();
        if (unlockDialog3 != null) unlockDialog3.dismiss();
        if (reportUnlockDialog != null) reportUnlockDialog.dismiss();
        if (extraUnlockDialog != null) extraUnlockDialog.dismiss();
    }

    // parent confirmations: what each one unlocks

    public static void handleUnlock(VideoPlayerActivityV5 activity, String result, String uniqueKey) {
        activity.handleUnlockAction(result, uniqueKey);
    }

    public static void onUnlockPassed(VideoPlayerActivityV5 activity) {
        activity.showShieldDialog(1);
    }

    public final void onUnlockCorrect() {
        trackShieldDialogClose();
    }

    public final void onUnlockCancel() {
        trackShieldDialogCancel();
    }

    public final void showParentUnlockDialog() {
        showUnlockDialog();
    }

    /**
     * The shield dialog's "sure": the album is added to the block list.
     */
    public static void handlePlayStart(VideoPlayerActivityV5 activity) {
        activity.shieldRequested = true;
        activity.requestAlbumShield();
    }

    public static void refreshControls(VideoPlayerActivityV5 activity) {
        activity.showPresetTimeWindow();
    }

    public static void updateVideoCache(VideoPlayerActivityV5 activity) {
        activity.showReportDialog();
    }

    public static void openVipPage(VideoPlayerActivityV5 activity, String result, String pos) {
        activity.showUnlockDialog(result, pos);
    }

    public final void showVipEntryTip(String source) {
        statVipEntry(source);
        openVipPay(source);
    }

    public static void checkShowState(VideoPlayerActivityV5 activity) {
        activity.isAdTimerLockState = false;
        activity.isLocked = false;
    }

    public static void handleRecommendRefresh(VideoPlayerActivityV5 activity) {
        activity.RewardAdClose();
    }

    public final void recordEntrance(String source) {
        lastPlayedUrl = source;
    }

    public final void loadRewardVideo(String source) {
        lastPlayedUrl = source;
        showRewardDialog(source);
    }

    public static void onBannerRewardClosed(VideoPlayerActivityV5 activity) {
        activity.closeAd();
    }

    public static void onDefinitionRewardClosed(VideoPlayerActivityV5 activity) {
        activity.closeAd();
    }

    public static void showRecommendEntity(VideoPlayerActivityV5 activity, RecommendInfoEntity entity) {
        activity.playRecommendVideo(activity, entity);
    }

    // playback

    public final void playVideo(VideoModel model) {
        playVideoModel(model);
    }

    public final void playVideoFrom(VideoModel model, String source) {
        playEntrance = source;
        playVideo(model);
    }

    public static void playModel(VideoPlayerActivityV5 activity, VideoModel model) {
        activity.reloadVideo(model);
    }

    public final void playNextVideo(boolean auto) {
        loadNextVideo(auto);
    }

    public final void reloadVideo(VideoModel model) {
        pendingPresetSeek = pageOffset > 0;
        prepareVideo(model);
    }

    public static void checkModelCached(VideoPlayerActivityV5 activity, VideoModel model) {
        if (activity.checkWarnAndShow()) {
            return;
        }
        activity.startPlayback(model);
    }

    public final void playOnline(VideoModel model) {
        bindVideoInfo(model, true);
        requestPlayInfo(model);
    }

    public final void bindVideoInfo(VideoModel video, boolean online) {
        currentVideo = video;
        startPlayReport(video, online);
    }

    public final void bindVideoModel(VideoModel video) {
        startPlayback(video);
    }

    public static void updateModelUi(VideoPlayerActivityV5 activity, VideoModel model) {
        activity.requestPlayInfo(model);
    }

    public static void applyPlayInfo(VideoPlayerActivityV5 activity, PlayInfo info) {
        activity.playInfo = info;
        activity.loadSections(info);
    }

    public final void handlePlayInfo(PlayInfo info) {
        applyPlayInfo(this, info);
    }

    public static void startPlaySession(VideoPlayerActivityV5 activity, VideoModel model, String[] urls, long[] sizes, String name, int id) {
        activity.playWithNetworkCheck(model, urls, sizes, name, id);
    }

    public static void startPlayRecommend(VideoPlayerActivityV5 activity, VideoModel model, String[] urls, long[] sizes, String name, int id) {
        activity.playVideoSource(model, urls, sizes, name, id);
    }

    public final void playSingleSource(VideoModel video, int id, String name, String url) {
        startPlayWithCache(video, id, name, url);
    }

    public final void playUrls(int videoId, String videoTitle, String[] urls, long[] sizes, boolean online) {
        startPlayback(videoId, videoTitle, urls, sizes, online);
    }

    public static void playVideoWithSource(VideoPlayerActivityV5 activity, VideoModel video, String path) {
        activity.playUrl(video.getId(), video.getName(), path, false);
    }

    public final void applyVideoSource(String source) {
        playUrl(currentVideo == null ? 0 : currentVideo.getId(), currentVideo == null ? "" : currentVideo.getName(), source, true);
    }

    public static void applyDefinition(VideoPlayerActivityV5 activity, String definition) {
        activity.setDefinition(definition);
    }

    public final void setDefinition(String definition) {
        currentQuality = definition;
        AppSettings.getInstance(this).setVideoDefinition(definition);
    }

    public final VideoDownloadInfo findDownloadInfo(VideoModel model) {
        return getDownloadInfo(model);
    }

    public final boolean isDownloadValid(VideoDownloadInfo info, VideoModel model) {
        return info != null && info.isExist() && !isResourceChanged(info, model);
    }

    public static boolean canPlayDownloaded(VideoPlayerActivityV5 activity, VideoDownloadInfo info, VideoModel model) {
        return activity.isDownloadValid(info, model);
    }

    public final boolean canPlayOffline() {
        return isLocalDownloadReady();
    }

    public final void stopCurrentPlayback() {
        // Paused, not released: the caller reads the left video's position and duration for its report next.
        pausePlaybackSafely();
    }

    public final void stopLocalPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        onPlayerPaused();
    }

    public final void restartPlayer() {
        if (videoView != null) {
            videoView.replay();
        }
    }

    public final void reloadPlayer() {
        if (videoView != null) {
            videoView.reloadSource();
        }
    }

    public final void playAfterDelay(int seconds) {
        uiHandler.postDelayed(() -> prepareVideo(currentVideo), seconds * (long) MILLIS_PER_SECOND);
    }

    public static void onVideoEnded(VideoPlayerActivityV5 activity) {
        activity.playNextVideo(true);
    }

    public final void reportPlaybackCompletion(int id, String name) {
        onPlayCompleted(id, name);
    }

    public final void resetPlayerState() {
        isPlayerReady = false;
        isPlayerPrepared = false;
        bufferedPosition = 0;
        resetProgressUi();
    }

    public static void resetPlayerState(VideoPlayerActivityV5 activity) {
        activity.controlPanel.setVisibility(View.GONE);
        // the lock, the bottom bar and the related list fold too, though the prevideo's end (at the start) shows the
        // first two again mid-fold, and the related list's answer may come mid-fold and take the top bar's visibility
        activity.closeButton.setVisibility(View.GONE);
        activity.adContainer.setVisibility(View.GONE);
        activity.relatedList.setVisibility(View.GONE);
    }

    public final void resetPlaybackState() {
        isPlayStatSent = false;
        isPlaySuccessReported = false;
        completed = false;
        errorCount = 0;
    }

    public final void showPlayFailure(boolean retry) {
        setLoadingVisible(false);
        isPlaybackActive = false;
        playPauseButton.setImageResource(R.drawable.player_icon_play_new);
        if (retry) {
            retryLoad();
        } else {
            ToastUtils.showShort(R.string.video_error_hint_message);
        }
    }

    public final void onPlayFailed(boolean retry) {
        showPlayFailure(retry);
    }

    public final void onPlayStalled(boolean retry) {
        showPlayFailure(retry);
    }

    public static void updateRecommendVisibility(VideoPlayerActivityV5 activity, boolean visible) {
        activity.recommendList2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void showMoreMenu(VideoPlayerActivityV5 activity) {
        activity.showPlayFailure(false);
    }

    public static void updateInteractionState(VideoPlayerActivityV5 activity) {
        activity.isPlaybackActive = false;
        activity.stopProgressUpdates();
    }

    // progress and pause state

    public final void startProgressUpdate() {
        isPlaybackActive = true;
        if (countDownTimer != null && !countDownTimer.isRunning()) {
            countDownTimer.start();
        }
    }

    public static void startPlaybackProgress(VideoPlayerActivityV5 activity) {
        activity.startProgressUpdate();
    }

    public final void stopProgressUpdates() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final void syncProgress() {
        if (videoView != null && videoView.getCurrentPosition() >= 0) {
            updateProgressTime(videoView.getCurrentPosition());
        }
        startProgressUpdate();
    }

    public static void updateProgress(VideoPlayerActivityV5 activity) {
        activity.stopProgressUpdates();
    }

    public static void refreshProgressBar(VideoPlayerActivityV5 activity) {
        activity.resetProgressUi();
    }

    /**
     * The player has a prepared source: a later security-tag answer does not start it again.
     */
    public final void refreshPlayState() {
        isPlayerReady = true;
        playState = videoView != null && videoView.c() ? VideoViewProxy.STATE_PLAYING : VideoViewProxy.STATE_PAUSED;
    }

    public static void refreshPlayerState(VideoPlayerActivityV5 activity) {
        activity.refreshPlayState();
    }

    public static void refreshVideoState(VideoPlayerActivityV5 activity) {
        if (activity.videoView != null && activity.videoView.getDuration() > 0) {
            activity.durationText.setText(String.format("%02d:%02d", activity.videoView.getDuration() / MILLIS_PER_SECOND / 60,
                    activity.videoView.getDuration() / MILLIS_PER_SECOND % 60));
        }
    }

    public static void updatePlayState(VideoPlayerActivityV5 activity, boolean playing) {
        // The warning countdown ran out: the controls are folded away while playing.
        if (playing && activity.controlPanel.getVisibility() == View.VISIBLE) {
            activity.enterFullscreenMode(true);
        }
    }

    public final void onPlayerPaused() {
        pauseTimers();
        stopProgressUpdates();
    }

    public final void onPlaybackPaused() {
        onPlayerPaused();
    }

    public final void showPausedState() {
        onPlayerPaused();
    }

    public static void handlePausedState(VideoPlayerActivityV5 activity) {
        activity.isUserPaused = true;
        activity.onPlayerPaused();
    }

    public static void onPlaybackStopped(VideoPlayerActivityV5 activity) {
        activity.onPlayerPaused();
    }

    public static void onBufferingStarted(VideoPlayerActivityV5 activity) {
        activity.bufferCount++;
    }

    public final void hideBufferingView() {
        setLoadingVisible(false);
    }

    public static void setShowingControls(VideoPlayerActivityV5 activity, boolean loading) {
        activity.setLoadingVisible(loading);
    }

    public final void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        // the controls' own fold, 10 s on (after a seek, a list scroll, a video's end)
        if (visible) {
            startWarnCountdown(true);
        } else {
            cancelTimers();
        }
    }

    public static void setControlsVisible(VideoPlayerActivityV5 activity, boolean visible) {
        activity.setControlsVisible(visible);
    }

    public final void setControllerEnabled(boolean enabled) {
        progressBar.setEnabled(enabled || canSeek);
    }

    public final boolean isCountdownEnabled() {
        return !PresetTimeUtil.getInstance().isNoneType();
    }

    public final void startAdTimer() {
        checkPresetCountdown();
    }

    public final void sendBufferReport() {
        reportBufferInfo();
    }

    public final void uploadBufferReport() {
        reportBufferInfo();
    }

    public final void reportEvent(String event, long elapsedMs, boolean playerInitialized) {
        TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, event, String.valueOf(elapsedMs), playerInitialized ? 1 : 0);
    }

    public final void putPlayInfo(String key, String value) {
        putExtraInfo(key, value);
    }

    public final void setTrackParam(String key, String value) {
        putExtraInfo(key, value);
    }

    public final String getPositionTag(String playId) {
        return playId == null ? "" : playId;
    }

    public final void trackAction(String action, String label) {
        TrackUtil.trackEvent(TRACK_CATEGORY_PLAYER, action, label, 1);
    }

    // list

    public final void refreshVideoList() {
        notifyAdapterChanged();
    }

    public static void refreshVideoList(VideoPlayerActivityV5 activity) {
        activity.refreshVideoList();
    }

    public final void onVideosAppended(List list) {
        countAds(list);
    }

    public static void handleNewVideos(VideoPlayerActivityV5 activity, List list) {
        activity.countAds(list);
    }

    /**
     * A page came in: if nothing playable is selected yet, the video at the current index starts.
     */
    public final void updateLoadState() {
        if (!videoList.isEmpty() && (currentVideo == null || currentVideo.isFakeData())) {
            playCurrentVideo();
        }
    }

    public final void loadMoreVideos() {
        if (isLoading || album == null) {
            return;
        }
        isLoading = true;
        PlayerListHelper.getInstance().loadVideoDatas(videoList.size() - adCount, 20, album.getId(), this::onVideosLoaded);
    }

    public final void loadAlbum(Album album) {
        if (album != null) {
            loadRecommendList(album);
        }
    }

    public static void loadAlbum(VideoPlayerActivityV5 activity, Album album) {
        activity.loadAlbum(album);
    }

    // screen states

    public final void showBlockedPage(int limitType) {
        stopVideoPlayer();
        setLoadingVisible(false);
        openRestActivity(limitType);
    }

    public final void onPresetTimeOver(int limitType) {
        showBlockedPage(limitType);
    }

    public final void showAlbumTip(int shieldType) {
        stopVideoPlayer();
        setLoadingVisible(false);
        showShieldDialog(shieldType);
    }

    public final void updateDisplayState(int shieldType) {
        showAlbumTip(shieldType);
    }

    public final void exitPlayer(int shieldType) {
        showAlbumTip(shieldType);
    }

    public final void setPlayerMode(int shieldType) {
        showAlbumTip(shieldType);
    }

    public final void exitPage(boolean fromDeeplink) {
        onBack(fromDeeplink);
    }

    public final void showTeaTimerLock() {
        scheduleWarnRefresh();
    }

    public final void unlockPlayer() {
        unlockAndResume();
    }

    public final void showControls(boolean show) {
        controlPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            startWarnCountdown(true);
        }
    }

    public final void showPlayControls() {
        showPlayerAnimated();
    }

    public final void hideControlPanels() {
        enterFullscreenMode(false);
    }

    public final void startHideTimer() {
        startWarnCountdown(true);
    }

    public final void resetControlsTimer() {
        cancelTimers();
        startWarnCountdown(videoView != null && videoView.c());
    }

    public final void updateLockState() {
        handleLockClickIfLocked();
    }

    public final void updatePlayerLayout() {
        adjustScreenScale();
    }

    public final void resetPlayerViews() {
        resetProgressUi();
    }

    public final boolean isPlayerVisible() {
        return playerContainer != null && playerContainer.getVisibility() == View.VISIBLE;
    }

    public final void checkAdState() {
        resetAdState();
    }

    public final void applyFullscreenLayout() {
        playerContainer2.setScaleX(1.0f);
        playerContainer2.setScaleY(1.0f);
        warnToastView.setScaleX(1.0f);
        warnToastView.setScaleY(1.0f);
        playerContainer3.setScaleX(1.0f);
        playerContainer3.setScaleY(1.0f);
        controlPanel.setVisibility(View.GONE);
        overlayLayout.setAlpha(1.0f);
    }

    public final void prepareCollapse() {
        controlPanel.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    public static void dismissOverlays(VideoPlayerActivityV5 activity) {
        activity.moreView.setVisibility(View.GONE);
        activity.qualitySelector.setVisibility(View.GONE);
        activity.bottomLayout.setVisibility(View.GONE);
    }

    public static void refreshPlayerViews(VideoPlayerActivityV5 activity) {
        activity.cancelTimers();
    }

    public static void refreshBottomBar(VideoPlayerActivityV5 activity) {
        activity.updatePlayerLayout();
        activity.adjustBottomMargin();
        activity.updateBottomContainerVisibility();
    }

    public final void hideBottomBar() {
        bottomContainer.setVisibility(View.GONE);
    }

    public final void refreshAdState() {
        isAdShown = true;
        updateBottomContainerVisibility();
    }

    public final void updatePresetTimeView() {
        updatePresetTimeHint();
        updateBottomContainerVisibility();
    }

    public static void onQualityTipHidden(VideoPlayerActivityV5 activity) {
        activity.cancelAdTimer();
    }

    public final void onPlayerReset() {
        updatePresetTimeView();
    }

    public final void onTapHideControls() {
        updatePresetTimeView();
    }

    public final void refreshNetworkIndicator() {
        networkStateText.setVisibility(TextUtils.isEmpty(networkStateText.getText()) ? View.GONE : View.VISIBLE);
    }

    public final boolean isNetworkBlocked() {
        return !canPlayModel(currentVideo);
    }

    public static void showWarnAlert(VideoPlayerActivityV5 activity, VideoWarnAlertType type) {
        activity.handleWarnAlertResult(type);
    }

    public static void restoreState(VideoPlayerActivityV5 activity) {
        activity.showExtraUnlockDialog();
    }

    public final void setWarnVisible(boolean visible) {
        if (!visible) {
            warnUnlockView.hide();
            warnAlertView.hide();
            finish();
        }
    }

    public final void refreshPrevideoState(VideoModel model, boolean loading) {
        isPrevideoPlaying = false;
        setLoadingVisible(loading);
    }

    public final void restoreControlsIfNeeded() {
        if (adPlaying) {
            showLoadingIfAdPlaying();
        }
    }

    public final void showEmotionAd() {
        requestBackAd();
    }

    public final void removeAdView() {
        removeShadeTips();
    }

    public final void refreshUiState() {
        updateNetworkState();
    }

    public final void changePlayMode(int newMode) {
        AppSettings.getInstance(mActivity).setCycleMode(newMode);
        updateCycleMode();
    }

    // audio mode

    public final void refreshAudioState() {
        isAudioMode = audioPanel.getVisibility() == View.VISIBLE;
        handleAudioNetState();
    }

    public final void playAudio() {
        audioPaused = false;
        isUserPaused = false;
        if (videoView != null && !videoView.c()) {
            videoView.startPlayback();
            resumeTimers();
        }
    }

    public final void addNetEmptyView() {
        if (tipLayout.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText(R.string.net_work_share_button_error_title);
            tipLayout.addView(empty);
        }
        tipLayout.setVisibility(View.VISIBLE);
    }

    public final void onAudioNetAvailable() {
        if (pausedForNetwork) {
            pausedForNetwork = false;
            playAudio();
        }
    }

    public final void onAudioNetUnavailable() {
        if (videoView != null && videoView.c()) {
            videoView.pausePlaying();
            pausedForNetwork = true;
        }
    }

    public final void scheduleControlsHide() {
        scheduleAutoHide();
    }

    // lifecycle

    public final void initData() {
        initViews();
    }

    public final void initPlayer() {
        initIntentData();
    }

    /**
     * The views no part looked up, and the parts set up once the layout is bound. Three are read under a
     * second name: the listen button (shown with the controls), the related list (recommendAdapter's list)
     * and the listen-mode button.
     */
    public final void initPlayerLayout() {
        overlayLayout = findViewById(R.id.video_player_overlay_layout);
        overlayView = findViewById(R.id.video_player_overlay);
        coverImage = findViewById(R.id.iv_play_audio);
        relatedList = findViewById(R.id.video_recommend_list);
        nextButton = findViewById(R.id.video_player_next);
        nextTitleView = findViewById(R.id.video_player_next_title);
        extraInfoView = findViewById(R.id.video_player_extra_info);
        listenAudioView = findViewById(R.id.iv_listen_audio);
        topShadowView = findViewById(R.id.video_player_top_shadow);
        timeText2 = findViewById(R.id.video_player_clock);
        presetTimeLayout = findViewById(R.id.preset_time_ll);
        alertWarnView = findViewById(R.id.videoplayer_warn_alert);
        unlockWarnView = findViewById(R.id.videoplayer_warn_unlock);
    }

    public final void initAfterViews() {
        delayRunnable = () -> setLoadingVisible(true);
        setupRecommendList();
    }

    public final void toggleListeners(boolean on) {
        if (videoView != null) {
            videoView.setOnVideoPlayerStateCallback(on ? this : null);
            videoView.setPlayingSecondListener(on ? this : null);
            videoView.setOnSeekCompleteListener(on ? this : null);
        }
    }

    public final void clearCallbacks() {
        if (playerContainer2 != null) {
            playerContainer2.setSeekTouchListener(null);
        }
        VideoInteractionController.getInstance().setAnimDisableListener(null);
    }

    public final void stopTimers() {
        cancelClockTimer();
        cancelAdTimer();
        cancelCountdownTimer();
    }

    public final void clearHandlerCallbacks() {
        uiHandler.removeCallbacksAndMessages(null);
        loadTimeoutHandler.removeCallbacksAndMessages(null);
    }

    public final void releaseResources() {
        releaseSubscriptions();
        if (adPlayerHelper != null) {
            adPlayerHelper.reset();
        }
    }

    public final void stopVideoTracking() {
        pauseTimers();
    }

    public final void runPendingTask() {
        Runnable task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    public final void hidePlayerViews() {
        setLoadingVisible(false);
        controlPanel.setVisibility(View.GONE);
        playerContainer2.hideSeekBarPreAction();
    }

    /**
     * The account's VIP state changed: a VIP no longer sees ads or the ad tip. Paid albums are
     * still decided by their own purchase state.
     */
    public final void refreshVipState() {
        adTipView.setVisibility(View.GONE);
        if (ADUtil.isVip()) {
            AdsManager.getInstance().destroyCurrent();
            if (flowAdView != null) {
                flowAdView.destroyFlowAd();
            }
            emotionView.setVisibility(View.GONE);
        }
    }
}
