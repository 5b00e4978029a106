/*
 * Asks the ip/check/overseas path for LocationData through one GET with no parameters.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.LocationData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface LocationAPI {

    @GET("ip/check/overseas")
    Call<ApiResponse<LocationData>> getOverseas();

}
