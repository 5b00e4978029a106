/*
 * Plays a video, or a list of timed segments, on this TextureView's own surface, optionally
 * preceded by a pre-roll clip, through a player picked by a VideoPlayerStrategy. setVideoPath
 * stores the source and optional pre-roll, then setVideoURI either plays the pre-roll via
 * openAdVideo or calls openVideo directly. onSurfaceTextureAvailable repeats that step, so
 * whichever of source or surface arrives last starts playback. openVideo releases the previous
 * player, may route the URL through the local proxy cache, builds a player, wires the internal
 * listeners and prepares asynchronously. mCurrentState and mTargetState decide what start, pause,
 * seekTo and the prepared callback do, and mSeekWhenPrepared carries a position across surface
 * loss. A weakly referenced handler ticks every second after start to drive the playing listener.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.util.ProxyCacheUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCache;
import com.lorvevia.ergedd.R;
import app.audio.DefaultPlayerStrategy;
import com.lorvevia.library.player.EventTracker;
import com.lorvevia.library.player.ExoVideoPlayer;
import com.lorvevia.library.player.IjkVideoPlayer;
import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.PlayerHeaders;
import com.lorvevia.library.player.PlayerStateListener;
import com.lorvevia.library.player.PlayerSwitches;
import com.lorvevia.library.player.PlayerUtils;
import com.lorvevia.library.player.PreVideo;
import com.lorvevia.library.player.SystemVideoPlayer;
import com.lorvevia.library.player.VideoPlayerStrategy;
import com.lorvevia.library.player.VideoSource;
import com.yqritc.scalablevideoview.ScalableType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.yqritc.scalablevideoview.Size;
import com.yqritc.scalablevideoview.ScaleManager;

public class FullSurfaceVideo extends TextureView {

    private static final String TAG = FullSurfaceVideo.class.getSimpleName();
    /**
     * Delay in milliseconds between playing-state checks, and the message code the handler uses
     * for them.
     */
    private static final int PLAYING_TIMER_DELAYED = 1000;
    private static final int PLAYING_TIMER_WHAT = 200;
    /**
     * Passed as both error codes when openVideo itself throws, so error listeners see 0 and 0 with
     * the exception text as the extra string.
     */
    public static final int ERROR_IGNORE = 0;
    private Surface mSurface;
    private EventTracker tracker;

    private static int currentPosition = -1;
    private static int duration = -1;


    /**
     * Holds whichever player was built last: openAdVideo and openVideo both overwrite it after
     * releasing the old one, so the pre-roll and the main video never share an instance.
     */
    protected PlayerCallbacks mMediaPlayer;
    /**
     * Used when the view is built in code; the XML constructor replaces it with the styled
     * attribute value.
     */
    protected ScalableType mScalableType = ScalableType.FIT_CENTER;
    private VideoSource mVideoSource;
    private PreVideo preVideo;

    private int mDuration;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private String cacheDirectory;
    private CacheListener mCacheListener;

    private PreVideoListener prevideoListener;
    private HttpProxyCacheServer proxyCache;
    private PlayerCallbacks.OnPreparedListener mOnPreparedListener;
    private PlayerCallbacks.OnCompletionListener mOnCompletionListener;
    private PlayerCallbacks.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PlayerCallbacks.OnSeekCompleteListener mOnSeekCompleteListener;
    private PlayerCallbacks.OnErrorListener mOnErrorListener;
    private PlayerCallbacks.OnInfoListener mOnInfoListener;
    private PlayingListener mPlayingListener;
    /**
     * openVideo goes through the proxy cache only while caching is enabled and retry is false;
     * retry is also handed to the strategy so it can pick another player after a failure.
     */
    private boolean isCacheEnable = true;
    private boolean retry = false;
    /**
     * Set by the pre-roll's prepared callback and cleared by openVideo; while true, start
     * schedules no timer and the timer sends no playingSecond.
     */
    private boolean isAdPlaying = false;
    /**
     * In audio mode the surface callbacks only attach or detach the display, leaving the player
     * and its position untouched.
     */
    private boolean audioStyle = false;

    // mCurrentState is a VideoView object's current state.
    // mTargetState is the state that a method caller intends to reach.
    // For instance, regardless the VideoView object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * The library-level listener registered for the current proxied URL; createCache unregisters
     * the previous one before creating a new one, so progress is reported for one URL at a time.
     */
    private com.danikula.videocache.CacheListener cacheListener;
    private Context mContext;
    /**
     * Position in milliseconds to restore: 0 means none, -1 means it must be read from the player
     * on the next frame, and a positive value is applied once the player can seek.
     */
    private int mSeekWhenPrepared;
    private Map<String, String> mHeaders;

    private int mCurrentBufferPercentage;
    private VideoHandler mHandler;
    private VideoPlayerStrategy videoPlayerStrategy = new DefaultPlayerStrategy();

    private PlayerStateListener mOnVideoPlayerStateCallback;

    public FullSurfaceVideo(Context context) {
        this(context, null);
    }

    public FullSurfaceVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullSurfaceVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Index 0 of the scaleStyle attributes is read as a ScalableType ordinal, defaulting
            // to NONE, so an inflated view without the attribute uses NONE rather than FIT_CENTER;
            // a value outside the enum range throws here.
            TypedArray obtainStyledAttr = context.obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
            if (obtainStyledAttr != null) {
                int scale = obtainStyledAttr.getInt(0, ScalableType.NONE.ordinal());
                obtainStyledAttr.recycle();
                mScalableType = ScalableType.values()[scale];
            }
        }

        // The handler holds the view weakly, so pending timer messages do not keep a detached view
        // alive.
        mHandler = new VideoHandler(this);
        mContext = context;
        initVideoView(context);
    }

    /**
     * 创建视频播放器
     */
    private PlayerCallbacks createMediaPlayer() {
        PlayerCallbacks player = null;
        // A multi-source video always uses ExoVideoPlayer, ignoring both the strategy and the
        // retry flag.
        if (mVideoSource.isMultiSource()) {
            return new ExoVideoPlayer(getContext());
        }
        VideoPlayerStrategy.Player strategy = videoPlayerStrategy.selectPlayer(this.retry);

        switch (strategy) {
            case IJK:
                String netWorkUrl = null;
                // The IJK player receives a string from the proxy when one has been created by
                // createCache, and null otherwise.
                if (proxyCache != null) {
                    netWorkUrl = proxyCache.k();
                }
                player = IjkVideoPlayer.create(netWorkUrl);
                break;
            case EXO:
                player = new ExoVideoPlayer(getContext());
                break;
            case ORIGINAL:
                player = new SystemVideoPlayer();
                break;
        }

        new StringBuilder().append("current video player: ").append(player.getName());

        return player;
    }

    /**
     * 初始化视频视图
     */
    private void initVideoView(Context context) {
        mContext = context;
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Three paths: audio mode only reattaches the display; a suspended player with a
                // pending resume gets the new surface and resumes; otherwise the pre-roll plays
                // first when set, or the main video opens directly.
                mSurface = new Surface(surfaceTexture);
                if (audioStyle) {
                    setDisplay(mSurface);
                } else {
                    if (mMediaPlayer != null && mCurrentState == STATE_SUSPEND && mTargetState == STATE_RESUME) {
                        mMediaPlayer.setDisplay(mSurface);
                        resume();
                    } else {
                        if (preVideo != null) {
                            // Same gate as in setVideoURI: when the pre-roll listener's
                            // isOpenVideo returns true, the main video is not opened here and
                            // preVideo stays set.
                            openAdVideo(new Runnable() {
                                @Override
                                public void run() {
                                    if (prevideoListener != null) {
                                        prevideoListener.onPrevideoComplete();
                                    }
                                    boolean shouldOpenVideo = false;
                                    if (prevideoListener != null) {
                                        shouldOpenVideo = !prevideoListener.isOpenVideo();
                                    } else {
                                        shouldOpenVideo = true;
                                    }
                                    if (!shouldOpenVideo) {
                                        return;
                                    }

                                    preVideo = null;
                                    openVideo();
                                }
                            });
                        } else {
                            openVideo();
                        }
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                // Only the field is refreshed; the player keeps the surface it was given at open
                // time.
                mSurface = new Surface(surfaceTexture);

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mMediaPlayer != null) {
                    // getCurrentPosition returns -1 unless the player is playing or paused, so a
                    // surface lost while preparing leaves -1, which onSurfaceTextureUpdated later
                    // replaces with the live position.
                    mSeekWhenPrepared = getCurrentPosition();
                    new StringBuilder().append("onSurfaceTextureDestroyed:").append(mSeekWhenPrepared).append("");
                } else {
                    mSeekWhenPrepared = -1;
                }
                // Audio mode keeps the player alive and drops the saved position; otherwise the
                // surface and player are released and the target state is cleared, so the next
                // available surface reopens from mSeekWhenPrepared.
                if (audioStyle && mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                    mSeekWhenPrepared = -1;
                } else {
                    setDisplay(null);
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    release(true);
                }
                // Returning true lets TextureView release the SurfaceTexture itself; nothing
                // renders to it afterwards.
                return true;

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (mSurface == null) {
                    mSurface = new Surface(surfaceTexture);
                }
                if (!audioStyle) {
                    // Runs on every frame while playback is the target: -1 is filled from the live
                    // position, and a positive value is sought once, because seekTo in a playback
                    // state resets mSeekWhenPrepared to 0. Example: destroyed at 12000 ms,
                    // reopened, and onPrepared seeks to 12000 and clears it, so later frames do
                    // nothing.
                    boolean isValidState = (mTargetState == STATE_PLAYING);
                    if (mMediaPlayer != null && isValidState) {
                        if (mSeekWhenPrepared == -1) {
                            mSeekWhenPrepared = getCurrentPosition();
                        }
                        if (mSeekWhenPrepared > 0) {
                            seekTo(mSeekWhenPrepared);
                        }
                        new StringBuilder().append("onSurfaceTextureUpdated:").append(mSeekWhenPrepared).append("");
                    }
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        // Hardware volume keys then adjust the music stream while this view's Activity is in
        // front.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(
                    AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * The current state always returns to idle, but the target state survives unless asked, so a
     * start requested before a reopen still fires from onPrepared.
     */
    private void release(boolean cleartargetstate) {
        release();
        mCurrentState = STATE_IDLE;
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Stops a playing player, then resets and releases it; the field and the state values are left
     * as they are, which release(boolean) and onDetachedFromWindow handle.
     */
    public void release() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    public void reset() {
        if (mMediaPlayer != null)
            mMediaPlayer.reset();
    }

    public void stop() {
        if (mMediaPlayer != null)
            mMediaPlayer.stop();
    }

    /**
     * 设置视频路径
     */
    private void setVideoURI(VideoSource videoManager) {
        setVideoURI(videoManager, null);
    }

    /**
     * 设置视频路径
     */
    public void setVideoURI(VideoSource videoSource, Map<String, String> headers) {
        this.mHeaders = headers;
        // A new source always starts from the beginning, discarding any position saved for the
        // previous one.
        this.mSeekWhenPrepared = 0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (prevideoListener != null) {
                    prevideoListener.onPrevideoComplete();
                }
                boolean shouldOpenVideo = false;
                if (prevideoListener != null) {
                    shouldOpenVideo = !prevideoListener.isOpenVideo();
                } else {
                    shouldOpenVideo = true;
                }
                if (!shouldOpenVideo) {
                    return;
                }

                preVideo = null;
                openVideo();
                requestLayout();
                invalidate();
            }
        };

        // Without a pre-roll the main video opens now; otherwise openAdVideo runs the runnable
        // when the pre-roll completes, fails or is skipped.
        if (preVideo == null) {
            runnable.run();
        } else {
            openAdVideo(runnable);
        }
    }

    /**
     * Lets start reopen the video after a failure instead of calling start on a broken player.
     */
    private boolean isPlayError() {
        return mMediaPlayer != null && mCurrentState == STATE_ERROR;
    }


    /**
     * 打开视频
     */
    private void openVideo() {
        // Both a source and a surface are required; the caller that supplies the second one,
        // setVideoPath or onSurfaceTextureAvailable, triggers the open.
        if (mVideoSource == null || mSurface == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        // a flag indicate current video player is playing advertisement
        isAdPlaying = false;
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        // 释放资源,停止音乐播放
        Intent i = new Intent("com.android.music.musicservicecommand");
        // Asks the platform music service to pause, then releases the previous player while
        // keeping mTargetState.
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);
        release(false);
        if (mOnVideoPlayerStateCallback != null) {
            // The source URL is reported before the proxy rewrite, and the proxied URL afterwards,
            // so both appear in the state report.
            mOnVideoPlayerStateCallback.report("video_url", mVideoSource.getUri().toString());
        }

        if (isCacheEnable && !retry) {
            mVideoSource = createCache(mVideoSource);
            if (mOnVideoPlayerStateCallback != null) {
                mOnVideoPlayerStateCallback.report("video_proxy_url", mVideoSource.getUri().toString());
            }
        }
        try {
            mDuration = -1;

            // createMediaPlayer reads mVideoSource and retry, so it must come after the cache
            // rewrite above.
            mMediaPlayer = createMediaPlayer();

            if (mOnVideoPlayerStateCallback != null) {
                if (retry) {
                    mOnVideoPlayerStateCallback.report("player_fall_down", String.valueOf(retry));
                }
                mOnVideoPlayerStateCallback.report("player", getPlayerName());
            }

            if (tracker != null) {
                tracker.trackEvent(mMediaPlayer.getName(), "view");
            }

            // Internal listeners are installed, which update state and then forward to whatever
            // the host registered.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);

            mMediaPlayer.setOnVideoSizeChangedListener(new PlayerCallbacks.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    scaleVideoSize(width, height);
                }
            });
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            // One header map is reused for every open; a non-empty global Referer is written into
            // it each time, replacing any earlier value.
            if (mHeaders == null) {
                mHeaders = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(PlayerHeaders.referer)) {
                mHeaders.put("Referer", PlayerHeaders.referer);
            }
            if (!mVideoSource.isMultiSource()) {
                mMediaPlayer.setDataSource(mContext, mVideoSource.getUri(), mHeaders);
            } else {
                mMediaPlayer.setDataSources(mContext, mVideoSource.getUris(), mVideoSource.getDurations(), mHeaders);
            }
            mMediaPlayer.setDisplay(mSurface);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; mPreparedListener later moves the state on and starts
            // playback if requested.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Both states become error so start reopens the video, and the failure is routed
            // through mErrorListener so it is reported and tracked like a player error.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(ERROR_IGNORE, ERROR_IGNORE, PlayerUtils.errorToString(ex));
            if (mMediaPlayer != null && tracker != null) {
                tracker.trackEvent(mMediaPlayer.getName(), ex.getMessage());
            }
        }
    }

    /**
     * 打开视频，广告
     */
    private void openAdVideo(@NonNull Runnable afterAd) {
        // Without a surface nothing runs, not even afterAd; onSurfaceTextureAvailable calls this
        // again later.
        if (mSurface == null) {
            return;
        }
        File cacheFile = null;
        try {
            // With no cache directory the pre-roll is skipped and afterAd runs at once; the file
            // from the proxy is used only for the offline check below.
            if (!TextUtils.isEmpty(cacheDirectory)) {
                HttpProxyCacheServer proxyCache = ProxyCacheUtils.getProxy(getContext().getApplicationContext(), cacheDirectory);
                cacheFile = proxyCache.h(preVideo.getUrl());
            } else {
                afterAd.run();
                return;
            }
        } catch (Exception ex) {
            afterAd.run();
            return;
        }
        // Offline, the pre-roll plays only when the proxy already has the file; otherwise it is
        // skipped.
        if (!PlayerUtils.isNetworkAvailable(getContext()) && !cacheFile.exists()) {
            afterAd.run();
            return;
        }
        VideoSource videoManager = new VideoSource(Uri.parse(preVideo.getUrl()));
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        // 释放资源,停止音乐播放
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);
        release(false);

        // Pre-roll caching follows the global PlayerSwitches flag, not isCacheEnable or retry.
        if (!PlayerSwitches.isCacheDisabled()) {
            videoManager = createCache(videoManager);
        }

        try {
            mDuration = -1;

            mMediaPlayer = createMediaPlayer();

            if (tracker != null) {
                tracker.trackEvent(mMediaPlayer.getName(), "view");
            }

            // The pre-roll gets its own listeners in place of the internal ones; prepared marks
            // the state and notifies the host but does not start, so the host must call start.
            mMediaPlayer.setOnPreparedListener(new PlayerCallbacks.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    if (prevideoListener != null && preVideo != null) {
                        mCurrentState = STATE_PREPARED;
                        prevideoListener.onPrepared();
                        prevideoListener.onPrevideoShow(preVideo);
                        isAdPlaying = true;
                    }
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new PlayerCallbacks.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    scaleVideoSize(width, height);
                }
            });
            mMediaPlayer.setOnCompletionListener(new PlayerCallbacks.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    afterAd.run();
                }
            });
            // A failed pre-roll clears preVideo before continuing, so it is not attempted again
            // for this source; returning true marks the error handled.
            mMediaPlayer.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
                @Override
                public boolean onError(int frameworkErr, int implErr, String extra) {
                    preVideo = null;
                    afterAd.run();
                    return true;
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new PlayerCallbacks.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int i) {
                }
            });
            // Returning false marks info events as unhandled by this view.
            mMediaPlayer.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra) {
                    if (prevideoListener != null) {
                        prevideoListener.onInfo(what, extra);
                    }
                    return false;
                }
            });

            if (mHeaders == null) {
                mHeaders = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(PlayerHeaders.referer)) {
                mHeaders.put("Referer", PlayerHeaders.referer);
            }
            mMediaPlayer.setDataSource(mContext, videoManager.getUri(), mHeaders);
            mMediaPlayer.setDisplay(mSurface);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            // Any setup failure skips the pre-roll and continues with afterAd.
            ex.printStackTrace();
            afterAd.run();
        }
    }


    /**
     * 创建缓存
     */
    private VideoSource createCache(VideoSource videoManager) {
        if (proxyCache != null && cacheListener != null) {
            proxyCache.y(cacheListener);
        }
        // close cache if cache directory isn't set from outside.
        if (TextUtils.isEmpty(cacheDirectory)) {
            return videoManager;
        }

        String url = videoManager.getUri().toString();
        if (url.startsWith("file://")) {
            if (mOnVideoPlayerStateCallback != null) {
                mOnVideoPlayerStateCallback.report("video_source", "local");
            }
            return videoManager;
        }

        if (url.startsWith("http://127.0.0.1")) {
            return videoManager;
        }

        cacheListener = new com.danikula.videocache.CacheListener() {
            @Override
            public void onCacheAvailable(File file, String url, int i) {
                if (mCacheListener != null) {
                    mCacheListener.onCacheUpdate(file, url, i);
                    // A value of 100 additionally fires onCacheComplete after the update callback.
                    if (i == 100) {
                        mCacheListener.onCacheComplete(file, url);

                        String absolutePath = file.getAbsolutePath();
                        boolean added = absolutePath.endsWith(".download");
                    }
                }
            }
        };
        try {
            // The proxy comes from ProxyCacheUtils for this directory, and the new listener is
            // registered for the original URL before the rewrite.
            proxyCache = ProxyCacheUtils.getProxy(getContext().getApplicationContext(), cacheDirectory);
            proxyCache.r(cacheListener, url);
            // after 3 errors stop listening to the cache.
            proxyCache.u(new HttpProxyCacheServer.c_2() {
                // Counts errors for this registration: the first two are ignored, and from the
                // third onward the cache listener is unregistered and the error is reported.
                int errorCount = 0;

                @Override
                public void onError(Throwable throwable) {
                    errorCount++;
                    if (errorCount >= 3) {
                        if (proxyCache != null && cacheListener != null) {
                            proxyCache.y(cacheListener);
                            if (mCacheListener != null) {
                                mCacheListener.onError(throwable);
                            }

                            if (tracker != null) {
                                tracker.trackEvent("proxyCache", throwable.toString());
                            }
                        }
                        new StringBuilder().append("proxyCache error").append(throwable.getMessage());
                    }
                }
            });
            // setUri changes the passed source in place, so the caller's object and the return
            // value are the same; if anything above throws, the original URL stays.
            url = proxyCache.l(url);
            videoManager.setUri(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoManager;
    }

    /**
     * Stops cache progress callbacks for the current URL without touching playback.
     */
    public void stopCache() {
        if (proxyCache != null && cacheListener != null) {
            proxyCache.y(cacheListener);
        }
    }

    /**
     * seek 回调
     */
    private PlayerCallbacks.OnSeekCompleteListener mSeekCompleteListener = new PlayerCallbacks.OnSeekCompleteListener() {
        public void onSeekComplete() {
            if (mOnSeekCompleteListener != null)
                mOnSeekCompleteListener.onSeekComplete();
        }
    };

    /**
     * 播放器初始化回调
     */
    private PlayerCallbacks.OnPreparedListener mPreparedListener = new PlayerCallbacks.OnPreparedListener() {

        public void onPrepared() {
            // The seek is issued before start, so playback begins at the restored point; in the
            // prepared state seekTo seeks at once and clears mSeekWhenPrepared.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null && mMediaPlayer != null)
                mOnPreparedListener.onPrepared();

            // mSeekWhenPrepared may be changed after seekTo() call
            int seekToPosition = mSeekWhenPrepared;

            new StringBuilder().append("onPrepare:").append(seekToPosition).append("");

            if (seekToPosition > 0) {
                seekTo(seekToPosition);
            }

            // Playback begins here only if start was called earlier; otherwise the player waits
            // prepared for the host.
            if (mTargetState == STATE_PLAYING) {
                start();
            } else if (!isPlaying() && (seekToPosition == 0)) {
                getCurrentPosition();
            }
        }
    };

    /**
     * 播放完成回调
     */
    private PlayerCallbacks.OnCompletionListener mCompletionListener = new PlayerCallbacks.OnCompletionListener() {
        public void onCompletion() {
            // Both states become completed, so start in isInPlaybackState restarts the same player
            // rather than reopening.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;

            if (mOnCompletionListener != null)
                mOnCompletionListener.onCompletion();
        }
    };

    /**
     * 播放错误回调
     */
    private PlayerCallbacks.OnErrorListener mErrorListener = new PlayerCallbacks.OnErrorListener() {

        public boolean onError(int framework_err, int impl_err, String extro) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            if (mMediaPlayer != null) {
                try {
                    String message = "";
                    // Only the text before the first colon is tracked. Example: "IOException:
                    // timeout" with codes 1 and -5 is tracked as "1:-5:IOException".
                    if (!TextUtils.isEmpty(extro) && extro.contains(":")) {
                        message = extro.split(":")[0];
                    }
                    if (tracker != null) {
                        tracker.trackEvent(mMediaPlayer.getName(), framework_err + ":" + impl_err + ":" + message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (mOnVideoPlayerStateCallback != null) {
                mOnVideoPlayerStateCallback.report("error_framework_code", String.valueOf(framework_err));
                mOnVideoPlayerStateCallback.report("error_impl_code", String.valueOf(impl_err));
                mOnVideoPlayerStateCallback.report("error_extra_info", extro);
            }

			/* If an error handler has been supplied, use it and finish. */
            if (mOnErrorListener != null) {
                if (mOnErrorListener.onError(framework_err, impl_err, extro)) {
                    return true;
                }
            }

			/*
             * Otherwise treat the error as a completion, but only while
			 * we're attached to a window.
			 */
            if (getWindowToken() != null && mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
            return true;
        }
    };

    /**
     * 播放缓冲进度回调
     */
    private PlayerCallbacks.OnBufferingUpdateListener mBufferingUpdateListener = new PlayerCallbacks.OnBufferingUpdateListener() {
        public void onBufferingUpdate(int percent) {
            // Stored so the last reported buffer percentage stays available after the callback.
            mCurrentBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null)
                mOnBufferingUpdateListener.onBufferingUpdate(percent);
        }
    };

    /**
     * 一些播放状态回调(如一些缓冲等)
     */
    private PlayerCallbacks.OnInfoListener mInfoListener = new PlayerCallbacks.OnInfoListener() {
        public boolean onInfo(int what, int extro) {

            // A host info listener replaces the internal handling entirely, including the restart
            // after buffering.
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(what, extro);
            }

            if (mMediaPlayer == null) {
                return true;
            }

            switch (what) {
                // Playback is restarted after buffering ends, unless playing is not the target.
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mTargetState == STATE_PLAYING) {
                        mMediaPlayer.start();
                    }
                    break;
            }
            return true;
        }
    };

    public PlayerCallbacks.OnInfoListener getOnInfoListener() {
        return mOnInfoListener;
    }

    public void setTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Does nothing until createCache has created a proxy.
     */
    public void setAvinfo(String url, ProxyCache.b_2 avinfo) {
        if (proxyCache != null) {
            proxyCache.t(url, avinfo);
        }
    }

    /**
     * Sets the surface the player renders to.
     */
    public void setDisplay(Surface surface) {
        // Exceptions from the player are printed and swallowed, so a dead surface does not crash
        // the surface callbacks.
        try {
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(surface);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public int getVideoWidth() {
        // Requires an open player; with mMediaPlayer null this throws.
        return mMediaPlayer.getVideoWidth();
    }

    @SuppressWarnings("unused")
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    /**
     * Updates the {@link TextureView} transform for the given video size.
     */
    public void scaleVideoSize(int videoWidth, int videoHeight) {
        // Zero sizes are skipped, so no transform is built from an unknown size.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The view size is always taken as portrait, the shorter side as width. Example: a
        // 1920x1080 view with 1280x720 video gives Size(1080, 1920) and Size(1280, 720) to
        // ScaleManager; a null matrix leaves the current transform.
        Size viewSize = new Size(Math.min(viewWidth, viewHeight), Math.max(viewWidth, viewHeight));
        Size videoSize = new Size(videoWidth, videoHeight);
        ScaleManager scalableTypeFactory = new ScaleManager(viewSize, videoSize);
        Matrix matrix = scalableTypeFactory.getScaleMatrix(mScalableType);

        if (matrix != null) {
            setTransform(matrix);
        }

    }

    public void start() {
        // Setting the target first lets a player that is still preparing start from onPrepared.
        mTargetState = STATE_PLAYING;

        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        } else {
            // After an error, start reopens the video and returns before scheduling the timer.
            if (isPlayError()) {
                openVideo();
                return;
            }
        }

        // The timer starts only outside a pre-roll and when no tick is pending; clearing the queue
        // first leaves exactly one tick 1000 ms away.
        if (!isAdPlaying && mHandler != null && !mHandler.hasMessages(PLAYING_TIMER_WHAT)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(PLAYING_TIMER_WHAT, PLAYING_TIMER_DELAYED);
        }
    }

    public void pause() {

        if (mMediaPlayer != null) {
            if (isInPlaybackState()) {
                // Only an actually playing player is paused and reported to pauseAction; the
                // target still becomes paused, so a preparing player will not auto-start.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCurrentState = STATE_PAUSED;
                    if (null != mPlayingListener) {
                        mPlayingListener.pauseAction();
                    }
                }
            }
            mTargetState = STATE_PAUSED;
        }
    }

    public void setVolume(float left, float right) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    public void playDetail() {
        if (mVideoSource != null) {
            // Clears the pre-roll so the main video opens directly; startAdVideo below keeps it,
            // so a set pre-roll plays first.
            preVideo = null;
            setVideoURI(mVideoSource);
        }
    }

    public void startAdVideo() {
        if (mVideoSource != null) {
            setVideoURI(mVideoSource);
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        // Suspended with no surface marks a pending resume, which onSurfaceTextureAvailable acts
        // on; the unsupported-suspend state reopens the video.
        if (mSurface == null && mCurrentState == STATE_SUSPEND) {
            mTargetState = STATE_RESUME;
        } else if (mCurrentState == STATE_SUSPEND_UNSUPPORTED) {
            openVideo();
        }
    }

    /**
     * 调用者需要自己进入播放状态
     */
    public void seekTo(int seekTime) {
        // In a playback state the seek happens now and clears the pending value; otherwise it is
        // kept for onPrepared. Example: seekTo(5000) while preparing stores 5000, and onPrepared
        // seeks there.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(seekTime);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = seekTime;
        }
    }

    public String getPlayerName() {
        return mMediaPlayer != null ? mMediaPlayer.getName() : "NullPlayer";
    }

    @SuppressWarnings("unused")
    public int getCurrentPosition() {
        // Returns -1 with no player, outside playing or paused, or when the player throws.
        try {
            if (mMediaPlayer == null) {
                return -1;
            } else if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getDuration() {
        try {
            if (mMediaPlayer == null) {
                return -1;
            } else if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYBACK_COMPLETED) {
                return mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public void setAdPlayingState(boolean isad) {
        isAdPlaying = isad;
    }

    /**
     * True for prepared, playing, paused, completed and the suspend states, which are the states
     * where the player accepts start, seek and pause.
     */
    public boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    public boolean isPause() throws RuntimeException {
        // Throws NullPointerException when no player exists.
        if (mMediaPlayer != null) {
            return mCurrentState == STATE_PAUSED;
        } else {
            throw new NullPointerException("MediaPlayer is NULL ... ");
        }
    }

    public void setPlayingSecondListener(PlayingListener listener) {
        this.mPlayingListener = listener;
    }

    public void setPrevideoListener(PreVideoListener prevideoListener) {
        this.prevideoListener = prevideoListener;
    }

    /**
     * 播放器准备完成的回调
     */
    public void setOnPreparedListener(PlayerCallbacks.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    /**
     * 播放完成
     */
    public void setOnCompletionListener(PlayerCallbacks.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnVideoPlayerStateCallback(PlayerStateListener callback) {
        mOnVideoPlayerStateCallback = callback;
    }

    public PlayerStateListener getVideoPlayerStateCallback() {
        return mOnVideoPlayerStateCallback;
    }

    /**
     * 错误的回调
     */
    public void setOnErrorListener(PlayerCallbacks.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnSeekCompleteListener(PlayerCallbacks.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnBufferingUpdateListener(PlayerCallbacks.OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnInfoListener(PlayerCallbacks.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    public void setCacheListener(CacheListener mCacheListener) {
        this.mCacheListener = mCacheListener;
    }

    public void setVideoPath(String filePath, PreVideo preVideo) {
        // Paths longer than 10240 characters are ignored, leaving the previous source and pre-roll
        // as they were.
        if (filePath.length() > 10240) {
            return;
        }
        this.preVideo = preVideo;
        mVideoSource = new VideoSource(Uri.parse(filePath));
        setVideoURI(mVideoSource);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is released and dropped, so a later start finds no player and does nothing
        // until a new source or surface reopens it.
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                stop();
            }
            release();
            mMediaPlayer = null;
        }
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public void audioStyle(boolean audio) {
        audioStyle = audio;
    }

    /**
     * 设置多播放地址
     */
    public void setVideoPath(String[] urls, long[] durations, PreVideo preVideo) {
        this.preVideo = preVideo;
        // URLs are parsed in order and paired with durations as given; a multi-source always plays
        // on ExoVideoPlayer.
        Uri[] uris = new Uri[urls.length];
        for (int i = 0; i < urls.length; i++) {
            uris[i] = Uri.parse(urls[i]);
        }
        VideoSource videoSource = new VideoSource(uris, durations);
        setVideoURI(mVideoSource = videoSource);
    }

    public boolean hasPreVideo() {
        return this.preVideo != null;
    }

    public void preVideoEmpty() {
        preVideo = null;
    }

    public void resetRetry() {
        // retry stays true after retryOpenVideo until this is called, so caching stays bypassed
        // and the strategy keeps receiving true.
        this.retry = false;
    }

    /**
     * 标记重试并重新打开视频，由播放策略选择播放器
     */
    private void retryOpenVideo() {
        // Setting retry first makes openVideo skip the cache, report the fallback and let the
        // strategy choose a different player.
        this.retry = true;
        if (this.mMediaPlayer != null) {
            try {
                this.mMediaPlayer.release();
                this.mMediaPlayer.reset();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        openVideo();
    }

    /**
     * 禁用缓存
     */
    public void disableCache() {
        this.isCacheEnable = false;
    }

    public void enableCache() {
        this.isCacheEnable = true;
    }

    public void setVideoPlayerStrategy(@NonNull VideoPlayerStrategy strategy) {
        this.videoPlayerStrategy = strategy;
    }

    /**
     * 每秒检查一次播放状态
     */
    public static class VideoHandler extends Handler {

        private WeakReference<FullSurfaceVideo> values;

        public VideoHandler(FullSurfaceVideo videoView) {
            values = new WeakReference<>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FullSurfaceVideo videoView = values.get();
            if (videoView == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case PLAYING_TIMER_WHAT:
                    removeMessages(PLAYING_TIMER_WHAT);
                    videoView.checkPlayingState();
                    sendEmptyMessageDelayed(PLAYING_TIMER_WHAT, PLAYING_TIMER_DELAYED);
                    break;
            }
        }
    }

    private void checkPlayingState() {
        // playingSecond fires only while the player is really playing the main video, so ticks
        // during pause or pre-roll stay silent.
        if (isPlaying()) {
            if (!isAdPlaying) {
                if (this.mPlayingListener != null) {
                    this.mPlayingListener.playingSecond();
                }
            }
        }
    }

    public String getBandWidth(String uri) {
        // Returns the proxy's string for the URI, or the fixed text "proxyCache.disable" before
        // any proxy has been created.
        if (proxyCache != null) {
            return proxyCache.g(uri);
        } else {
            return "proxyCache.disable";
        }
    }

    /**
     * 预加载视频回调
     */
    public interface PreVideoListener {
        void onPrepared();

        void onPrevideoComplete();

        boolean isOpenVideo();

        void onPrevideoShow(PreVideo prevideoUrl);

        void onInfo(int what, int extra);
    }

    /**
     * 缓存回调
     */
    public interface CacheListener {
        void onCacheUpdate(File file, String url, int i);

        void onCacheComplete(File file, String url);

        void onError(Throwable throwable);
    }

    /**
     * 播放回调
     */
    public interface PlayingListener {
        void playingSecond();

        void pauseAction();
    }
}
