/*
 * Butter Knife binding for a gallery grid holder: the constructor finds five required views in the
 * cell by id and stores them in the holder's fields, and unbind sets them back to null.
 */
package com.obralix.wallpaper.ui.main.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

// Generated code from Butter Knife. Do not modify!
public class AdapterGallery$GalleryHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, so a later unbind can detect that the bindings were already
   * cleared.
   */
  private AdapterGallery.GalleryHolder target;

  public AdapterGallery$GalleryHolder_ViewBinding(AdapterGallery.GalleryHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // here ImageView or RelativeLayout.
    target.ivThumbnailWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'ivThumbnailWallPaper'", ImageView.class);
    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", RelativeLayout.class);
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
    target.iv_favorite_wallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'iv_favorite_wallpaper'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdapterGallery.GalleryHolder target = this.target;
    // A second unbind on the same binding throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumbnailWallPaper = null;
    target.rlAction = null;
    target.btnSave = null;
    target.btnFavorite = null;
    target.iv_favorite_wallpaper = null;
  }
}
