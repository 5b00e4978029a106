/*
 * Runs background audio playback for a playlist that lives in static fields shared with the rest
 * of the app, and records progress, buffering and play reports along the way. Commands arrive as
 * start intents through onStartCommand and as EventBus events; PlayerStateEvent is moved onto the
 * handler thread, and most commands end in playOrReplay, playNext, playPrevious, playAtIndex,
 * pausePlayback, resumePlayback or stopPlayer. Navigation moves currentIndex and asks
 * findNextPlayable for a track. startPlaying then picks a matching local download, a proxied URL
 * or the direct URL, and startPlayerWith and startPlayer tear down the old player and prepare a
 * new one whose listeners drive auto-advance. A track that cannot be played posts
 * AudioPayRequiredEvent, which opens pay, unlock, login or VIP flows whose outcomes come back
 * through the PurchaseManager2 callbacks at the end of the class.
 */
package com.lorvevia.ergedd.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lorvevia.ergedd.event.PayFailEvent;
import com.lorvevia.ergedd.event.PaySuccessEvent;
import com.lorvevia.ergedd.event.AudioAdChangedEvent;
import com.lorvevia.ergedd.event.AudioStoppedEvent;
import com.lorvevia.ergedd.event.AudioPayRequiredEvent;
import com.lorvevia.ergedd.event.BufferProgressEvent;
import com.lorvevia.ergedd.event.AudioPausedEvent;
import com.lorvevia.ergedd.event.PlayModeChangedEvent;
import com.lorvevia.ergedd.event.AudioChangedEvent;
import com.lorvevia.ergedd.event.PlayerStateEvent;
import com.lorvevia.ergedd.event.PlayIndexEvent;
import com.lorvevia.ergedd.event.AudioServiceStateEvent;
import com.lorvevia.ergedd.event.DownloadInfoUpdatedEvent;
import com.lorvevia.ergedd.event.AudioListRefreshEvent;
import com.lorvevia.ergedd.event.SeekEvent;

import ad.AudioAdLoader;
import app.audio.DefaultPlayerStrategy;
import app.audio.PlayerConstants;
import app.playback.MediaNotificationManager;
import playback.PlayMode;
import playback.PlaySource;
import app.statistics.EventKeys;

import coin.CoinManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.AudioPlayerState;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.PlayReportAudio;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.cache.CacheHelper;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.event.PayAudioStatusEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager2;
import com.lorvevia.ergedd.statistics.BufferReport;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.phone.activity.LockActivity;
import com.lorvevia.ergedd.ui.phone.activity.LrcActivity;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.ui.phone.activity.OrderDetailActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.AppUtils;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.PlayerListHelper;
import com.lorvevia.ergedd.util.ProxyCacheUtils;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.StorageUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.focus.AudioFocusManager;
import com.lorvevia.ergedd.view.PayFailureDialog;
import com.lorvevia.ergedd.view.PayRequireDialog;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.lorvevia.library.player.IjkVideoPlayer;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.SystemVideoPlayer;
import com.lorvevia.library.player.VideoPlayerStrategy;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;
import common.DeviceStateHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the AudioFocusManager listener, so focus changes pause and resume playback, and as the
 * PurchaseManager2 callback, so purchase results started by buyAudioAlbum come back here; onBind
 * returns null, so the service is only started, never bound.
 */
public class AudioPlayerService extends Service implements AudioFocusManager.AudioListener, PurchaseManager2.PurchaseCallback {

    /**
     * Intent actions read by onStartCommand; other classes send them through
     * startAudioServiceAction or stopOrPauseService.
     */
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_PREV = "ACTION_PREV";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_EXIT = "ACTION_EXIT";
    public static final String ACTION_RESUME = "ACTION_RESUME";
    public static final String ACTION_UPDATE_MODE = "ACTION_UPDATE_MODE";
    public static final int MODE_SEQUENTIAL = 0;
    public static final int MODE_SINGLE = 1;
    /**
     * Source type set by setPlayInfo or setPlaySource; when it equals 22, the time reported to
     * PlaySource for a manual switch is 0 instead of the elapsed milliseconds.
     */
    public static int playStartTime;
    public static String playListName;
    public static int playlistId;
    public static PayFailureDialog payFailureDialog;
    /**
     * The single list every navigation index points into; it is refilled in place by
     * setPlaylistAndPlay, setPlaylistAndStart and restoreState and grown by onPlaylistLoaded, so
     * the same list object stays shared.
     */
    public static List<AudioModel> playlistAudios = new ArrayList<AudioModel>();
    /**
     * playRequested marks that the service is alive and accepting commands (set in onCreate and
     * startPlaying, cleared in onDestroy); playing tracks whether playback is meant to be running
     * right now.
     */
    public static volatile boolean playRequested = false, playing = false;
    /**
     * Starts at -1 because navigation advances before reading: findNextPlayable adds the step
     * first, so -1 plus a step of 1 lands on index 0.
     */
    public static int currentIndex = -1;
    @PlayMode
    public static int playMode = 12;
    /**
     * Added to currentIndex on auto-advance only; manual moves always step by 1 regardless of this
     * value.
     */
    public static int playStep = 1;
    /**
     * Resume offset in milliseconds; onPrepared seeks to it once when the saved state still points
     * at the same track, then resets it to 0.
     */
    public static long currentPlayPosition = 0;
    /**
     * Set when the user accepts the cellular dialog, letting streaming continue for the rest of
     * the process even if the settings check in isCellularAllowed says no.
     */
    public static boolean cellularAllowed = false;
    public static boolean searchMode = false;
    public static PlaySource playSource;
    public static long lastPlayTime;
    /**
     * Milliseconds an Ijk player stays parked in previousPlayer before delayedRelease resets and
     * releases it.
     */
    public static final int SWITCH_DELAY_MS = 220;
    public static Gson gson = new GsonBuilder().create();
    public static StopCallback stopCallback;
    public static Bitmap coverBitmap;
    public static long lastProgressTime;
    /**
     * Set when a page load returns fewer than 20 items or none, which stops playNext from
     * requesting more pages.
     */
    public static boolean noMoreAudios = false;
    public static PayRequireDialog payRequireDialog = null;
    public static PurchaseChooseDialog purchaseChooseDialog = null;
    /**
     * Sound effects loaded in initSoundPool; soundIds maps the keys 1 to 4 to SoundPool sample
     * IDs, and soundStreamId holds the last played stream so it can be stopped.
     */
    public static SoundPool soundPool;
    public static int soundStreamId;
    public static Map<Integer, Integer> soundIds = new HashMap<>();
    public static UnlockDialog unlockDialog = null;
    public static PlayerCallbacks player;
    public static ZZOkCancelDialog wlanDialog = null;
    /**
     * Activity that hosts the pay, unlock and cellular dialogs; it is refreshed in showWlanDialog
     * and in the AudioPayRequiredEvent handler and may be null.
     */
    public static Context currentActivityContext;
    /**
     * Purchase bookkeeping: payInProgress is set by onPayStart and gates the PaySuccessEvent and
     * PayFailEvent handlers; all three flags are cleared by every purchase outcome callback.
     */
    public static boolean payInProgress;
    public static boolean purchaseEventSeen;
    public static boolean purchasePending;
    /**
     * Created in onCreate; PlayerStateEvent work and the delayed Ijk release both run on it, which
     * keeps them in order with each other.
     */
    public Handler handler;
    /**
     * Set only when a focus loss paused a playing track, so that a later focus gain resumes
     * playback only in that case.
     */
    public boolean resumeOnPlay;
    /**
     * Per-track ticker created in startPlayer, started in onPrepared, and cancelled by stopPlayer
     * or the error listener.
     */
    public CountDownTimer progressTimer;
    public HttpProxyCacheServer proxyCache;
    public AudioModel currentAudio;
    public MediaNotificationManager mediaNotifier;
    /**
     * Last cache percentage reported by the proxy listener, from 0 to 100; it is read back to
     * detect a fully cached file.
     */
    public int bufferProgress;
    /**
     * Prevents a second page request while one from playNext is still pending; onPlaylistLoaded
     * clears it.
     */
    public boolean loadingMore = false;
    public PowerManager.WakeLock wakeLock = null;
    public PlayReportAudio playReport;
    /**
     * Time of the last accepted start command; onStartCommand drops any intent that arrives within
     * 1000 ms of it.
     */
    public long lastActionTime = -1;
    /**
     * Time of the last track view event; startPlaying sends another only after more than 500 ms
     * have passed.
     */
    public long lastTrackTime = -1;
    /**
     * Audio saved most recently by saveDownloadInfo; it stops an existing record from being
     * updated twice in a row for the same audio.
     */
    public AudioModel lastSavedAudio = null;
    public AudioFocusManager audioFocus;
    public BufferReport bufferReport;
    public TelephonyManager telephonyManager;
    public PhoneCallListener phoneListener;
    /**
     * Ijk player waiting for delayedRelease; at most one is parked, because parking a new one
     * releases the old one first.
     */
    public PlayerCallbacks previousPlayer;
    public Runnable delayedRelease;
    /**
     * Copy of the autoPlay flag from the last findNextPlayable call; showPayRequire uses it to
     * tell auto-advance apart from a manual choice.
     */
    public boolean autoAdvance;
    /**
     * Time the current play report was created; startReport does not save the previous report when
     * a new one starts within 100 ms of it.
     */
    public long lastReportTime = 0;
    /**
     * Album whose pay type and purchase record decide which dialogs appear; it is set from
     * AudioPayRequiredEvent and read by every pay path.
     */
    public AudioPlaylistModel playlist;
    /**
     * Choice passed from the purchase chooser's goPay; afterLogin uses it to pick between the
     * order page and the VIP checks.
     */
    public boolean goPayChosen;
    /**
     * True when ringing paused a playing track; it stays true across repeated rings until the call
     * ends and playback resumes.
     */
    public boolean pausedByPhone = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static void setStopCallback(StopCallback callback) {
        stopCallback = callback;
    }

    public static void resetPlayPosition() {
        currentPlayPosition = 0;
    }
    public static boolean isPlaying(){
        return playing;
    }
    public static PlayerCallbacks getPlayer() {
        return player;
    }

    public static boolean isPayStarted() {
        return payInProgress;
    }

    public static void setPayInProgress(boolean inProgress) {
        payInProgress = inProgress;
    }

    public static void setPurchasePending(boolean pending) {
        purchasePending = pending;
    }

    /**
     * Returns the saved activity context used for dialogs, not the application context, and may be
     * null.
     */
    public static Context getAppContext(){
        return currentActivityContext;
    }

    /**
     * Pauses on ringing and during a call, then resumes at idle only if ringing interrupted actual
     * playback.
     */
    public class PhoneCallListener extends PhoneStateListener {

        public PhoneCallListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //incoming call

                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int ringerMode = audioManager.getStreamVolume(AudioManager.STREAM_RING);

