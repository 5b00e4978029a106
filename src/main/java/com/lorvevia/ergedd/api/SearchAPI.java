/*
 * Declares the Retrofit calls for search, search suggestions and recommendation lists. Each method
 * returns an unexecuted Call; its relative path resolves against the base URL of the Retrofit
 * instance that creates it, and Gson turns the body into the declared ApiResponse type. Many
 * methods declare a request Cache-Control of 60*60*8 = 28800 seconds (8 hours), which the
 * adapters' rewrite interceptor copies onto the response so the shared cache can reuse it for that
 * long.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.NewSearchVideoInfo;
import com.lorvevia.ergedd.data.SearchThinkRecommendInfo;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.data.audio.AudioRecommendModel;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SearchAPI {

    /**
     * 搜索相关操作
     */
    //根据关键字显示音频
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    @GET("searches")
    Call<ApiResponse<AudioModel[]>> newSearchAudioKeyword(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit, @Query("data_type") String dataType, @Query("request_id") String id);

    //根据关键字显示视频
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    @GET("searches")
    Call<ApiResponse<NewSearchVideoInfo[]>> newSearchVideoKeyword(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit, @Query("data_type") String dataType, @Query("request_id") String id);

    //根据关键字显示专辑
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    @GET("searches")
    Call<ApiResponse<Album[]>> newSearchAlbumKeyword(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit, @Query("data_type") String dataType, @Query("request_id") String id);

    //根据关键字显示视频
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    @GET("videos/search")
    Call<ApiResponse<VideoModel[]>> searchVideoByKeyword(@Query("keyword") String keyword,@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive,@Query("request_id") String request_id);

    //根据关键字显示专辑
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    @GET("albums/search")
    Call<ApiResponse<Album[]>> searchAlbumByKeyword(@Query("keyword") String keyword,@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive,@Query("request_id") String request_id);

    //根据关键字搜索
    @GET("searches/v2")
    Call<ResponseBody> searchAction(@Query("keyword") String keyword, @Query("request_id") String request_id);

    /**
     * 搜索推荐列表
     */
    @GET("videos/all")
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    Call<ApiResponse<List<VideoModel>>> getHotRecommendDatas(@Query("offset") int offset, @Query("limit") int limit, @Query("area") String area, @Query("uid") int uid, @Query("distinct") int distinct);

    /**
     * Overload that sends no distinct query parameter; the one above adds it.
     */
    @GET("videos/all")
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    Call<ApiResponse<List<VideoModel>>> getHotRecommendDatas(@Query("offset") int offset, @Query("limit") int limit, @Query("area") String area, @Query("uid") int uid);

    /**
     * 获取搜索联想推荐
     */
    @GET("searches/suggest")
    Call<ApiResponse<SearchThinkRecommendInfo>> getSearchThinkRecommend(@Query("keyword") String keyword, @Query("limit") int limit);


    /**
     * 获取音频推荐列表
     */
    @GET("audio_playlists/all")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getAudioRecommendDatas(@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long adultswitch, @Query("area") String area);

    /**
     * 获取专辑推荐列表
     */
    @GET("albums/all")
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    Call<ApiResponse<List<Album>>> getAlbumRecommendDatas(@Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long adultswitch, @Query("uid") int uid);

    /**
     * 获取猜你喜欢
     */
    @GET("home_audios")
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    Call<ApiResponse<AudioRecommendModel[]>> getRecommendAudio(@Query("type") int type);


    /**
     * The three searches/more methods share path and parameters and differ only in whether they
     * return audio, album or video lists. Unlike the listings above, they declare no
     * Cache-Control.
     */
    @GET("searches/more")
    Call<ApiResponse<List<AudioModel>>> searchMoreListAudio(
            @Query("keyword") String keyword,
            @Query("request_id") String request_id,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("data_type") String dataType);

    /**
     * Album variant of searches/more; offset and limit select the page.
     */
    @GET("searches/more")
    Call<ApiResponse<List<Album>>> searchMoreListAlbum(
            @Query("keyword") String keyword,
            @Query("request_id") String request_id,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("data_type") String dataType);

    /**
     * Video variant of searches/more, with the same paging by offset and limit.
     */
    @GET("searches/more")
    Call<ApiResponse<List<VideoModel>>> searchMoreListVideo(
            @Query("keyword") String keyword,
            @Query("request_id") String request_id,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("data_type") String dataType);
}
