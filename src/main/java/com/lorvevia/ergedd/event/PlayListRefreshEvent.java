/*
 * Carries the new video list in a public, non-final field that getData returns as is, without
 * copying.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.util.List;

/**
 * The video play list changed.
 */
public class PlayListRefreshEvent {

    public List<VideoModel> data;

    public PlayListRefreshEvent(List<VideoModel> data) {
        this.data = data;
    }

    public List<VideoModel> getData() {
        return data;
    }
}
