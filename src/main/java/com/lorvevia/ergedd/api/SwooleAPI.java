/*
 * Declares Retrofit endpoints for A/B test configuration, location lookup, channel and reminder
 * settings, device reports, and ad serving and tracking. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Every method here returns a Call of
 * ApiResponse, whose payload type varies by endpoint. Query parameters go in the URL, while the
 * @FormUrlEncoded posts send their @Field values as a form body.
 */
package com.lorvevia.ergedd.api;

import com.google.gson.JsonObject;
import com.lorvevia.ergedd.data.ChannelIdenInfo;
import com.lorvevia.ergedd.data.ClientReportInfo;
import com.lorvevia.ergedd.data.abtest.ABHostTest;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.data.LocationData;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.video.TeaTimerConfigInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface.
 */
public interface SwooleAPI {
    /**
     * 切换域名请求
     */
    @GET("abtest")
    Call<ApiResponse<ABHostTest>> requestABTest(@Query("uid") String user_id);


    /**
     * 按标签请求AB测试配置
     */
    @GET("abtest/v4")
    Call<ApiResponse<JsonObject>> requestABTestByTag(@Query("tag") String ab);

    /**
     * Both codes are sent as query parameters, and Retrofit omits a query parameter whose value is
     * null.
     */
    @GET("position/check")
    Call<ApiResponse<LocationData>> getLocation(@Query("areacode") String areaCode, @Query("cityid") String cityId);


    @GET("check/adsense/user")
    Call<ApiResponse<ChannelIdenInfo>> getChannelIden();


    /**
     * Returns the whole list of reminder configurations in one call, with no paging parameters.
     */
    @GET("view/remind")
    Call<ApiResponse<List<TeaTimerConfigInfo>>> getTeaTimerConfig();

    /**
     * Sends the same device fields as the v2 diyouReport overload plus an origin value, and
     * expects a plain string payload instead of ClientReportInfo.
     */
    @GET("deeplink/client/report")
    Call<ApiResponse<String>> deeplinkReport(@Query("ua") String ua,
                                             @Query("model") String model,
                                             @Query("ip") String ip,
                                             @Query("mac") String mac,
                                             @Query("os") String os,
                                             @Query("imei") String imei,
                                             @Query("oaid") String oaid,
                                             @Query("android_id") String android_id,
                                             @Query("origin") String origin);

    @FormUrlEncoded
    @POST("ads/close")
    Call<ApiResponse<String>> adClose(@Field("sid") String sid);

    @GET
    Call<ApiResponse<ClientReportInfo>> diyouReport(@Url String url);

    @GET("normal/client/report/v2")
    Call<ApiResponse<ClientReportInfo>> diyouReport(@Query("ua") String ua,
                                                    @Query("model") String model,
                                                    @Query("ip") String ip,
                                                    @Query("mac") String mac,
                                                    @Query("os") String os,
                                                    @Query("imei") String imei,
                                                    @Query("oaid") String oaid,
                                                    @Query("android_id") String android_id);

    /**
     * Ad slots come back as a FlowAd array. Because type is a primitive int it is always sent,
     * unlike the String parameters, which drop out when null.
     */
    @GET("ads/serving")
    Call<ApiResponse<FlowAd[]>> getFlowAd(@Query("cid") String cid, @Query("aid") String aid, @Query("vid") String vid, @Query("code") String code, @Query("type") int type);

    /**
     * position fills the path segment, so position 3 requests ads/get/3/v4; the ids and location
     * codes are query parameters.
     */
    @GET("ads/get/{position}/v4")
    Call<ApiResponse<List<UnionBean>>> getUnionAds(@Path("position") int position, @Query("cid") String cid, @Query("aid") String aid, @Query("vid") String vid, @Query("areacode") String areaCode, @Query("cityid") String cityId);

    /**
     * Takes the same parameters as getUnionAds but uses the v5 path and attaches a
     * REQUEST_TIMEOUT_KEY header with value 2000 to each request.
     */
    @GET("ads/get/{position}/v5")
    @Headers("REQUEST_TIMEOUT_KEY:2000")
    Call<ApiResponse<List<UnionBean>>> getUnionAdsForSplashAd(@Path("position") int position, @Query("cid") String cid, @Query("aid") String aid, @Query("vid") String vid, @Query("areacode") String areaCode, @Query("cityid") String cityId);

    /**
     * Click and show tracking share the same two form fields and declare Object as the payload, so
     * no response model is needed.
     */
    @FormUrlEncoded
    @POST("ads/volume/click")
    Call<ApiResponse<Object>> reportAdsVolumeClick(@Field("stuff_id") String stuffId, @Field("aid") String aid);

    @FormUrlEncoded
    @POST("ads/volume/show")
    Call<ApiResponse<Object>> reportAdsVolumeShow(@Field("stuff_id") String stuffId, @Field("aid") String aid);


}
