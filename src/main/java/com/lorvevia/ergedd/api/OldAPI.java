/*
 * Declares calls to older endpoints whose replies use the RecordResponse envelope, read through
 * RecordListener, instead of ApiResponse. Each call carries a Cache-Control request header of
 * max-age=28800, that is 8 hours (28800 / 3600). While the device is online, the cache interceptor
 * in RetrofitAdapter copies that header onto the response.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.AudioRecord;
import com.lorvevia.ergedd.data.RecommendVideoHotWords;
import com.lorvevia.ergedd.data.Reference;
import com.lorvevia.ergedd.data.Upgrade;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OldAPI {

    @Headers("Cache-Control: public, max-age=28800")
    @POST("getUpgrade")
    Call<RecordResponse<Upgrade>> requestIsUpdateAPP();

    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=28800")
    @POST("getAudioByPlaylistId")
    Call<RecordResponse<AudioRecord>> requestAllAudioByPlayListId(
            @Field("apid") int apid,
            @Field("offset") int offset,
            @Field("limit") int limit,
            @Field("sensitive") long isSensitive, @Query("area") String request_id);

    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=28800")
    @POST("searchAudio")
    Call<RecordResponse<AudioRecord>> requestAudiosByKeyWord(@Field("keyword") String keyword,
                                                             @Field("offset") int offset,
                                                             @Field("limit") int limit,
                                                             @Field("sensitive") long isSensitive,@Query("request_id") String apiTraceId);

    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=28800")
    @POST("getAudioSearchKeyword")
    Call<RecordResponse<RecommendVideoHotWords>> requestRecommendAudioKeywords(@Field("offset") int offset,
                                                                          @Field("limit") int limit);

    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=28800")
    @POST("getVideoSearchKeyword")
    Call<RecordResponse<RecommendVideoHotWords>> requestRecommendVideoKeywords(@Field("offset") int offset,
                                                                           @Field("limit") int limit);

    @Headers("Cache-Control: public, max-age=28800")
    @POST("getRefererKey")
    Call<RecordResponse<Reference>> getRefererKey();
}
