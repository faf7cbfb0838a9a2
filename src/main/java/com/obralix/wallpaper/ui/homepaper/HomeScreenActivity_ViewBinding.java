/*
 * Connects HomeScreenActivity's fields and click handlers to its layout views and releases them in
 * unbind. The confirm button is stored in a field and wired to pushToHomePaper. The exit button
 * has no field and is kept only locally, so its backHomeScreen listener can be removed later.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class HomeScreenActivity_ViewBinding implements Unbinder {
  private HomeScreenActivity target;

  private View viewConfirmHome;

  private View viewExitHomeScreen;

  public HomeScreenActivity_ViewBinding(final HomeScreenActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeScreen = Utils.findRequiredViewAsType(source, R.id.iv_bg_home_screen, "field 'ivHomeScreen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_home, "field 'btnConfirmHome' and method 'pushToHomePaper'");
    target.btnConfirmHome = Utils.castView(view, R.id.btn_confirm_home, "field 'btnConfirmHome'", FrameLayout.class);
    viewConfirmHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pushToHomePaper();
      }
    });
    target.llBannerWallPaper = Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_home_screen, "field 'llBannerWallPaper'", LinearLayout.class);
    // Throws if the layout has no exit button, even though the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_exit_home_screen, "method 'backHomeScreen'");
    viewExitHomeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backHomeScreen();
      }
    });
  }

  @Override
  public void unbind() {
    HomeScreenActivity target = this.target;
    // unbind may run once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeScreen = null;
    target.btnConfirmHome = null;
    target.llBannerWallPaper = null;

    // Listeners are removed so neither button keeps calling into the released activity.
    viewConfirmHome.setOnClickListener(null);
    viewConfirmHome = null;
    viewExitHomeScreen.setOnClickListener(null);
    viewExitHomeScreen = null;
  }
}
