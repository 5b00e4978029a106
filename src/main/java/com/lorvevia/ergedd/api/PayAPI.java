/*
 * Declares the wallet calls for payment: creating an order, listing past orders and querying one
 * order. All are form-encoded POSTs that send uid along with the rand_str and sign pair the caller
 * computes.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.OrderDetail;
import com.lorvevia.ergedd.data.Record;
import com.lorvevia.ergedd.data.WXOrderInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayAPI {

    @FormUrlEncoded
    @POST("user/wallet/payment")
    Call<ApiResponse<WXOrderInfo>> createOrder(@Field("uid") String uid,
                                               @Field("productid") String productid,
                                               @Field("productname") String productname,
                                               @Field("productdesc") String productdesc,
                                               @Field("amount") int amount,
                                               @Field("dur") int dur,
                                               @Field("pay_type") String pay_type,
                                               @Field("is_contract") String isContract,
                                               @Field("rand_str") String randStr,
                                               @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wallet/orders")
    Call<ApiResponse<Record[]>> getOrderRecord(@Field("uid") String uid, @Field("p") int p,
                                               @Field("r") int r, @Field("rand_str") String randStr,
                                               @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wallet/query")
    Call<ApiResponse<OrderDetail>> orderDetail(@Field("uid") String uid,
                                               @Field("orderid") String orderid,
                                               @Field("rand_str") String randStr,
                                               @Field("sign") String sign);
}
