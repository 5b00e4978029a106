package com.lorvevia.ergedd.ui.phone.player;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * Callbacks of a VideoUrlFetcher: the iqiyi play address of a video was found or not, and the
 * video played from it or failed.
 */
public interface IqiyiPlayListener {

    void onGetIQiYiSucess(@NonNull VideoModel model, @NonNull String url, String md5);

    void onGetIQiYiUrlError(@NonNull VideoModel model, VideoUrlFetcher.ErrorInfo errorInfo);

    void onPlayError(@NonNull VideoModel model);

    void onPlaySucess();
}
