/*
 * Holds a recommendation's album id, video id and icon as strings, plus a RecommendVideoInfo
 * carrying the video's int id, name, image and resource.
 */
package com.lorvevia.ergedd.data.video;

/**
 * A recommended video of the player.
 */
public class RecommendInfoEntity {
    private String album_id;
    private String video_id;
    private String icon;
    private RecommendVideoInfo video;

    public String getAlbum_id() {
        return album_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getIcon() {
        return icon;
    }

    public RecommendVideoInfo getVideo() {
        return video;
    }
}
