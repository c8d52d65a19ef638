/*
 * Declares the two Retrofit calls: a paged playlist fetch and a token registration POST; both
 * return asynchronously through a Callback instead of a value.
 */
package com.alsafen.UI;

import com.alsafen.ApiClasses.GenericResponse;
import com.alsafen.ApiClasses.PlayListResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {

    @GET("/playlist/x47n3n_sample-user_mtj-bayans/videos?fields=id,thumbnail_url,description,title,channel,owner")
    public void getPlayList(@Query("page") int page , Callback<PlayListResponse> response);

    @POST("/GCM_Server/register.php")
    public void RegisterToken(@Query("&regId") String regId, @Query("&appName") String appName, Callback<GenericResponse> response);


}
