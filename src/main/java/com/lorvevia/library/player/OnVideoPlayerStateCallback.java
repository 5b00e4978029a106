/*
 * Declares the callback a video player uses to report its state as a string, together with key
 * strings naming what an update concerns. The keys cover the player and its fallback, the video
 * source and URLs, buffering limit settings, cache progress and error codes.
 */
package com.lorvevia.library.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public interface OnVideoPlayerStateCallback {

    String PLAYER = "player";
    String PLAYER_FALL_DOWN = "player_fall_down";
    String VIDEO_SOURCE = "video_source";
    String VIDEO_SOURCE_FALL_DOWN = "video_source_fall_down";
    String VIDEO_URL = "video_url";
    String VIDEO_PROXY_URL = "video_proxy_url";
    String LIMIT_STRATEGY_MODE = "limit_strategy_mode";
    String LIMIT_STRATEGY_MIN_BUFF_SIZE = "limit_strategy_min_buff_size";
    String LIMIT_STRATEGY_SPEED_PERCENT = "limit_strategy_speed_percent";
    String LIMIT_STRATEGY_BITRATE = "limit_strategy_bitrate";
    String CURRENT_CACHE_PROGRESS = "current_cache_progress";
    String ERROR_FRAMEWORK_CODE = "error_framework_code";
    String ERROR_IMPL_CODE = "error_impl_code";
    String ERROR_EXTRA_INFO = "error_extra_info";

    /**
     * 播放器状态回调
     *
     * @param infoBoard see {@link VideoInfoBoard}
     * @param info 状态信息
     */
    void onInfoUpdated(@VideoInfoBoard String infoBoard, String info);

    /**
     * Has no members and source retention, so it is dropped at compile time and checks nothing at
     * run time; callers can pass any string as infoBoard.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VideoInfoBoard {
    }
}
