/*
 * Holds one manager and builds the app's Retrofit client: an OkHttp client with an
 * EncryptionInterceptor, a fixed base URL, an RxJava 2 call adapter and the app's JSON converter.
 * initRetrofit must run before the static retrofit field is used.
 */
package com.garveria.jsz.savepatient.http;

import com.garveria.jsz.savepatient.json.JsonConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    private static RetrofitManager instance;
    private static Retrofit retrofit;

    /**
     * Creates the single manager lazily. The second null check, under the class lock, stops two
     * threads that both saw null from each creating one.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized(RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each call builds a new client and interceptor and replaces the stored Retrofit.
     */
    public void initRetrofit() {
        OkHttpClient.Builder sBuilder = new OkHttpClient().newBuilder();
        sBuilder.addInterceptor(new EncryptionInterceptor());
        retrofit = new Retrofit.Builder()
                .client(sBuilder.build())
                .baseUrl("https://app.clinic-api.example/service-web/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new JsonConverterFactory())
                .build();
    }

}
