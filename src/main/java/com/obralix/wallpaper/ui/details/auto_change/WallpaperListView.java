/*
 * Declares the callbacks a wallpaper picker screen receives: plain or keyed wallpaper lists,
 * errors and messages, on top of BaseView.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseView;

import java.util.List;

public interface WallpaperListView extends BaseView {
  void showWallpapers(List<WallPaper> list);

  void showKeyedWallpapers(String key, List<WallPaper> list);

  void showError(String message);

  void showMessage(String message);
}
