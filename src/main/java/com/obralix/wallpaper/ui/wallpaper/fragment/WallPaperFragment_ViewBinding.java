/*
 * Connects a WallPaperFragment's six view fields to the views with matching ids under a source
 * view, and clears them again on unbind. The constructor looks each id up through ButterKnife's
 * Utils.findRequiredViewAsType, which fails when a view is missing or of another type, so a layout
 * change must keep all six ids and types. unbind may run only once per binding: it drops the
 * target reference first and then nulls every field.
 */
package com.obralix.wallpaper.ui.wallpaper.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obralix.wallpaper.ui.custom.preview.PreviewWindow;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the page views of one wallpaper page. The page has no click bindings.
 */
public class WallPaperFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private WallPaperFragment target;

  public WallPaperFragment_ViewBinding(WallPaperFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error that ButterKnife raises when the lookup
    // fails.
    target.contentDetail = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'contentDetail'", RelativeLayout.class);
    target.ivWallPaperDetails = Utils.findRequiredViewAsType(source, R.id.iv_wall_paper_details, "field 'ivWallPaperDetails'", PhotoView.class);
    target.ivWallPaperDetailsThumb = Utils.findRequiredViewAsType(source, R.id.iv_wall_paper_details_thumb, "field 'ivWallPaperDetailsThumb'", ImageView.class);
    target.contentAds = Utils.findRequiredViewAsType(source, R.id.contentads, "field 'contentAds'", NativeContentAdView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", AVLoadingIndicatorView.class);
    target.previewWindow = Utils.findRequiredViewAsType(source, R.id.previewWindow, "field 'previewWindow'", PreviewWindow.class);
  }

  @Override
  public void unbind() {
    WallPaperFragment target = this.target;
    // Checked before anything is cleared, so a second unbind throws instead of quietly nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentDetail = null;
    target.ivWallPaperDetails = null;
    target.ivWallPaperDetailsThumb = null;
    target.contentAds = null;
    target.progressLoading = null;
    target.previewWindow = null;
  }
}
