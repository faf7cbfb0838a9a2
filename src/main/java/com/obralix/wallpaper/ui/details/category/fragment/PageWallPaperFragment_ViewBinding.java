/*
 * Connects PageWallPaperFragment's image view and loading indicator to its fields, and routes taps
 * on the image to intentWallPaperActivity. unbind clears the fields and detaches the click
 * listener. Missing or mistyped views throw with the quoted field name.
 */
package com.obralix.wallpaper.ui.details.category.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

public class PageWallPaperFragment_ViewBinding implements Unbinder {
  private PageWallPaperFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View clickView;

  public PageWallPaperFragment_ViewBinding(final PageWallPaperFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_wallpaper_category, "field 'ivWallPaperCategory' and method 'intentWallPaperActivity'");
    target.ivWallPaperCategory = Utils.castView(view, R.id.iv_wallpaper_category, "field 'ivWallPaperCategory'", RoundedImageView.class);
    clickView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has finished handling
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.intentWallPaperActivity();
      }
    });
    target.indicatorPage = Utils.findRequiredViewAsType(source, R.id.indicator_page_wallpaper, "field 'indicatorPage'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    PageWallPaperFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallPaperCategory = null;
    target.indicatorPage = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
