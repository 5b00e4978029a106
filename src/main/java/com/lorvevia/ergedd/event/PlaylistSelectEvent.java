/*
 * Pairs a list of audio tracks with the index of the picked one, both stored exactly as given,
 * with no range check of index.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;
import java.util.List;

/**
 * A track of a playlist was picked.
 */
public class PlaylistSelectEvent {

    public List<AudioModel> playlist;
    public int index;

    public PlaylistSelectEvent(List<AudioModel> playlist, int index) {
        this.playlist = playlist;
        this.index = index;
    }
}
