/*
 * Search listener; unlike the category version, onWallPapers also receives a key string with the
 * results.
 */
package com.obralix.wallpaper.data.remote.request.wallpaper;

import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.ApiResponseListener;

public interface WallPapersCallback extends ApiResponseListener {
    void onError(String error);
    void onWallPapers(String key, WallPapers wallPapers);
}
