/*
 * Binds the six views of a wallpaper grid item for AdapterTrending's holder, looking each one up
 * by id in the inflated item; any missing id makes the constructor throw, so the item layout must
 * keep all six. The progress bar and both buttons are bound as plain View, so no cast is checked
 * for them. unbind nulls every field and throws on a second call because target is cleared first.
 */
package com.obralix.wallpaper.ui.main.trending.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterTrending$TrendingHolder_ViewBinding implements Unbinder {
  private AdapterTrending.TrendingHolder target;

  public AdapterTrending$TrendingHolder_ViewBinding(AdapterTrending.TrendingHolder target,
      View source) {
    this.target = target;

    target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", RelativeLayout.class);
    target.ivWallPaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'ivWallPaper'", ImageView.class);
    target.ivFavoriteWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_favorite_wallpaper, "field 'ivFavoriteWallpaper'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.btnSave = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnFavorite = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite'");
  }

  @Override
  public void unbind() {
    AdapterTrending.TrendingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAction = null;
    target.ivWallPaper = null;
    target.ivFavoriteWallpaper = null;
    target.progressBar = null;
    target.btnSave = null;
    target.btnFavorite = null;
  }
}
