package com.obralix.wallpaper.ui.wallpaper;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;

/**
 * Result callbacks for loading, saving and readiness of a wallpaper, on top of the progress-circle
 * callback it extends.
 */
public interface WallPaperCallback extends com.github.jorgecastilloprz.listeners.FABProgressListener {

    /**
     * msg carries text to show with the result and may describe either outcome.
     */
    void onSaveResult(boolean success, String msg);

    void onWallPaperReady(WallPaper wallPaper);

    void onLoadResult(boolean loaded);
}
