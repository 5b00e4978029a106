/*
 * Plays video in a scalable view through an interchangeable playback engine that createPlayer
 * picks per source. playUrl or playUrls builds a VideoSource. openVideo then either opens it
 * directly or first plays a pre-roll through runAfterPrevideo, and the pre-roll's end, failure or
 * skip runs the code that opens the main source. openSource builds and prepares an engine, and the
 * internal listeners then carry the pending seek and the requested play state forward once
 * preparation ends. Two state fields are shared by all of this: playerState records what the
 * engine has reached and playbackState records what callers asked for. Remote URLs may be routed
 * through a local caching proxy, and a first failure retries once with useFallback set.
 */
package com.lorvevia.library.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.danikula.videocache.ProxyCache;
import com.danikula.videocache.b_2;
import com.lorvevia.library.R;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.lorvevia.ergedd.util.ProxyCacheUtils;
import app.audio.DefaultPlayerStrategy;

public class VideoViewProxy extends ScalableVideo {
    public static final String TAG = "VideoViewProxy";
    /**
     * ProgressHandler handles this message code and re-posts it every PROGRESS_INTERVAL_MS (1000
     * ms), so playingSecond can fire about once a second while playing.
     */
    public static final int MSG_UPDATE_PROGRESS = 200;
    public static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * These state codes are shared by playerState and playbackState. STATE_STOPPED and
     * STATE_PENDING are only compared against in this class and never assigned here.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_SEEKING = 7;
    public static final int STATE_PENDING = 8;
    /**
     * Zero also means "no pending seek" in seekPosition: applySeek's callers and the prepared
     * callback skip seeking when the value is 0.
     */
    public static final int POSITION_START = 0;
    public static int SAVED_POSITION = -1;
    public static int SAVED_STATE = -1;
    public Context context;
    public ScalableType scaleType = ScalableType.FIT_CENTER;
    /**
     * The current engine. createPlayer replaces it on every openSource and runAfterPrevideo. It is
     * null before the first open and after releasePlayer or detaching from the window.
     */
    public PlayerCallbacks player;
    /**
     * What the engine has actually reached: PREPARING after prepareAsync, PREPARED in the
     * callback, PLAYING or PAUSED when start or pause is called. isPlayable, getCurrentPosition
     * and getDuration are all gated on it.
     */
    public int playerState = STATE_IDLE;
    /**
     * startPlayback and pausePlaying set this even when the engine is not ready yet, so
     * internalPreparedListener can start playback as soon as preparation ends if it holds
     * STATE_PLAYING.
     */
    public int playbackState = STATE_IDLE; // 需要播放的状态（STATE_PAUSED or STATE_PLAYING or [STATE_ERROR->SwitchToFallback])
    public int bufferPercent;
    /**
     * The only effect here is in openSource: when this is false, the main source is not wrapped
     * with the caching proxy.
     */
    public boolean autoPlay = true;
    /**
     * A non-null value means a pre-roll plays before the main source. It is cleared when the
     * pre-roll finishes, fails, is skipped, or when replay or clearPrevideo is called.
     */
    public PreVideo preVideo;
    /**
     * Set by switchToFallback after the first failure. It is passed to
     * playerStrategy.selectPlayer, it disables proxy wrapping in openSource, and it sends later
     * errors to onErrorListener instead of another switch. Only clearFallback resets it.
     */
    public boolean useFallback = false;
    public VideoPlayerStrategy playerStrategy;
    /**
     * Set when the pre-roll is prepared and cleared by openSource. While it is true, startPlayback
     * queues no progress ticks and notifyPlayingSecond stays silent.
     */
    public boolean adPlaying = false;
    /**
     * When true, the surface callbacks only attach the new texture to, or detach it from, the
     * existing engine. They do not open sources or re-seek.
     */
    public boolean restoreSurface = false;
    public EventTracker tracker;
    public VideoSource videoSource;
    /**
     * openVideo overwrites this, and the playUrl and playUrls paths pass null. It is created
     * lazily as a HashMap and gets a Referer entry before each setDataSource.
     */
    public Map<String, String> headers;
    public PrevideoListener prevideoListener;
    public PlayerStateListener videoPlayerStateCallback;
    public PlayingSecondListener playingSecondListener;

