/*
 * Wraps the playlists response in a record, reached as getRecord().getPlaylist().
 */
package com.lorvevia.ergedd.model.video.parse;

import com.lorvevia.ergedd.model.video.VideoPlaylistsModel;
import java.util.List;

/**
 * Response of the video playlists request (old API).
 */
public class VideoPlaylistParseModel {
    private Record record;

    public Record getRecord() {
        return record;
    }

    public class Record {
        private List<VideoPlaylistsModel> playlists;

        /**
         * Named in the singular, yet it returns the whole playlists list, or null if never set.
         */
        public List<VideoPlaylistsModel> getPlaylist() {
            return playlists;
        }
    }
}
