package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import java.util.List;

/**
 * Play a whole playlist from a position.
 */
public class PlayAllEvent {

    public List<AudioModel> audios;
    public int position;
    public String playlistName;
    public int playlistId;
    public DistriutionEfficiency efficiency;

    public PlayAllEvent(List<AudioModel> audios, int position, String playlistName, int playlistId, DistriutionEfficiency efficiency) {
        this.audios = audios;
        this.position = position;
        this.playlistName = playlistName;
        this.playlistId = playlistId;
        this.efficiency = efficiency;
    }
}
