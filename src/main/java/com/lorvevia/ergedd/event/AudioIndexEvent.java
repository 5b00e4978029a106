package com.lorvevia.ergedd.event;

/**
 * The audio list dialog removed the playing track and picked the track at this index: the audio
 * service plays it (a PlayIndexEvent).
 */
public class AudioIndexEvent extends PlayIndexEvent {

    public AudioIndexEvent(int index) {
        super(index);
    }
}
