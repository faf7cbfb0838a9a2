/*
 * Connects SelectImageDetailActivity's layout. The constructor looks up the swipe-refresh layout,
 * toolbar, grid and the two ad containers by id into the activity's fields, and wires the random
 * row's click to setRandom through a debouncing listener. unbind nulls those fields and detaches
 * the listener, and may run at most once.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class SelectImageDetailActivity_ViewBinding implements Unbinder {
  private SelectImageDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener; the random row has no field on the
   * activity.
   */
  private View randomView;

  public SelectImageDetailActivity_ViewBinding(final SelectImageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_select_image, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_select_image, "field 'toolbar'", Toolbar.class);
    target.rvSelectedImage = Utils.findRequiredViewAsType(source, R.id.rv_selected_image, "field 'rvSelectedImage'", RecyclerView.class);
    target.ll_group_native_ads = Utils.findRequiredViewAsType(source, R.id.ll_group_native_ads, "field 'll_group_native_ads'", LinearLayout.class);
    target.ll_native_ads = Utils.findRequiredViewAsType(source, R.id.ll_native_ads, "field 'll_native_ads'", LinearLayout.class);
    // findRequiredView throws when the id is absent, so the layout must contain ll_random for the
    // activity to open.
    view = Utils.findRequiredView(source, R.id.ll_random, "method 'setRandom'");
    randomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRandom();
      }
    });
  }

  @Override
  public void unbind() {
    SelectImageDetailActivity target = this.target;
    // A second unbind throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.rvSelectedImage = null;
    target.ll_group_native_ads = null;
    target.ll_native_ads = null;

    randomView.setOnClickListener(null);
    randomView = null;
  }
}
