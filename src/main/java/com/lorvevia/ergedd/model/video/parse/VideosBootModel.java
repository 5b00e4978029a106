/*
 * Wraps the videos response in a record; callers reach the list through getRecord().getVideos(),
 * and each step is null when never set.
 */
package com.lorvevia.ergedd.model.video.parse;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.util.List;

/**
 * Response of the videos request (old API).
 */
public class VideosBootModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private List<VideoModel> videos;

        public List<VideoModel> getVideos() {
            return videos;
        }
    }
}
