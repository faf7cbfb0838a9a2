/*
 * Butter Knife binding for a favorites row holder: the constructor finds five required views in
 * the row by id and stores them in the holder's fields, and unbind clears them again.
 */
package com.obralix.wallpaper.ui.main.favorites.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

// Generated code from Butter Knife. Do not modify!
public class AdapterFavorite$FavoriteHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is set to null on the first unbind, which is how a second
   * unbind is detected.
   */
  private AdapterFavorite.FavoriteHolder target;

  public AdapterFavorite$FavoriteHolder_ViewBinding(AdapterFavorite.FavoriteHolder target,
      View source) {
    this.target = target;

    // Each findRequiredView call throws if the layout lacks the id. The AsType variants also cast
    // the view to ImageView.
    target.ivWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'ivWallPaper'", ImageView.class);
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.iv_favorite_wallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'iv_favorite_wallpaper'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    AdapterFavorite.FavoriteHolder target = this.target;
    // Unbinding twice is rejected, so each binding supports exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind fails at the check
    // above.
    this.target = null;

    target.ivWallPaper = null;
    target.btnFavorite = null;
    target.btnSave = null;
    target.iv_favorite_wallpaper = null;
    target.progressBar = null;
  }
}
