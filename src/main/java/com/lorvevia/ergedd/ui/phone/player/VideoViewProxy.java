/*
 * Wraps a swappable media player behind a video view that draws onto its texture surface. It
 * tracks the state the player has reached (currentState) separately from the state callers asked
 * for (targetState). Loading happens in openVideo, which runs both when a URI is set and when the
 * surface becomes available, so the call that finds both a URI and, unless sound only, a surface
 * starts loading. When caching is on, the URI is routed through a local ProxyCacheServer. The
 * player prepares asynchronously, and the internal listeners update the states before forwarding
 * events to the listeners callers registered. A first failure reopens the video once with
 * errorRecovering set, and that flag is passed to the player selection; later failures are
 * reported to the caller.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.AppPreferences;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.video.cache.CacheProgressListener;
import com.video.cache.ProxyCacheServer;
import com.yqritc.scalablevideoview.ScalableVideo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoViewProxy extends ScalableVideo {

    /**
     * The active player; null before the first openVideo and after reset() or detachment from the
     * window.
     */
    protected MediaPlayerCallbacks mediaPlayer;
    /**
     * FIT_CENTER unless the layout attributes supply a scale type.
     */
    protected com.yqritc.scalablevideoview.ScalableType scaleType = com.yqritc.scalablevideoview.ScalableType.FIT_CENTER;

    private Context context;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_PAUSED_EXPLICIT = 6;
    private static final int STATE_PLAYBACK_EXPLICIT = 7;
    private static final int STATE_RELEASED = 8;

    /**
     * currentState follows what the player has reached, while targetState records what callers
     * asked for. A start() made during preparation is therefore carried out once preparation
     * finishes.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;

    private MediaPlayerCallbacks.PreparedListener preparedListener;
    private MediaPlayerCallbacks.CompletionListener completionListener;
    private MediaPlayerCallbacks.ErrorListener errorListener;
    private MediaPlayerCallbacks.BufferingListener bufferingListener;
    private MediaPlayerCallbacks.InfoListener infoListener;
    private MediaPlayerCallbacks.SeekListener seekListener;

    /**
     * originUri keeps the caller's URI; videoUri is what the player opens, and it becomes the
     * proxy URL when caching is on.
     */
    private Uri videoUri;
    private Uri originUri;
    private Map<String, String> headers;
    private int duration;
    /**
     * Pending seek in milliseconds, applied once the player can seek; 0 means no seek is pending.
     */
    private int seekWhenPrepared;
    private int bufferPercent;

    /**
     * Static, so every instance shares the last sampled position and duration.
     */
    private static int lastPosition = -1;
    private static int lastDuration = -1;
    private boolean cacheEnabled = true;
    private ProxyCacheServer proxyServer;
    private VideoCacheListener cacheListener;
    /**
     * Progress listener registered with the current proxy, kept so it can be unregistered before
     * shutdown.
     */
    private CacheProgressListener proxyListener;
    private boolean soundOnly = false;
    /**
     * Set after the first failure and passed to the player selection. While it is set, a further
     * failure is reported instead of retried, and only resetError clears it.
     */
    private boolean errorRecovering = false;

    public VideoViewProxy(Context context){
        this(context, null);
    }

    /**
     * Sets soundOnly after the full construction chain has run; with sound only, openVideo no
     * longer waits for a surface.
     */
    public VideoViewProxy(Context context, boolean soundOnly){
        this(context, null);
        this.soundOnly = soundOnly;
    }

    public VideoViewProxy(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public VideoViewProxy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
            if (array != null) {
                // Reads the first attribute of the scaleStyle set as a ScalableType ordinal,
                // defaulting to NONE when the attribute is absent.
                int scaleTypeIndex = array.getInt(0, com.yqritc.scalablevideoview.ScalableType.NONE.ordinal());
                array.recycle();

                scaleType = com.yqritc.scalablevideoview.ScalableType.values()[scaleTypeIndex];
            }
        }

        this.context = context;

        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player first only when it is playing, then releases it and drops the
        // reference.
        if(mediaPlayer != null){
            if(a()){
                stopPlayback();
            }
            release();
            mediaPlayer = null;
        }
    }

    /**
     * Sets the scale type and applies it to the current video size.
     */
    @Override
    public void setScalableType(com.yqritc.scalablevideoview.ScalableType scaleType) {
        this.scaleType = scaleType;
        a(getVideoWidth(), getVideoHeight());
    }

    @Override
    public int getVideoHeight() {
        // Both size getters delegate to the player and so need one to exist; setScalableType calls
        // them.
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean a() {
        // True only when a player exists and reports that it is playing.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * targetState is set even when the player is not ready, so onPrepared starts playback later.
     * For example, start() called right after setVideoURI plays as soon as preparation completes.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Like start(), this records the request even before the player is ready, which keeps
     * onPrepared from starting playback.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public void resume(){
        if(d == null && currentState == STATE_PAUSED_EXPLICIT) {
            targetState = STATE_PLAYBACK_EXPLICIT;
        }else if(currentState == STATE_RELEASED){
            openVideo();
        }
    }


    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Releases the player but keeps the reference and both states; reset() also drops the player
     * and returns both states to IDLE.
     */
    public void release() {
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer.reset();
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer.reset();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void setVideoPath(String path) {
        // Paths longer than 10240 characters are ignored, and nothing is opened.
        if (path.length() <= 10240) {
            setVideoURI(Uri.parse(path));
        }
    }

    public void setVideoURI(Uri uri){
        setVideoUriWithHeaders(uri, null);
    }

    /**
     * Samples the position only while playing and stores non-negative values in the shared
     * lastPosition. While paused it returns the last sample, and with no player it returns -1.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                if(mediaPlayer.getCurrentPosition() >= 0){
                    lastPosition = mediaPlayer.getCurrentPosition();
                }
            }
        }else{
            lastPosition = -1;
        }
        return lastPosition;
    }

    /**
     * The duration is cached only while playing and only when positive. Before that it is the -1
     * that openVideo sets, and with no player it is -1.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                lastDuration = mediaPlayer.getDuration();
                if(lastDuration > 0){
                    duration = lastDuration;
                }
            }
        }else{
            duration = -1;
        }

        return duration;
    }

    public void setOnPreparedListener(MediaPlayerCallbacks.PreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayerCallbacks.CompletionListener l) {
        completionListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayerCallbacks.BufferingListener l) {
        bufferingListener = l;
    }

    public void setOnErrorListener(MediaPlayerCallbacks.ErrorListener l) {
        errorListener = l;
    }

    private void openVideo() {
        // Opening waits when there is no surface outside sound-only mode, or when there is no URI.
        // Both the surface callback and setVideoUriWithHeaders call back in.
        if ((!soundOnly && d == null) || videoUri == null) {
            return;
        }
        // ask the music player to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        // Releases any previous player but keeps targetState, so a pending start() request
        // survives the reopen.
        resetState(false);

        if (proxyServer == null) {
            // A proxy URL is built only when no proxy is running. On a fallback retry, the first
            // attempt's proxy is still active and videoUri keeps its proxy URL. Once the proxy has
            // shut itself down, the next open builds a new one if caching is enabled.
            videoUri = cacheEnabled ? createProxyUrl(originUri) : originUri;
        }

        try {
            // Marks the duration as unknown until the new player reports one while playing.
            duration = -1;

            mediaPlayer = createPlayer();
            mediaPlayer.setPreparedListener(internalPreparedListener);
            mediaPlayer.setVideoSizeListener(new MediaPlayerCallbacks.VideoSizeListener(){
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    a(width, height);
                }
            });
            mediaPlayer.setCompletionListener(internalCompletionListener);
            mediaPlayer.setErrorListener(internalErrorListener);
            mediaPlayer.setBufferingListener(internalBufferingListener);
            mediaPlayer.setInfoListener(internalInfoListener);
            mediaPlayer.setSeekListener(internalSeekListener);

            if (headers == null) {
                headers = new HashMap<>();
            }

            // A stored Referer is added to the request headers; the map is created first when the
            // caller passed none.
            AppPreferences appPreferences = AppPreferences.getInstance(AppContext.get());
            String referer = appPreferences.getReferer();
            if(!TextUtils.isEmpty(referer)){
                headers.put("Referer", referer);
            }

            mediaPlayer.setDataSource(context, videoUri, headers);

            // In sound-only mode no surface is attached, so audio plays without video.
            if(!soundOnly) {
                mediaPlayer.setSurface(d);
            }

            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();

            // Preparation finishes in internalPreparedListener, which moves the state to PREPARED.
            currentState = STATE_PREPARING;
        } catch (Exception ex) {
            ex.printStackTrace();
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // A setup exception follows the same rule as a player error. The first one falls back
            // and reopens; a later one goes to internalErrorListener with codes 0 and 0 and the
            // stack trace as its message.
            if(errorRecovering){
                internalErrorListener.onError(0, 0, AppUtil.stackTraceOf(ex));
            }else{
                fallbackToOriginal();
            }
            if(mediaPlayer != null) {
                EventTracker.trackError(mediaPlayer.getClass().getSimpleName(), ex.getMessage());
            }
        }
    }

    private void fallbackToOriginal() {
        // Set before reopening, so createPlayer passes it to the selection and a failure during
        // the retry is reported rather than retried again.
        errorRecovering = true;
        if(mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        openVideo();
    }

    /**
     * With pause true, targetState also returns to IDLE, so a later open prepares the video
     * without starting it.
     */
    private void resetState(boolean pause) {
        release();
        currentState = STATE_IDLE;
        if(pause) {
            targetState = STATE_IDLE;
        }
    }

    /**
     * Seek the video to particular position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public void seekTo(int msec) {
        // When the player cannot seek yet, the position is kept for onPrepared or for the next
        // surface update.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }


    protected boolean isInPlaybackState() {
        // True for PREPARED and every later state while a player exists; false while idle,
        // preparing or in error.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    /**
     * Set video URI. If called while video is playing it stops it and plays new video.
     *
     * @param uri the URI of the video.
     * @param headers provide extra HTTP headers, you may provide null
     */
    public void setVideoUriWithHeaders(Uri uri, Map<String, String> headers) {
        this.videoUri = uri;
        this.originUri = uri;
        this.headers = headers;
        // Any pending seek from a previous video is dropped before the new one opens.
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }


    private void initView(Context context) {
        this.context = context;
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A Surface over the new texture is stored. Unless the explicit-pause case
                // applies, openVideo runs, which starts loading a URI that was set before the
                // surface existed.
                d = new Surface(surface);
                if(mediaPlayer != null && currentState == STATE_PAUSED_EXPLICIT && targetState == STATE_PLAYBACK_EXPLICIT){
                    mediaPlayer.setSurface(d);
                    resume();
                }else{
                    openVideo();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                d = new Surface(surface);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Keeps the current position so the reopened video seeks back to it. Outside
                // sound-only mode, the player is then released and targetState reset to IDLE, so
                // the reopened video does not start playing by itself.
                seekWhenPrepared = getCurrentPosition();
                if(!soundOnly) {
                    resetState(true);
                }
                // Returning true tells the TextureView that it may release the SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Runs on each new frame. While start() has been requested, it applies a pending
                // seek and starts playback; once the player can seek, seekTo zeroes the pending
                // value, so the seek happens only once.
                boolean isPlaying = targetState == STATE_PLAYING;
                if (mediaPlayer != null && isPlaying) {
                    if (seekWhenPrepared != 0) {
                        seekTo(seekWhenPrepared);
                    }
                    start();
                }
            }
        });

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = STATE_IDLE;
        targetState = STATE_IDLE;

        // Lets the hardware volume keys control the music stream for the hosting activity.
        if(context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    private MediaPlayerCallbacks.PreparedListener internalPreparedListener = new MediaPlayerCallbacks
            .PreparedListener() {
        @Override
        public void onPrepared() {
            // The state is set before forwarding and seeking, so seekTo below finds a playback
            // state and seeks the player directly.
            currentState = STATE_PREPARED;

            if (preparedListener != null && mediaPlayer != null) {
                preparedListener.onPrepared();
            }

            int seekToPosition = seekWhenPrepared;  // seekWhenPrepared may be changed by seekTo()
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }

            // Only an earlier start() request starts playback here; otherwise the video stays
            // prepared.
            if (targetState == STATE_PLAYING) {
                start();
            } else if (!a() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
            }
        }
    };

    private MediaPlayerCallbacks.CompletionListener internalCompletionListener =
            new MediaPlayerCallbacks.CompletionListener() {
                @Override
                public void onCompletion() {
                    // Both states become COMPLETED, so onSurfaceTextureUpdated no longer restarts
                    // playback.
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            };

    private MediaPlayerCallbacks.ErrorListener internalErrorListener = new MediaPlayerCallbacks.ErrorListener() {
        @Override
        public boolean onError(int what, int extra, String msg) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            // first error: retry once with the fallback player
            if(!errorRecovering){
                fallbackToOriginal();
            }else {
                // On a later error, the failure is tracked and then offered to the caller's error
                // listener. If no listener is set or it declines, an attached view that has a
                // completion listener reports completion instead.
                if (mediaPlayer != null) {
                    EventTracker.trackError(mediaPlayer.getClass().getSimpleName(), what + ":" + extra);
                }
                if (errorListener == null || !errorListener.onError(what, extra, msg)) {
                    if (getWindowToken() != null && completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            }

            return true;
        }
    };

    private MediaPlayerCallbacks.BufferingListener internalBufferingListener = new MediaPlayerCallbacks.BufferingListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // Keeps the latest percentage before forwarding it.
            bufferPercent = percent;
            if (bufferingListener != null){
                bufferingListener.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Swaps the surface on an existing player; does nothing when there is no player.
     */
    public void setDisplay(Surface display){
        if(mediaPlayer != null){
            mediaPlayer.setSurface(display);
        }
    }

    /**
     * Releases the player without changing either state or dropping the reference.
     */
    public void stopPlayer(){
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public MediaPlayerCallbacks.InfoListener getOnInfoListener() {
        return infoListener;
    }

    public void setOnInfoListener(MediaPlayerCallbacks.InfoListener listener) {
        this.infoListener = listener;
    }

    private MediaPlayerCallbacks.InfoListener internalInfoListener = new MediaPlayerCallbacks.InfoListener(){
        @Override
        public boolean onInfo(int what, int extra) {

            // When an external info listener is set, it handles the event alone and its answer is
            // returned; without one, the result is true.
            boolean result = true;
            if(infoListener != null){
                result = infoListener.onInfo(what, extra);
            }else{
                if(mediaPlayer != null) {
                    switch (what) {
                        case 701: // buffering started
                            break;
                        case 702: // buffering ended
                            mediaPlayer.start();
                            break;
                    }
                }
            }

            return result;
        }
    };

    private MediaPlayerCallbacks.SeekListener internalSeekListener = new MediaPlayerCallbacks.SeekListener(){
        @Override
        public void onSeekComplete() {
            if(seekListener != null){
                seekListener.onSeekComplete();
            }
        }
    };

    public void setSoundOnly(boolean soundOnly) {
        this.soundOnly = soundOnly;
        // While playing, the surface is switched between pause() and start(). Without a player or
        // surface, only the flag is stored, and openVideo applies it later.
        if(mediaPlayer != null && d != null){
            boolean playing = mediaPlayer.isPlaying();
            if(this.soundOnly){
                if(playing) mediaPlayer.pause();
                mediaPlayer.setSurface(null);
                if(playing) mediaPlayer.start();
            }else{
                if(playing) mediaPlayer.pause();
                mediaPlayer.setSurface(d);
                if(playing) mediaPlayer.start();
            }
        }
    }

    public boolean isSoundOnly() {
        return soundOnly;
    }

    /**
     * Clears the retry flag, so the next failure triggers the fallback again.
     */
    public void resetError(){
        errorRecovering = false;
    }

    public void setCacheListener(VideoCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    private MediaPlayerCallbacks createPlayer() {
        MediaPlayerCallbacks player = null;
        // When isSystemOnly() is true, a SystemMediaPlayer is always used. Otherwise the choice
        // depends on errorRecovering.
        if (PlayerFactory.isSystemOnly()) {
            player = new SystemMediaPlayer();
        } else {
            // ORIGINAL and IJK both give a SystemMediaPlayer, so only EXO gives an ExoMediaPlayer.
            switch (PlayerFactory.select(errorRecovering)) {
                case EXO:
                    player = new ExoMediaPlayer(getContext());
                    break;
                case ORIGINAL:
                    player = new SystemMediaPlayer();
                    break;
                case IJK:
                    player = new SystemMediaPlayer();
                    break;
            }
        }
        return player;
    }

    public void enableCache() {
        this.cacheEnabled = true;
    }

    public void disableCache() {
        this.cacheEnabled = false;
    }

    /**
     * Shuts down the cache proxy and drops it, so the next openVideo builds a new one when caching
     * is enabled.
     */
    public void releaseProxy() {
        if (proxyServer != null) {
            if (this.proxyListener != null) {
                proxyServer.unregisterListener(proxyListener);
            }
            proxyServer.shutdown();
            proxyServer = null;
        }
    }

    private Uri createProxyUrl(Uri uri) {
        // Only one proxy exists per view: any running one is unregistered and shut down first.
        if (proxyServer != null) {
            if (this.proxyListener != null) {
                proxyServer.unregisterListener(proxyListener);
            }
            proxyServer.shutdown();
            proxyServer = null;
        }

        final String origin = uri.toString();
        proxyListener = new CacheProgressListener() {
            @Override
            public void onProgress(File cacheFile, String url, int percentsAvailable) {
                // cacheListener is called directly, so it must be set before a cached video opens.
                // At 100 percent, the finished callback follows the progress callback.
                cacheListener.onCacheProgress(cacheFile, url, percentsAvailable);
                if (percentsAvailable == 100) {
                    cacheListener.onCacheFinished(cacheFile, url);
                    if (cacheFile.getAbsolutePath().endsWith(".download")) {
                    }
                }
            }
        };
        proxyServer = new ProxyCacheServer(getContext());
        proxyServer.registerListener(proxyListener, origin);
        proxyServer.setErrorListener(new ProxyCacheServer.ErrorListener() {
            // The count belongs to this proxy's error listener and starts at 0 for each new proxy.
            // The first two errors are ignored, and the third shuts the proxy down and reports the
            // error.
            int errorCount = 0;
            @Override
            public void onError(Throwable throwable) {
                errorCount++;
                if(errorCount < 3){
                    return;
                }
                // after repeated errors the proxy is shut down
                if (proxyServer != null && proxyListener != null) {
                    proxyServer.unregisterListener(proxyListener);
                    proxyServer.shutdown();
                    cacheListener.onCacheError(throwable);
                    proxyServer = null;
                }
                Log.e("####", "proxyCache error" + throwable.getMessage());
            }
        });
        // The player gets the proxy's local URL for the origin rather than the origin itself.
        return Uri.parse(proxyServer.getProxyUrl(origin));
    }

    /**
     * Receives the cache proxy's progress, its completion at 100 percent, and the error that ends
     * proxying after the third proxy failure.
     */
    public static interface VideoCacheListener{

        void onCacheFinished(File file, String url);

        void onCacheProgress(File file, String url, int percentsAvailable);

        void onCacheError(Throwable throwable);
    }
}
