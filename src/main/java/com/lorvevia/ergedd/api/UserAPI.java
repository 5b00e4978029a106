/*
 * Declares Retrofit endpoints for signing in by several routes, logout, phone and WeChat binding,
 * baby profiles, verification codes, VIP welfare, redeem codes and activity dialogs. Most posts
 * are form-encoded and carry a rand_str and sign pair, which the caller supplies next to the
 * endpoint's own fields; the interface computes neither value. Most methods return a Call of
 * ApiResponse wrapping a typed model. getExchange uses the raw ApiResponse, and sysRemove returns
 * a bare SysRemove.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.ActiviyDialogInfo;
import com.lorvevia.ergedd.data.BabySuccess;
import com.lorvevia.ergedd.data.IsNewUser;
import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.data.RefreshToken;
import com.lorvevia.ergedd.data.SysRemove;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipExchangeInfo;
import com.lorvevia.ergedd.data.VipFreeInfo;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.data.WXRespData;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAPI {
    /**
     * Posts to the register path and returns the resulting User; type, need and code are passed
     * through unchanged as form fields.
     */
    @FormUrlEncoded
    @POST("user/center/register")
    Call<ApiResponse<User>> login(@Field("type") String type, @Field("need") String need, @Field("code") String code, @Field("rand_str") String rand_str, @Field("sign") String sign);

    /**
     * Unlike login, type is sent here as an int, and no rand_str or sign fields are included.
     */
    @FormUrlEncoded
    @POST("mine/login_by_third_party_account")
    Call<ApiResponse<User>> loginThirdParty(@Field("type") int type, @Field("key") String key, @Field("extra_info") String extraInfo);

    /**
     * Posts with no fields and no form encoding, so the request body is empty, and the Void
     * payload type means only the envelope of the reply is used.
     */
    @POST("mine/logout")
    Call<ApiResponse<Void>> logout();

    @POST("user/center/last_login_info")
    Call<ApiResponse<LoginDeviceInfo>> lastLoginDeviceInfo();

    /**
     * The Java parameter mobile is sent as the mobile_token field, and clientType is the only int
     * field.
     */
    @FormUrlEncoded
    @POST("user/center/mobile_login_key")
    Call<ApiResponse<User>> mobileLogin(@Field("mobile_token") String mobile, @Field("clientType") int clientType, @Field("operator_type") String operator_type, @Field("cloud_type") String cloud_type);

    /**
     * Takes the number and a verify value, and unlike bindPhone sends no rand_str or sign.
     */
    @FormUrlEncoded
    @POST("user/center/mobile_login")
    Call<ApiResponse<User>> phoneNumLogin(@Field("mobile") String mobile, @Field("verify") String verify);

    @FormUrlEncoded
    @POST("user/center/bind_wechat")
    Call<ApiResponse<String>> bindWechatUser(@Field("code") String code);

    @FormUrlEncoded
    @POST("user/center/bind")
    Call<ApiResponse<Void>> bindPhone(@Field("mobile") String mobile, @Field("verify") String verify, @Field("rand_str") String rand_str, @Field("sign") String sign);


    /**
     * Every field, including gender and birthday, is sent as a string, so the caller must format
     * the date.
     */
    @FormUrlEncoded
    @POST("user/center/baby")
    Call<ApiResponse<BabySuccess>> submitBabyInfo(@Field("uid") String uid,
                                                  @Field("babyid") String babyId,
                                                  @Field("nickname") String nickname,
                                                  @Field("gender") String gender,
                                                  @Field("birthday") String birthday, @Field("rand_str") String rand_str, @Field("sign") String sign);

    /**
     * The Java parameter vip is posted as the user_type field.
     */
    @FormUrlEncoded
    @POST("user/sys/welfare")
    Call<ApiResponse<VipWelfareInfo>> getWelfare(@Field("user_type") int vip,
                                                 @Field("ab") String ab,
                                                 @Field("rand_str") String rand_str,
                                                 @Field("sign") String sign);


    @GET("wechat/access_token")
    Call<ApiResponse<WXRespData>> getWechatAccessToken(@Query("app_id") String app_id, @Query("code") String code);

    @GET("user/sys/refresh_token")
    Call<ApiResponse<RefreshToken>> refreshToken();

    @FormUrlEncoded
    @POST("user/sys/verify_code")
    Call<ApiResponse<Void>> requestVerifyCode(@Field("mobile") String mobile, @Field("rand_str") String rand_str, @Field("sign") String sign);


    /**
     * Declares the raw ApiResponse type, so the payload is not converted to a specific model and
     * callers receive it untyped.
     */
    @FormUrlEncoded
    @POST("user/sys/usecode")
    Call<ApiResponse> getExchange(@Field("code") String code, @Field("rand_str") String rand_str, @Field("sign") String sign);


    /**
     * The Java parameters user_id and prize_activity are sent as uid and activity.
     */
    @FormUrlEncoded
    @POST("coin/activity")
    Call<ApiResponse<JSONObject>> getCoinResponse(@Field("did") String did,
                                                  @Field("uid") String user_id,
                                                  @Field("activity") String prize_activity,
                                                  @Field("rand_str") String rand_str,
                                                  @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wallet/codevip")
    Call<ApiResponse<VipExchangeInfo>> requestExchage(@Field("code") String code, @Field("rand_str") String rand_str, @Field("sign") String sign);

    /**
     * All fields come from the caller's map. Retrofit rejects a map that holds a null key or value
     * by throwing when the request is built.
     */
    @FormUrlEncoded
    @POST("user/wallet/get_vip")
    Call<ApiResponse<VipFreeInfo>> getVipObtion(@FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("user/sys/active")
    Call<ApiResponse<ActiviyDialogInfo>> activityInfo(@Field("rand_str") String rand_str, @Field("sign") String sign);

    /**
     * true/false表示是否是新用户
     */
    @GET("check/new/user")
    Call<ApiResponse<IsNewUser>> isNewUser();


    /**
     * The reply is converted straight into SysRemove, without the ApiResponse envelope, and the
     * channel argument is posted as type.
     */
    @FormUrlEncoded
    @POST("user/sys/remove")
    Call<SysRemove> sysRemove(@Field("type") int channel, @Field("rand_str") String rand_str, @Field("sign") String sign);
}
