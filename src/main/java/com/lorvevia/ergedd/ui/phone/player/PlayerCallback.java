package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * Callbacks of a PlayUrlResolver (the older players' form of IqiyiPlayListener): the play address
 * was found or not, and the video then played from it or failed.
 */
public interface PlayerCallback {

    void onResolved(VideoModel videoModel, String url, String cacheUrl);

    void onResolveFailed(VideoModel videoModel, PlayUrlResolver.PlayErrorInfo errorInfo);

    void onPlayFailed(VideoModel videoModel);

    void onPlaySucceeded();
}
