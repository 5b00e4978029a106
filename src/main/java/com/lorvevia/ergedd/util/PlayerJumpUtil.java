package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a video list to the player screen (too large for the Intent): set before the start,
 * read and cleared by the player.
 */
public class PlayerJumpUtil {

    private static final PlayerJumpUtil INSTANCE = new PlayerJumpUtil();

    private final List<VideoModel> videos = new ArrayList<>();

    public static PlayerJumpUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void setVideos(List<VideoModel> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
    }

    /** A copy of the list handed over. */
    public synchronized List<VideoModel> getVideos() {
        return new ArrayList<>(videos);
    }

    public synchronized void clearDatas() {
        videos.clear();
    }
}
