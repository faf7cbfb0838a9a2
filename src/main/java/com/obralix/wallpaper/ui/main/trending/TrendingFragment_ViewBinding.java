/*
 * Wires the trending fragment's layout into its fields and hooks up the reload action, following
 * the Butter Knife binding contract. The constructor looks up each required view by id in source
 * and assigns it to target, so a layout missing any of these ids fails at bind time rather than
 * later. unbind reverses every assignment and may run only once per binding.
 */
package com.obralix.wallpaper.ui.main.trending;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was attached to.
   */
  private View viewDisconnectTrending;

  public TrendingFragment_ViewBinding(final TrendingFragment target, View source) {
    this.target = target;

    View view;
    target.rvWallPaperTrending = Utils.findRequiredViewAsType(source, R.id.rv_wallpaper_trending, "field 'rvWallPaperTrending'", RecyclerView.class);
    target.rvMenuTrending = Utils.findRequiredViewAsType(source, R.id.rv_menu_trending, "field 'rvMenuTrending'", RecyclerView.class);
    target.indicatorLoading = Utils.findRequiredViewAsType(source, R.id.indicator_loading_trending, "field 'indicatorLoading'", AVLoadingIndicatorView.class);
    target.indicatorLoadMore = Utils.findRequiredViewAsType(source, R.id.indicator_load_more, "field 'indicatorLoadMore'", AVLoadingIndicatorView.class);
    target.frDisconnectNetwork = Utils.findRequiredViewAsType(source, R.id.fr_disconnect_network, "field 'frDisconnectNetwork'", FrameLayout.class);
    // Found as a plain View first because the same instance serves both as the field and as the
    // click source stored below.
    view = Utils.findRequiredView(source, R.id.iv_disconnect_trending, "field 'ivDisconnectTrending' and method 'onReloadData'");
    target.ivDisconnectTrending = Utils.castView(view, R.id.iv_disconnect_trending, "field 'ivDisconnectTrending'", TextView.class);
    viewDisconnectTrending = view;
    // Clicks go through Butter Knife's debouncing listener and are forwarded to onReloadData on
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadData();
      }
    });
    target.swipeRefreshTrending = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_trending, "field 'swipeRefreshTrending'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TrendingFragment target = this.target;
    // Clearing target first means a second unbind finds it null and throws, so each binding must
    // be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWallPaperTrending = null;
    target.rvMenuTrending = null;
    target.indicatorLoading = null;
    target.indicatorLoadMore = null;
    target.frDisconnectNetwork = null;
    target.ivDisconnectTrending = null;
    target.swipeRefreshTrending = null;

    viewDisconnectTrending.setOnClickListener(null);
    viewDisconnectTrending = null;
  }
}
