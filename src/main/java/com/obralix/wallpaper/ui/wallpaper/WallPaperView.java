/*
 * Display operations the wallpaper presenter drives, combined with the base view and page
 * callbacks.
 */
package com.obralix.wallpaper.ui.wallpaper;

import com.obralix.wallpaper.ui.base.BaseView;

public interface WallPaperView extends BaseView, WallPaperCallback {

    void showFavorite(boolean isFavorite);

    void showLoadError();

    void hideLoading();

    void showUploadSnackbar();
}
