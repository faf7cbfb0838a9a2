/*
 * Callbacks the main screen implements to show that a wallpaper was added to or removed from
 * favorites.
 */
package com.obralix.wallpaper.ui.main;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

public interface MainView extends BaseView {
    void showFavoriteAdded(WallPaper wallPaper);

    void showFavoriteRemoved(WallPaper wallPaper);
}
