/*
 * Callbacks a category details screen gives its presenter: rebuild the grid or list subview, and
 * show a loaded wallpaper list.
 */
package com.obralix.wallpaper.ui.details.category;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface CategoryDetailsView extends BaseView {
    void switchView(boolean showGrid);
    void showWallPapers(List<WallPaper> wallPapers);
}
