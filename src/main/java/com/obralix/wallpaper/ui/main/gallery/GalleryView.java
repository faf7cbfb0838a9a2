/*
 * Display contract the gallery presenter uses to deliver a list of device wallpapers.
 */
package com.obralix.wallpaper.ui.main.gallery;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface GalleryView extends BaseView {

    void showWallPapers(List<WallPaper> wallPapers);
}
