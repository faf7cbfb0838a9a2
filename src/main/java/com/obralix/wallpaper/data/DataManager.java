/*
 * Holds one shared DataManager, created lazily by getInstance, that owns the preference wrapper
 * and the remote request layer. initialize(context) must run first. It builds AppPreferences and,
 * through createRemote, two separate Retrofit instances, one from AlphaCodersClient's factory and
 * one from WallpaperService's. Their proxies are handed together to WallpaperRequests. Until
 * initialize runs, getPreferences and getRemote return null.
 */
package com.obralix.wallpaper.data;

import android.content.Context;

import com.obralix.wallpaper.data.local.AppPreferences;
import com.obralix.wallpaper.data.remote.AlphaCodersClient;
import com.obralix.wallpaper.data.remote.WallpaperRequests;
import com.obralix.wallpaper.data.remote.WallpaperService;

import retrofit2.Retrofit;

public class DataManager {
    private static DataManager instance;
    private Context context;
    private AppPreferences preferences;
    private WallpaperRequests remote;

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * ********************************* Local *********************************
     */
    public AppPreferences getPreferences() {
        return preferences;
    }

    /**
     * Replaces the wrapper built by initialize; a later initialize call overwrites this value
     * again.
     */
    public void setPreferences(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * ********************************* Remote *********************************
     */
    public WallpaperRequests getRemote() {
        return remote;
    }

    /**
     * ********************* Initialize *********************
     */
    public void initialize(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
        // Each call to initialize builds fresh Retrofit clients and a new WallpaperRequests,
        // replacing any earlier ones.
        remote = createRemote();
    }


    private WallpaperRequests createRemote() {
        AlphaCodersClient client = createClient();
        WallpaperService wallpaperService = createWallpaperService();
        return new WallpaperRequests(client, wallpaperService);
    }

    private WallpaperService createWallpaperService() {
        return retrofitForService().create(WallpaperService.class);
    }

    private AlphaCodersClient createClient() {
        return retrofitForClient().create(AlphaCodersClient.class);
    }

    /**
     * The two factories yield two Retrofit objects with different base URLs and timeouts, each on
     * its own OkHttpClient.
     */
    private Retrofit retrofitForService() {
        return WallpaperService.ServiceClientFactory.createServiceClient();
    }

    private Retrofit retrofitForClient() {
        return AlphaCodersClient.RetrofitClientFactory.createAlphaClient();
    }

}
