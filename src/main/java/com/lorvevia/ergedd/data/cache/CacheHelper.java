/*
 * Static queries and one writer over the local database reached through
 * LocalDatabaseHelper.getHelper() DAOs: albums, downloaded videos and audios, watch and listen
 * history, and stored pre-info JSON. Most listings sort rows by updateTime descending and filter
 * on source, is_finished, isExist and is_auto before turning rows into view models. Most methods
 * catch exceptions, print them and return an empty list or null. getCacheAudios and getCacheVideos
 * have no catch. saveAndUpdateSelf stamps updateTime on an album, which moves it to the front of
 * every album listing here. getRelatedVideosList writes back each row it reads.
 */
package com.lorvevia.ergedd.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumExtra;
import com.lorvevia.ergedd.data.AlbumWatchHistory;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.video.PreDbInfo;
import com.lorvevia.ergedd.data.video.PreInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.Log;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheHelper {

    /**
     * Looks up the stored pre-info row by model id and parses its JSON detail with Gson. Returns
     * null when the row is missing, its detail is empty, or the query or parse throws.
     */
    public static PreInfo updateVideoModelPreInfo(int model_id) {

        try {
            PreDbInfo info = LocalDatabaseHelper.getHelper().getPreDbInfoDao().queryForId(model_id);
            if (info != null && !TextUtils.isEmpty(info.getPreDetail())) {
                return new Gson().fromJson(info.getPreDetail(), PreInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Lists downloaded videos, newest updateTime first, and drops rows whose source is 2. A failed
     * query leaves the list null, so the result is an empty list.
     */
    public static List<VideoModel> getLocalVideoData() {
        List<VideoModel> models = new ArrayList<>();
        List<VideoDownloadInfo> list = null;
        try {
            list = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            for (VideoDownloadInfo item : list) {
                if (item.getSource() != 2) {
                    models.add(item.getViewModel());
                }
            }
        }
        return models;
    }

    /**
     * Reads at most the 20 most recently updated albums and keeps those whose last video exists
     * and has a source other than 2. It returns as soon as two are collected, so the result holds
     * 0, 1 or 2 albums.
     */
    public static List<Album> getHomeLocalAlbumHistoryData() {
        List<Album> albumList = new ArrayList<>();
        try {
            QueryBuilder<Album, Integer> builder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false).offset(0L).limit(20L);
            List<Album> queryResults = builder.query();
            for (Album item : queryResults) {
                if (item.getLast_Video() != null && item.getLast_Video().getSource() != 2) {
                    albumList.add(item);
                    Log.e("getRecommendDatas", "name : " + item.getLast_Video().getName() + " ; isAuto : " + item.getLast_Video().isIs_auto());
                }
                // The check runs after each row whether or not that row was added. With rows A
                // (kept), B (skipped) and C (kept), the return happens right after C.
                if (albumList.size() >= 2) {
                    return albumList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * Returns every album row, newest first, with no filtering; it is empty if the query throws.
     */
    public static List<Album> getLocalAlbumAllData() {
        List<Album> albumList = new ArrayList<>();
        try {
            QueryBuilder<Album, Integer> builder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false);
            List<Album> queryResults = builder.query();
            albumList.addAll(queryResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * Resolves each id from album.getRelatedVideoIds() against the video download table. Ids with
     * no row are skipped. An exception on one id is printed and the loop moves on to the next id.
     * Each found row is saved again through createOrUpdate before it is added, so this read also
     * writes.
     */
    public static ArrayList<VideoDownloadInfo> getRelatedVideosList(Album album) {
        ArrayList<VideoDownloadInfo> list = new ArrayList<>();
        VideoDownloadInfo info;
        for (int id : album.getRelatedVideoIds()) {
            try {
                info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(id);
                if (info != null) {
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
                    list.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Unlike getLocalAlbumHistoryDataAndExtra, this keeps only albums whose last video has is_auto
     * set as well as a source other than 2.
     */
    public static List<Album> getLocalAlbumHistoryData() {
        List<Album> albumList = new ArrayList<>();
        try {
            QueryBuilder<Album, Integer> builder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false);
            List<Album> queryResults = builder.query();
            for (Album item : queryResults) {
                if (item.getLast_Video() == null) continue;
                if (item.getLast_Video().getSource() != 2 && item.getLast_Video().isIs_auto()) {
                    albumList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * Wraps each album that has a last video with a source other than 2 in an AlbumExtra whose
     * cached-video list starts out as left by the AlbumExtra constructor.
     * getLocalAlbumHistoryCacheVideos fills that list.
     */
    public static List<AlbumExtra> getLocalAlbumHistoryDataAndExtra() {
        List<AlbumExtra> extraList = new ArrayList<>();
        try {
            QueryBuilder<Album, Integer> builder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false);
            List<Album> queryResults = builder.query();
            for (Album item : queryResults) {
                if (item.getLast_Video() == null) continue;
                if (item.getLast_Video().getSource() != 2) {
                    AlbumExtra tempVideo = new AlbumExtra();
                    tempVideo.setmAlbum(item);
                    extraList.add(tempVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraList;
    }


    /**
     * Builds one AlbumExtra per album that still has downloaded video files on disk, with the
     * per-video sizes and the album total in bytes. Albums where no related video passes the
     * checks below are left out.
     */
    public static List<AlbumExtra> getLocalAlbumDownloadData() {
        List<AlbumExtra> extraList = new ArrayList<>();
        try {
            QueryBuilder<Album, Integer> builder = LocalDatabaseHelper.getHelper().getAlbumDAO().queryBuilder().orderBy("updateTime", false);
            List<Album> queryResults = builder.query();
            for (Album item : queryResults) {
                ArrayList<VideoDownloadInfo> videos = getRelatedVideosList(item);
                if (videos != null && videos.size() > 0) {
                    AlbumExtra tempVideo = new AlbumExtra();
                    long size = 0;
                    for (VideoDownloadInfo downloadInfo : videos) {
                        // A video counts only if its source is 0, it is finished, the row reports
                        // it exists, and the file at its local path is really present. The size is
                        // taken from file.length().
                        if (downloadInfo != null && downloadInfo.getSource() == 0 && downloadInfo.is_finished() && downloadInfo.isExist()) {
                            File file = new File(downloadInfo.getVideo_local_path());
                            if (file.exists()) {
                                VideoModel model = downloadInfo.getViewModel();
                                model.setTotalSize(file.length());
                                // The total is kept as a long. Two 1 GiB files (1,073,741,824
                                // bytes each) already exceed 2,147,483,647.
                                size +=file.length();
                                tempVideo.getmHasDownloadVideos().add(model);
                            }
                        }
                    }
                    // Only albums with at least one counted video are added. An album with related
                    // rows that all fail the checks yields nothing.
                    if (tempVideo.getmHasDownloadVideos().size() > 0) {
                        tempVideo.setmAlbum(item);
                        tempVideo.setTotalSize(size);
                        extraList.add(tempVideo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraList;
    }

    /**
     * Starts from getLocalAlbumHistoryDataAndExtra and attaches finished, existing videos with a
     * source other than 2 to their albums. When there is no history, the download table is not
     * queried at all.
     */
    public static List<AlbumExtra> getLocalAlbumHistoryCacheVideos() {
        List<AlbumExtra> albumAndCacheListData = getLocalAlbumHistoryDataAndExtra();
        if (albumAndCacheListData.isEmpty()){
            return albumAndCacheListData;
        }

        List<VideoDownloadInfo> videoDownloadInfos = null;
        try {
            videoDownloadInfos = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (videoDownloadInfos != null && !videoDownloadInfos.isEmpty()) {
            for (VideoDownloadInfo info : videoDownloadInfos) {
                // Downloads are visited newest first, so each album's cached list ends up in
                // newest-first order.
                if (info.is_finished() && info.isExist() && info.getSource() != 2) {
                    for (AlbumExtra albumExtra :  albumAndCacheListData){
                        VideoModel model = info.getViewModel();
                        // Albums are matched by id after an int cast on both sides. Each video
                        // joins at most one album because the break stops at the first match, and
                        // a video whose album is not in the history list is dropped.
                        if ((int)(albumExtra.getmAlbum().getId()) == (int)(model.getAlbums().getId())){
                            albumExtra.getHasCachedVideos().add(model);
                            break;
                        }
                    }
                }
            }

        }
            return albumAndCacheListData;

    }




    /**
     * Keeps audio downloads with a source other than 2 that also have is_auto set, newest first.
     */
    public static List<AudioModel> getLocalAudioData() {
        List<AudioModel> models = new ArrayList<>();
        List<AudioDownloadInfo> list = null;
        try {
            list = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            for (AudioDownloadInfo item : list) {
                if (item.getSource() != 2 && item.isIs_auto()) {
                    AudioModel model = item.getAudioModel();
                    models.add(model);
                }
            }
        }

        return models;
    }

    /**
     * Keeps audio downloads that are finished, exist, have source 0 and whose local file is
     * present, and sets each model's total size from the file length.
     */
    public static List<AudioModel> getLocalAudioDownloadData() {
        List<AudioModel> models = new ArrayList<>();
        List<AudioDownloadInfo> list = null;
        try {
            list = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            for (AudioDownloadInfo item : list) {
                // The single & evaluates both is_finished() and isExist() before the result is
                // combined with the source check.
                if ((item.is_finished() & item.isExist()) && item.getSource() == 0) {
                    AudioModel model = item.getAudioModel();
                    File file = new File(item.getAudio_local_path());
                    if (file.exists()) {
                        model.setTotalSize(file.length());
                        models.add(model);
                    }
                }
            }
        }

        return models;
    }


    /**
     * Same ordering as getLocalAudioData, but without the is_auto requirement, so it returns every
     * audio row with a source other than 2.
     */
    public static List<AudioModel> getLocalAudioAllData() {
        List<AudioModel> models = new ArrayList<>();
        List<AudioDownloadInfo> list = null;
        try {
            list = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryBuilder().orderBy("updateTime", false).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            for (AudioDownloadInfo item : list) {
                if (item.getSource() != 2) {
                    AudioModel model = item.getAudioModel();
                    models.add(model);
                }
            }
        }

        return models;
    }

    /**
     * The watch-history table is keyed by album id. The stored last video is turned into a model
     * through getVideoByWatchHistory, so its download_type is set. Returns null if there is no
     * history row or no last video.
     */
    public static VideoModel getLastWatchVideoByAlbumId(int id) {
        //给定albumId ,返回专辑历史最近观看Model
        try {
            AlbumWatchHistory history = LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().queryForId(id);
            if (history != null && history.getLast_Video() != null) {
                return getVideoByWatchHistory(history.getLast_Video());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listen-history table is also keyed by album id. A row without a last audio, or a failed
     * lookup, gives null.
     */
    public static AudioModel getLastListenAudioByAlbumId(int id) {
        //给定albumId ,返回专辑历史最近收听的音频
        try {
            AudioPlaylistModel playlistModel = LocalDatabaseHelper.getHelper().getAudioHistoryDAO().queryForId(id);
            if (playlistModel != null && playlistModel.getLast_audio() != null) {
                return (AudioModel) playlistModel.getmModel(AudioModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets download_type to 2 when the row's source is 2 and to 1 for any other source.
     */
    public static VideoModel getVideoByWatchHistory(VideoDownloadInfo info) {
        VideoModel model = info.getViewModel();
        if (info.getSource() != 2) {
            model.setDownload_type(1);
        } else {
            model.setDownload_type(2);
        }
        return model;

    }

    /**
     * Unlike getLastWatchVideoByAlbumId, this reads the album table's last video and leaves
     * download_type as the row's view model sets it.
     */
    public static VideoModel getLastVideoByAlbumId(int id) {
        //给定albumId返回专辑最后的视频
        VideoModel model = null;
        try {
            Album album = LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(id);
            if (album != null) {
                if(album.getLast_Video() != null){
                    model = album.getLast_Video().getViewModel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;

    }

    /**
     * Merges the caller's album into the stored row with the same id and saves it, refreshing
     * updateTime. The stored row's fields win, except video_count and, in the cases below, the
     * related-video list and the last video.
     */
    public static void saveAndUpdateSelf(Context context, VideoDownloadInfo videoDownloadInfo, Album album, boolean clickSelf) {

        try {
            Album album2 = LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(album.getId());
            // Only finished downloads without is_auto extend the album's related-video id list;
            // other downloads leave the list as stored.
            if (videoDownloadInfo.is_finished() && !videoDownloadInfo.isIs_auto()) {
                if (album2 != null) {//数据库获取有值的情况
                    if (!TextUtils.isEmpty(album2.getRelatedVideos())) {
                        // 以逗号分隔的id列表中查找完整的id
                        int result = ("," + album2.getRelatedVideos() + ",").indexOf("," + videoDownloadInfo.getId() + ",");
                        if (result >= 0) {
                            album2.setRelatedVideos(album2.getRelatedVideos());
                        } else {
                            album2.setRelatedVideos(album2.getRelatedVideos() + "," + videoDownloadInfo.getId());
                        }
                    } else {
                        album2.setRelatedVideos(String.valueOf(videoDownloadInfo.getId()));
                    }
                } else {
                    // With no stored row, the caller's album is saved with this one id as its
                    // whole related list.
                    album.setRelatedVideos(String.valueOf(videoDownloadInfo.getId()));
                    album2 = album;
                }
            }

            // video_count always comes from the caller's album, even when the stored row is used
            // for everything else.
            if (null != album2) {
                album2.setVideo_count(album.getVideo_count());
                album = album2;
            }
            // The last video is replaced only for auto downloads, or when clickSelf is false, and
            // never with a video whose source is 2.
            if (videoDownloadInfo.isIs_auto() || !clickSelf) {//喜欢不能设置
                if (videoDownloadInfo.getSource() != 2)
                    album.setLast_Video(videoDownloadInfo);
            }
            // Setting updateTime to now puts this album first in every updateTime-descending
            // listing here.
            album.setUpdateTime(System.currentTimeMillis());
            LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //查询已下载歌曲
    public static List<AudioDownloadInfo> getCacheAudios(){
        //查询数据库里面所有的音频下载信息，筛选出已经缓存的音频
        List<AudioDownloadInfo> cacheResults = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForAll();
        // Keeps finished, existing rows whose source is not 0, the opposite source test from
        // getLocalAudioDownloadData. There is no catch here, so anything thrown by the query
        // reaches the caller.
        List<AudioDownloadInfo>  results = new ArrayList<>();
        for (int i = 0; i < cacheResults.size(); i++) {
            AudioDownloadInfo info = cacheResults.get(i);
            if (info.getSource() != 0 && info.is_finished()) {
                if(info.isExist()){
                    results.add(info);
                }
            }
        }
        return results;
    }

    public static List<VideoDownloadInfo> getCacheVideos(){
        //查询数据库里面所有的视频下载信息，筛选出已经缓存的视频
        List<VideoDownloadInfo> cacheResults = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForAll();
        List<VideoDownloadInfo>  results = new ArrayList<>();
        for (int i = 0; i < cacheResults.size(); i++) {
            VideoDownloadInfo info = cacheResults.get(i);
            // Same filter as getCacheAudios: source other than 0, finished, and exists.
            if (info.getSource() != 0 && info.is_finished()) {
                if(info.isExist()){
                    results.add(info);
                }
            }
        }
        return results;
    }

    /**
     * Finds a finished download row by audio id and checks that its file is still on disk. Only
     * the first matching row is examined.
     */
    public static AudioDownloadInfo getDownloadInfo(AudioModel audioModel) {
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", audioModel.getId());
        map.put("is_finished", true);
        try {
            List<AudioDownloadInfo> list = helper.getDownloadAudiosDAO().queryForFieldValues(map);
            if (list != null && list.size() > 0) {
                AudioDownloadInfo info = list.get(0);
                if (info != null) {
                    // An empty path marks this row object not finished and returns null. A path
                    // whose file is gone also clears the path.
                    if (TextUtils.isEmpty(info.getAudio_local_path())) {
                        info.setIs_finished(false);
                        return null;
                    }
                    if (!(new File(info.getAudio_local_path())).exists()) {
                        info.setIs_finished(false);
                        info.setAudio_local_path("");
                        return null;
                    }
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
