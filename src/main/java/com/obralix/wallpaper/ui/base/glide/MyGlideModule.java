/*
 * Sets Glide's default disk cache size and bitmap format, and sends GlideUrl fetches through an
 * OkHttp client chosen by Android version. Versions 24–25 restrict TLS to 1.2/1.1 and four cipher
 * suites, 26 and up build an SSL context over the platform trust managers, and older versions use
 * a plain client. A separate lazily built DiskLruCacheWrapper is held in the static sDiskCache,
 * and both methods that touch it are synchronized.
 */
package com.obralix.wallpaper.ui.base.glide;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.utils.Logger;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.DataManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@GlideModule
public final class MyGlideModule extends AppGlideModule {

    /**
     * One instance shared by every caller of getDiskCache; it stays null until the first call
     * builds it.
     */
    private static DiskCache sDiskCache;

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        final int cacheSize = DataManager.getInstance().getPreferences().getGlideCacheSize();
        // Logs whole megabytes using integer division, so 262144000 bytes prints 250.
        Logger.debug("cacheSize: " + cacheSize / 1048576);
        // Set cache data Glide with settings select in app
        builder.setDiskCache(MyGlideModule::getDiskCache);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "Wallpaper", cacheSize));
        // format bitmap to 565
        RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        builder.setDefaultRequestOptions(options);
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        OkHttpClient client = createOkHttpClient();

        // A null client, which comes from a failed Nougat setup, leaves Glide's default network
        // loader in place.
        if (client != null)
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    private OkHttpClient createOkHttpClient() {
        // A device on API 25 takes the first branch, API 26 and up the second, and API 23 or lower
        // gets a default client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return createOkHttpClientNougat();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return createOkHttpClientOreo();
        } else return new OkHttpClient();
    }

    /**
     * Synchronized so that two threads cannot both see null and build separate caches.
     */
    static synchronized DiskCache getDiskCache() {
        if (sDiskCache == null)
            sDiskCache = createDiskCache();

        return sDiskCache;
    }

    private static synchronized DiskCache createDiskCache() {
        // The size is read once, so a later change to the preference does not resize a cache that
        // is already built.
        final int cacheSize = DataManager.getInstance().getPreferences().getGlideCacheSize();
        File file = new File(ImageLoader.getRootDirectory(), "Wallpaper");
        if (!file.exists()) file.mkdirs();
        return DiskLruCacheWrapper.create(file, cacheSize);
    }

    private OkHttpClient createOkHttpClientNougat() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // This is the only spec offered, so a server that supports none of these TLS versions
            // or cipher suites fails the handshake and there is no fallback.
            builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA)
                    .build()));
            return builder.build();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    private OkHttpClient createOkHttpClientOreo() {
        try {
            // Use the platform's default trust manager, which validates certificate chains
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The first trust manager must be an X509TrustManager or the cast throws, and the
            // catch below then rethrows.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            return builder.build();
        } catch (Exception e) {
            // Errors here are not swallowed: the RuntimeException propagates out of
            // registerComponents.
            throw new RuntimeException(e);
        }
    }
}
