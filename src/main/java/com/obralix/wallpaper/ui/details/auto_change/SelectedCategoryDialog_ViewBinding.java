/*
 * Connects SelectedCategoryDialog's layout. The constructor fills the category list, trending
 * button and trending section fields, and routes all six option buttons to the single
 * onClickAction handler, which tells them apart by view id. Each button's view is kept in its own
 * field here so that unbind can remove its listener. unbind also nulls the dialog's bound fields
 * and may run at most once.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class SelectedCategoryDialog_ViewBinding implements Unbinder {
  private SelectedCategoryDialog target;

  private View optionTrendingView;

  private View optionGalleryView;

  private View optionFavoriteView;

  private View optionCategoryView;

  private View optionNewestView;

  private View optionRateView;

  public SelectedCategoryDialog_ViewBinding(final SelectedCategoryDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every id listed here.
    target.rl_category = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rl_category'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.option_trending, "field 'option_trending' and method 'onClickAction'");
    target.option_trending = Utils.castView(view, R.id.option_trending, "field 'option_trending'", Button.class);
    optionTrendingView = view;
    // The clicked view itself is passed on, which lets onClickAction switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.llOptionTrending = Utils.findRequiredViewAsType(source, R.id.ll_content_option_trending, "field 'llOptionTrending'", LinearLayout.class);
    // Options other than trending have no field on the dialog; only their listeners are bound, and
    // their views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.option_gallery, "method 'onClickAction'");
    optionGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_favorite, "method 'onClickAction'");
    optionFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_category, "method 'onClickAction'");
    optionCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_newest, "method 'onClickAction'");
    optionNewestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_rate, "method 'onClickAction'");
    optionRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectedCategoryDialog target = this.target;
    // Calling unbind again throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_category = null;
    target.option_trending = null;
    target.llOptionTrending = null;

    // Removing the listeners stops the button views from holding anonymous listeners that
    // reference the dialog after it is gone.
    optionTrendingView.setOnClickListener(null);
    optionTrendingView = null;
    optionGalleryView.setOnClickListener(null);
    optionGalleryView = null;
    optionFavoriteView.setOnClickListener(null);
    optionFavoriteView = null;
    optionCategoryView.setOnClickListener(null);
    optionCategoryView = null;
    optionNewestView.setOnClickListener(null);
    optionNewestView = null;
    optionRateView.setOnClickListener(null);
    optionRateView = null;
  }
}
