/*
 * Retrofit interface whose magnets() GET fetches the magnet array inside an ApiResponse.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Magnet;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MagnetAPI {
    @GET("magnets")
    Call<ApiResponse<Magnet[]>> magnets();
}
