package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import java.io.Serializable;

/**
 * An album or playlist given to the user for a time: type 1 a video album, 2 an audio playlist.
 */
public class ValidityAlbumInfo implements Serializable {
    private int type;
    private Album videoAlbum;
    private AudioPlaylistModel audioAlbum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Album getVideoAlbum() {
        return videoAlbum;
    }

    public void setVideoAlbum(Album videoAlbum) {
        this.videoAlbum = videoAlbum;
    }

    public AudioPlaylistModel getAudioAlbum() {
        return audioAlbum;
    }

    public void setAudioAlbum(AudioPlaylistModel audioAlbum) {
        this.audioAlbum = audioAlbum;
    }
}
