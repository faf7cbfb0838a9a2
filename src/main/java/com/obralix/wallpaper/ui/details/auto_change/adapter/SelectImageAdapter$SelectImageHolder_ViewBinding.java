/*
 * Fills the two image fields of a SelectImageHolder from its item view, then clears them on
 * unbind. unbind works once: it nulls target first, so a second call throws IllegalStateException.
 */
package com.obralix.wallpaper.ui.details.auto_change.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class SelectImageAdapter$SelectImageHolder_ViewBinding implements Unbinder {
  private SelectImageAdapter.SelectImageHolder target;

  public SelectImageAdapter$SelectImageHolder_ViewBinding(SelectImageAdapter.SelectImageHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used in the exception raised when the id is missing or the
    // view has another type.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.iv_thumbnail_wallpaper = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail_wallpaper, "field 'iv_thumbnail_wallpaper'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectImageAdapter.SelectImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelected = null;
    target.iv_thumbnail_wallpaper = null;
  }
}
