package com.obralix.wallpaper.ui.main;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseFragment;

/**
 * Base for fragments that react when a wallpaper is picked.
 */
public abstract class MainWallPaperListener extends BaseFragment {
    public abstract void onWallPaperClick(WallPaper wallPaper);
}
