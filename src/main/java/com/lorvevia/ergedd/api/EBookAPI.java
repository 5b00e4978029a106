/*
 * Retrofit endpoints for mini games, book categories, picture books, collections, a collection's
 * books and a single book's details, each sending a request Cache-Control of max-age 28800.
 * Collections and books page with offset and limit, while the picture-book list pages by page
 * number instead.
 */
package com.lorvevia.ergedd.api;

import com.lorvevia.ergedd.data.AudioBookResp;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookCategoryInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.data.game.GameDetailModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EBookAPI {

    @GET("mini-games")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<GameDetailModel[]>> getGameListDetail();

    /**
     * The parameter named position is sent as the type query value.
     */
    @GET("book_categories")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<BookCategoryInfo>>> requestBookCategory(@Query("type") int position);

    @GET("picture-books")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<AudioBookResp>> requestAudioBookList(@Query("page") int page);

    /**
     * The path id is a book category id, despite the parameter name albumId, and the result lists
     * that category's collections.
     */
    @GET("book_categories/{id}/collects")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<BookAlbumInfo>>> requestBookAlbumList(@Path("id") int albumId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Here the path id names a collection, as in the collects/{id}/books path.
     */
    @GET("collects/{id}/books")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<BookDetailInfo>>> requestBookList(@Path("id") int albumId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("collects/all")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<BookAlbumInfo>>> requestRecommendList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("books/{id}")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<BookDetailInfo>> requestBookDetailInfo(@Path("id") int bookId);

}
