/*
 * Finds the menu row's text view in the given root view and stores it on a MenuHolder. On unbind
 * it clears that field, so the holder no longer refers to the view.
 */
package com.obralix.wallpaper.ui.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AdapterMenuSearch$MenuHolder_ViewBinding implements Unbinder {
  private AdapterMenuSearch.MenuHolder target;

  public AdapterMenuSearch$MenuHolder_ViewBinding(AdapterMenuSearch.MenuHolder target,
      View source) {
    this.target = target;

    target.tvItemMenu = Utils.findRequiredViewAsType(source, R.id.tv_item_menu, "field 'tvItemMenu'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterMenuSearch.MenuHolder target = this.target;
    // A second unbind throws, because the first call already cleared target. Callers must unbind
    // each binding at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemMenu = null;
  }
}
