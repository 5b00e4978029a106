package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioModel;
import java.util.List;

/**
 * The audio list of a playlist page was loaded.
 */
public class AudioListUpdateEvent {

    public List<AudioModel> datas;

    public AudioListUpdateEvent(List<AudioModel> datas) {
        this.datas = datas;
    }

    public List<AudioModel> getDatas() {
        return datas;
    }
}