                // The OR keeps the flag set when a second ring arrives after the first one has
                // already paused playback.
                pausedByPhone = isPlayingNow() || pausedByPhone;
                // onAudioPause acts only when the player is playing, and it sets resumeOnPlay,
                // which the idle branch relies on.
                onAudioPause();

            }
            else if(state == TelephonyManager.CALL_STATE_OFFHOOK){
                //A call is dialing, active or on hold

                onAudioPause();

            }
            else if(state == TelephonyManager.CALL_STATE_IDLE){
                //in case we were playing before, we resume playback
                if (pausedByPhone) {
                    // onAudioPlay resumes only when resumeOnPlay was set, so a call that started
                    // while paused does not cause playback.
                    onAudioPlay();
                    pausedByPhone = false;
                }
                // Records in settings that a call ended, but only while DeviceStateHelper reports
                // active.
                if (DeviceStateHelper.getInstance(AppContextHolder.getContext()).isActive()) {
                    AppSettings.getInstance(AppContextHolder.getContext()).setCallEnded(true);
                }
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before anything can post player events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        handler = new Handler();
        // Runs SWITCH_DELAY_MS after a switch away from an Ijk player; errors from reset or
        // release are swallowed and the field is cleared either way.
        delayedRelease = new Runnable() {
            @Override
            public void run() {
                if (previousPlayer != null) {
                    try {
                        previousPlayer.reset();
                        previousPlayer.release();
                    } catch (Throwable ignored) {

                    }
                    previousPlayer = null;
                }
            }
        };
        mediaNotifier = MediaNotificationManager.getInstance();
        // Marks the service as alive so notifyPlayState routes queries here and the wlan dialog
        // uses events instead of a new start intent.
        playRequested = true;
        // Holds a wake lock from creation until onDestroy calls releaseWakeLock.
        acquireWakeLock();
        initSoundPool();
        // Call-state listening is optional; any failure here only leaves calls unhandled.
        try {
            //Register the listener with the telephony manager
            //Listen for changes to the device call state.
            phoneListener = new PhoneCallListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Fetches the manager again if onCreate failed before assigning it, so the listener
            // can still be removed.
            if(telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            }
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        } catch(Throwable ex) {
            ex.printStackTrace();
        }
        // stopPlayer may park an Ijk player and schedule delayedRelease; the next lines cancel
        // that schedule and release the player at once, because the handler will not outlive the
        // service.
        stopPlayer();
        if (handler != null) {
            handler.removeCallbacks(delayedRelease);
        }
        if (previousPlayer != null) {
            try {
                previousPlayer.reset();
                previousPlayer.release();
            } catch (Throwable ignored) {

            }
            previousPlayer = null;
        }
        this.releaseSoundPool();
        EventBus.getDefault().unregister(this);
        mediaNotifier.stop();
        // With playRequested false, notifyPlayState answers with service state 3 directly instead
        // of asking this service.
        playRequested = false;
        if (audioFocus != null) audioFocus.releaseAudioFocus();
        this.releaseWakeLock();
        // Closes the open play report with the current time in seconds if no end time was set yet,
        // then stores it with the other pending reports.
        if (playReport != null) {
            if (playReport.getEnd_time() == 0) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
            }
            AppSettings.getInstance(this).addPlayReport(playReport);
        }
        try {
            // Sends an unfinished buffer report tagged with the exit resource so that the stall is
            // still recorded.
            if (bufferReport != null) {
                bufferReport.setTs(StatisBusiness.Resource.EXIT.getResouce());
                this.reportBufferEnd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uploads every stored report that passes filter as one JSON array; the stored list is
        // cleared only on success, so a failed upload keeps the reports for the next destroy.
        final List<PlayReportAudio> reports = AppSettings.getInstance(this).getPlayReports();
        if (reports != null && reports.size() > 0) {
            List<PlayReportAudio> uploadReports = new ArrayList();
            for (PlayReportAudio report : reports) {
                if (report.filter()) {
                    uploadReports.add(report);
                }
            }
            final String value = JSONUtil.toJSON(uploadReports);
            if (!TextUtils.isEmpty(value)) {
                RetrofitAdapter.getInstance().create(DeviceAPI.class).uploadPlayRecordAudio(value).enqueue(new BaseApiListener<Void>() {
                    @Override
                    protected void onApiSuccess(Void data) {
                        AppSettings.getInstance(getApplication()).clearPlayReports();

                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {

                    }
                });

            }
        }
        // Removes the foreground notification before the service ends.
        this.stopForeground(true);
        super.onDestroy();


    }

    /**
     * Subscribers with this name get the event on a background thread; posting to the handler
     * moves every command onto the handler's thread and serializes it with the other player work.
     */
    public void onEventBackgroundThread(final PlayerStateEvent event) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == null) {
                    return;
                }
                // Command codes: 1 replay current, 2 pause, 3 previous, 4 next, 5 play at index, 6
                // resume, 7 stop and drop the notification, 8 report state, 9 set cover, 10 play
                // mode, 11 stop the service.
                switch (event.what) {
                    case 1:
                        playOrReplayOf(AudioPlayerService.this);
                        break;
                    case 2:
                        pausePlayback();
                        break;
                    case 3:
                        playPreviousOf(AudioPlayerService.this);
                        break;
                    case 4:
                        // Announces state 1 before switching, matching ACTION_NEXT, so listeners
                        // can show loading before the new track is announced.
                        EventBus.getDefault().post(new AudioServiceStateEvent(1));
                        playNextFromService(AudioPlayerService.this, false);
                        break;
                    case 5:
                        playAtIndexOf(AudioPlayerService.this, event.index);
                        break;
                    case 6:
                        resumePlaybackOf(AudioPlayerService.this);
                        break;
                    case 7:
                        stopPlayerOf(AudioPlayerService.this);
                        getMediaNotifier(AudioPlayerService.this).stop();
                        break;
                    case 8:
                        // Answers a state query: 1 when a player exists and is playing, otherwise
                        // 2.
                        if (getPlayer() != null) {
                            if (AudioPlayerService.getPlayer().isPlaying()) {
                                EventBus.getDefault().post(new AudioServiceStateEvent(1));
                            } else {
                                EventBus.getDefault().post(new AudioServiceStateEvent(2));
                            }
                        } else {
                            EventBus.getDefault().post(new AudioServiceStateEvent(2));
                        }
                        break;
                    case 9:
                        // Stores the new cover and reposts the notification for the current track
                        // with it.
                        setCoverImage(event.bitmap);
                        if (getCurrentAudioOf(AudioPlayerService.this) != null) {
                            getMediaNotifier(AudioPlayerService.this).postNotification(AudioPlayerService.this, getCurrentAudioOf(AudioPlayerService.this), getCoverImage(), getCurrentAudioOf(AudioPlayerService.this) == null || getCurrentAudioOf(AudioPlayerService.this).isCanPlay(), getPlayModeOf());
                        }
                        break;
                    case 10:
                        // A mode of 0 or less cycles the current mode, for example 13 becomes 14
                        // and 14 becomes 12; a positive mode is applied as given.
                        int playMode = event.mode;
                        if (playMode <= 0) {
                            if (AudioPlayerService.getPlayModeOf() == 12) {
                                playMode = 13;
                            } else if (AudioPlayerService.getPlayModeOf() == 13) {
                                playMode = 14;
                            } else {
                                playMode = 12;
                            }
                        }
                        setPlayModeAndRefresh(playMode);
                        break;
                    case 11:
                        stopPlayerOf(AudioPlayerService.this);
                        // Stopping the player first leaves onDestroy's own stopPlayer with nothing
                        // to tear down.
                        stopSelf();
                        break;
                    default:
                        break;
                }


            }
        });


    }

    /**
     * PAY albums go to the unlock-or-login flow with the given flag; VIP albums open the unlock
     * dialog with isAll true; other pay types do nothing.
     */
    public void payByType(PayType payType, boolean vip){

        if (payType == PayType.PAY) {
            showUnlockOrLogin(vip);
        }else if (payType == PayType.VIP) {
            showUnlockDialog(true);

        }
    }
    /**
     * Opens the pay page for the current album after recording the VIP entry position; it needs
     * both playlist and currentActivityContext to be set, and the vip flag only changes the source
     * text sent to the pay page.
     */
    public void openVipPayPage(boolean vip){
        String source;
        VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc20.toString());
        StaticsEventUtil.statisVipInfo();

        source = vip ? "宝宝学vip音频入口" : "宝宝学付费音频vip入口";
        Intent intent = new Intent(currentActivityContext, PayActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("serverTime", 0);
        intent.putExtra("audio_album_id", playlist.getId());
        currentActivityContext.startActivity(intent);
    }


    /**
     * Logged-out users get a login dialog whose success continues in afterLogin; logged-in users
     * go straight to openOrderDetailPage.
     */
    public final void requestLoginThenPlay() {
        if(!Utility.getUserStatus()) {
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setLoginSuccessCallback(this::afterLogin)
                    .setLoginFailedCallback(AudioPlayerService::onLoginFailed).builder();
        }else {
            openOrderDetailPage(User.getCurrent());
        }
    }

    /**
     * When goPayChosen is false, login leads to the order page. Otherwise a VIP user with a
     * purchase record, a VIP album or a PAY_VIPF album is treated as paid, and other VIP users see
     * the chooser again. A non-VIP user without a purchase record is sent to the VIP pay page.
     */
    private void afterLogin(int scene, User user) {
        //登录完返回重新尝试检查金币会员状态
        CoinManager.getInstance().checkCoinStatus(currentActivityContext,null);
        if (!goPayChosen) {
            openOrderDetailPage(user);
        } else {
            if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    onPaySuccess(null);
                    return;
                }
                if (isVipPlaylist()) {
                    onPaySuccess(null);
                    return;
                }
                if (isPayPlaylist() && PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    onPaySuccess(null);
                    return;
                }
                if (isPayVipFPlaylist()) {
                    onPaySuccess(null);
                    return;
                }
                showPurchaseChooser(false);
            } else {
                if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                    onPaySuccess(null);
                    return;
                }
                openVipPayPage(true);
            }
        }

        // The early returns above skip this login-success event; only the order page, chooser and
        // VIP page paths record it.
        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_LOGIN_SUCCESS, null);
    }

    public static void onLoginFailed(int errorCode, String errorMessage) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_LOGIN_FAILED, null);
    }

    /**
     * An album with a purchase record is granted at once without a network check; otherwise a
     * purchase starts with this service as callback, so onPayStart and the outcome methods fire
     * here.
     */
    public final void buyAudioAlbum(User user) {
        if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
            //用户已经购买过该专辑
            onPaySuccess(null);
        } else {
            if (!Utility.isNetWorkOk(currentActivityContext)) {
                ToastUtil.showMessage(currentActivityContext, currentActivityContext.getResources().getString(R.string.net_work_share_button_error_title));
                return;
            }
            PurchaseManager2.getInstance(currentActivityContext).purchaseWithVip(user, playlist, goPayChosen, "playlists", this);
        }
    }

    /**
     * Saves a snapshot for album lists only (playlistId above 0, with a player present), so
     * restoreState can later recover the list, index and position. A player that is not playing,
     * for example one still preparing, is stopped and released instead of paused.
     */
    public void pausePlayback() {

        playing = false;
        if (playlistAudios!=null && playlistAudios.size()>0) {
            long currentTime = 0;
            long duration = 0;
            if (player != null && playlistId > 0) {
                // Position and duration can throw in some player states; the snapshot then stores
                // 0 for both.
                try {
                    currentTime = player.getCurrentPosition();
                    duration = player.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioPlayerState playerState = new AudioPlayerState();
                playerState.setAudios(playlistAudios);
                playerState.setIndex(currentIndex);
                playerState.setPlayListName(playListName);
                playerState.setPlaylistId(playlistId);
                playerState.setCurrentPlayPosition(currentTime);
                playerState.setSongDuration(duration);
                playerState.setSearchStatus(searchMode);
                AudioPlayerState.setCurrent(playerState);
            }
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                if (audioFocus != null) {
                    audioFocus.releaseAudioFocus();
                }

            } else {
                stopPlayer();
            }

        }
        // Closes the play report at the pause moment; resumePlayback later decides from this end
        // time whether to start a new report.
        if (playReport != null && player != null) {
            playReport.setEnd_time(System.currentTimeMillis() / 1000);
            playReport.setEnd_position(player.getCurrentPosition());
            playReport.setDuration(player.getDuration());
        }
        if (currentAudio != null) {
            // Reposts the notification with the playing flag false so its controls show paused.
            MediaNotificationManager.getInstance().postNotification(this, currentAudio, coverBitmap, false, playMode);
        }

        EventBus.getDefault().post(new AudioPausedEvent());

    }

    /**
     * Announces ad state, stops sound effects, posts the notification and opens a play report. A
     * download record whose file matches the track is played from its local path; otherwise the
     * track's URL is streamed, through the proxy cache when that setting is on.
     */
    public final void startPlaying(final AudioModel song) {
        if (song != null) {
            EventBus.getDefault().post( new AudioAdChangedEvent(song.getAd(), song.isAd()));
        }
        SoundUtil.release();

        // Throttles the view event: two calls 300 ms apart send one event, while calls 600 ms
        // apart send two.
        long timeDiff = System.currentTimeMillis() - lastTrackTime;
        if (timeDiff > 500) {
            TrackUtil.trackEvent("audio.player", "view", song.getName(), 1);
        }
        lastTrackTime = System.currentTimeMillis();

        mediaNotifier.postNotification(this, song, coverBitmap, song == null || song.isCanPlay(), playMode);
        playRequested = true;
        playing = true;

        AudioDownloadInfo info = CacheHelper.getDownloadInfo(song);
        // A download whose file name differs from the track's current resource URL is ignored, so
        // an updated resource streams instead of playing the old file.
        if (isResourceMismatch(info, song)) {
            info = null;
        }
        String songPath;
        // A download record exists here, so startPlayerWith gets a non-null info and the cellular
        // check is skipped.
        if (info != null) {
            startReport(song);
            try {
                saveDownloadInfo(info, song, null);
                startPlayerWith(info, info.getId(), info.getName(), info.getAudio_local_path());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            songPath = song.getResource();
        }

        int id = song.getId();
        String name = song.getName();
        startReport(song);
        // The proxy path streams through a local cache server that can turn a fully cached file
        // into a local download.
        boolean isM3u8 = AppSettings.getInstance(AppContextHolder.getContext()).isAudioProxyEnabled();
        if (isM3u8) {
            playWithProxy(song, info, id, name, songPath);
        } else {
            startPlayerWith(info, id, name, songPath);
        }
    }

    /**
     * Replays the current track: currentIndex is decremented so that the +1 step in
     * findNextPlayable lands back on it, for example 3 becomes 2, then 3 again.
     */
    public final void playOrReplay() {
        stopPlayer();
        if (playSource != null) {
            // Reports the milliseconds since the last switch, or 0 when playStartTime is 22.
            playSource.reportPlayTime(this, playStartTime == 22 ? 0 : (System.currentTimeMillis() - lastPlayTime));
        }
        lastPlayTime = System.currentTimeMillis();


        // When PlaySource asks to stop, playback ends here; the stop callback runs and the pause
        // event is posted only when a callback is registered.
        if (playSource != null && playSource.shouldStop(this)) {
            mediaNotifier.stop();
            if (stopCallback != null) {
                stopCallback.onStop();
                EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
            }
            return;
        }

        currentIndex--;
        currentAudio = findNextPlayable(false);
        if (currentAudio != null) {
            startPlaying(currentAudio);
        }
    }

    public interface StopCallback {
        void onStop();
    }

    /**
     * Posts an Android Message with what 317 on EventBus; subscribers that look for that code
     * treat it as a playlist change.
     */
    public static void notifyPlaylistChanged() {
        Message message = Message.obtain();
        message.what = 317;
        EventBus.getDefault().post(message);
    }

    public static boolean isPlayRequested() {
        return playRequested;
    }

    /**
     * When the service is alive, event 8 makes it reply with state 1 or 2; otherwise state 3 is
     * posted directly.
     */
    public static void notifyPlayState(Context context) {
        if (isPlayRequested()) {
            EventBus.getDefault().post(new PlayerStateEvent(8, 0, 0, 0));
        } else {
            EventBus.getDefault().post(new AudioServiceStateEvent(3));
        }
    }

    /**
     * Replaces the shared list contents in place and saves a fresh AudioPlayerState at position 0;
     * it does not start playback. startIndex must be within the list when the list is non-empty.
     */
    public static void setPlaylistAndPlay(List<AudioModel> list, int startIndex, String listName, int playListId, boolean isSearch) {
        playlistAudios.clear();
        playlistAudios.addAll(list);
        currentIndex = startIndex;
        playListName = listName;
        playlistId = playListId;
        searchMode = isSearch;
        AudioModel audio = null;
        if (list != null && list.size() > 0) {
            audio = list.get(startIndex);
        }
        long duration = 0;
        if (audio != null) {
            // Track duration is in seconds and the cast comes before the multiply, so the
            // millisecond value cannot overflow int, for example 240 s becomes 240000 ms.
            duration = (long) audio.getDuration() * 1000L;
        }
        AudioPlayerState playerState = new AudioPlayerState();
        playerState.setAudios(playlistAudios);
        playerState.setIndex(currentIndex);
        playerState.setPlayListName(playListName);
        playerState.setPlaylistId(playlistId);
        playerState.setCurrentPlayPosition(0);
        playerState.setSongDuration(duration);
        playerState.setSearchStatus(searchMode);
        AudioPlayerState.setCurrent(playerState);
        notifyPlaylistChanged();
    }

    /**
     * Same as setPlaylistAndPlay, but keeps the current list name, id and search flag.
     */
    public static void setPlaylistAndStart(List<AudioModel> list, int startIndex) {
        playlistAudios.clear();
        playlistAudios.addAll(list);
        currentIndex = startIndex;
        AudioModel audio = null;
        if (list != null && list.size() > 0) {
            audio = list.get(startIndex);
        }
        long duration = 0;
        if (audio != null) {
            duration = (long) audio.getDuration() * 1000L;
        }
        AudioPlayerState playerState = new AudioPlayerState();
        playerState.setAudios(playlistAudios);
        playerState.setIndex(currentIndex);
        playerState.setPlayListName(playListName);
        playerState.setPlaylistId(playlistId);
        playerState.setCurrentPlayPosition(0);
        playerState.setSongDuration(duration);
        playerState.setSearchStatus(searchMode);
        AudioPlayerState.setCurrent(playerState);
        notifyPlaylistChanged();
    }

    /**
     * After a normal track ends on the lyrics screen, an ad is loaded before the next track; an ad
     * track or no track goes straight to the next. Load failures and exceptions also fall back to
     * auto-advance.
     */
    public final void playNextOrAd() {
        if (currentAudio == null || currentAudio.isAd()) {
            playNext(true);
        } else {
            stopPlayer();
            AudioAdLoader.Companion.loadAd(currentAudio, new AudioAdLoader.Callback() {
                @Override
                public void onLoaded(@org.jetbrains.annotations.NotNull AudioModel audio) {
                    try {
                        if ((AppManager.getInstance().currentActivity() != null) && (AppManager.getInstance().currentActivity() instanceof LrcActivity) && (audio != null && audio.getAd() != null
                                && audio.getAd().getAds_category() == AdConstants.AdsCategory.CUSTOME.getAdType() && audio.getAd().getSource_type() == AdConstants.AdDisplay.AUDIO.getAdType())) {
                            // If something started playing while the ad was loading, that playback
                            // is left running and the ad is dropped.
                            if (AudioPlayerService.getPlayer() != null && AudioPlayerService.getPlayer().isPlaying()) {
                                return;
                            }
                            // The ad becomes currentAudio without changing currentIndex, so the
                            // advance after the ad continues from the track that preceded it.
                            setCurrentAudioOf(AudioPlayerService.this, audio);
                            playAudio(AudioPlayerService.this, audio);
                        } else {
                            playNextFromService(AudioPlayerService.this, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        playNextFromService(AudioPlayerService.this, true);
                    }
                }

                @Override
                public void onFailed() {
                    playNextFromService(AudioPlayerService.this, true);
                }
            });
        }
    }

    /**
     * autoPlay is true when a track finished, which applies playStep and the free-track rewind in
     * getPlayableAt; false means a user request with a step of 1.
     */
    public final void playNext(boolean autoPlay) {
        stopPlayer();
        if (playSource != null) {
            // Reports 0 only for a manual skip when playStartTime is 22; completions always report
            // the elapsed time.
            playSource.reportPlayTime(this, (playStartTime == 22 && !autoPlay) ? 0 : (System.currentTimeMillis() - lastPlayTime));
        }
        lastPlayTime = System.currentTimeMillis();


        if (playSource != null && playSource.shouldStop(this)) {
            mediaNotifier.stop();
            if (stopCallback != null) {
                stopCallback.onStop();
                EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
            }
            return;
        }

        // Prefetches the next page of 20 when fewer than 5 items remain past the index, for
        // example size 20 and index 16 gives 4, so a load starts from offset 20. The load runs
        // asynchronously and this call still picks from the current list.
        if (playlistId > 0 && !noMoreAudios && !loadingMore) {
            if (playlistAudios.size() - currentIndex < 5) {
                loadingMore = true;
                PlayerListHelper.getInstance().loadAudioDatas(playlistAudios.size(), 20, playlistId, list -> onPlaylistLoaded(list));
            }
        }

        // In mode 14 the index jumps to a random position in [0, size) and findNextPlayable then
        // advances one step from there.
        currentIndex = ((playMode == 14) ? ((int) (Math.random() * playlistAudios.size())) : currentIndex);
        currentAudio = findNextPlayable(autoPlay);
        // Keeps the saved index in line with the new position so a restore lands on the same
        // track.
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        if (playerState != null) {
            playerState.setIndex(currentIndex);
        }
        Log.d("adrefresh->", "mCurrentAudio:" + (currentAudio != null ? currentAudio.getName() : null) + ",mCurrentIndex:" + currentIndex);
        if (currentAudio == null) {
            ToastUtils.showShort(R.string.play_error);
        } else {
            startPlaying(currentAudio);
        }
    }

    /**
     * Appends only items not already in the list (by equals). An empty or short page marks the
     * end, and listeners are told only when a saved state exists to update.
     */
    private void onPlaylistLoaded(List list) {
        loadingMore = false;
        if (list == null || list.isEmpty()) {
            noMoreAudios = true;
            return;
        }
        // Fewer than the 20 items requested means this was the last page.
        if (list.size() < 20) {
            noMoreAudios = true;
        }
        for (AudioModel model : (List<AudioModel>) list) {
            if (!playlistAudios.contains(model)) {
                playlistAudios.add(model);
            }
        }
        AudioPlayerState audioPlayerState = AudioPlayerState.getCurrent();
        if (audioPlayerState == null) {
            return;
        }
        audioPlayerState.setAudios(playlistAudios);
        AudioPlayerState.setCurrent(audioPlayerState);
        EventBus.getDefault().post(new AudioListRefreshEvent());
    }

    private void payWithVip() {
        payByType(PayType.VIP, true);
    }

    /**
     * Two decrements and the +1 step in findNextPlayable give a net -1; from index 0 in a list of
     * 5 the result is (-2+5+1)%5 = 4, so it wraps to the last item.
     */
    public final void playPrevious() {
        stopPlayer();
        playRequested = true;
        currentIndex--;
        currentIndex--;

        currentAudio = findNextPlayable(false);
        if (currentAudio != null) {
            startPlaying(currentAudio);
        }

    }

    /**
     * Sets the index one before the target so findNextPlayable lands on it, or on the next
     * playable item after it; the index moves even if PlaySource then stops playback.
     */
    public final void playAtIndex(final int index) {
        stopPlayer();
        currentIndex = index;
        currentIndex--;
        currentAudio = findNextPlayable(false);
        if (playSource != null) {
            playSource.reportPlayTime(this, playStartTime == 22 ? 0 : (System.currentTimeMillis() - lastPlayTime));
        }
        lastPlayTime = System.currentTimeMillis();


        if (playSource != null && playSource.shouldStop(this)) {
            mediaNotifier.stop();
            if (stopCallback != null) {
                stopCallback.onStop();
                EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
            }
            return;
        }
        if (currentAudio == null) {
            ToastUtils.showShort(R.string.play_error);
        } else {
            startPlaying(currentAudio);
        }
    }

    public static Bitmap getCoverImage() {
        return coverBitmap;
    }

    public static Bitmap setCoverImage(Bitmap bitmap) {
        return coverBitmap = bitmap;
    }

    public static long getPlayerPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * A null path skips to the next track. Otherwise the old player is torn down, focus requested
     * and the track announced at position 0. An unplayable track is turned into a pay prompt,
     * leftover dialogs are closed, streaming is blocked without cellular permission, and then
     * startPlayer runs.
     */
    public final void startPlayerWith(AudioDownloadInfo info, final int index, final String name, String songPath) {
        if (songPath == null) {
            playNext(false);
            return;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            if (isIjkPlayer(player)) {
                // Ijk players are released with a delay
                handler.removeCallbacks(delayedRelease);
                if (previousPlayer != null) {
                    try {
                        previousPlayer.reset();
                        previousPlayer.release();
                    } catch (Throwable ignored) {

                    }
                    previousPlayer = null;
                }
                previousPlayer = player;
                player = null;
                handler.postDelayed(delayedRelease, SWITCH_DELAY_MS);
            } else {
                player.reset();
                player.release();
                player = null;
            }
        }


        // Created lazily on the first start and reused; pausePlayback and stopPlayer release focus
        // through it.
        if (audioFocus == null) {
            audioFocus = new AudioFocusManager(getApplicationContext());
        }

        audioFocus.requestAudioFocus(this);
        if (currentAudio != null) {
            EventBus.getDefault().post(new AudioChangedEvent(index, name, 0, 1000L * (long) currentAudio.getDuration(), currentAudio, false));
            EventBus.getDefault().post(new AudioServiceStateEvent(2));
        }

        // Before the pay prompt, the track image is copied onto an album with no image so the
        // dialogs have artwork; the stopped state is then saved and no player is created.
        if (currentAudio != null && !currentAudio.isCanPlay()) {
            if (currentAudio.getPlaylists() != null) {
                if (TextUtils.isEmpty(currentAudio.getPlaylists().getImage())) {
                    currentAudio.getPlaylists().setImage(currentAudio.getImage());
                }
            }
            EventBus.getDefault().post(new AudioPayRequiredEvent(currentAudio.getPlaylists(), true));
            updatePlayerState();
            return;
        }
        // A playable track closes any pay, unlock or cellular dialog still open from an earlier
        // track.
        if (payRequireDialog != null && payRequireDialog.isShowing()) {
            payRequireDialog.dismiss();
            payRequireDialog = null;
        }
        if (purchaseChooseDialog != null && purchaseChooseDialog.isVisible()) {
            purchaseChooseDialog.dismiss();
            purchaseChooseDialog = null;
        }
        if (unlockDialog != null && unlockDialog.isShowing()) {
            unlockDialog.dismiss();
            unlockDialog = null;
        }
        if (wlanDialog != null && wlanDialog.isShowing()) {
            wlanDialog.dismiss();
            wlanDialog = null;
        }

        // info is null only for streaming; without cellular permission the track waits for the
        // dialog, and accepting it restarts the current track.
        if (!isCellularAllowed() && info == null) {
            playing = false;
            showWlanDialog(info, index, name, songPath);
            return;
        }

        startPlayer(info, index, name, songPath);
    }

    /**
     * Plays the track through a local proxy URL so the stream is cached under the video-cache
     * directory. Once the cache reports 100 percent, the file is moved into the Musics directory
     * and recorded as a download, which lets startPlaying use it next time.
     */
    public final void playWithProxy(final AudioModel audio, final AudioDownloadInfo info, final int index, final String name, final String songPath) {
        if (TextUtils.isEmpty(songPath)) {
            playNext(false);
            return;
        }
        try {
            proxyCache = ProxyCacheUtils.getProxy(AppContextHolder.getContext(), StorageUtils.getFileDirectory(AudioPlayerService.this, "video-cache"));
            proxyCache.registerCacheListener(new com.danikula.videocache.CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    Log.d("MEDIA_INFO_Buffer", percentsAvailable + "");
                    bufferProgress = percentsAvailable;
                    EventBus.getDefault().post(new BufferProgressEvent(percentsAvailable));

                    // The listener fires as caching progresses; only the 100 percent report acts.
                    if (getBufferProgress(AudioPlayerService.this) == 100) {
                        // A name still ending in .download is a partial file and is left alone.
                        if (cacheFile.getAbsolutePath().endsWith(".download")) {
                            return;
                        }
                        // Only the URL of the track this listener was registered for is saved,
                        // even though the listener receives a URL for each report.
                        if (audio != null && audio.getResource() != null && audio.getResource().equals(url)) {
                            String musicDir = StorageUtils.getFileDirectory(AppContextHolder.getContext(), "Musics");
                            String path = musicDir + File.separator + cacheFile.getName();
                            FileUtil.moveFile(cacheFile.getAbsolutePath(), musicDir);
                            File saveFile = new File(path);
                            // If the move left no file at the expected path, nothing is recorded.
                            if (!saveFile.exists()) {
                                return;
                            }
                            AudioDownloadInfo info = CacheHelper.getDownloadInfo(audio);
                            // An existing record pointing to a different resource has its old file
                            // deleted before the record is overwritten with the new path.
                            if (hasDifferentResourceFor(AudioPlayerService.this, info, audio)) {
                                try {
                                    FileUtil.deleteFile(info.getAudio_local_path());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            saveDownloadInfoFor(AudioPlayerService.this, info, audio, saveFile.getAbsolutePath());
                        }
                        // Clears the media cache with false after each full download, whether or
                        // not it matched this track.
                        StorageUtils.clearMediaCache(false);
                    }


                }
            }, songPath);
            proxyCache.u(new HttpProxyCacheServer.c_2() {
                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                }
            });
            // The player reads from the proxy URL, which caches what it serves.
            String localProxyUrl = proxyCache.getProxyUrl(songPath);
            startPlayerWith(info, index, name, localProxyUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs a current activity; it saves the stopped state, and when the cellular prompt is turned
     * off it only shows a toast. Accepting turns the prompt off, allows cellular for this process
     * and restarts playback.
     */
    public final void showWlanDialog(final AudioDownloadInfo info, final int index, final String name, final String songPath) {
        currentActivityContext = AppManager.getInstance().currentActivity();
        if (currentActivityContext == null) {
            return;
        }
        updatePlayerState();

        if (!Utility.isShowCellDoalog(currentActivityContext)) {
            ToastUtils.showShort(R.string.play_net_error);
            return;
        }

        wlanDialog = new ZZOkCancelDialog.Build()
                .setTitle(currentActivityContext.getResources().getString(R.string.dataman_dialog_title))
                .setMessage(currentActivityContext.getResources().getString(R.string.dataman_dialog_tv))
                .setOkMessage("是")
                .setCancelMessage("否")
                .setPlayRing()
                .setLayoutId(R.layout.dialog_content)
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                        AppSettings.getInstance(getApplicationContext()).setCellularDialogEnabled(false);
                        PlayerConstants.enabled = false;
                        cellularAllowed = true;
                        // A service that is not marked as running is started with ACTION_PLAY; a
                        // running one replays the current track through event 1.
                        if (!isPlayRequested())
                            AudioPlayerService.startAudioServiceAction(getAppContext(), AudioPlayerService.ACTION_PLAY);
                        else {
                            EventBus.getDefault().post(new PlayerStateEvent(1));
                        }
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                .build(currentActivityContext);
        wlanDialog.show();
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
    }

    /**
     * These pay-type checks all return false while no album has been set.
     */
    public final boolean isPayPlaylist() {
        return playlist != null && playlist.getPayType() == PayType.PAY;
    }
    public final boolean isPayVipFPlaylist() {
        return playlist != null && playlist.getPayType() == PayType.PAY_VIPF;
    }

    public final boolean isVipPlaylist() {
        return playlist != null && playlist.getPayType() == PayType.VIP;
    }

    /**
     * VIP users are granted VIP and PAY_VIPF albums and bought PAY albums without paying; any user
     * with a purchase record is granted the album. Everyone else gets the order page, whose pay
     * button calls buyAudioAlbum.
     */
    public final void openOrderDetailPage(final User user) {
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            if (isVipPlaylist()) {
                onPaySuccess(null);
                return;
            } else if (isPayPlaylist() && PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
                onPaySuccess(null);
                return;
            } else if (isPayVipFPlaylist()) {
                onPaySuccess(null);
                return;
            }
        }
        if (PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO)) {
            onPaySuccess(null);
            return;
        }
        OrderDetailActivity.start(currentActivityContext, playlist, goPayChosen, new OrderDetailActivity.PayCallback() {
            @Override
            public void onPayClicked() {
                buyAudio(AudioPlayerService.this, user);
            }
        });

    }

    /**
     * Shows at most one dialog at a time. The flag is true only outside search, for albums with
     * free tracks, after an auto-advance, and the dialog's action leads to the VIP unlock flow.
     */
    public final void showPayRequire() {
        if (payRequireDialog == null || !payRequireDialog.isShowing()) {
            payRequireDialog = new PayRequireDialog(currentActivityContext, playlist, !searchMode && playlist.getFree() > 0 && autoAdvance, () -> payWithVip());
            payRequireDialog.show();
        }
    }

    public final boolean isPlayingNow() {
        return isPlaying();
    }

    /**
     * Shown only while the app is in the foreground and the top activity is not LockActivity. It
     * is added as a fragment and the transaction is run at once, so isAdded is already true on a
     * second call and no duplicate is added; currentActivityContext must be a FragmentActivity.
     */
    public final void showPurchaseChooser(final boolean hasSong) {
        if ((AppManager.getInstance().currentActivity() != null) && !(AppManager.getInstance().currentActivity() instanceof LockActivity)) {
            if (AppUtils.isAppOnForeground(getApplicationContext())) {
                if (purchaseChooseDialog == null || !purchaseChooseDialog.isAdded()) {
                    purchaseChooseDialog = new PurchaseChooseDialog();
                    purchaseChooseDialog.setiCallback(new PurchaseChooseDialog.ICallback() {

                        @Override
                        public void goPay(boolean isPlayingNow) {
                            // Stores the chooser's flag in goPayChosen, which afterLogin reads to
                            // choose its branch.
                            setGoPayChosen(AudioPlayerService.this, isPlayingNow);
                            payByType(PayType.PAY, hasSong);
                        }

                        @Override
                        public void openVIP() {
                            showUnlockDialogFor(AudioPlayerService.this, false);
                        }

                        @Override
                        public void close() {

                        }

                        @Override
                        public void show() {

                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PurchaseChooseDialog.ALBUM, playlist);
                    purchaseChooseDialog.setArguments(bundle);
                    ((FragmentActivity) currentActivityContext).getSupportFragmentManager().beginTransaction().add(purchaseChooseDialog, PurchaseChooseDialog.class.getSimpleName()).commitAllowingStateLoss();
                    ((FragmentActivity) currentActivityContext).getSupportFragmentManager().executePendingTransactions();
                }
            }
        }
    }

    /**
     * Marks playing, posts state 1 and saves a download record for a streamed track. It then
     * builds the player with an optional Referer header, wires the progress, completion, prepared,
     * info and error listeners, and calls prepareAsync; audio starts in onPrepared.
     */
    public final void startPlayer(AudioDownloadInfo info, final int index, final String name, final String songPath) {
        playing = true;
        EventBus.getDefault().post(new AudioServiceStateEvent(1));
        // A streamed track gets a fresh record with is_finished false and no local path.
        if (info == null) {
            saveDownloadInfo(info, currentAudio, null);
        }
        player = createPlayer();
        try {
            Map<String, String> headers = new HashMap<>();
            String host = AppSettings.getInstance(getApplicationContext()).getReferer();
            if (!TextUtils.isEmpty(host)) {
                headers.put("Referer", host);
            }
            player.setDataSource(getApplicationContext(), Uri.parse(songPath), headers);
            // A ticker of 10,000,000 ms in 1000 ms steps, about 2.8 hours of ticks; each tick
            // while playing posts position and duration and updates the play report.
            progressTimer = new CountDownTimer(10000000L, 1000) {
                @Override
                public void onTick(long intervalTime) {
                    if (getPlayer().isPlaying()) {

                        long currentTime = getPlayer().getCurrentPosition();
                        // Track metadata wins over the player's value, for example 180 s becomes
                        // 180000 ms; the player's duration is used only when the metadata is 0 or
                        // missing.
                        long duration = (getCurrentAudioOf(AudioPlayerService.this) != null && getCurrentAudioOf(AudioPlayerService.this).getDuration()>0) ? ((long) getCurrentAudioOf(AudioPlayerService.this).getDuration() * 1000L) : getPlayer().getDuration();
                        EventBus.getDefault().post(new AudioChangedEvent(index, name, currentTime, duration, getCurrentAudioOf(AudioPlayerService.this),true));
                        if (getPlayReportOf(AudioPlayerService.this) != null) {
                            getPlayReportOf(AudioPlayerService.this).setDuration(duration);
                            getPlayReportOf(AudioPlayerService.this).setEnd_position(currentTime);
                        }
                    }

                }

                @Override
                public void onFinish() {

                }
            };
            // Closes and stores the play report, then advances. Ads, VIP users and paid tracks go
            // straight to the next track; otherwise, with the lyrics screen on top, an ad is tried
            // first.
            player.setOnCompletionListener(new PlayerCallbacks.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (getPlayReportOf(AudioPlayerService.this) != null) {
                        getPlayReportOf(AudioPlayerService.this).setEnd_time(System.currentTimeMillis() / 1000);
                        getPlayReportOf(AudioPlayerService.this).setEnd_position(AudioPlayerService.getPlayer().getDuration());
                        AppSettings.getInstance(getApplication()).addPlayReport(getPlayReportOf(AudioPlayerService.this));
                        setPlayReportOf(AudioPlayerService.this, null);
                    }
                    if (getCurrentAudioOf(AudioPlayerService.this).isAd() || ADUtil.isVip() || getCurrentAudioOf(AudioPlayerService.this).isHasPay()) {
                        playNextFromService(AudioPlayerService.this, true);
                    } else {
                        try {
                            Activity activity = AppManager.getInstance().currentActivity();
                            if ((activity != null) && (activity instanceof LrcActivity)) {
                                playNextOrAdOf(AudioPlayerService.this);
                            } else {
                                playNextFromService(AudioPlayerService.this, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            playNextFromService(AudioPlayerService.this, true);
                        }

                    }
                }
            });

            // Counts a play in settings and applies the saved resume offset once, only when the
            // saved state's current item has the same id as the track now playing. Then it starts
            // the ticker, fills in the duration and starts the player.
            player.setOnPreparedListener(new PlayerCallbacks.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    Log.d("MEDIA_INFO_Buffer", "onPrepared");
                    long playCount = AppSettings.getInstance(getApplicationContext()).getAudioPlayCount();
                    AppSettings.getInstance(getApplicationContext()).setAudioPlayCount(++playCount);
                    if (getPlayPosition() > 0) {
                        AudioPlayerState state = AudioPlayerState.getCurrent();
                        if (state == null || getCurrentAudioOf(AudioPlayerService.this) == null || state.getAudios() == null || state.getIndex() >= state.getAudios().size()) {
                            setPlayPosition(0);
                            return;
                        } else {
                            AudioModel audioModel = state.getAudios().get(state.getIndex());
                            if (audioModel.getId() == getCurrentAudioOf(AudioPlayerService.this).getId()) {
                                getPlayer().seekTo((int) getPlayPosition());
                                setPlayPosition(0);
                            }
                        }
                    }
                    if (getProgressTimerOf(AudioPlayerService.this) != null) {
                        getProgressTimerOf(AudioPlayerService.this).start();
                    }
                    if (getPlayer() != null) {
                        long duration = (getCurrentAudioOf(AudioPlayerService.this) != null && getCurrentAudioOf(AudioPlayerService.this).getDuration()>0) ? ((long) getCurrentAudioOf(AudioPlayerService.this).getDuration() * 1000L) : getPlayer().getDuration();
                        // When the metadata had no duration, the player's duration is announced
                        // now so the UI can show a length.
                        if (duration > 0 && 0 == getCurrentAudioOf(AudioPlayerService.this).getDuration()) {
                            EventBus.getDefault().post(new AudioChangedEvent(index, name, 0, duration, getCurrentAudioOf(AudioPlayerService.this),true));
                        }
                        if (getPlayReportOf(AudioPlayerService.this) != null) {
                            getPlayReportOf(AudioPlayerService.this).setDuration(duration);
                        }
                    }
                    if (getPlayer() != null) {
                        getPlayer().start();
                    }
                }
            });
            player.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra) {
                    Log.d("MEDIA_INFO_Buffer", "what->" + what);
                    // 701 is logged as a buffer start and opens a report; 702, logged as a buffer
                    // end, and 10002 both close and send it. Returning false leaves the info
                    // unconsumed.
                    if (what == 701) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_start" + what);
                        startBufferReport();
                    } else if (what == 702) {
                        Log.d("MEDIA_INFO_Buffer", "buffer_end" + what);
                        if (getBufferReportOf(AudioPlayerService.this) != null) {
                            getBufferReportOf(AudioPlayerService.this).setEndBufferTime(System.currentTimeMillis());
                            getBufferReportOf(AudioPlayerService.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            reportBufferEnd();
                        }
                    } else if (what == 10002) {
                        if (getBufferReportOf(AudioPlayerService.this) != null) {
                            getBufferReportOf(AudioPlayerService.this).setEndBufferTime(System.currentTimeMillis());
                            getBufferReportOf(AudioPlayerService.this).setTs(StatisBusiness.Resource.BUFF_END.getResouce());
                            reportBufferEnd();
                        }
                    }
                    return false;
                }
            });


            // Stops the ticker, resets the player and deletes the proxy's cache file and its
            // .download partial, so a broken cache is not reused, then skips forward as a manual
            // advance. Returning true marks the error as handled.
            player.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra, String msg) {
                    if (getProgressTimerOf(AudioPlayerService.this) != null) {
                        getProgressTimerOf(AudioPlayerService.this).cancel();
                        setProgressTimerOf(AudioPlayerService.this, null);
                    }
                    if (getPlayer() != null) {
                        getPlayer().reset();
                    }
                    if (getProxyOf(AudioPlayerService.this) != null && getCurrentAudioOf(AudioPlayerService.this) != null) {
                        try {
                            File cacheFile = getProxyOf(AudioPlayerService.this).h(getCurrentAudioOf(AudioPlayerService.this).getResource());
                            File download = new File(cacheFile.getAbsoluteFile() + ".download");
                            download.delete();
                            cacheFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    playNextFromService(AudioPlayerService.this, false);
                    return true;
                }
            });
            // All listeners are set before prepareAsync, so none of the player's callbacks can
            // arrive unhandled.
            player.prepareAsync();
            // Opens a buffer report for the initial load, which onInfo or the next startReport
            // later closes.
            startBufferReport();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The strategy chooses between the Ijk and system players, with the system player as fallback.
     * The Ijk player receives a value from the proxy cache, or null when no proxy has been created
     * yet.
     */
    public final PlayerCallbacks createPlayer() {
        VideoPlayerStrategy.Player playerType = new DefaultPlayerStrategy().selectPlayer(false);
        PlayerCallbacks newPlayer;
        switch (playerType) {
            case IJK:
                newPlayer = IjkVideoPlayer.create(proxyCache != null ? proxyCache.k() : null);
                break;
            case ORIGINAL:
                newPlayer = new SystemVideoPlayer();
                break;
            default:
                newPlayer = new SystemVideoPlayer();
                break;
        }
        Log.e("VideoViewProxy", "current video player: " + newPlayer.getName());
        return newPlayer;
    }

    /**
     * Detects Ijk players by class name, which decides between delayed and immediate release.
     */
    public static boolean isIjkPlayer(PlayerCallbacks player) {
        return player != null && player.getClass().getName().contains("Ijk");
    }

    public final void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Compares only the last path segment of the two URLs, for example a/x.mp3 and b/x.mp3 match
     * while x.mp3 and y.mp3 do not. A missing URL on either side counts as no mismatch.
     */
    public final boolean isResourceMismatch(AudioDownloadInfo info, AudioModel audio) {
        String infoUrl = info != null ? info.getResource() : "";
        String audioUrl = audio != null ? audio.getResource() : "";
        if (TextUtils.isEmpty(infoUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(audioUrl)) {
            return false;
        }
        String infoShortUrl = infoUrl.substring(infoUrl.lastIndexOf("/") + 1);
        String audioShortUrl = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
        if (infoShortUrl.equals(audioShortUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Returns START_STICKY on every path; a system restart delivers a null intent, which does
     * nothing here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Drops any command, including one without an action, that arrives within 1000 ms of
            // the last, for example a second notification tap 400 ms later.
            if (System.currentTimeMillis() - lastActionTime < 1000) {
                return START_STICKY;
            }
            lastActionTime = System.currentTimeMillis();
            if (action != null) {
                switch (action) {
                    case ACTION_PLAY:
                        // Play, next and previous run directly; stop, pause, resume and mode go
                        // through PlayerStateEvent so that they run on the handler.
                        playOrReplay();
                        break;
                    case ACTION_STOP:
                        EventBus.getDefault().post(new PlayerStateEvent(7, 0, 0, 0));
                        break;
                    case ACTION_PAUSE:
                        EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
                        break;
                    case ACTION_NEXT:
                        EventBus.getDefault().post(new AudioServiceStateEvent(1));
                        playNext(false);
                        break;
                    case ACTION_PREV:
                        EventBus.getDefault().post(new AudioServiceStateEvent(1));
                        playPrevious();
                        break;
                    case ACTION_RESUME:
                        EventBus.getDefault().post(new PlayerStateEvent(6, 0, 0, 0));
                        break;
                    case ACTION_EXIT:
                        // Without MainActivity in the stack the service pauses, stops and ends.
                        // Otherwise it only pauses and marks the notification as stopping, and it
                        // leaves the foreground when no track is loaded.
                        if (AppUtils.isActivityStackEmpty(this, MainActivity.class)) {
                            pausePlayback();
                            stopPlayer();
                            stopSelf();
                        } else {
                            MediaNotificationManager.getInstance().setStopping(true);
                            EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
                            if (currentAudio == null) {
                                this.stopForeground(true);
                                MediaNotificationManager.getInstance().stop();
                            }
                        }
                        if (currentAudio == null) {
                            StaticsEventUtil.statisCommonTdEvent("audio_exit_no_music_close_click", null);
                        } else {
                            StaticsEventUtil.statisCommonTdEvent("audio_exit_has_music_close_click", null);
                        }
                        break;
                    case ACTION_UPDATE_MODE:
                        EventBus.getDefault().post(new PlayerStateEvent(10, 0, 0, 0));
                        break;
                    default:
                        break;
                }
            } else {
                // A start with no action posts a notification if none is in the foreground, but
                // does not start the player.
                ensurePlaying();
            }
        }

        return START_STICKY;
    }

    /**
     * Reposts the notification when it is not in the foreground. With no current track, it
     * rebuilds one from the saved state and posts a pause event carrying that index, or posts an
     * empty notification.
     */
    public void ensurePlaying() {
        if (!MediaNotificationManager.getInstance().isForeground()) {
            if (currentAudio != null) {
                MediaNotificationManager.getInstance().postNotification(this, currentAudio, null, false, playMode);
            } else {
                AudioPlayerState playerState = AudioPlayerState.getCurrent();
                if (playerState != null && playerState.getAudios() != null && playerState.getIndex() < playerState.getAudios().size()) {
                    currentIndex = playerState.getIndex();
                    currentAudio = playerState.getAudios().get(currentIndex);
                    EventBus.getDefault().post(new PlayerStateEvent(2, currentIndex, 0, 0));
                } else {
                    MediaNotificationManager.getInstance().postNotification(this, null, null, false, playMode);
                }
            }
        }
    }

    /**
     * The partial wake lock acquired here replaces the full one created just before it and stays
     * held until releaseWakeLock.
     */
    @SuppressLint("InvalidWakeLockTag")
    public final void acquireWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "audioplay");
                PowerManager.WakeLock wakeLock1 = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
                wakeLock1.acquire();
                wakeLock = wakeLock1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a single-stream pool on the music stream and loads four effects under keys 1 to 4;
     * playSoundEffect takes these keys, not resource ids.
     */
    public final void initSoundPool() {
        SoundPool.Builder builder = new SoundPool.Builder();
        //传入的音频数量
        builder.setMaxStreams(1);
        //AudioAttributes是一个封装音频各种属性的方法
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        //设置音频流的合适的属性
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        //加载一个AudioAttributes
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();
        soundIds.put(1, soundPool.load(getApplicationContext(), R.raw.purchase, 1));
        soundIds.put(2, soundPool.load(getApplicationContext(), R.raw.free_end, 1));
        soundIds.put(3, soundPool.load(getApplicationContext(), R.raw.ban_album, 1));
        soundIds.put(4, soundPool.load(getApplicationContext(), R.raw.buy_video, 1));
    }

    /**
     * An unknown key or a released pool causes an exception that is caught and logged.
     */
    public static void playSoundEffect(int resId) {
        try {
            soundStreamId = soundPool.play(soundIds.get(resId), 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called on focus loss; it acts only on a playing player. It sets resumeOnPlay, pauses, and
     * posts the pause event while the service is alive.
     */
    @Override
    public void onAudioPause() {
        if (player != null) {
            if (player.isPlaying()) {
                resumeOnPlay = true;
                pausePlayback();
                if(isPlayRequested()) {
                    EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
                }
            }
        }

    }

    @Override
    public void onAudioPlay() {
        if (resumeOnPlay) {
            resumePlayback();
            resumeOnPlay = false;
        }
    }

    /**
     * Like onAudioPause but also stops and releases the player, and it does not set resumeOnPlay,
     * so a later focus gain does not restart playback.
     */
    @Override
    public void onAudioStop() {
        if (player != null) {
            if (player.isPlaying()) {
                pausePlayback();
                if(isPlayRequested()) {
                    EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
                }
                stopPlayer();
            }
        }
    }

    /**
     * Stops the last effect stream, marks it as -1 so stopSoundEffectPlayer skips it, and releases
     * the pool.
     */
    public void releaseSoundPool() {
        try {
            if (soundPool != null) {
                if (soundStreamId >= 0) {
                    soundPool.stop(soundStreamId);
                }
                soundStreamId = -1;
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void stopSoundEffectPlayer() {
        try {
            if (soundPool != null && soundStreamId >= 0) {
                soundPool.stop(soundStreamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void stopAudioService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AudioPlayerService.class);
            context.stopService(intent);
        }
    }

    /**
     * startService can throw, for example when a background app may not start services on newer
     * Android versions; failures are only logged.
     */
    public static void startAudioService(@NonNull Context context) {
        try {
            Intent service = new Intent(context, AudioPlayerService.class);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startAudioServiceAction(@NonNull Context context, String action) {
        try {
            Intent intent = new Intent(context, AudioPlayerService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * While the service is alive, a playing track gets ACTION_PAUSE and anything else gets
     * ACTION_STOP; otherwise the service is stopped.
     */
    public static void stopOrPauseService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AudioPlayerService.class);
            if(isPlayRequested()){
                if(isPlaying())
                    intent.setAction(AudioPlayerService.ACTION_PAUSE);
                else
                    intent.setAction(AudioPlayerService.ACTION_STOP);
                context.startService(intent);
            }else {
                context.stopService(intent);
            }
        }
    }

    /**
     * This and the static helpers below only forward to, or read and write fields of, the given
     * service instance; they add no logic.
     */
    public static void playAudio(AudioPlayerService context, final AudioModel song) {
        context.startPlaying(song);
    }

    public static boolean hasDifferentResourceFor(AudioPlayerService context, AudioDownloadInfo info, AudioModel audio) {
        return context.isResourceMismatch(info, audio);
    }

    public static void resumePlaybackOf(AudioPlayerService context) {
        context.resumePlayback();
    }

    public static boolean isPlayingNowOf(AudioPlayerService context) {
        return context.isPlayingNow();
    }

    public static void playPreviousOf(AudioPlayerService context) {
        context.playPrevious();
    }

    /**
     * Returns pausedByPhone, which is true only when ringing paused a playing track, not whenever
     * a call is active.
     */
    public static boolean isPhoneCallActive(AudioPlayerService context) {
        return context.pausedByPhone;
    }

    public static boolean setPausedByPhone(AudioPlayerService context, boolean paused) {
        return context.pausedByPhone = paused;
    }

    public static void playOrReplayOf(AudioPlayerService context) {
        context.playOrReplay();
    }

    public static void saveDownloadInfoFor(AudioPlayerService context, AudioDownloadInfo info, AudioModel audio, String localPath) {
        context.saveDownloadInfo(info, audio, localPath);
    }

    public static HttpProxyCacheServer getProxyOf(AudioPlayerService context) {
        return context.proxyCache;
    }

    public static void buyAudio(AudioPlayerService context, User current) {
        context.buyAudioAlbum(current);
    }

    public static void openOrderDetailPageFor(AudioPlayerService context, User current) {
        context.openOrderDetailPage(current);
    }

    public static int getBufferProgress(AudioPlayerService context) {
        return context.bufferProgress;
    }

    public static int setBufferProgress(AudioPlayerService context, int progress) {
        return context.bufferProgress = progress;
    }

    public static void showUnlockDialogFor(AudioPlayerService context, boolean vip) {
        context.showUnlockDialog(vip);
    }

    public static AudioModel getCurrentAudioOf(AudioPlayerService context) {
        return context.currentAudio;
    }

    public static void checkLoginThenPlay(AudioPlayerService context) {
        context.requestLoginThenPlay();
    }

    public static CountDownTimer getProgressTimerOf(AudioPlayerService context) {
        return context.progressTimer;
    }

    public static CountDownTimer setProgressTimerOf(AudioPlayerService context, CountDownTimer timer) {
        return context.progressTimer = timer;
    }

    public static PlayReportAudio getPlayReportOf(AudioPlayerService context) {
        return context.playReport;
    }

    public static PlayReportAudio setPlayReportOf(AudioPlayerService context, PlayReportAudio report) {
        return context.playReport = report;
    }

    public static PlayerCallbacks setPreviousPlayer(AudioPlayerService context, PlayerCallbacks player) {
        return context.previousPlayer = player;
    }

    public static PlayerCallbacks getPreviousPlayer(AudioPlayerService context) {
        return context.previousPlayer;
    }

    public static AudioModel setCurrentAudioOf(AudioPlayerService context, AudioModel currentAudio) {
        return context.currentAudio = currentAudio;
    }

    public static BufferReport getBufferReportOf(AudioPlayerService context) {
        return context.bufferReport;
    }

    public static boolean setGoPayChosen(AudioPlayerService context, boolean isPlayingNow) {
        return context.goPayChosen = isPlayingNow;
    }

    /**
     * isCompletion becomes playNext's autoPlay, so it decides whether playStep and the free-track
     * rewind apply.
     */
    public static void playNextFromService(AudioPlayerService context, boolean isCompletion) {
        context.playNext(isCompletion);
    }

    public static boolean isPlayingAndRequested() {
        return playing && playRequested;
    }

    public static int getPlayMode() {
        return playMode;
    }

    /**
     * Sets the mode and step at once, then posts event 10 with the mode, which the running service
     * applies again through setPlayModeAndRefresh, saving it and refreshing the notification.
     */
    public static void setPlayMode(int mode) {
        playMode = mode;
        playStep = mode != 13 ? 1 : 0;
        EventBus.getDefault().post(new PlayerStateEvent(10, mode));
    }

    public static int getPlayModeOf() {
        return playMode;
    }

    /**
     * Returns early while the saved context is an activity that is not finishing; dialogs are
     * dismissed only when that context is gone, is not an activity, or is finishing.
     */
    public static void dismissDialogs() {
        try {
            if (currentActivityContext != null && currentActivityContext instanceof Activity && !((Activity) currentActivityContext).isFinishing()) {
                return;
            }
            if (unlockDialog != null && unlockDialog.isShowing()) {
                unlockDialog.dismiss();
                unlockDialog = null;
            }
            if (payRequireDialog != null && payRequireDialog.isShowing()) {
                payRequireDialog.dismiss();
                payRequireDialog = null;
            }
            if (purchaseChooseDialog != null && purchaseChooseDialog.isVisible()) {
                purchaseChooseDialog.dismiss();
                purchaseChooseDialog = null;
            }
            if (payFailureDialog != null && payFailureDialog.isShowing()) {
                payFailureDialog.dismiss();
                payFailureDialog = null;
            }
            if (wlanDialog != null && wlanDialog.isShowing()) {
                wlanDialog.dismiss();
                wlanDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void stopPlayerOf(AudioPlayerService context) {
        context.stopPlayer();
    }

    public static MediaNotificationManager getMediaNotifier(AudioPlayerService context) {
        return context.mediaNotifier;
    }

    public static void playAtIndexOf(AudioPlayerService context, int index) {
        context.playAtIndex(index);
    }

    public static void playNextOrAdOf(AudioPlayerService context) {
        context.playNextOrAd();
    }

    /**
     * Reloads list, index, name, id, resume position and search flag from the saved state; the
     * position takes effect in the next onPrepared, and the mode and step are left unchanged.
     */
    public static void restoreState() {
        AudioPlayerState playerState = AudioPlayerState.getCurrent();
        if (playerState == null) {
            return;
        }

        playlistAudios.clear();
        playlistAudios.addAll(playerState.getAudios());
        currentIndex = playerState.getIndex();
        playListName = playerState.getPlayListName();
        playlistId = playerState.getPlaylistId();
        currentPlayPosition = playerState.getCurrentPlayPosition();
        searchMode = playerState.isSearchStatus();
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Reads by index from the shared list and returns null when the list is empty or the index is
     * past its end.
     */
    public static AudioModel getCurrentAudio() {
        if (playlistAudios != null && playlistAudios.size() != 0 && playlistAudios.size() > currentIndex) {
            return playlistAudios.get(currentIndex);
        }
        return null;
    }

    /**
     * Resets lastPlayTime so the next reported play time counts from this call.
     */
    public static void setPlayInfo(PlaySource source, int sourceType) {
        playSource = source;
        playStartTime = sourceType;
        lastPlayTime = System.currentTimeMillis();
    }

    public static void setPlaySource(int sourceType) {
        playStartTime = sourceType;
    }

    public static Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public static void setCoverBitmap(Bitmap bitmap) {
        AudioPlayerService.coverBitmap = bitmap;
    }

    public static long getPlayPosition() {
        return currentPlayPosition;
    }

    public static long setPlayPosition(long playPosition) {
        return currentPlayPosition = playPosition;
    }

    public static boolean isPurchaseEventSeen() {
        return purchaseEventSeen;
    }

    public static boolean isPurchasePending() {
        return purchasePending;
    }

    /**
     * Tries at most size positions, wrapping around. Adding size keeps the sum non-negative after
     * the pre-decrements, for example (-1+5+1)%5 = 0 and (4+5+1)%5 = 0. An item with no download
     * record needs a resource URL, and one with a record needs a local path.
     */
    public final AudioModel findNextPlayable(boolean autoPlay) {
        if (playlistAudios == null || playlistAudios.size() == 0) {
            return null;
        }
        // With autoPlay and playStep 0, every attempt checks the same index.
        autoAdvance = autoPlay;
        int attempts = playlistAudios.size();
        while (attempts > 0) {
            attempts--;
            currentIndex = (currentIndex + playlistAudios.size() + (autoPlay ? playStep : 1)) % playlistAudios.size();
            AudioModel audio = getPlayableAt(currentIndex, autoPlay);
            if (audio == null) {
                continue;
            }
            AudioDownloadInfo info = CacheHelper.getDownloadInfo(audio);
            if (info == null) {
                if (!TextUtils.isEmpty(audio.getResource())) {
                    return audio;
                }
            } else {
                if (!TextUtils.isEmpty(info.getAudio_local_path())) {
                    return audio;
                }
            }
        }
        return null;
    }

    /**
     * Returns the item when it is playable. Otherwise, on auto-advance outside mode 14 in an album
     * with free tracks, it rewinds to index 0 and resets currentIndex. In every other case it
     * returns the unplayable item, which startPlayerWith turns into a pay prompt.
     */
    public final AudioModel getPlayableAt(int position, boolean autoPlay) {
        if (playlistAudios == null || playlistAudios.size() <= position || position < 0) {
            return null;
        }
        AudioModel song = playlistAudios.get(position);
        if (song != null && song.isCanPlay()) {
            return song;
        }
        if (autoPlay && playMode != 14 && playlist != null && playlist.getFree() > 0) {
            position = currentIndex = 0;
        }
        return playlistAudios.get(position);
    }

    public static int getPlaylistSize() {
        return playlistAudios == null ? 0 : playlistAudios.size();
    }


    /**
     * Builds the unlock dialog for the VIP flow; clicking or skipping opens the VIP pay page with
     * isAll, and showing, errors and dismissal are recorded as events.
     */
    public final void showUnlockDialog(final boolean isAll) {
        unlockDialog = new UnlockDialog(currentActivityContext, "输入答案进入", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_UNLOCK_CLICK, null);
                openVipPayPage(isAll);
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_UNLOCK_SHOW, null);
            }

            @Override
            public void onSkip() {
                openVipPayPage(isAll);
            }
        });
        unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_UNLOCK_ERROR, null);
            }
        });
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_UNLOCK_DISMISS, null);
            }
        });

    }

    /**
     * false goes straight to login or the order page; true first puts the unlock dialog in front
     * of that same flow.
     */
    public final void showUnlockOrLogin(boolean isAll) {
        if (!isAll) {
            requestLoginThenPlay();
        } else {
            unlockDialog = new UnlockDialog(currentActivityContext, "输入答案进入", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_UNLOCK_CLICK, null);
                    checkLoginThenPlay(AudioPlayerService.this);
                }
            }, new UnlockDialog.OnSkipListener() {
                @Override
                public void onDialogShow() {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_UNLOCK_SHOW, null);
                }

                @Override
                public void onSkip() {
                    checkLoginThenPlay(AudioPlayerService.this);
                }
            });
            unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
                @Override
                public void onError() {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_UNLOCK_ERROR, null);
                }
            });
            unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_UNLOCK_DISMISS, null);
                }
            });

        }
    }

    /**
     * The percent is of the player's duration, for example 25 on 200000 ms seeks to 50000. A
     * paused player resumes when the target is before the end, and events flagged paused are
     * ignored.
     */
    public void onEventMainThread(SeekEvent event) {
        if (player != null && event != null && !event.isPaused()) {
            try {
                int duration = (int) (player.getDuration() * (event.getPercent() / 100.0f));
                player.seekTo(duration);
                if (duration < player.getDuration()) {
                    if (!player.isPlaying()) {
                        resumePlayback();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PlayIndexEvent event) {
        playAtIndex(event.getIndex());
    }

    /**
     * Posted by startPlayerWith for unplayable tracks. It acts only in the foreground with a top
     * activity other than LockActivity: it stores the album and host, closes other pay dialogs,
     * then shows the pay-required dialog for VIP albums or the chooser for PAY and PAY_VIPF
     * albums.
     */
    public void onEventMainThread(final AudioPayRequiredEvent event) {
        if ((AppManager.getInstance().currentActivity() != null) && !(AppManager.getInstance().currentActivity() instanceof LockActivity)) {
            if (AppUtils.isAppOnForeground(getApplicationContext())) {
                if (event != null && event.getPlaylist() != null) {
                    playlist = event.getPlaylist();
                    currentActivityContext = AppManager.getInstance().currentActivity();
                    if (currentActivityContext == null) {
                        return;
                    }

                    if (unlockDialog != null && unlockDialog.isShowing()) {
                        unlockDialog.dismiss();
                        unlockDialog = null;
                    }
                    if (payRequireDialog != null && payRequireDialog.isShowing()) {
                        payRequireDialog.dismiss();
                        payRequireDialog = null;
                    }
                    if (purchaseChooseDialog != null && purchaseChooseDialog.isVisible()) {
                        purchaseChooseDialog.dismiss();
                        purchaseChooseDialog = null;
                    }

                    PayType payType = event.getPlaylist().getPayType();
                    switch (payType) {
                        case VIP:
                            showPayRequire();
                            break;
                        case PAY_VIPF:
                        case PAY:
                            showPurchaseChooser(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only a purchase this service started triggers an order query; its result comes back through
     * the PurchaseManager2 callbacks.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        purchaseEventSeen = true;
        if (payInProgress) {
            PurchaseManager2.getInstance(currentActivityContext).queryOrder(true);
        }
    }

    /**
     * Code 2 ends the purchase with a failure status and no dialog; any other code is handled as a
     * cancel, which offers a retry.
     */
    public void onEventMainThread(PayFailEvent event) {
        purchaseEventSeen = true;
        purchasePending = false;
        if (payInProgress) {
            if (event != null && event.getCode() == 2) {
                payInProgress = false;
                EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.FAIL));
            } else {
                onPayCancelled();
            }
        }
    }

    /**
     * Opening VIP does not unlock PAY albums, so a user who is now VIP is shown the chooser again
     * for such an album.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (playlist != null && event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.AUDIO) {
            User user = event.getUser();
            if ("1".equals(user != null ? user.getIs_vip() : "0") && playlist.getPayType() == PayType.PAY) {
                showPurchaseChooser(false);
            }
        }
    }

    /**
     * Saves a stopped state at position 0 and posts the pause and stopped events; currentAudio
     * must be non-null here.
     */
    public final void updatePlayerState() {
        if (playRequested) {
            EventBus.getDefault().post(new PlayerStateEvent(2, 0, 0, 0));
        }
        playing = false;
        AudioPlayerState audioPlayerState = new AudioPlayerState();
        audioPlayerState.setAudios(playlistAudios);
        audioPlayerState.setIndex(currentIndex);
        audioPlayerState.setPlayListName(playListName);
        audioPlayerState.setPlaylistId(playlistId);
        audioPlayerState.setCurrentPlayPosition(0);
        audioPlayerState.setSongDuration((long) currentAudio.getDuration() * 1000L);
        audioPlayerState.setSearchStatus(searchMode);
        AudioPlayerState.setCurrent(audioPlayerState);
        EventBus.getDefault().post(new AudioStoppedEvent());
    }

    /**
     * A paused player resumes and takes focus again; with no player, or one already playing, the
     * current track is replayed. A report whose end time is more than 180 s old is stored and
     * replaced by a new one.
     */
    public final void resumePlayback() {
        if (!playlistAudios.isEmpty() && currentIndex >= 0) {
            if (player != null && !player.isPlaying()) {
                player.start();
                playing = true;
                if (audioFocus != null) {
                    audioFocus.requestAudioFocus(this);
                }
            } else {
                playOrReplay();
            }
        }
        // end_time is in seconds, so it is scaled to milliseconds; a report paused at t and
        // resumed at t+200 s is split.
        if (playReport != null && System.currentTimeMillis() - playReport.getEnd_time() * 1000L > 180000L && playReport.getEnd_time() > 0L) {
            AppSettings.getInstance(this).addPlayReport(playReport);
            playReport = new PlayReportAudio();
        }
        if (currentAudio != null) {
            MediaNotificationManager.getInstance().postNotification(this, currentAudio, coverBitmap, currentAudio.isCanPlay(), playMode);
        }
    }

    /**
     * Records the end position and cancels the ticker, then stops the player and releases focus if
     * it was playing. An Ijk player is parked for delayed release and any other player is released
     * now; currentAudio and currentIndex are left unchanged.
     */
    public final void stopPlayer() {
        if (playReport != null && player != null) {
            playReport.setEnd_position(player.getCurrentPosition());
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                if (audioFocus != null) {
                    audioFocus.releaseAudioFocus();
                }
            }
            if (isIjkPlayer(player)) {
                handler.removeCallbacks(delayedRelease);
                if (previousPlayer != null) {
                    try {
                        previousPlayer.reset();
                        previousPlayer.release();
                    } catch (Throwable ignored) {

                    }
                    previousPlayer = null;
                }
                previousPlayer = player;
                player = null;
                handler.postDelayed(delayedRelease, SWITCH_DELAY_MS);
            } else {
                player.reset();
                player.release();
                player = null;
            }
        }
    }

    /**
     * A missing current track or player makes this throw partway through; the exception is logged
     * and the report stays partly filled.
     */
    public void startBufferReport() {
        try {
            bufferReport = new BufferReport();
            bufferReport.setStartBufferTime(System.currentTimeMillis());
            bufferReport.setId(currentAudio.getId());
            bufferReport.setCurrent_position(player.getCurrentPosition());
            bufferReport.setCurrentResource(currentAudio.getResource());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the report and clears it, so each buffer report is sent at most once.
     */
    public void reportBufferEnd() {
        StaticsEventUtil.statisBufferInfo(bufferReport, StatisBusiness.Event.audio);
        bufferReport = null;
    }

    /**
     * Stores the previous report with an end time unless this call comes within 100 ms of the last
     * one. It then opens a new report with the start in seconds and closes any pending buffer
     * report with the EX_AV tag.
     */
    public final void startReport(AudioModel audio) {
        if (playReport != null) {
            long currentTime = System.currentTimeMillis();
            long lastReportTime = currentTime - this.lastReportTime;
            if (lastReportTime > 100) {
                playReport.setEnd_time(System.currentTimeMillis() / 1000);
                AppSettings.getInstance(getApplication()).addPlayReport(playReport);
            }
        }
        playReport = new PlayReportAudio();
        playReport.setStart_time(System.currentTimeMillis() / 1000);
        playReport.setAudio_id(String.valueOf(audio.getId()));
        lastReportTime = System.currentTimeMillis();

        try {
            if (bufferReport != null) {
                bufferReport.setTs(StatisBusiness.Resource.EX_AV.getResouce());
                this.reportBufferEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads are not saved. An existing record is updated unless it is for the same audio as the last
     * save, in which case the method returns before the event is posted. A new record is finished
     * only when localPath is given, and uses source 2 for download type 2 and 1 otherwise. The
     * album's history is saved with this audio as JSON.
     */
    public final void saveDownloadInfo(AudioDownloadInfo info, AudioModel audio, String localPath) {
        if (audio != null && audio.isAd()) {
            return;
        }
        if (info != null) {
            if (lastSavedAudio != null && lastSavedAudio.equals(audio)) {
                //当前任务再次被重复调用
                return;
            }
            info.setIs_auto(true);
            info.setUpdateTime(System.currentTimeMillis());
            if (audio != null) {
                if (audio.getDuration() > 0)
                    info.setDuration(audio.getDuration());
            }
        } else {
            info = AudioDownloadInfo.createAudioDownloadInfo(audio);
            info.setIs_finished(!TextUtils.isEmpty(localPath));
            info.setIs_auto(true);
            if (audio.getDownload_type() == 2) {
                info.setSource(2);
            } else {
                info.setSource(1);
            }
            info.setUpdateTime(System.currentTimeMillis());
        }
        if (!TextUtils.isEmpty(localPath)) {
            info.setAudio_local_path(localPath);
        }

        try {
            lastSavedAudio = audio;
            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
            if (audio != null && audio.getPlaylists() != null) {
                AudioPlaylistModel playlistHistory = audio.getPlaylists();
                playlistHistory.setUpdateTime(System.currentTimeMillis());
                playlistHistory.setLast_audio(gson.toJson(audio));
                LocalDatabaseHelper.getHelper().getAudioHistoryDAO().createOrUpdate(playlistHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new DownloadInfoUpdatedEvent());
    }

    /**
     * The settings check allows cellular, or the user accepted the cellular dialog during this
     * process.
     */
    public boolean isCellularAllowed() {
        return Utility.allowDownloadOrPlaySong(AppContextHolder.getContext()) || cellularAllowed;
    }

    /**
     * Step 0 applies only to mode 13. The mode is saved in settings, listeners are told, and the
     * notification is reposted with the player's current state.
     */
    public void setPlayModeAndRefresh(int mode) {
        playMode = mode;
        boolean isPlaying = false;
        playStep = mode != 13 ? 1 : 0;
        AppSettings.getInstance(getApplicationContext()).setAudioPlayMode(playMode);
        EventBus.getDefault().post(new PlayModeChangedEvent());
        try {
            if (player != null) {
                isPlaying = player.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentAudio != null) {
            MediaNotificationManager.getInstance().postNotification(this, currentAudio, coverBitmap, isPlaying, playMode);
        }
    }

    /**
     * Opens a purchase: payInProgress lets the pay events query or cancel it, and the START status
     * is posted.
     */
    @Override
    public void onPayStart() {
        payInProgress = true;
        purchaseEventSeen = false;
        purchasePending = true;
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.START));
    }

    /**
     * A null result comes from the local grants in this class, which skip the success toast but
     * still post SUCC and record the event.
     */
    @Override
    public void onPaySuccess(OrderResult result) {
        payInProgress = false;
        purchaseEventSeen = false;
        purchasePending = false;
        PayRecordManager.getInstance().addRecord(result);
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.SUCC));
        if(result != null) ToastUtils.showLong(getResources().getString(R.string.pay_audio_success));
        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_SUCCESS, null);
    }

    /**
     * Status 401 writes a local record for the album and current user, so isPurchased grants it
     * next time, and posts REPEAT; any other status posts FAIL.
     */
    @Override
    public void onPayFailure(int status) {
        payInProgress = false;
        purchaseEventSeen = false;
        purchasePending = false;
        if (status == 401) {
            //已经支付
            OrderResult orderResult = new OrderResult();
            orderResult.setData_id(String.valueOf(playlist.getId()));
            orderResult.setData_type("playlists");
            orderResult.setStatus(String.valueOf(1));
            orderResult.setUid(String.valueOf(Utility.getUserId()));
            PayRecordManager.getInstance().addRecord(orderResult);
            EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.REPEAT));
        } else {
            EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.FAIL));
        }
    }

    /**
     * Posts FAIL and replaces any visible failure dialog with a new one on the top non-splash
     * activity. Retry buys directly when the order page is on top, and reopens the order page
     * otherwise.
     */
    @Override
    public void onPayCancelled() {
        payInProgress = false;
        purchaseEventSeen = false;
        purchasePending = false;
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.FAIL));
        if (payFailureDialog != null && payFailureDialog.isShowing()) {
            payFailureDialog.dismiss();
        }
        final Activity activity = AppManager.getInstance().getActivityRemoveSplash();
        if (activity != null && !activity.isFinishing()) {
            payFailureDialog = new PayFailureDialog(activity, new PayFailureDialog.IRetryListener() {
                @Override
                public void retryPay() {
                    if (activity instanceof OrderDetailActivity) {
                        buyAudio(AudioPlayerService.this, User.getCurrent());
                    } else {
                        openOrderDetailPageFor(AudioPlayerService.this, User.getCurrent());
                    }
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_FAILURE_RETRY, null);
                }
            });
            payFailureDialog.show();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_PAY_FAILURE_SHOW, null);
        }
    }

}
