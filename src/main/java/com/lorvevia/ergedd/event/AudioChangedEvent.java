package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;

/**
 * The playing audio and its progress (milliseconds). isProgressUpdate is true for the periodic
 * progress posts, which lists skip (skipRefresh). Subscribers read the id as id or audioId and
 * the name as name, audioName or title.
 */
public class AudioChangedEvent {

    public final int id;
    public final int audioId;
    public final String name;
    public final String audioName;
    public final String title;
    public final long position;
    public final long duration;
    public final AudioModel audio;
    public final boolean isProgressUpdate;
    public final boolean skipRefresh;

    public AudioChangedEvent(int id, String name, long position, long duration, AudioModel audio, boolean isProgressUpdate) {
        this.id = id;
        this.audioId = id;
        this.name = name;
        this.audioName = name;
        this.title = name;
        this.position = position;
        this.duration = duration;
        this.audio = audio;
        this.isProgressUpdate = isProgressUpdate;
        this.skipRefresh = isProgressUpdate;
    }

    public int getId() {
        return id;
    }
}
