/*
 * Builds each wallpaper API request as a Retrofit call that is returned unstarted for the caller
 * to enqueue. Every method assembles a plain query string from the common device parameters of
 * appendCommonParams, a numeric method code and usually a page. It encodes that string with
 * ParamCodec.encodeParam and sends it as the single "param" query value through WallpaperService.
 * ResponseCallback reverses the encoding on the response.
 */
package com.obralix.wallpaper.data.remote;

import android.content.Context;
import android.os.Build;

import com.obralix.wallpaper.common.DisplayUtils;
import com.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public class WallpaperRequests {

    private AlphaCodersClient client;
    private WallpaperService service;

    public WallpaperRequests(AlphaCodersClient client, WallpaperService service) {
        this.client = client;
        this.service = service;
    }

    /**
     * Method code 3 with a fixed page of 1, so only the first page of categories is requested.
     */
    public Call<ResponseBody> getCategories(Context context) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        appendCommonParams(context, param);
        // Method
        param.append("&method=3");
        // Page
        param.append("&page=").append(1);
        Logger.debug("param\n" + param.toString());
        // encodeParam already URL-encodes, and the service marks the query map as encoded so
        // Retrofit sends the value unchanged.
        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }


    /**
     * Method code 4; page and id are appended as given, so the caller supplies them already
     * formatted.
     */
    public Call<ResponseBody> getCategoryWallpapers(Context context, String id, String page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        appendCommonParams(context, param);
        // Method
        param.append("&method=4");
        // Page
        param.append("&page=").append(page);
        // Category ID
        param.append("&cate_id=").append(id);
        Logger.debug("param\n" + param.toString());
        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }

    /**
     * Method code 5; the keyword is appended as passed before encoding, and unlike the other list
     * requests the plain string is not logged.
     */
    public Call<ResponseBody> searchWallpapers(Context context, String key, String page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        appendCommonParams(context, param);
        // Method
        param.append("&method=5");
        // Page
        param.append("&page=").append(page);
        // Search keyword
        param.append("&search=").append(key);
        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }


    /**
     * Sends only app_id, without the common device parameters, to best.php; the raw Map type still
     * carries String keys and values.
     */
    public Call<ResponseBody> getBestWallpapers(String appId) {
        Map map = new HashMap<>();
        String param = "app_id=" + appId;
        map.put("param", ParamCodec.encodeParam(param));
        return service.getBest(map);
    }

    /**
     * Method 1; with page 2 the plain string ends like ...&vga=1080x1920&method=1&page=2 before
     * encoding.
     */
    public Call<ResponseBody> getNewestWallpapers(Context context, int page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        // Common params
        appendCommonParams(context, param);
        // Method
        param.append("&method=1");
        // PageNumber
        param.append("&page=").append(page);

        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }

    /**
     * Method 2, otherwise identical to getNewestWallpapers.
     */
    public Call<ResponseBody> getPopularWallpapers(Context context, int page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        // Common params
        appendCommonParams(context, param);
        // Method
        param.append("&method=2");
        // PageNumber
        param.append("&page=").append(page);

        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }

    /**
     * Method 6, otherwise identical to getNewestWallpapers.
     */
    public Call<ResponseBody> getTrendingWallpapers(Context context, int page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        // Common params
        appendCommonParams(context, param);
        // Method
        param.append("&method=6");
        // PageNumber
        param.append("&page=").append(page);

        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }

    /**
     * Method 7, otherwise identical to getNewestWallpapers.
     */
    public Call<ResponseBody> getRandomWallpapers(Context context, int page) {
        Map<String, String> map = new HashMap<>();
        StringBuilder param = new StringBuilder();
        // Common params
        appendCommonParams(context, param);
        // Method
        param.append("&method=7");
        // PageNumber
        param.append("&page=").append(page);

        map.put("param", ParamCodec.encodeParam(param.toString()));
        return service.getWallpapers(map);
    }

    /**
     * Writes the leading app_id, the device brand and model, the Android release and the screen
     * size as width x height. Callers append their own fields after it, each starting with &, so
     * this must run first.
     */
    private void appendCommonParams(Context context, StringBuilder param) {
        // App ID
        param.append("app_id=").append("YOUR_APP_ID");
        // Brand
        param.append("&brand=").append(Build.BRAND);
        // Model
        param.append("&model=").append(Build.MODEL);
        // OS version
        param.append("&osv=").append(Build.VERSION.RELEASE);
        // Screen resolution
        param.append("&vga=").append(DisplayUtils.getScreenWidth(context)).append("x").append(DisplayUtils.getScreenHeight(context));
    }
}
