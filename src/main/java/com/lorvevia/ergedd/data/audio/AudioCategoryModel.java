/*
 * Holds an audio category with its playlists, and only id has a setter. Being Serializable, it can
 * be passed whole only if AudioPlaylistModel is Serializable too.
 */
package com.lorvevia.ergedd.data.audio;

import java.io.Serializable;
import java.util.List;

/**
 * An audio category with its playlists.
 */
public class AudioCategoryModel implements Serializable {

    private int id;
    private String name;
    private String image;
    private List<AudioPlaylistModel> playlists;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public List<AudioPlaylistModel> getPlaylists() {
        return playlists;
    }
}
