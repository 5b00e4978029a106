/*
 * Retrofit endpoints for audio: a single audio, categories, a playlist, playlists by category, the
 * full and charged playlist lists, per-category recommendations, an excellent list and study
 * categories. Every call sends a request Cache-Control of max-age 28800, so a cached response up
 * to eight hours old can satisfy it.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.StudyAudioCategoryInfo;
import com.lorvevia.ergedd.data.audio.AudioCategoryModel;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AudioAPI {
    /**
     * Audio ids are ints, while playlist and category ids go into their path segments as Strings.
     */
    @GET("audios/{audioId}")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<AudioModel>> audio(@Path("audioId") int audioId);
    // 用户请求所有音频分类
    @GET("audio_categories")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioCategoryModel>>> categories(@Query("channel") String channel);
    @GET("audio_playlists/{playlistId}")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<AudioPlaylistModel>> playlist(@Path("playlistId") String audioPlaylistsId);
    // 用户请求某一分类下的专辑列表
    @GET("audio_categories/{audioCategoryId}/playlists")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getPlaylistsByCategoryId(@Path("audioCategoryId") String audioCatId, @Query("channel") String channel, @Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive, @Query("area") String areaCode);
    /**
     * Pages over all playlists with offset and limit, filtered by sensitive and area as in the
     * category listing, but no channel is sent.
     */
    @GET("audio_playlists/all")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getAudioRecommendList(@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive, @Query("area") String areaCode);
    /**
     * The charged list takes no area code, unlike the full playlist list.
     */
    @GET("audio_playlists/charged")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getAudioPayRecommendList(@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive);
    @GET("audio_categories/{audioCategoryId}/recommend")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getRecommend(@Path("audioCategoryId") String audioCatId);
    @Headers("Cache-Control: public, max-age=28800")
    @GET("audio_playlists/excellent")
    Call<ApiResponse<List<AudioPlaylistModel>>> recommandPlayLists(@Query("channel") String channel);

    /**
     * Same audio_categories path as categories, but keyed by type and playlist_limit and parsed as
     * StudyAudioCategoryInfo; the Java parameter named limit is sent as playlist_limit.
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("audio_categories")
    Call<ApiResponse<List<StudyAudioCategoryInfo>>> getStudyAudioCategoryList(@Query("type") int type,@Query("playlist_limit") int limit);
}
