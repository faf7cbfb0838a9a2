package com.obralix.wallpaper.ui.details.auto_change;

import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

/**
 * Callbacks the auto-change screen takes from its presenter: a full list, the random list, and
 * categories.
 */
public interface AutoChangeView extends BaseView {
  void showWallpapers(List<WallPaper> wallpapers);

  void showRandomWallpapers(List<WallPaper> wallpapers);

  void showCategories(List<Category> categories);
}
