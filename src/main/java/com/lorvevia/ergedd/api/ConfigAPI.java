/*
 * Retrofit endpoints that read app_configs entries, each picking its entry through the types query
 * value, either fixed in the path or passed by the caller, and parsing the result into its own
 * model array. Each call sends a request Cache-Control max-age, 28800 seconds for all but
 * promotionsCustom.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.AppConfig;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.BrandEntranceItem;
import com.lorvevia.ergedd.data.ImageSchema;
import com.lorvevia.ergedd.data.PromotionConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ConfigAPI {
    /**
     * banners and banners_B read the same promotion_banner entry, but the _B form adds the version
     * code and uid, so its URLs differ and they do not share cached responses, which OkHttp keys
     * by URL.
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=promotion_banner")
    Call<ApiResponse<Banner[]>> banners();

    //bannerFragment使用
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=promotion_banner")
    Call<ApiResponse<Banner[]>> banners_B(@Query("vc") long versionCode, @Query("uid") int uid);

    //bannerFragment使用
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=promotion/banner")
    Call<ApiResponse<Banner[]>> bBanners();

    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=image_schema")
    Call<ApiResponse<ImageSchema[]>> imageSchema();

    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=mass_items")
    Call<ApiResponse<AppConfig[]>> appConfig();

    // 获取banner图下一步动作配置信息，缓存时间为4小时
    @Headers("Cache-Control: public, max-age=14400")
    @GET("app_configs")
    Call<ApiResponse<Banner[]>> promotionsCustom(@Query("types") String types);

    // 直接获取配置信息
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs")
    Call<ApiResponse<Banner[]>> promotions(@Query("types") String types);

    // 获取banner图下一步动作配置信息
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=promotion_app_setting")
    Call<ApiResponse<PromotionConfig[]>> promotionAppConfigs();

    /**
     * Reads the promotion_app_cache entry into the same PromotionConfig model that
     * promotionAppConfigs uses.
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=promotion_app_cache")
    Call<ApiResponse<PromotionConfig[]>> cachePromotion();

    /**
     * The path already fixes types=video_banner, and the types argument is appended as a second
     * types value in the same query string; which of the two the server reads is decided there.
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=video_banner")
    Call<ApiResponse<Banner[]>> newBannersIncludePay(@Query("types") String types);

    /**
     * 获取品牌入口配置
     * home-flow-every-page 首页每一页  home-flow-page-one 首页第一页
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app_configs?types=brand_area")
    Call<ApiResponse<BrandEntranceItem[]>> getBrandEntrances(@Query("sensitive") String sensitive);

}
