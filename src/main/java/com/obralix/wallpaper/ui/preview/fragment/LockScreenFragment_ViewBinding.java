/*
 * Binds LockScreenFragment's image, set label and loading indicator to views in its layout. Taps
 * on the set label are routed to setWallPaperLock through a debouncing listener, and unbind
 * reverses all of this.
 */
package com.obralix.wallpaper.ui.preview.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LockScreenFragment_ViewBinding implements Unbinder {
  private LockScreenFragment target;

  /**
   * Kept so that unbind can remove the set label's listener.
   */
  private View setLockWallPaperView;

  public LockScreenFragment_ViewBinding(final LockScreenFragment target, View source) {
    this.target = target;

    View view;
    target.ivLockWallPaper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_bg_lock_wallpaper, "field 'ivLockWallPaper'", ImageView.class);
    // The set label is both a field and a click source, so it is looked up once and then cast to
    // TextView.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_set_wallpaper_lock, "field 'tvSetLockWallPaper' and method 'setWallPaperLock'");
    target.tvSetLockWallPaper = butterknife.internal.Utils.castView(view, R.id.tv_set_wallpaper_lock, "field 'tvSetLockWallPaper'", TextView.class);
    setLockWallPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWallPaperLock();
      }
    });
    target.indicatorLockPaper = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.indicator_lock_paper, "field 'indicatorLockPaper'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    LockScreenFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLockWallPaper = null;
    target.tvSetLockWallPaper = null;
    target.indicatorLockPaper = null;

    // Removing the listener stops later taps from reaching the fragment.
    setLockWallPaperView.setOnClickListener(null);
    setLockWallPaperView = null;
  }
}
