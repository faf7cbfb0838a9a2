/*
 * Listener for one category's wallpaper page: the wallpapers on success, an error string
 * otherwise.
 */
package com.obralix.wallpaper.data.remote.request.category;

import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.ApiResponseListener;

public interface WallPapersCallback extends ApiResponseListener {
    void onWallPapers(WallPapers wallPapers);
    void onError(String error);
}
