/*
 * Callbacks a presenter uses to deliver a wallpaper bitmap and completion.
 */
package com.obralix.wallpaper.ui.lockpaper;

import android.graphics.Bitmap;

import com.obralix.wallpaper.ui.base.BaseView;

public interface LockPaperView extends BaseView {
    void setWallpaperBitmap(Bitmap bitmap);

    void onWallpaperApplied();
}
