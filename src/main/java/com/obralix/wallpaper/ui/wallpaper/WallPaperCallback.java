package com.obralix.wallpaper.ui.wallpaper;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;

/**
 * Callbacks from the pages for showing and readiness of a wallpaper and for opening a setter, on
 * top of the progress-circle callback it extends.
 */
public interface WallPaperCallback extends com.github.jorgecastilloprz.listeners.FABProgressListener {

    /**
     * Called as a page starts showing its wallpaper and when the full image loads or fails.
     */
    void onWallPaperShown(boolean success, String wallPaperId);

    void onWallPaperReady(WallPaper wallPaper);

    void openSetScreen(boolean setLock);
}
