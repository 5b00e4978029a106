/*
 * Wraps the audios response in a record, so callers reach the list through
 * getRecord().getAudios(); either step is null when never set.
 */
package com.lorvevia.ergedd.model.audio.parse;

import com.lorvevia.ergedd.data.audio.AudioModel;
import java.util.List;

/**
 * Response of the audios request (old API).
 */
public class AudioBootModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private List<AudioModel> audios;

        public List<AudioModel> getAudios() {
            return audios;
        }
    }
}
