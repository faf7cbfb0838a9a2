/*
 * Callback the presenter invokes once a wallpaper has been applied.
 */
package com.obralix.wallpaper.ui.preview;

import com.obralix.wallpaper.ui.base.BaseView;

public interface PreviewView extends BaseView {
    void onWallpaperSetSuccess();
}
