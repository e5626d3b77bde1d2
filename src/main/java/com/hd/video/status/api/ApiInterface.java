/*
 * Declares two Retrofit GET calls on index.php that send appname and dataindex as query
 * parameters; the second call adds size and page for paging.
 */
package com.hd.video.status.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("index.php?")
    Call<Example> getImageData(@Query("appname") String appname, @Query("dataindex") String dataindex);

    @GET("index.php?")
    Call<Example> getImageData(@Query("appname") String appname, @Query("dataindex") String dataindex, @Query("size") int size, @Query("page") int page);


}
