package com.lorvevia.ergedd.ui.phone.player;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * The older players' front to VideoUrlFetcher: resolves the iqiyi play address of one video and
 * reports to a PlayerCallback. The resolved address doubles as the cache key the players match
 * finished cache files against.
 */
public class PlayUrlResolver implements IqiyiPlayListener {

    /**
     * Why resolving failed, in the form play reports take.
     */
    public static class PlayErrorInfo extends VideoUrlFetcher.ErrorInfo {
        public PlayErrorInfo(String errorCode, String url) {
            super(errorCode, url);
        }
    }

    private final VideoModel videoModel;
    private final PlayerCallback callback;
    private final VideoUrlFetcher fetcher;

    public PlayUrlResolver(VideoModel videoModel, PlayerCallback callback) {
        this.videoModel = videoModel;
        this.callback = callback;
        this.fetcher = new VideoUrlFetcher(videoModel, this);
    }

    public void resolve() {
        fetcher.start();
    }

    /** The resolved address started playing. */
    public void reportPlaySuccess() {
        fetcher.notifyPrepared();
    }

    /** The resolved address failed to play. */
    public void reportPlayError() {
        onPlayError(videoModel);
    }

    @Override
    public void onGetIQiYiSucess(@NonNull VideoModel model, @NonNull String url, String md5) {
        callback.onResolved(model, url, url);
    }

    @Override
    public void onGetIQiYiUrlError(@NonNull VideoModel model, VideoUrlFetcher.ErrorInfo errorInfo) {
        PlayErrorInfo info = null;
        if (errorInfo != null) {
            info = new PlayErrorInfo(errorInfo.getErrorCode(), errorInfo.getUrl());
            info.errorMessage = errorInfo.errorMessage;
        }
        callback.onResolveFailed(model, info);
    }

    @Override
    public void onPlayError(@NonNull VideoModel model) {
        callback.onPlayFailed(model);
    }

    @Override
    public void onPlaySucess() {
        callback.onPlaySucceeded();
    }
}
