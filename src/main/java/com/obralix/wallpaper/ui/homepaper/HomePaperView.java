/*
 * Callbacks HomePaperPresenter uses to apply a bitmap and to report success.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.graphics.Bitmap;

import com.obralix.wallpaper.ui.base.BaseView;

public interface HomePaperView extends BaseView {
    void setWallpaperBitmap(Bitmap bitmap);
    void onWallpaperApplied();

}
