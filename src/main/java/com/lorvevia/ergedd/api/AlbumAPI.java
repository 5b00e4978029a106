/*
 * Retrofit endpoints for album content: album and category lists, an album's videos, home
 * recommendations and home items, album comments, purchases and purchase records, content reports
 * and brand pages. List reads page with offset and limit, and most album and video reads also send
 * a sensitive value and an area code. Album, category and video reads send a request Cache-Control
 * of max-age 28800, which lets a cached response up to eight hours old satisfy them; the comment,
 * purchase, home_items and record calls send no such header. Posts are form-encoded, so each
 * @Field becomes a name=value pair in the body.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.AlbumCategory;
import com.lorvevia.ergedd.data.Comment;
import com.lorvevia.ergedd.data.HomeRecommendInfoItem;
import com.lorvevia.ergedd.data.OrderResult;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.data.PurAlbum;
import com.lorvevia.ergedd.data.PurchasedAlbumInfo;
import com.lorvevia.ergedd.data.QuickEntryInfo;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.data.friend.FriendModel;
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

/**
 * Several methods share one path and differ only in their query set or in the model the JSON is
 * parsed into: three call albums/{album_id}/videos, two albums/home_recommended, two
 * albums/home/recommended (parsed as Album or as PurAlbum), three home_items, and two
 * user/my_media (parsed as OrderResult or as PurchasedAlbumInfo). Picking the method therefore
 * picks both the parameters and the result type. getAlbumPark carries a full URL, which Retrofit
 * uses in place of the base URL.
 */
public interface AlbumAPI {
    /**
     * Returns one page of a category's albums. With BaseApiListener as the callback, the
     * response's next value reaches its getOffset hook only after onApiSuccess, and that is where
     * a caller can learn the offset for the following page. uid is sent as an int here, while the
     * purchase call and one getAlbumVideos form send it as a String.
     */
    @GET("album_categories/{album_category_id}/albums")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getAlbumByCategoryId(
            @Path("album_category_id") int albumCategoryId,
            @Query("channel") String channel,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sensitive") long sensitive,
            @Query("area") String areaCode,
            @Query("uid") int uid
    );

    /**
     * Same path, cache header and paging as getAlbumByCategoryId, adding the version code as the
     * vc query value; area keeps its query name and only moves to the end of the signature.
     */
    @GET("album_categories/{album_category_id}/albums")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getAlbumByCategoryId_B(
            @Path("album_category_id") int albumCategoryId,
            @Query("channel") String channel,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sensitive") long sensitive,
            @Query("vc") long versionCode,
            @Query("uid") int uid,
            @Query("area") String area
    );

    /**
     * The album id is a String path segment here, while the video, comment and report calls take
     * the album id as an int, so callers holding an int must convert it.
     */
    @GET("albums/{album_id}")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album>> getAlbumById(@Path("album_id") String albumId);

    /**
     * Lists album categories under the same eight-hour cache header; addition_album_count, ab and
     * type are sent as given.
     */
    @GET("album_categories")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<AlbumCategory[]>> getAlbumCategories(@Query("channel") String channel,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit,
                                                          @Query("addition_album_count") int additionAlbumCount,
                                                          @Query("ab") String ab,
                                                          @Query("type") int type);

    /**
     * 获取专辑下所有视频
     *
     * @param albumId
     * @param channel
     * @param offset
     * @param limit
     * @param sensitive 传 0/1，用于过滤敏感视频，0不过滤，1过滤
     * @return
     */
    @GET("albums/{album_id}/videos")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<VideoModel[]>> getAlbumVideos(
            @Path("album_id") int albumId, @Query("channel") String channel,
            @Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive,
            @Query("area") String areaCode);

    /**
     * The older copyright album page's form: the user id, no sensitive level or area.
     */
    @GET("albums/{album_id}/videos")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<VideoModel[]>> getAlbumVideos(
            @Path("album_id") int albumId, @Query("uid") String uid,
            @Query("offset") int offset, @Query("limit") int limit);

    /**
     * getAlbumVideos with the ad parameters: the album's videos with the ads of the given slot.
     */
    @GET("albums/{album_id}/videos")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<VideoModel[]>> getAlbumVideosWithAD(
            @Path("album_id") int albumId, @Query("channel") String channel,
            @Query("offset") int offset, @Query("limit") int limit, @Query("sensitive") long sensitive,
            @Query("level") String level, @Query("ad_type") int adType, @Query("ret") String ret,
            @Query("area") String areaCode);

    /**
     * 获取首页推荐的系列专辑
     *
     * @param channel
     * @param offset
     * @param limit
     * @param sensitive 传 0/1，用于过滤敏感视频，0不过滤，1过滤
     * @return
     */
    @GET("albums/home_recommended")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getRecommendAlbums(@Query("channel") String channel,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit,
                                                  @Query("sensitive") long sensitive,
                                                  @Query("type") int type,
                                                  @Query("uid") int uid);


