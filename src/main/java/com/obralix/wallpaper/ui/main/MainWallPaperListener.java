package com.obralix.wallpaper.ui.main;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;

/**
 * Base for main-screen pages that react when a wallpaper is added to or removed from favorites.
 */
public abstract class MainWallPaperListener extends BaseFragment {
    public abstract void onFavoriteUpdated(WallPaper wallPaper);
}
