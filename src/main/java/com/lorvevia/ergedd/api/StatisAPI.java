/*
 * Declares one Retrofit GET whose full target URL is passed at call time through @Url, replacing
 * the base URL.
 */
package com.lorvevia.ergedd.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface StatisAPI {
    @GET
    @Headers("Cache-Control: public, max-age=" + 60 * 60 * 8)
    Call<ApiResponse<JSONObject>> uploadStatic(@Url String url);
}
