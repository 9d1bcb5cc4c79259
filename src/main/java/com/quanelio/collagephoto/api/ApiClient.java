/*
 * Builds a new Retrofit instance on each call, using Gson for bodies and the base URL read from
 * resources through GlobalClass.gContext, which must already be set.
 */
package com.quanelio.collagephoto.api;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // Base URL is the backgrounds_base_url setting (must end with "/")
    public static Retrofit getBackgroundClient() {
        return new Retrofit.Builder()
                .baseUrl(GlobalClass.gContext.getString(R.string.backgrounds_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
