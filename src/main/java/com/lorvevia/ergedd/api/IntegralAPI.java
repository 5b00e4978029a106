/*
 * Declares Retrofit calls for points tasks, the points store and exchanges, coin find, bind,
 * receive and allocate flows, share rewards and activity rights. Most are form-encoded POSTs that
 * send the rand_str and sign values the caller supplies, next to uid and did; nothing here
 * computes those values. Replies come back in an ApiResponse envelope, except adGoWish, whose raw
 * body is returned unparsed.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.CoinResult;
import com.lorvevia.ergedd.data.ConversionVIP;
import com.lorvevia.ergedd.data.ExchangeList;
import com.lorvevia.ergedd.data.IntegralInfo;
import com.lorvevia.ergedd.data.IntegralRecord;
import com.lorvevia.ergedd.data.IntegralSbusidiaryInfo;
import com.lorvevia.ergedd.data.NewStoreList;
import com.lorvevia.ergedd.data.PublicityActivityInfo;
import com.lorvevia.ergedd.data.ShareCoinInfo;
import com.lorvevia.ergedd.data.ShareScore;
import com.lorvevia.ergedd.data.StoreList;
import com.lorvevia.ergedd.data.TaskDoneInfo;
import com.lorvevia.ergedd.data.WelfareInfo;
import com.lorvevia.ergedd.data.video.CoinStatusResult;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IntegralAPI {

    @FormUrlEncoded
    @POST("user/task/oneClickDone")
    Call<ApiResponse<TaskDoneInfo>> getAllIntegral(@Field("uid") String uid,
                                                   @Field("tasks") String tasks,
                                                   @Field("rand_str") String randStr,
                                                   @Field("sign") String sign);


    @FormUrlEncoded
    @POST("user/task/list")
    Call<ApiResponse<IntegralInfo>> getIntegralInfo(@Field("uid") String uid,
                                                    @Field("rand_str") String randStr,
                                                    @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/task/record")
    Call<ApiResponse<IntegralRecord>> getIntegralRecord(@Field("uid") String uid, @Field("type") int type, @Field("page") int page,
                                                        @Field("limit") int limit, @Field("rand_str") String randStr,
                                                        @Field("sign") String sign);

    //已有积分商店
    @FormUrlEncoded
    @POST("store/list")
    Call<ApiResponse<List<StoreList>>> getIntegralStoreList(@Field("rand_str") String randStr, @Field("sign") String sign);

    //已有积分商店
    @FormUrlEncoded
    @POST("store/v2/list")
    Call<ApiResponse<List<StoreList>>> getIntegralStore2List(@Field("rand_str") String randStr, @Field("sign") String sign);

    //新的积分商店商品定义
    @FormUrlEncoded
    @POST("store/v3/list")
    Call<ApiResponse<NewStoreList>> getIntegralStore3List(@Field("rand_str") String randStr,
                                                          @Field("sign") String sign,
                                                          @Field("uid") String uid,
                                                          @Field("did") int device_id,
                                                          @Field("tab")  int tab);

    @POST("store/exchange/list")
    Call<ApiResponse<List<ExchangeList>>> getIntegralExchangeList();

    @FormUrlEncoded
    @POST("user/point/exchange")
    Call<ApiResponse<ConversionVIP>> getConversionVIP(@Field("uid") String uid, @Field("goods_id") int goods_id,
                                                      @Field("rand_str") String randStr,
                                                      @Field("sign") String sign);

    @FormUrlEncoded
    @POST("activity/getActivity")
    Call<ApiResponse<PublicityActivityInfo>> getPublicityActivity(@Field("source") String source);

    @FormUrlEncoded
    @POST("activity/getRight")
    Call<ApiResponse<WelfareInfo>> getRight(@Field("uid") String uid, @Field("source") String source);

    @FormUrlEncoded
    @POST
    Call<ApiResponse<WelfareInfo>> getRightBanner(@Url String replacedUrl, @Field("uid") String uid, @Field("source") String source);


    @FormUrlEncoded
    @POST("store/v2/exchange/list")
    Call<ApiResponse<ExchangeList>> getV2IntegralExchangeList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("coin/record")
    Call<ApiResponse<IntegralSbusidiaryInfo>> getIntegralListInfo(@Field("uid") String uid, @Field("did") String randStr,
                                                                  @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/share")
    Call<ApiResponse<ShareScore>> shareCoin(@Field("did") String randStr,
                                            @Field("uid") String sign);
    @FormUrlEncoded
    @POST("user/task/done")
    Call<ApiResponse<TaskDoneInfo>> taskDone(@Field("uid") String uid, @Field("action") String action, @Field("task_id") String task_id, @Field("rand_str") String randStr,
                                      @Field("sign") String sign);

    @FormUrlEncoded
    @POST("coin/checkConfirm")
    Call<ApiResponse<CoinStatusResult>> checkConfirm(@Field("did") String did, @Field("uid") String uid,
                                                     @Field("rand_str") String randStr, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("coin/find")
    Call<ApiResponse<CoinResult>> findCoin(@Field("did") String did, @Field("uid") String uid,
                                           @Field("rand_str") String randStr, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("coin/bind")
    Call<ApiResponse<Void>> bindCoin(@Field("did") String did, @Field("uid") String uid,
                                     @Field("rand_str") String randStr, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("coin/receive")
    Call<ApiResponse<CoinResult>> receiveCoin(@Field("did") String did, @Field("uid") String uid,
                                              @Field("coin") int coin, @Field("rand_str") String randStr,
                                              @Field("sign") String sign);


    @FormUrlEncoded
    @POST("coin/allocate")
    Call<ApiResponse<Void>> allocateCoin(@Field("did") String did, @Field("uid") String uid,
                                              @Field("rand_str") String randStr,
                                              @Field("sign") String sign);


    @FormUrlEncoded
    @POST("coin/activity")
    Call<ApiResponse<ShareCoinInfo>> getShareCoin(@Field("did") String did, @Field("uid") String uid,
                                                  @Field("activity") String activity,
                                                  @Field("rand_str") String randStr,
                                                  @Field("sign") String sign);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> adGoWish(@Url String replacedUrl, @Field("uid")String uid, @Field("did") String did);

}
