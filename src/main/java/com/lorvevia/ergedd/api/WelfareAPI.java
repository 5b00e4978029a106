/*
 * Declares form-encoded posts for VIP rights, recommended rights and banners, order status, rights
 * lookup by order, store order creation and the user's address, each returning its model inside
 * ApiResponse.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.AddressInfo;
import com.lorvevia.ergedd.data.CarouseBannerData;
import com.lorvevia.ergedd.data.MyRightsData;
import com.lorvevia.ergedd.data.OrderStatus;
import com.lorvevia.ergedd.data.RecommendRightData;
import com.lorvevia.ergedd.data.RightsInfo;
import com.lorvevia.ergedd.data.WXOrderInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WelfareAPI {
    @FormUrlEncoded
    @POST("vip/my/rights")
    Call<ApiResponse<MyRightsData>> requestMyRights(@Field("uid") String user_id);

    /**
     * The Java parameter packageID is posted as the ptype field. requestCarouseBanner sends the
     * same field from packageType, together with uid and source.
     */
    @FormUrlEncoded
    @POST("vip/recommend/rights")
    Call<ApiResponse<RecommendRightData>> requestRecomendRights(@Field("ptype") int packageID);

    @FormUrlEncoded
    @POST("vip/check/order")
    Call<ApiResponse<OrderStatus>> requestOrderStatus(@Field("uid") String user_id, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("vip/get/right/id")
    Call<ApiResponse<RightsInfo>> requestRightsByOrderId(@Field("uid") String user_id, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("vip/recommend/v2/rights")
    Call<ApiResponse<CarouseBannerData>> requestCarouseBanner(@Field("ptype") int packageType, @Field("uid") String user_id, @Field("source") String vipSource);

    /**
     * num is posted as an int together with uid and goods_id, and the reply carries a WXOrderInfo.
     */
    @FormUrlEncoded
    @POST("store/wallet/order")
    Call<ApiResponse<WXOrderInfo>> createOrder(@Field("uid") String uid, @Field("goods_id") String goodID, @Field("num") int num);


    @FormUrlEncoded
    @POST("user/addr/show")
    Call<ApiResponse<AddressInfo>> requestAddress(@Field("uid") String uid);
}
