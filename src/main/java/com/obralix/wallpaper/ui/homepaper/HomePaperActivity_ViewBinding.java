/*
 * Connects HomePaperActivity's annotated fields and click handlers to the views of its layout and
 * undoes that in unbind. The constructor looks up each view by id and stores it in the activity
 * field. For the four buttons it also keeps the view locally and installs a debouncing click
 * listener that calls the matching activity method. unbind clears the same fields and listeners,
 * and it may run only once.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class HomePaperActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomePaperActivity target;

  /**
   * The four button views are kept here only so unbind can remove their listeners.
   */
  private View viewExitHomePaper;

  private View viewConfirmHomePaper;

  private View viewHomeWide;

  private View viewHomeFixed;

  public HomePaperActivity_ViewBinding(final HomePaperActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_exit_home_paper, "field 'btnExitHomePaper' and method 'exitHomePaper'");
    // castView throws if the found view is not a FrameLayout, so a change of widget type in the
    // layout fails at bind time.
    target.btnExitHomePaper = Utils.castView(view, R.id.btn_exit_home_paper, "field 'btnExitHomePaper'", FrameLayout.class);
    viewExitHomePaper = view;
    // The debouncing listener ignores a repeat click that lands before the first one has been
    // processed, so a double tap exits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitHomePaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_home_paper, "field 'btnConfirmHomePaper' and method 'setWallPaperHomeScreen'");
    target.btnConfirmHomePaper = Utils.castView(view, R.id.btn_confirm_home_paper, "field 'btnConfirmHomePaper'", FrameLayout.class);
    viewConfirmHomePaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWallPaperHomeScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_wide, "field 'btnHomeWide' and method 'setWideWallPaper'");
    target.btnHomeWide = Utils.castView(view, R.id.btn_home_wide, "field 'btnHomeWide'", LinearLayout.class);
    viewHomeWide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWideWallPaper();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_fixed, "field 'btnHomeFixed' and method 'setFixedWallPaper'");
    target.btnHomeFixed = Utils.castView(view, R.id.btn_home_fixed, "field 'btnHomeFixed'", LinearLayout.class);
    viewHomeFixed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFixedWallPaper();
      }
    });
    // Views with no click handler are looked up and typed in one call.
    target.indicatorWallPaper = Utils.findRequiredViewAsType(source, R.id.indicator_loading_wallpaper, "field 'indicatorWallPaper'", AVLoadingIndicatorView.class);
    target.ivHomePaper = Utils.findRequiredViewAsType(source, R.id.iv_home_paper, "field 'ivHomePaper'", ImageView.class);
    target.ivWide = Utils.findRequiredViewAsType(source, R.id.iv_wide, "field 'ivWide'", ImageView.class);
    target.ivFixed = Utils.findRequiredViewAsType(source, R.id.iv_fixed, "field 'ivFixed'", ImageView.class);
    target.llBannerWallPaper = Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_wallpaper, "field 'llBannerWallPaper'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HomePaperActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExitHomePaper = null;
    target.btnConfirmHomePaper = null;
    target.btnHomeWide = null;
    target.btnHomeFixed = null;
    target.indicatorWallPaper = null;
    target.ivHomePaper = null;
    target.ivWide = null;
    target.ivFixed = null;
    target.llBannerWallPaper = null;

    // Listeners are removed so the views no longer call into the released activity.
    viewExitHomePaper.setOnClickListener(null);
    viewExitHomePaper = null;
    viewConfirmHomePaper.setOnClickListener(null);
    viewConfirmHomePaper = null;
    viewHomeWide.setOnClickListener(null);
    viewHomeWide = null;
    viewHomeFixed.setOnClickListener(null);
    viewHomeFixed = null;
  }
}
