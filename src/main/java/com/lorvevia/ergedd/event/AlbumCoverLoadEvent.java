package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;

import java.util.List;

/**
 * Plays a list of audios from a position: the audio service plays it, and each list page that
 * shows the same list (compared by the list itself, read as audios, albumId, key or listTag)
 * marks the playing row (position, read also as index or playingIndex).
 */
public class AlbumCoverLoadEvent {

    public List<AudioModel> audios;
    public List<AudioModel> albumId;
    public List<AudioModel> key;
    public List<AudioModel> listTag;
    public int position;
    public int index;
    public int playingIndex;
    public String playlistName;
    public int playlistId;
    public String source;

    public AlbumCoverLoadEvent() {
    }

    public AlbumCoverLoadEvent(List<AudioModel> audios, int position, String playlistName, int playlistId) {
        setAudios(audios);
        setPosition(position);
        this.playlistName = playlistName;
        this.playlistId = playlistId;
    }

    public void setAudios(List<AudioModel> audios) {
        this.audios = audios;
        this.albumId = audios;
        this.key = audios;
        this.listTag = audios;
    }

    public void setAudioList(List<AudioModel> audios) {
        setAudios(audios);
    }

    public void setList(List<AudioModel> audios) {
        setAudios(audios);
    }

    public void setPosition(int position) {
        this.position = position;
        this.index = position;
        this.playingIndex = position;
    }

    public void setIndex(int index) {
        setPosition(index);
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlayListName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setTitle(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
