/*
 * Finds the six views of a wallpaper grid cell in the given root view and stores them on a
 * SearchHolder; unbind nulls them again. Each lookup is required, so the layout must contain every
 * id, with the matching type where one is given, or binding fails.
 */
package com.obralix.wallpaper.ui.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterSearch$SearchHolder_ViewBinding implements Unbinder {
  private AdapterSearch.SearchHolder target;

  public AdapterSearch$SearchHolder_ViewBinding(AdapterSearch.SearchHolder target, View source) {
    this.target = target;

    target.ivWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'ivWallPaper'", ImageView.class);
    // The save button, favorite button and progress bar are stored as plain View, so no type check
    // is made for them.
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
    target.ivFavoriteWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'ivFavoriteWallpaper'", ImageView.class);
    target.rl_action = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rl_action'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    AdapterSearch.SearchHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallPaper = null;
    target.btnSave = null;
    target.btnFavorite = null;
    target.ivFavoriteWallpaper = null;
    target.rl_action = null;
    target.progressBar = null;
  }
}
