/*
 * Holds one row of the song album page. The type value decides which of the three payloads the row
 * carries, so a reader checks getType() before using parkDatas, historyLists or videoInfo. The
 * other two fields stay null unless they are set.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.util.List;

/**
 * One row of the song album page: type 1 the album park, 2 the play history, else a video.
 */
public class SongAlbumInfo {
    private int type;
    private List<PurAlbum> parkDatas;
    private List<VideoModel> historyLists;
    /**
     * Unlike the history entries, which are VideoModel, the single video is held as a HomeItem.
     */
    private HomeItem videoInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PurAlbum> getParkDatas() {
        return parkDatas;
    }

    public void setParkDatas(List<PurAlbum> parkDatas) {
        this.parkDatas = parkDatas;
    }

    public List<VideoModel> getHistoryLists() {
        return historyLists;
    }

    public void setHistoryLists(List<VideoModel> historyLists) {
        this.historyLists = historyLists;
    }

    public HomeItem getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(HomeItem videoInfo) {
        this.videoInfo = videoInfo;
    }
}
