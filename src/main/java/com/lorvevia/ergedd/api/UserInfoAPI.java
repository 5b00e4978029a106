/*
 * Declares form-encoded posts for reading and setting user info, wallet activity info and device
 * registration, each carrying a rand_str and sign pair supplied by the caller.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.ActivityInfo;
import com.lorvevia.ergedd.data.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoAPI {


    /**
     * The Java parameter uids is posted as the single uid field.
     */
    @FormUrlEncoded
    @POST("user/center/index")
    Call<ApiResponse<User>> getInfo(@Field("uid") String uids, @Field("need") String need, @Field("rand_str") String rand_str, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/center/set")
    Call<ApiResponse<User>> getUserInfo(@Field("need") String need, @Field("rand_str") String rand_str, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("user/wallet/index")
    Call<ApiResponse<ActivityInfo>> getActivityInfo(@Field("type") String type, @Field("rand_str") String rand_str, @Field("sign") String sign);

    /**
     * Sends only the rand_str and sign pair and returns a User.
     */
    @FormUrlEncoded
    @POST("user/sys/deviceinfo")
    Call<ApiResponse<User>> registerDevices(@Field("rand_str") String rand_str, @Field("sign") String sign);

}
