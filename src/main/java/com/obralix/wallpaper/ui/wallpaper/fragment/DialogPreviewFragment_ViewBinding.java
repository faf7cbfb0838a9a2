/*
 * Connects DialogPreviewFragment's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up the two button containers and two labels, stores them on the
 * fragment, and keeps the buttons so unbind can detach their listeners. unbind clears every
 * fragment field and listener and may run only once per binding.
 */
package com.obralix.wallpaper.ui.wallpaper.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class DialogPreviewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind call is detected.
   */
  private DialogPreviewFragment target;

  private View viewLockScreen;

  private View viewHomeScreen;

  public DialogPreviewFragment_ViewBinding(final DialogPreviewFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail at once, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_lock_screen, "field 'btnLockScreen' and method 'lockScreen'");
    target.btnLockScreen = Utils.castView(view, R.id.btn_lock_screen, "field 'btnLockScreen'", ViewGroup.class);
    viewLockScreen = view;
    // ButterKnife's debouncing listener drops a rapid second tap, so one quick double tap calls
    // lockScreen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_screen, "field 'btnHomeScreen' and method 'homeScreen'");
    target.btnHomeScreen = Utils.castView(view, R.id.btn_home_screen, "field 'btnHomeScreen'", ViewGroup.class);
    viewHomeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeScreen();
      }
    });
    // The labels only need binding; they get no listeners and are not kept for unbind.
    target.tvLockScreen = Utils.findRequiredViewAsType(source, R.id.tv_lock_screen, "field 'tvLockScreen'", TextView.class);
    target.tvHomeScreen = Utils.findRequiredViewAsType(source, R.id.tv_home_screen, "field 'tvHomeScreen'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPreviewFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLockScreen = null;
    target.btnHomeScreen = null;
    target.tvLockScreen = null;
    target.tvHomeScreen = null;

    // Listeners are removed before the references are dropped, so a late click cannot reach a
    // fragment that has been unbound.
    viewLockScreen.setOnClickListener(null);
    viewLockScreen = null;
    viewHomeScreen.setOnClickListener(null);
    viewHomeScreen = null;
  }
}
