/*
 * Builds the Retrofit instance behind the AlphaCodersClient proxy; the interface declares no
 * endpoints of its own, so the proxy DataManager creates from it exposes no calls. The client logs
 * full request and response bodies and uses 3-second connect and read timeouts. It converts JSON
 * with Gson and adapts calls for RxJava 2.
 */
package com.obralix.wallpaper.data.remote;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public interface AlphaCodersClient {

    class RetrofitClientFactory {
        public static Retrofit createAlphaClient() {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS);
            // From API level 24 up, connections are limited to one spec derived from MODERN_TLS
            // that allows only TLS 1.2 and 1.1 and the four listed cipher suites; on older devices
            // OkHttp's default specs apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.connectionSpecs(Collections.singletonList(
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA)
                                .build()));
            }

            OkHttpClient okClient = client.build();

            // Dates are parsed with this fixed pattern, the same one WallpaperService's factory
            // uses.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'").create();
            return new Retrofit.Builder()
                    .baseUrl("https://wall.alphacoders.com/api2.0/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okClient)
                    .build();
        }
    }
}