    /**
     * Differs from getRecommendAlbums only by the vc query value, which sits between type and uid
     * in the signature; sensitive keeps the long type used by the other album reads.
     */
    @GET("albums/home_recommended")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getRecommendAlbums_B(@Query("channel") String channel,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit,
                                                  @Query("sensitive") long sensitive,
                                                  @Query("type") int type,
                                                  @Query("vc") long vc,
                                                  @Query("uid") int uid);

    /**
     * 获取首页推荐的系列专辑 （接口同新版）
     *
     * @param channel
     * @param offset
     * @param limit
     * @param type
     * @return
     */
    @GET("albums/home/recommended")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getBRecommendAlbums(@Query("channel") String channel,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit,
                                                   @Query("type") int type);


    /**
     * 获取首页推荐的系列专辑
     *
     * @param channel
     * @param offset
     * @param limit
     * @param type
     * @return
     */
    @GET("albums/home/recommended")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<PurAlbum[]>> getSongRecommendAlbums(@Query("channel") String channel,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit,
                                                         @Query("type") int type);

    /**
     * 获取收费专辑推荐列表
     *
     * @param offset
     * @param limit
     * @param uid
     * @return
     */
    @GET("albums/charged")
    Call<ApiResponse<List<Album>>> getEmptyPurchasedRecommendList(@Query("offset") int offset,
                                                                  @Query("limit") int limit,
                                                                  @Query("uid") int uid);

    /**
     * Home items by type, channel and offset. No limit is sent, so the client does not set the
     * page size, and there is no request cache header as there is on the album reads.
     */
    @GET("home_items")
    Call<ApiResponse<List<Poster>>> getHomeItems(@Query("type") int type, @Query("channel") String channel, @Query("offset") int offset, @Query("sensitive") long sensitive);

    /**
     * Another home_items form that sends only limit and type, with no offset or channel, so every
     * call with the same limit and type is the same request.
     */
    @GET("home_items")
    Call<ApiResponse<List<Poster>>> getGriddingItems(@Query("limit") int limit, @Query("type") int type);

    /**
     * 评论专辑
     *
     * @param albumId
     * @param score
     * @param description
     * @return
     */
    @FormUrlEncoded
    @POST("albums/{albumId}/comments")
    Call<ApiResponse<Comment>> postComment(@Path("albumId") int albumId, @Field("score") int score, @Field("description") String description);

    /**
     * 获取我的评论
     *
     * @param albumId
     * @return
     */
    @GET("albums/{albumId}/comments/mine")
    Call<ApiResponse<Comment>> getMyComment(@Path("albumId") int albumId);

    /**
     * 获取专辑评论列表
     *
     * @param albumId
     * @param offset
     * @param limit
     * @return
     */
    @GET("albums/{albumId}/comments")
    Call<ApiResponse<Comment[]>> getAlbumComment(@Path("albumId") int albumId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取专辑乐园推荐
     *
     * @return
     */
    @GET("https://tbs.app-host.example/api?app=other_a_stage138")
    Call<ApiResponse<List<HomeRecommendInfoItem>>> getAlbumPark();

    /**
     * 获取用可以购买的专辑列表
     *
     * @param type
     * @param offset
     * @param limit
     * @return
     */
    @GET("home_items")
    Call<ApiResponse<List<Poster>>> getAlbumParkList(@Query("type") int type, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 查询父母推荐
     *
     * @param types
     * @return
     */
    @GET("app_configs")
    Call<ApiResponse<List<QuickEntryInfo>>> getParentRecommend(@Query("types") String types);

    /**
     * 购买专辑
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/buy_media")
    Call<ApiResponse<WXOrderInfo>> purchase(@Field("uid") String uid, @Field("data_type") String dataType,
                                            @Field("data_id") int dataId, @Field("money") String money);

    /**
     * 查询购买记录 的单个订单查询
     *
     * @param orderid
     * @return
     */
    @GET("user/query_media/{orderid}")
    Call<ApiResponse<OrderResult>> queryPurchase(@Path("orderid") String orderid);

    /**
     * 查询解锁记录
     *
     * @return
     */
    @GET("user/my_media")
    Call<ApiResponse<List<OrderResult>>> queryRecord();

    /**
     * 获取我的专辑
     * @return
     */
    @GET("user/my_media")
    Call<ApiResponse<List<PurchasedAlbumInfo>>> getMyPurchasedList();


    /**
     * 举报
     *
     * @param dataType 0专辑,1系列,2视频,3音频
     * @param dataId
     * @param type     1-不和谐 2-播放失败 3-其它
     * @param typeStr
     * @return
     */
    @FormUrlEncoded
    @POST("reports")
    Call<ApiResponse<ContentReports>> reports(@Field("data_type") String dataType, @Field("data_id") int dataId, @Field("type") int type, @Field("type_str") String typeStr);

    /**
     * The brand id is a String path segment; the result is one FriendModel, whose nested
     * PastTopicsModule type is the element that getPastTopics lists.
     */
    @GET("home_brands/{id}")
    Call<ApiResponse<FriendModel>> getHomeBrands(@Path("id") String id);


    /**
     * Takes no arguments and returns the past brand topics as a list of
     * FriendModel.PastTopicsModule.
     */
    @GET("history_home_brands")
    Call<ApiResponse<List<FriendModel.PastTopicsModule>>> getPastTopics();
}