    /**
     * A null or empty value turns off proxy wrapping and makes runAfterPrevideo run its callback
     * at once, which skips the pre-roll.
     */
    public String cacheDirectory;
    public b_2 proxyServer;
    /**
     * wrapWithProxy replaces this listener on each proxied call, after handing the previous one to
     * proxyServer.y.
     */
    public com.danikula.videocache.CacheListener proxyCacheListener;
    public CacheListener cacheCallback;
    /**
     * A value of 0 means nothing is pending. A value of -1 is set when the surface is destroyed in
     * restore mode, and it makes onSurfaceTextureUpdated read the current position again.
     */
    public int seekPosition; // 待执行的跳转位置
    public int pendingPosition;
    /**
     * Holds the view's texture after it is destroyed; onSurfaceTextureDestroyed returns false so
     * TextureView does not release it. onSurfaceTextureAvailable reattaches it, and
     * onDetachedFromWindow finally releases it.
     */
    public SurfaceTexture surfaceTexture;

    /**
     * Cleared whenever a source opens and set after the first frame update while playing. While it
     * is false, a size change builds a new Surface and binds it to the engine.
     */
    public boolean cancelled = false;

    public ProgressHandler handler;

    public PlayerCallbacks.OnCompletionListener onCompletionListener;
    public PlayerCallbacks.OnPreparedListener onPreparedListener;
    public PlayerCallbacks.OnErrorListener onErrorListener;
    public PlayerCallbacks.OnAudioTrackListener onAudioTrackListener;
    public PlayerCallbacks.OnSeekCompleteListener onSeekCompleteListener;
    public PlayerCallbacks.OnTimedTextListener onTimedTextListener;
    public PlayerCallbacks.OnInfoListener onInfoListener;
    public PlayerCallbacks.OnBufferingUpdateListener onBufferingUpdateListener;

    /**
     * The order matters. The state is marked PREPARED first, so the pending seek passes
     * isPlayable, calls seekTo and resets seekPosition to 0. Playback starts only if a caller
     * already asked for STATE_PLAYING.
     */
    public PlayerCallbacks.OnPreparedListener internalPreparedListener = new PlayerCallbacks.OnPreparedListener() {
        @Override
        public void onPrepared() {
            playerState = STATE_PREPARED;
            if (onPreparedListener != null && player != null) {
                onPreparedListener.onPrepared();
            }
            int position = seekPosition;
            if (position != POSITION_START) {
                applySeek(position);
            }
            if (playbackState == STATE_PLAYING) {
                startPlayback();
            } else if (!c() && position == POSITION_START) {
                getCurrentPosition();
            }
        }
    };

    /**
     * Both states become COMPLETED, so getDuration still reports the length while
     * getCurrentPosition returns -1.
     */
    public PlayerCallbacks.OnCompletionListener internalCompletionListener = new PlayerCallbacks.OnCompletionListener() {
        @Override
        public void onCompletion() {
            playerState = STATE_COMPLETED;
            playbackState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    /**
     * The first failure only switches to the fallback engine and reopens the source. After that,
     * the client listener can consume the error, and otherwise an attached view treats it as
     * completion. It always returns true.
     */
    public PlayerCallbacks.OnErrorListener internalErrorListener = new PlayerCallbacks.OnErrorListener() {
        @Override
        public boolean onError(int frameworkErr, int implErr, String extra) {
            playerState = STATE_ERROR;
            playbackState = STATE_ERROR;
            if (player != null) {
                try {
                    String errorType = "";
                    // The error type is whatever comes before the first colon in extra. For
                    // example, frameworkErr 1, implErr -1004 and extra "IOException: timeout" are
                    // tracked as "1:-1004:IOException".
                    if (!TextUtils.isEmpty(extra) && extra.contains(":")) {
                        errorType = extra.split(":")[0];
                    }
                    if (tracker != null) {
                        tracker.trackEvent(player.getName(), frameworkErr + ":" + implErr + ":" + errorType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (videoPlayerStateCallback != null) {
                videoPlayerStateCallback.recordState("error_framework_code", String.valueOf(frameworkErr));
                videoPlayerStateCallback.recordState("error_impl_code", String.valueOf(implErr));
                videoPlayerStateCallback.recordState("error_extra_info", extra);
            }
            if (!useFallback) {
                switchToFallback();
                return true;
            }
            if (onErrorListener != null && onErrorListener.onError(frameworkErr, implErr, extra)) {
                return true;
            }
            // The window token is non-null only while the view is attached, so a detached view
            // swallows the error without calling completion.
            if (getWindowToken() != null && onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
            return true;
        }
    };

    public PlayerCallbacks.OnBufferingUpdateListener internalBufferingListener = new PlayerCallbacks.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            bufferPercent = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(percent);
            }
        }
    };

    public PlayerCallbacks.OnInfoListener internalInfoListener = new PlayerCallbacks.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            // When a client info listener is set, it fully replaces the default handling, and its
            // result is returned.
            if (onInfoListener != null) {
                return onInfoListener.onInfo(what, extra);
            }
            PlayerCallbacks current = player;
            // Without a client listener, the engine's start is called only when what equals 702,
            // and the method always reports the event as handled.
            if (current != null && what != 701 && what == 702) {
                current.start();
            }
            return true;
        }
    };

    public PlayerCallbacks.OnSeekCompleteListener internalSeekListener = new PlayerCallbacks.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        }
    };

