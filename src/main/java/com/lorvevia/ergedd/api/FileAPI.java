/*
 * Declares Retrofit calls for a user's uploaded media: getting an upload token, listing uploads
 * page by page, storing a new entry and deleting several at once. Each call is keyed by the uid
 * parameter and answered in an ApiResponse envelope.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.UpLoadTokenInfo;
import com.lorvevia.ergedd.data.UpVideoInfo;
import com.lorvevia.ergedd.data.UploadDeleteInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FileAPI {

    @GET("user/medias/upload_token")
    Call<ApiResponse<UpLoadTokenInfo>> getFileUpToken(@Query("uid") String id);

    @GET("user/medias")
    Call<ApiResponse<List<UpVideoInfo>>> getFileUploadArray(@Query("uid") String id, @Query("offset") int start,
                                                            @Query("limit") int limit);

    @FormUrlEncoded
    @POST("user/medias/store")
    Call<ApiResponse<UpVideoInfo>> upLoadSources(@Field("uid") String is, @Field("id") int type,
                                                 @Field("name") String name,
                                                 @Field("type") int type2, @Field("image") String imgURL,
                                                 @Field("resource") String resource);

    @FormUrlEncoded
    @POST("user/medias/batch_delete")
    Call<ApiResponse<UploadDeleteInfo>> deleteVideoFile(@Field("uid") String id, @Field("ids") String ids);
}
