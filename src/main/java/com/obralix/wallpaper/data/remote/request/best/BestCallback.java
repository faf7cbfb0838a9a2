/*
 * Callback for the ranked wallpaper lists; each result or error carries a key so one listener can
 * tell which request answered.
 */
package com.obralix.wallpaper.data.remote.request.best;

import com.obralix.wallpaper.data.models.best.BestWallPapers;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.ApiResponseListener;

public interface BestCallback extends ApiResponseListener {
    void onBestWallPapers(String key, BestWallPapers bestWallPapers);

    void onWallPapers(String key, WallPapers wallPapers);

    void onError(String key, String error);
}
