/*
 * Binds the single label of a trending menu row for AdapterMenu's holder; the constructor throws
 * when the id is missing from the item layout, and unbind clears the field, throwing if called
 * twice.
 */
package com.obralix.wallpaper.ui.main.trending.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterMenu$MenuHolder_ViewBinding implements Unbinder {
  private AdapterMenu.MenuHolder target;

  public AdapterMenu$MenuHolder_ViewBinding(AdapterMenu.MenuHolder target, View source) {
    this.target = target;

    target.tvItemMenu = Utils.findRequiredViewAsType(source, R.id.tv_item_menu, "field 'tvItemMenu'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterMenu.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemMenu = null;
  }
}
