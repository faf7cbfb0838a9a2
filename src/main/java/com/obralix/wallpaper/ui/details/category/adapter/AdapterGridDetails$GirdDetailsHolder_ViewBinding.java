/*
 * Looks up six views in an inflated grid row by id and stores them in the holder's fields, then
 * releases them again on unbind. Each lookup throws with the quoted field name if the id is
 * absent, and the typed lookups also throw if the view is not of the given class.
 */
package com.obralix.wallpaper.ui.details.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterGridDetails$GirdDetailsHolder_ViewBinding implements Unbinder {
  private AdapterGridDetails.GirdDetailsHolder target;

  public AdapterGridDetails$GirdDetailsHolder_ViewBinding(AdapterGridDetails.GirdDetailsHolder target,
      View source) {
    // Kept so unbind can null the same holder's fields later.
    this.target = target;

    target.ivWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'ivWallPaper'", ImageView.class);
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
    target.iv_favorite_wallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'iv_favorite_wallpaper'", ImageView.class);
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    AdapterGridDetails.GirdDetailsHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallPaper = null;
    target.btnSave = null;
    target.btnFavorite = null;
    target.iv_favorite_wallpaper = null;
    target.rlAction = null;
    target.progressBar = null;
  }
}
