package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * One hot search recommendation: a video (type 1), an album (type 2) or an audio playlist.
 */
public class SearchRecommendInfo {
    private int type;
    private VideoModel videoInfo;
    private Album albumInfo;
    private AudioPlaylistModel audioInfo;

    public int getType() {
        return type;
    }

    public VideoModel getVideoInfo() {
        return videoInfo;
    }

    public Album getAlbumInfo() {
        return albumInfo;
    }

    public AudioPlaylistModel getAudioInfo() {
        return audioInfo;
    }
}