    public VideoViewProxy(Context context) {
        this(context, null);
    }

    public VideoViewProxy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor sets the strategy before initView, because the surface listener it registers
     * may call createPlayer.
     */
    public VideoViewProxy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        playerStrategy = new DefaultPlayerStrategy();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
            if (a != null) {
                // The attribute is used as an ordinal into ScalableType.values(), so XML values
                // must follow the enum order. When the attribute is missing, the default is NONE.
                int scaleType = a.getInt(R.styleable.scaleStyle_scalableType, ScalableType.NONE.ordinal());
                a.recycle();
                this.scaleType = ScalableType.values()[scaleType];
            }
        }
        handler = new ProgressHandler(this);
        this.context = context;
        initView(context);
    }

    /**
     * The handler is static and holds the view weakly, so queued ticks do not keep a discarded
     * view alive. Once the view has been collected, the next message clears the whole queue.
     */
    public static class ProgressHandler extends Handler {
        public WeakReference<VideoViewProxy> proxyRef;

        public ProgressHandler(VideoViewProxy proxy) {
            proxyRef = new WeakReference<>(proxy);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoViewProxy proxy = proxyRef.get();
            if (null == proxy) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    // Removing any queued tick before re-posting keeps exactly one progress
                    // message pending.
                    removeMessages(MSG_UPDATE_PROGRESS);
                    proxy.notifyPlayingSecond();
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setScalableType(ScalableType scalableType) {
        this.scaleType = scalableType;
        // getVideoWidth and getVideoHeight read from the engine directly, so d is re-applied only
        // when an engine exists.
        if (player != null) {
            d(getVideoWidth(), getVideoHeight());
        }
    }

    public void setTracker(EventTracker tracker) {
        this.tracker = tracker;
    }

    public void setPrevideoListener(PrevideoListener prevideoListener) {
        this.prevideoListener = prevideoListener;
    }

    private void setVideoURI(VideoSource source) {
        openVideo(source, null);
    }

    public void playUrl(String url, PreVideo preVideo) {
        // URLs longer than 10 * 1024 (10240) characters are ignored, and no state changes.
        if (url.length() > 10 * 1024) {
            return;
        }
        this.preVideo = preVideo;
        this.videoSource = new VideoSource(Uri.parse(url));
        setVideoURI(videoSource);
    }

    /**
     * URLs and durations are paired by index into one multi-source VideoSource. createPlayer
     * always picks the Exo engine for such a source.
     */
    public void playUrls(String[] urls, long[] durations, PreVideo video) {
        preVideo = video;
        Uri[] uris = new Uri[urls.length];
        for (int i = 0; i < urls.length; i++) {
            uris[i] = Uri.parse(urls[i]);
        }
        videoSource = new VideoSource(uris, durations);
        setVideoURI(videoSource);
    }

    public void openVideo(VideoSource source, Map<String, String> headers) {
        this.headers = headers;
        // Each new open starts from position 0, which discards any seek left over from an earlier
        // source.
        this.seekPosition = POSITION_START;

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (prevideoListener != null) {
                    prevideoListener.onPrevideoComplete();
                }
                boolean openVideo = false;
                if (prevideoListener != null) {
                    openVideo = prevideoListener.isOpenVideo();
                }
                // When the pre-roll listener reports isOpenVideo as true, opening the main source
                // is left to it, and preVideo stays set.
                if (openVideo) {
                    return;
                }
                preVideo = null;
                openSource();
                requestLayout();
                invalidate();
            }
        };

        // runAfterPrevideo returns without running r while no Surface is set in b. In that case
        // onSurfaceTextureAvailable later runs its own copy of this runnable.
        if (preVideo == null) {
            r.run();
        } else {
            this.runAfterPrevideo(r);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) player.setVolume(leftVolume, rightVolume);
    }

    public void startPlayback() {
        // The engine is started only when prepared and not already playing. The requested state is
        // recorded either way, so the prepared callback can start it later.
        if (isPlayable() && playerState != STATE_PLAYING) {
            player.start();
            playerState = STATE_PLAYING;
        }
        playbackState = STATE_PLAYING;
        if (adPlaying) return;
        // removeCallbacksAndMessages also clears any other queued messages before the first tick
        // is posted.
        if (handler != null && !handler.hasMessages(MSG_UPDATE_PROGRESS)) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_INTERVAL_MS);
        }
    }

    public void reloadSource() {
        if (videoSource != null) {
            setVideoURI(videoSource);
        }
    }

    /**
     * Stops the current engine without releasing it. onDetachedFromWindow calls this before
     * releasing when the engine is playing.
     */
    public void resumePlayer() {
        if (player != null)
            player.stop();
    }

    public void unregisterCacheListener() {
        if (proxyServer != null && proxyCacheListener != null) {
            proxyServer.y(proxyCacheListener);
        }
    }

    /**
     * Full teardown: the engine is released and nulled, both states go back to IDLE, and progress
     * ticks are cancelled. resetPlayer, by contrast, leaves the field set.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
            playerState = STATE_IDLE;
            playbackState = STATE_IDLE;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setRestoreSurface(boolean restoreSurface) {
        this.restoreSurface = restoreSurface;
    }

    public final void notifyPlayingSecond() {
        // Called on every tick. It reports only while the engine is actually playing and no
        // pre-roll is showing.
        if (c() && !adPlaying) {
            if (playingSecondListener != null) {
                playingSecondListener.playingSecond();
            }
        }
    }

    /**
     * get proxy Video Source
     */
    public final VideoSource wrapWithProxy(VideoSource source) {
        // This runs before the early returns, so a listener from an earlier source is handed to y
        // even when this source is not proxied.
        if (proxyServer != null && proxyCacheListener != null) {
            proxyServer.y(proxyCacheListener);
        }
        if (TextUtils.isEmpty(cacheDirectory)) {
            return source;
        }
        String uri = source.getUri().toString();
        if (uri.startsWith("file://")) {
            if (videoPlayerStateCallback != null) {
                videoPlayerStateCallback.recordState("video_source", "local");
            }
            return source;
        }
        if (uri.startsWith("http://127.0.0.1")) {
            return source;
        }
        proxyCacheListener = new com.danikula.videocache.CacheListener() {
            @Override
            public void onCacheAvailable(File file, String uri, int percentsAvailable) {
                if (cacheCallback == null) return;
                cacheCallback.onCacheUpdate(file, uri, percentsAvailable);
                // Every progress report is forwarded, and a report at 100 percent also signals
                // completion.
                if (percentsAvailable == 100) {
                    cacheCallback.onCacheComplete(file, uri);
                    boolean preCache = file.getAbsolutePath().endsWith(".download");
                }
            }
        };
        try {
            proxyServer = ProxyCacheUtils.getProxy(getContext().getApplicationContext(), cacheDirectory);
            proxyServer.r(proxyCacheListener, uri);
            proxyServer.u(new b_2.c_2() {
                int errorCount = 0;

                @Override
                public void onError(Throwable ex) {
                    // The first two proxy errors are ignored. The third and every later one
                    // unregisters the cache listener and reports the error, for example on counts
                    // 3, 4 and so on.
                    if (++errorCount < 3) {
                        return;
                    }
                    if (proxyServer != null && proxyCacheListener != null) {
                        proxyServer.y(proxyCacheListener);
                        if (cacheCallback != null) {
                            cacheCallback.onError(ex);
                        }
                        if (tracker != null) {
                            tracker.trackEvent("proxyCache", ex.toString());
                        }
                    }
                    new StringBuilder().append("proxyCache error").append(ex.getMessage());
                }
            });
            // The given source is changed in place. openSource passes a copy with cloned URIs, so
            // videoSource keeps its original URL for later reloads.
            String proxyUrl = proxyServer.l(uri);
            source.setUri(Uri.parse(proxyUrl));
            return source;
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

    /** Set by switchToMultiSourcePlayer: the next player is the multi-source one (Exo). */
    private boolean multiSourcePlayer;

    /**
     * The flag is read only by createPlayer, where it forces the Exo engine even for single-source
     * videos.
     */
    public void switchToMultiSourcePlayer() {
        multiSourcePlayer = true;
    }

    /** Back to the player the strategy picks. */
    public void switchToSingleSourcePlayer() {
        multiSourcePlayer = false;
    }

    /**
     * videoSource must be set before this is called, because it is read first. A multi-source
     * video or the multiSourcePlayer flag bypasses the strategy. Otherwise the strategy picks the
     * engine from useFallback, and IJK receives the string from proxyServer.k() when a proxy
     * exists.
     */
    public final PlayerCallbacks createPlayer() {
        PlayerCallbacks player = null;
        if (videoSource.isMultiSource() || multiSourcePlayer) {
            return new ExoVideoPlayer(getContext());
        }
        VideoPlayerStrategy.Player selectPlayer = playerStrategy.selectPlayer(useFallback);
        switch (selectPlayer) {
            case EXO:
                player = new ExoVideoPlayer(getContext());
                break;
            case IJK:
                String cacheDirectoryPath = null;
                if (proxyServer != null) {
                    cacheDirectoryPath = proxyServer.k();
                }
                player = IjkVideoPlayer.create(cacheDirectoryPath);
                break;
            case ORIGINAL:
                player = new SystemVideoPlayer();
                break;
            default:
                break;
        }
        new StringBuilder().append("current video player: ").append(player.getName());
        return player;
    }

    /**
     * register listener
     */
    public final void setupSurfaceListener() {
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // In restore mode the new texture is wrapped and handed to the existing engine, so
                // an engine must already exist here.
                if (restoreSurface) {
                    b = new Surface(surface);
                    player.setSurface(b);
                    return;
                }
                // The texture kept from onSurfaceTextureDestroyed is put back into the view, so
                // the engine keeps drawing into the same buffer.
                if (surfaceTexture != null) {
                    setSurfaceTexture(surfaceTexture);
                    b = new Surface(surfaceTexture);
                } else {
                    b = new Surface(surface);
                }
                // Three paths: resume an engine that is waiting for a surface, run the pre-roll
                // first, or open the main source directly.
                if (player != null && playerState == STATE_STOPPED && playbackState == STATE_SEEKING) {
                    player.setSurface(b);
                    resumeAfterSurface();
                } else if (preVideo != null) {
                    runAfterPrevideo(new Runnable() {
                        @Override
                        public void run() {
                            if (prevideoListener != null) {
                                prevideoListener.onPrevideoComplete();
                            }
                            boolean openVideo = false;
                            if (prevideoListener != null) {
                                openVideo = prevideoListener.isOpenVideo();
                            }
                            if (openVideo) {
                                return;
                            }
                            preVideo = null;
                            openSource();
                        }
                    });
                } else {
                    openSource();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (restoreSurface) return;
                try {
                    // The Surface is rebuilt only before the first played frame has been seen.
                    // After cancelled is set, a resize only re-applies d.
                    if (!cancelled) {
                        if (player != null) {
                            if (b != null) {
                                b.release();
                                b = null;
                            }
                            b = new Surface(surface);
                            player.setSurface(b);
                        }
                    }
                    if (null != player) {
                        d(getVideoWidth(), getVideoHeight());
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The position is saved before the surface goes away. It is -1 when the engine is
                // neither playing nor paused.
                seekPosition = getCurrentPosition();
                // In restore mode the engine is detached and seekPosition is set to -1, so the
                // next update re-reads the position. Returning true lets TextureView release this
                // texture.
                if (restoreSurface && player != null) {
                    player.setSurface(null);
                    seekPosition = -1;
                    return true;
                }
                // Returning false keeps TextureView from releasing the texture. It is reattached
                // in onSurfaceTextureAvailable.
                surfaceTexture = surface;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (restoreSurface) {
                    return;
                }
                // This runs on every frame but only acts while playback is requested. For example,
                // seekPosition -1 with the engine at 5000 ms seeks to 5000 once. The seek resets
                // the value to 0, so later frames only call startPlayback, which does nothing on
                // an engine already playing.
                boolean isPlaying = playbackState == STATE_PLAYING;
                if (player != null && isPlaying) {
                    if (seekPosition == -1) {
                        seekPosition = getCurrentPosition();
                    }
                    if (seekPosition != POSITION_START) {
                        applySeek(seekPosition);
                    }
                    startPlayback();
                    if (!cancelled) {
                        cancelled = true;
                    }
                }
            }
        });
    }

    @Override
    public boolean c() {
        // True only when an engine exists and reports that it is playing.
        return player != null && player.isPlaying();
    }

    public void clearPlayer() {
        if (player != null) {
            player.clear();
        }
    }

    public void disableAutoPlay() {
        autoPlay = false;
    }

    public void enableAutoPlay() {
        autoPlay = true;
    }

    public String getProxyUrl(String url) {
        // Without a proxy server this returns the literal "proxyCache.disable" instead of a URL.
        return proxyServer != null ? proxyServer.g(url) : "proxyCache.disable";
    }

    public boolean hasPrevideo() {
        return null != preVideo;
    }

    public int getCurrentPosition() {
        // Returns -1 when there is no engine, when the engine is not PLAYING or PAUSED, or when it
        // throws.
        int invalidate = -1;
        try {
            if (player == null) {
                return invalidate;
            }
            boolean playing = playerState == STATE_PLAYING || playerState == STATE_PAUSED;
            if (playing) {
                invalidate = player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invalidate;
    }

    public int getDuration() {
        int invalidate = -1;
        try {
            if (player == null) {
                return invalidate;
            }
            // Unlike getCurrentPosition, this also reports the duration after completion.
            boolean playing = playerState == STATE_PLAYING
                    || playerState == STATE_PAUSED
                    || playerState == STATE_COMPLETED;
            if (playing) {
                invalidate = player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invalidate;
    }

    public PlayerCallbacks.OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }

    public String getPlayerName() {
        return player != null ? player.getName() : "NullPlayer";
    }

    @Override
    public int getVideoHeight() {
        // The engine is read without a null check, so callers here test player first.
        return player.getVideoHeight();
    }

    public PlayerStateListener getVideoPlayerStateCallback() {
        return videoPlayerStateCallback;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    /**
     * 视图相关 创建 初始化
     */
    public final void initView(Context context) {
        this.context = context;
        // The surface listener is registered first, so the source opens as soon as the texture
        // becomes available. In an Activity, volume keys control the music stream.
        setupSurfaceListener();
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = STATE_IDLE;
        playbackState = STATE_IDLE;
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public boolean isPlayable() {
        // Playable means an engine exists and has got past preparation: PREPARED, PLAYING, PAUSED,
        // COMPLETED and any other state not excluded here.
        return player != null && playerState != STATE_ERROR && playerState != STATE_IDLE && playerState != STATE_PREPARING;
    }

    public boolean isPaused() throws RuntimeException {
        if (player == null) {
            // Unlike the other getters, this throws instead of returning a default when there is
            // no engine.
            throw new NullPointerException("MediaPlayer is NULL ... ");
        }
        return playerState == STATE_PAUSED;
    }

    public void restoreDisplay() {
        if (b != null) {
            setDisplay(b);
        }
    }

    public final void runAfterPrevideo(@NonNull final Runnable r) {
        // Without a Surface in b the pre-roll and r are both skipped. The surface callback
        // restarts this path later.
        if (b == null) return;
        cancelled = false;
        File cacheFile;
        try {
            // The pre-roll is skipped, with r running at once, when there is no cache directory,
            // when the lookup throws, or when the device is offline and the File returned by h
            // does not exist.
            if (TextUtils.isEmpty(cacheDirectory)) {
                r.run();
                return;
            }
            b_2 cacheServer = ProxyCacheUtils.getProxy(getContext().getApplicationContext(), cacheDirectory);
            cacheFile = cacheServer.h(preVideo.getUrl());
        } catch (Exception e) {
            r.run();
            return;
        }
        if (!PlayerUtils.isNetworkConnected(getContext()) && !cacheFile.exists()) {
            r.run();
            return;
        }
        VideoSource source = new VideoSource(Uri.parse(preVideo.getUrl()));

        // The broadcast asks the music service to pause so its audio does not mix with the video.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // Passing false keeps playbackState, so a play or pause request for the main video
        // survives the pre-roll.
        resetPlayer(false);

        // The pre-roll is proxied whenever the global switch allows it, regardless of autoPlay or
        // useFallback.
        boolean proxyCache = !PlayerSwitches.isProxyDisabled();

        if (proxyCache) {
            source = wrapWithProxy(source);
        }
        try {
            pendingPosition = -1;
            player = createPlayer();
            if (tracker != null) {
                tracker.trackEvent(player.getName(), "view");
            }
            player.setOnPreparedListener(new PlayerCallbacks.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Nothing happens unless both the listener and the pre-roll are present. This
                    // callback does not start the engine itself.
                    if (prevideoListener != null && preVideo != null) {
                        playerState = STATE_PREPARED;
                        prevideoListener.onPrepared();
                        prevideoListener.onPrevideoShow(preVideo);
                        adPlaying = true;
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new PlayerCallbacks.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    d(width, height);
                }
            });
            player.setOnCompletionListener(new PlayerCallbacks.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // When the pre-roll completes, r runs and opens the main source.
                    r.run();
                }
            });
            player.setOnErrorListener(new PlayerCallbacks.OnErrorListener() {
                @Override
                public boolean onError(int framework_err, int impl_err, String extra) {
                    // preVideo is cleared before r runs, so a failed pre-roll is not retried.
                    preVideo = null;
                    r.run();
                    return true;
                }
            });
            player.setOnBufferingUpdateListener(new PlayerCallbacks.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {// 预播放不需要记录缓存百分比
                }
            });
            player.setOnInfoListener(new PlayerCallbacks.OnInfoListener() {
                @Override
                public boolean onInfo(int what, int extra) {
                    if (prevideoListener != null) {
                        prevideoListener.onInfo(what, extra);
                    }
                    return false;
                }
            });
            // Headers are shared with the main video, and the Referer from PlayerHeaders is added
            // whenever one is set.
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!TextUtils.isEmpty(PlayerHeaders.referer)) {
                headers.put("Referer", PlayerHeaders.referer);
            }
            player.setDataSource(context, source.getUri(), headers);
            player.setSurface(b);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            playerState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any setup failure skips the pre-roll by running r at once.
            r.run();
        }
    }

    public final void openSource() {
        // Without a source or a Surface in b, nothing opens. onSurfaceTextureAvailable calls this
        // again once a texture exists.
        if (videoSource == null || b == null) {
            return;
        }
        cancelled = false;

        adPlaying = false;

        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        resetPlayer(false);

        if (videoPlayerStateCallback != null) {
            videoPlayerStateCallback.recordState("video_url", videoSource.getUri().toString());
        }

        VideoSource source = videoSource;
        if (autoPlay && !useFallback) {
            // The URIs are cloned so that wrapWithProxy changes a copy and videoSource keeps the
            // original URL.
            source = wrapWithProxy(new VideoSource(videoSource.getUris().clone(), videoSource.getDurations()));
            if (videoPlayerStateCallback != null) {
                videoPlayerStateCallback.recordState("video_proxy_url", source.getUri().toString());
            }
        }
        try {
            pendingPosition = -1;
            player = createPlayer();
            if (videoPlayerStateCallback != null) {
                if (useFallback) {
                    videoPlayerStateCallback.recordState("player_fall_down", String.valueOf(useFallback));
                }
                videoPlayerStateCallback.recordState("player", getPlayerName());
            }
            if (tracker != null) {
                tracker.trackEvent(player.getName(), "view");
            }

            player.setOnPreparedListener(internalPreparedListener);
            player.setOnAudioTrackListener(onAudioTrackListener);
            player.setOnVideoSizeChangedListener(new PlayerCallbacks.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    d(width, height);
                }
            });
            player.setOnCompletionListener(internalCompletionListener);
            player.setOnErrorListener(internalErrorListener);
            player.setOnBufferingUpdateListener(internalBufferingListener);
            player.setOnInfoListener(internalInfoListener);
            player.setOnSeekCompleteListener(internalSeekListener);
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!TextUtils.isEmpty(PlayerHeaders.referer)) {
                headers.put("Referer", PlayerHeaders.referer);
            }
            // Multi-source videos hand every URI and duration to setDataSources.
            if (!videoSource.isMultiSource()) {
                player.setDataSource(context, source.getUri(), headers);
            } else {
                player.setDataSources(context, source.getUris(), source.getDurations(), headers);
            }
            player.setSurface(b);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            playerState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            playerState = STATE_ERROR;
            playbackState = STATE_ERROR;
            if (useFallback) {
                internalErrorListener.onError(0, 0, PlayerUtils.getStackTraceString(ex));
            } else {
                switchToFallback();
            }
            if (player != null && tracker != null) {
                tracker.trackEvent(player.getName(), ex.getMessage());
            }
        }
    }

    public void pausePlaying() {
        // The engine is paused only if it is playing. playbackState becomes PAUSED in every case,
        // so the prepared callback will not auto-start.
        if (isPlayable()) {
            if (player.isPlaying()) {
                player.pause();
                playerState = STATE_PAUSED;
                if (playingSecondListener != null) {
                    playingSecondListener.pauseAction();
                }
            }
        }
        playbackState = STATE_PAUSED;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (b != null) {
            b.release();
        }
        if (player == null) {
            return;
        }
        if (c()) {
            resumePlayer();
        }
        releasePlayerResources();
        player = null;
    }

    /**
     * Drops the pre-roll and reopens the same source from position 0.
     */
    public void replay() {
        if (videoSource != null) {
            preVideo = null;
            setVideoURI(videoSource);
        }
    }

    public void clearPrevideo() {
        preVideo = null;
    }

    /**
     * Releases the engine but leaves both the player field and the states alone. resetPlayer and
     * releasePlayer finish that part.
     */
    public void releasePlayerResources() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
        }
    }

    /**
     * Passing false keeps playbackState, so a play or pause request made before the source opened
     * still applies.
     */
    public final void resetPlayer(boolean setState) {
        releasePlayerResources();
        playerState = STATE_IDLE;
        if (setState) {
            playbackState = STATE_IDLE;
        }
    }

    public void setAdPlayingState(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public void setCacheListener(CacheListener cacheCallback) {
        this.cacheCallback = cacheCallback;
    }

    public void setDisplay(Surface sh) {
        if (player != null) {
            player.setSurface(sh);
        }
    }

    public void setOnAudioTrackListener(PlayerCallbacks.OnAudioTrackListener listener) {
        onAudioTrackListener = listener;
    }

    public void setOnBufferingUpdateListener(PlayerCallbacks.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnCompletionListener(PlayerCallbacks.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(PlayerCallbacks.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnInfoListener(PlayerCallbacks.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(PlayerCallbacks.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnSeekCompleteListener(PlayerCallbacks.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnVideoPlayerStateCallback(PlayerStateListener videoPlayerStateCallback) {
        this.videoPlayerStateCallback = videoPlayerStateCallback;
    }

    public void setPlayingSecondListener(PlayingSecondListener playingSecondListener) {
        this.playingSecondListener = playingSecondListener;
    }

    public void setVideoPlayerStrategy(@NonNull VideoPlayerStrategy strategy) {
        this.playerStrategy = strategy;
    }

    /**
     * The engine is reset while playerState is left unchanged, and only the requested state goes
     * back to IDLE.
     */
    public void stopPlayback() {
        if (player != null) player.reset();
        playbackState = STATE_IDLE;
    }

    public void clearFallback() {
        useFallback = false;
    }

    public void resumeAfterSurface() {
        // When a Surface is already set and the state is neither of these, nothing happens.
        if (b == null && playerState == STATE_STOPPED) { // player is waiting for surface
            playbackState = STATE_SEEKING;
        } else if (playerState == STATE_PENDING) { // player is pending source
            openSource();
        }
    }

    public final void switchToFallback() {
        // The flag is set before openSource, so createPlayer and the proxy check both see it.
        // Errors from tearing down the old engine are swallowed so the reopen still runs.
        useFallback = true;
        if (player != null) {
            try {
                player.release();
                player.reset();
            } catch (Exception e) {
                /* Do nothing. */
            }
        }
        openSource();
    }

    public void applySeek(int position) {
        // Seeks now if the engine is prepared and clears the pending value. Otherwise the position
        // is stored: applySeek(30000) during PREPARING stores 30000, and the prepared callback
        // seeks there and resets it to 0.
        if (isPlayable()) {
            player.seekTo(position);
            seekPosition = POSITION_START;
        } else {
            seekPosition = position;
        }
    }

    public void seekPlayerTo(int msec) {

        // Negative positions are ignored. This calls seekPlaybackTo directly, without checking the
        // state or touching seekPosition.
        if (msec < 0) {
            return;
        }
        if (player != null) {
            player.seekPlaybackTo(msec);
        }
    }

    public void registerCacheListener(String uri, ProxyCache.b_2 listener) {
        // Does nothing while no proxy server has been obtained.
        if (proxyServer != null) {
            proxyServer.t(uri, listener);
        }
    }

    /**
     * onCacheUpdate is called on every proxy progress report, onCacheComplete at 100 percent, and
     * onError from the third proxy error onwards.
     */
    public interface CacheListener {
        void onCacheUpdate(File file, String uri, int percentsAvailable);

        void onCacheComplete(File file, String uri);

        void onError(Throwable exception);
    }

    /**
     * playingSecond is called on each progress tick while playing. pauseAction is called only when
     * pausePlaying actually pauses a playing engine.
     */
    public interface PlayingSecondListener {
        void playingSecond();

        void pauseAction();
    }

    /**
     * After onPrevideoComplete, a true result from isOpenVideo stops the main source from being
     * opened automatically.
     */
    public interface PrevideoListener {
        void onPrevideoComplete();

        void onInfo(int what, int extra);

        void onPrepared();

        void onPrevideoShow(PreVideo preVideo);

        boolean isOpenVideo();
    }
}
