/*
 * Fetches a page of audio for a playlist, or of videos for an album, and hands the items to a
 * caller callback as a list. Each load builds a Retrofit service, sends page and limit with the
 * sensitivity status and area code, and converts the response array to a List in the listener.
 * loadVideoDatas sends video loading through the variant that also carries ad request parameters.
 * The audio loader and the ad variant answer failures and empty replies with an empty list.
 */
package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.api.AlbumAPI;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.OldAPI;
import com.lorvevia.ergedd.api.RecordListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.RetrofitAdapterForOldAPI;
import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;

public class PlayerListHelper {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_COLLECTION = -1;


    private static PlayerListHelper instance;

    private PlayerListHelper() {

    }

    public static PlayerListHelper getInstance() {
        if (instance == null) {
            instance = new PlayerListHelper();
        }

        return instance;
    }

    public interface AudioCallback {
        void callback(List<AudioModel> audioList);
    }

    public interface VideoCallback {
        void callback(List<VideoModel> videoList);
    }

    /**
     * page and limit pick the slice; cb gets an empty list on failure, or when the record or its
     * audio array is null.
     */
    public void loadAudioDatas(int page, int limit, int playListId, final AudioCallback cb) {
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).requestAllAudioByPlayListId(playListId, page, limit, Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                cb.callback(new ArrayList<AudioModel>());
            }

            @Override
            public void onApiSuccess(AudioRecord data) {
                if (data != null && data.getAudios() != null) {
                    List<AudioModel> list = new ArrayList<>();
                    // Copies into an ArrayList, so the list cb receives can grow or shrink.
                    list.addAll(Arrays.asList(data.getAudios()));
                    cb.callback(list);
                } else {
                    cb.callback(new ArrayList<AudioModel>());
                }
            }
        });
    }

    public void loadVideoDatas(int page, int limit, int albumId, VideoCallback cb) {
        // Video loading goes through the ad-aware request, not loadVideosFromAlbum.
        loadVideosFromAlbumWithAD(page, limit, albumId, cb);
    }

    public void loadVideosFromAlbum(int page, int limit, int albumId, final VideoCallback cb) {
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideos(albumId, "new", page, limit, Utility.getSensitiveStatus(), AppConfig2.areaCode).enqueue(new BaseApiListener<VideoModel[]>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                cb.callback(new ArrayList<VideoModel>());
            }

            @Override
            public void onApiSuccess(VideoModel[] data) {

                // A null or empty body passes an empty list, as failure does.
                if (data != null && data.length > 0) {
                    // Arrays.asList wraps the array, so the list is fixed-size and add or remove
                    // on it throws.
                    List<VideoModel> list = Arrays.asList(data);
                    cb.callback(list);
                }
            }
        });
    }

    public void loadVideosFromAlbumWithAD(int page, int limit, int albumId, final VideoCallback cb) {
        // Adds the stored ad request parameter, the distribute-ad type and ADUtil.getRet() to the
        // album request; the reply is typed as the same VideoModel array as the plain call.
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getAlbumVideosWithAD(albumId, "new", page, limit, Utility.getSensitiveStatus(), AppSettings.getInstance(AppContextHolder.getContext()).getAdRequestParam(), AdConstants.AdType.DISTRIBUTE_AD.getAdType(), ADUtil.getRet(), AppConfig2.areaCode).enqueue(new BaseApiListener<VideoModel[]>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // A failed call yields an empty list rather than an error, so the caller needs
                // only one callback path.
                cb.callback(new ArrayList<VideoModel>());
            }

            @Override
            public void onApiSuccess(VideoModel[] data) {

                if (data != null && data.length > 0) {
                    // This list is fixed-size and backed by the response array.
                    List<VideoModel> list = Arrays.asList(data);
                    cb.callback(list);
                } else {
                    cb.callback(new ArrayList<VideoModel>());
                }
            }
        });
    }
}
