/*
 * Retrofit endpoints for the device and the account: device binding, the blacklist and server
 * device info calls, single and batch stat logs, video and audio play records, the current user,
 * bound followers, SMS code and phone binding, and a conversion report to an external host. Every
 * POST is form-encoded, so each @Field becomes a name=value pair in the body, and the form names,
 * not the Java parameter names, decide what the server receives.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.ServerDevice;
import com.lorvevia.ergedd.data.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DeviceAPI {

    /**
     * 绑定设备
     *
     * @param brand
     * @param oscValue
     * @param osvValue
     * @param version
     * @param model
     * @param cpuArch
     * @param apiKey
     * @param deviceKey
     * @return
     */
    @POST("devices")
    @FormUrlEncoded
    Call<ApiResponse<Device>> bindDevice(
            @Field("brand") String brand, @Field("cpu_arch") String cpuArch,
            @Field("api_key") String apiKey, @Field("device_key") String deviceKey,
            @Field("model") String model, @Field("osc") String oscValue,
            @Field("osv") String osvValue, @Field("version") String version);

    /**
     * 绑定设备
     *
     * @param brand
     * @param birthday
     * @param oscValue
     * @param osvValue
     * @param version
     * @param model
     * @param cpuArch
     * @param apiKey
     * @param deviceKey
     * @param gender
     * @return
     */
    @POST("devices")
    @FormUrlEncoded
    Call<ApiResponse<Void>> bindUserInfo(
            @Field("brand") String brand, @Field("cpu_arch") String cpuArch,
            @Field("api_key") String apiKey, @Field("device_key") String deviceKey,
            @Field("model") String model, @Field("osc") String oscValue,
            @Field("osv") String osvValue, @Field("version") String version,
            @Field("birthday") String birthday, @Field("gender") String gender);

    /**
     * 黑名单
     *
     * @return
     */
    @POST("user/sys/midevice")
    @FormUrlEncoded
    Call<ApiResponse<Void>> blacklist(@Field("uid") String uid, @Field("key") String key, @Field("type") String rand_str,
                                      @Field("rand_str") String key_name, @Field("sign") String sign);


    /**
     * 获取服务端设备信息
     *
     * @return
     */
    @POST("user/sys/device")
    @FormUrlEncoded
    Call<ApiResponse<ServerDevice>> deveceInfo(@Field("rand_str") String uid, @Field("sign") String key_name);

    /**
     * upload stat single log
     */
    @POST("stat/log")
    @FormUrlEncoded
    Call<ApiResponse<Void>> log(@Field("key") String key, @Field("count") String count);

    /**
     * upload stat batch logs
     */
    @POST("stat/batch_log")
    @FormUrlEncoded
    Call<ApiResponse<Void>> logs(@Field("records") String records);

    /**
     * 用户播放记录(播放视频后调用该接口)
     *
     * @return
     */
    @POST("videos/play_records")
    @FormUrlEncoded
    Call<ApiResponse<Void>> uploadPlayRecord(@Field("records") String records);

    /**
     * Takes no arguments; the reply is parsed into the same User type that bindUser returns.
     */
    @GET("users")
    Call<ApiResponse<User>> user();

    /**
     * 用户绑定的微信
     */
    @GET("users/{id}/wechats")
    Call<ApiResponse<com.lorvevia.ergedd.model.Wechat[]>> wechatFollowers(@Path("id") int id);

    /**
     * 发送短信验证码, data 为随验证码一起回传的 sms_token
     */
    @POST("sms")
    @FormUrlEncoded
    Call<ApiResponse<String>> sms(@Field("mobile") String mobile);

    /**
     * 绑定手机号
     */
    @POST("users/bind")
    @FormUrlEncoded
    Call<ApiResponse<User>> bindUser(@Field("mobile") String mobile, @Field("code") String code, @Field("sms_token") String smsToken);


    /**
     * 音频播放记录上报
     *
     * @return
     */
    @POST("audios/play_records")
    @FormUrlEncoded
    Call<ApiResponse<Void>> uploadPlayRecordAudio(@Field("records") String records);

    /**
     * 回传激活
     */
    @POST("https://t.gdt.qq.com/conv/app/{id}/conv")
    @FormUrlEncoded
    Call<ApiResponse<Void>> conv(@Path("id") String appid, @Field("click_id") String click_id,
                                 @Field("muid") String muid, @Field("appid") int appid2,
                                 @Field("conv_time") String conv_time, @Field("client_ip") String client_ip,
                                 @Field("encstr") String encstr, @Field("encver") String encver,
                                 @Field("advertiser_id") int advertiser_id,
                                 @Field("app_type") String app_type,
                                 @Field("conv_type") String conv_type,
                                 @Field("value") int value);

}
