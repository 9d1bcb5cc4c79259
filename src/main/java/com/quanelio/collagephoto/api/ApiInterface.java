/*
 * Retrofit contract: POSTs RequestParams as a JSON body to "backgrounds", relative to the base
 * URL, and parses the reply as a BackgroundApiResponse.
 */
package com.quanelio.collagephoto.api;

import com.quanelio.collagephoto.model.BackgroundApiResponse;
import com.quanelio.collagephoto.model.RequestParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("backgrounds")
    Call<BackgroundApiResponse> getBackgrounds(@Body RequestParams params);
}
