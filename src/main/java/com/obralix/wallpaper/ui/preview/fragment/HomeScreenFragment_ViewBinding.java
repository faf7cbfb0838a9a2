/*
 * Wires HomeScreenFragment's view fields and click handlers to views in the fragment's layout. The
 * constructor looks up each view, assigns it to the matching field and installs debouncing click
 * listeners. The backdrop and the wide and fixed buttons all route to clickSubView, and the set
 * label routes to setHomeWallPaper. The views that carry listeners are also kept here, so unbind
 * can remove those listeners after clearing the fragment's fields.
 */
package com.obralix.wallpaper.ui.preview.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.aptiude.wall.paper.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeScreenFragment_ViewBinding implements Unbinder {
  private HomeScreenFragment target;

  /**
   * The backdrop view, kept here because it carries a listener as well as filling a field.
   */
  private View viewParentView;

  private View setHomeWallPaperView;

  private View wideButtonView;

  private View fixedButtonView;

  public HomeScreenFragment_ViewBinding(final HomeScreenFragment target, View source) {
    this.target = target;

    View view;
    target.ivHomeWallPaper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_bg_home_wallpaper, "field 'ivHomeWallPaper'", ImageView.class);
    target.ivPreview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", PhotoView.class);
    target.indicatorWallPaper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator_loading_wallpaper, "field 'indicatorWallPaper'", AVLoadingIndicatorView.class);
    // The backdrop is both a bound field and a click source, so it is fetched once, then cast and
    // given a listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.view_parent_home_wallpaper, "field 'viewParentWallPaper' and method 'clickSubView'");
    target.viewParentWallPaper = butterknife.internal.Utils.castView(view, R.id.view_parent_home_wallpaper, "field 'viewParentWallPaper'", FrameLayout.class);
    viewParentView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so one quick
    // double tap cannot trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubView(v);
      }
    });
    target.llOptionCenter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_option_center, "field 'llOptionCenter'", LinearLayout.class);
    target.llSetWallPaperCenter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_set_wallpaper_center, "field 'llSetWallPaperCenter'", LinearLayout.class);
    // The set label has no field; only its listener is bound.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_set_wallpaper_home, "method 'setHomeWallPaper'");
    setHomeWallPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeWallPaper();
      }
    });
    // Both mode buttons share clickSubView, which tells them apart by view id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_home_wide, "method 'clickSubView'");
    wideButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubView(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_home_fixed, "method 'clickSubView'");
    fixedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubView(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeScreenFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeWallPaper = null;
    target.ivPreview = null;
    target.indicatorWallPaper = null;
    target.viewParentWallPaper = null;
    target.llOptionCenter = null;
    target.llSetWallPaperCenter = null;

    // The listeners are removed so the views no longer call into the fragment.
    viewParentView.setOnClickListener(null);
    viewParentView = null;
    setHomeWallPaperView.setOnClickListener(null);
    setHomeWallPaperView = null;
    wideButtonView.setOnClickListener(null);
    wideButtonView = null;
    fixedButtonView.setOnClickListener(null);
    fixedButtonView = null;
  }
}
