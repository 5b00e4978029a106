/*
 * Two GET calls: one fetches IPData from the ip/get path, the other reads any given URL as a raw
 * body.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.IPData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IpAPI {
    @GET("ip/get")
    Call<ApiResponse<IPData>> requestErgeddUrl();

    @GET
    Call<ResponseBody> requestUrl(@Url String url);
}
