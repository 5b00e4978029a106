/*
 * Declares form-encoded Retrofit POSTs that list, add, delete and check album blocks for one uid,
 * each answered inside an ApiResponse envelope.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.shield.ShieldModel;
import com.lorvevia.ergedd.data.shield.ShieldResult;
import com.lorvevia.ergedd.data.shield.ShieldStatus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MediaAPI {

    @FormUrlEncoded
    @POST("album/block/list")
    Call<ApiResponse<ShieldModel>> getBlocks(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("album/block/del")
    Call<ApiResponse<ShieldResult>> deleteBlocks(@Field("uid") String uid, @Field("aids") String aids);

    @FormUrlEncoded
    @POST("album/block/new")
    Call<ApiResponse<ShieldResult>> addBlock(@Field("uid") String uid, @Field("aid") String aids);

    @FormUrlEncoded
    @POST("album/block/check")
    Call<ApiResponse<ShieldStatus>> checkBlock(@Field("uid") String uid, @Field("aid") String aids);
}
