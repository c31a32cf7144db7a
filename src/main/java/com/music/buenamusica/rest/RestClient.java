package com.music.buenamusica.rest;

import android.os.Handler;
import android.os.Looper;

import com.music.buenamusica.extras.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client on Config.BASE_URL, or on the system property "api.base.url" when set.
 */
public class RestClient {

    private static API mApiService;
    private static String mBaseUrl;

    public static API getApiService() {
        String baseUrl = System.getProperty("api.base.url", Config.BASE_URL);
        if (mApiService == null || !baseUrl.equals(mBaseUrl)) {
            mApiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(API.class);
            mBaseUrl = baseUrl;
        }
        return mApiService;
    }
}
