/*
 * Declares Retrofit endpoints for video details and play info, albums and their tags, home feeds
 * and recommendations, a token call and two statistics uploads. Some endpoints are reached through
 * more than one method: overloads drop optional query parameters, and one album path is mapped to
 * two different result types. Home and album reads carry a Cache-Control header that lets an HTTP
 * cache reuse the reply for 28800 seconds, which is eight hours.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumWatchHistory;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.HomeRecommendInfo;
import com.lorvevia.ergedd.data.HomeRecommendInfoItem;
import com.lorvevia.ergedd.data.IqiyiToken;
import com.lorvevia.ergedd.data.VideoWarnModel;
import com.lorvevia.ergedd.data.video.PlayInfo;
import com.lorvevia.ergedd.data.video.RecommendInfoEntity;
import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoAPI {
    /**
     * Takes the id as a String, while the play-info and album methods take an int for the same
     * path segment.
     */
    @GET("videos/{video_id}")
    Call<ApiResponse<VideoModel>> video(@Path("video_id") String id);

    /**
     * quality and codec are query parameters, so passing null for either leaves it out of the URL.
     */
    @GET("videos/{video_id}/play_info")
    Call<ApiResponse<PlayInfo>> getPlayInfo(@Path("video_id") int video_id, @Query("quality") String quality, @Query("codec") String codec);

    /**
     * The older players' form: no quality or codec.
     */
    @GET("videos/{video_id}/play_info")
    Call<ApiResponse<PlayInfo>> getPlayInfo(@Path("video_id") int video_id);

    /**
     * 获取爱奇艺播放信息
     */
    @GET("videos/{video_id}/play_info")
    Call<ApiResponse<PlayInfo>> getIqiyiPlayInfo(@Path("video_id") int video_id);

    /**
     * Uses offset paging, so offset 20 with limit 10 asks for items 21 to 30, the third page of
     * ten.
     */
    @GET("home_items")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<HomeItem[]>> homeItems(@Query("type") int type, @Query("channel") String channel, @Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitiveId, @Query("uid") int uid);

    /**
     * Uses the same endpoint and paging as homeItems, with an extra vc query parameter carrying
     * the caller's version code.
     */
    @GET("home_items")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<HomeItem[]>> homeItems_B(@Query("type") int type, @Query("channel") String channel, @Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitiveId, @Query("vc") long version_code, @Query("uid") int uid);

    /**
     * Uses a different path and pages by number instead of offset, so page 3 with limit 10 is not
     * the same request as offset 3.
     */
    @GET("recommend/home-choices")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<HomeItem[]>> homeItems_C(@Query("type") int type, @Query("channel") String channel, @Query("page") int page, @Query("limit") int limit, @Query("sensitive") long sensitiveId, @Query("uid") int uid);


    @GET("videos/{video_id}/album")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album>> getAlbumByVideoId(@Path("video_id") int id, @Query("sensitive") long sensitive, @Query("area") String area);

    /**
     * The older players' form, without the sensitive level and area.
     */
    @GET("videos/{video_id}/album")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album>> getAlbumByVideoId(@Path("video_id") int id);

    /**
     * Sends the same request as the parameterised getAlbumByVideoId, but the payload is converted
     * into AlbumWatchHistory instead of Album.
     */
    @GET("videos/{video_id}/album")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<AlbumWatchHistory>> getAlbumWatchHostiryByVideoId(@Path("video_id") int id, @Query("sensitive") long sensitive, @Query("area") String area);

    @GET("albums/{album_id}")
    Call<ApiResponse<Album>> getAlbumInfo(@Path("album_id") String albumId);


    @GET("albums/{album_id}/security_tags")
    Call<ApiResponse<VideoWarnModel>> getSecurityTags(@Path("album_id") String albumId);

    @GET("v1/play/video/rec/{video_id}")
    Call<ApiResponse<List<RecommendInfoEntity>>> getRecommendList(@Path("video_id") String videoId);


    /**
     * The sensitive_key argument is sent as the st query parameter.
     */
    @GET("v1/index/albums")
    Call<ApiResponse<HomeRecommendInfo>> getHomeBannerDataList(@Query("st") String sensitive_key, @Query("uid") String uid);

    /**
     * 首页数据
     */
    @GET("index/albums")
    Call<ApiResponse<HomeRecommendInfo>> getHomeData(@Query("tag") String uid);


    /**
     * Returns the item list directly instead of wrapping it in a HomeRecommendInfo.
     */
    @GET("v2/home_choice/p3")
    Call<ApiResponse<List<HomeRecommendInfoItem>>> getGridAlbumItems(@Query("uid") String uid);


    @GET("videos/iqiyi_token")
    Call<ApiResponse<IqiyiToken>> iqiyiToken();

    /**
     * Uploads the kept home-item stay durations under the report id.
     */
    @POST("stat/stay_duration")
    @FormUrlEncoded
    Call<ApiResponse<Void>> uploadStayDurationReport(@Field("report_id") String reportId, @Field("records") String records);

    /**
     * Uploads the distribution-efficiency records.
     */
    @POST("stat/distribution")
    @FormUrlEncoded
    Call<ApiResponse<Void>> uploadStat(@Field("records") String records);
}
