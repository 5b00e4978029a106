package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.io.Serializable;

/**
 * One item of a home list: a video and its album.
 */
public class HomeItem implements Serializable {
    private VideoModel video;
    private Album album;

    public VideoModel getVideo() {
        return video;
    }

    public Album getAlbum() {
        return album;
    }
}
