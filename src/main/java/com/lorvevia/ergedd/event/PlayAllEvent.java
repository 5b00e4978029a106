package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.model.DistriutionEfficiency;

import java.util.List;

/**
 * Plays a whole playlist from a position (an AlbumCoverLoadEvent), with the distribution report
 * of where the play came from.
 */
public class PlayAllEvent extends AlbumCoverLoadEvent {

    public final DistriutionEfficiency efficiency;

    public PlayAllEvent(List<AudioModel> audios, int position, String playlistName, int playlistId, DistriutionEfficiency efficiency) {
        super(audios, position, playlistName, playlistId);
        this.efficiency = efficiency;
    }
}
