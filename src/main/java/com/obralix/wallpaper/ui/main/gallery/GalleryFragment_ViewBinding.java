/*
 * Butter Knife binding for the gallery fragment: the constructor finds the refresh layout, grid,
 * ad container, loading indicator and empty-state text in the root view and assigns them to the
 * fragment's fields, and unbind sets them back to null.
 */
package com.obralix.wallpaper.ui.main.gallery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

// Generated code from Butter Knife. Do not modify!
public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, which makes any later unbind throw.
   */
  private GalleryFragment target;

  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    // Each lookup throws if fragment_gallery lacks the id or the view has a different type, so a
    // layout change must keep these five ids and types.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_gallery, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rv_gallery, "field 'rvGallery'", RecyclerView.class);
    target.llNativeAdsGallery = Utils.findRequiredViewAsType(source, R.id.ll_native_ads_gallery, "field 'llNativeAdsGallery'", LinearLayout.class);
    target.loadingIndicatorGallery = Utils.findRequiredViewAsType(source, R.id.indicator_loading_gallery, "field 'loadingIndicatorGallery'", AVLoadingIndicatorView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rvGallery = null;
    target.llNativeAdsGallery = null;
    target.loadingIndicatorGallery = null;
    target.tv_empty = null;
  }
}
