/*
 * Retrofit endpoints: an experiment group looked up by user id, and two calls to the same "api"
 * path that differ only in their app argument and in the type the reply is parsed into.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.VideoAnimInfo;
import com.lorvevia.ergedd.data.abtest.ABHostTest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ABTestAPI {


    @GET("abtest")
    Call<ApiResponse<ABHostTest>> getABHost(@Query("uid") String uid);

    @GET("api")
    Call<ApiResponse<Banner[]>> getHomeBanner(@Query("app") String appId);

    @GET("api")
    Call<ApiResponse<VideoAnimInfo>> getVideoAnimDuration(@Query("app") String appId);

}
