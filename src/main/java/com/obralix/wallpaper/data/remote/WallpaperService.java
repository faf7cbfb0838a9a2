/*
 * Declares the two GET endpoints the request layer calls and builds the Retrofit instance they run
 * on. Both take a query map marked encoded, so values from ParamCodec.encodeParam go out without a
 * second round of URL encoding. The factory uses body-level logging, 10-second timeouts, Gson with
 * a fixed date pattern and an RxJava 2 adapter.
 */
package com.obralix.wallpaper.data.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public interface WallpaperService {

    @GET("best.php")
    Call<ResponseBody> getBest(@QueryMap(encoded = true) Map<String, String> map);

    @GET("wallpaper.php")
    Call<ResponseBody> getWallpapers(@QueryMap(encoded = true) Map<String, String> map);

    class ServiceClientFactory {
        public static Retrofit createServiceClient() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'").create();
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("wallpaper.api.url", "https://wallpaper-api.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
    }
}
