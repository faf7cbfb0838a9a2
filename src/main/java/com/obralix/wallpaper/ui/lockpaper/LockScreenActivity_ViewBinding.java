/*
 * Connects LockScreenActivity's bound fields and click handlers to the views of its layout, and
 * undoes this on unbind, after which the activity's view fields are null.
 */
package com.obralix.wallpaper.ui.lockpaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  private View exitLockView;

  private View confirmLockView;

  /**
   * Each lookup throws, naming the field or method, if the id is missing or the view has another
   * type. The two buttons get debounced listeners, so rapid repeat taps are dropped, and are kept
   * in fields so unbind can remove those listeners.
   */
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_exit_lock_screen, "field 'btnExitLock' and method 'backLockScreen'");
    target.btnExitLock = Utils.castView(view, R.id.btn_exit_lock_screen, "field 'btnExitLock'", FrameLayout.class);
    exitLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backLockScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_lock_screen, "field 'btnConfirmLock' and method 'setWallPaperLockScreen'");
    target.btnConfirmLock = Utils.castView(view, R.id.btn_confirm_lock_screen, "field 'btnConfirmLock'", FrameLayout.class);
    confirmLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWallPaperLockScreen();
      }
    });
    target.ivBackgroundLock = Utils.findRequiredViewAsType(source, R.id.iv_bg_lock, "field 'ivBackgroundLock'", ImageView.class);
    target.indicatorLockPaper = Utils.findRequiredViewAsType(source, R.id.indicator_lock_paper, "field 'indicatorLockPaper'", AVLoadingIndicatorView.class);
    target.llAdsBannerLockScreen = Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_lock_screen, "field 'llAdsBannerLockScreen'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // Clearing target first makes a second unbind throw; all bound fields and both listeners are
    // then nulled so the binding no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExitLock = null;
    target.btnConfirmLock = null;
    target.ivBackgroundLock = null;
    target.indicatorLockPaper = null;
    target.llAdsBannerLockScreen = null;

    exitLockView.setOnClickListener(null);
    exitLockView = null;
    confirmLockView.setOnClickListener(null);
    confirmLockView = null;
  }
}
