/*
 * Retrofit endpoints for ads: feed ads chosen by slot, ad id, video, app code and type, a random
 * keyword, an ad config by stage, and a positional ad.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.ads.BaiduKeywordData;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.data.ads.NovelAd;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdsAPI {

    @GET("ads/serving")
    Call<ApiResponse<FlowAd[]>> getFlowAd(
            @Query("cid") String adCode,
            @Query("aid") String adId,
            @Query("vid") String vid,
            @Query("code") String appCode,
            @Query("type") int adType
    );

    @GET("ads/randBaiduKeyword")
    Call<ApiResponse<BaiduKeywordData>> getBaiduAdKeyword();

    /**
     * Returns the raw ResponseBody instead of an ApiResponse wrapper, so the caller parses the
     * config itself and BaseApiListener, typed on ApiResponse, cannot be its callback.
     */
    @GET("ads/app/config")
    Call<ResponseBody> getAdConfigs(@Query("stage") String stage);

    /**
     * Novel and game ad of a position (NovelGameAdUtil); type tells which ad kinds the device can show.
     */
    @GET("ads/novel")
    Call<ApiResponse<NovelAd>> getNovelData(@Query("position") int position, @Query("type") String type);
}
