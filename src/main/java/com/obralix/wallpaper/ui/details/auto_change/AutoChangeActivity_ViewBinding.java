/*
 * Connects the auto-change screen's layout to AutoChangeActivity. The constructor looks up each
 * required view by id, stores most of them in the activity's fields, and attaches listeners that
 * forward to the activity's handler methods. The two switches forward raw touch events, while the
 * remove, remove-all, refresh, info, frequency and add controls forward clicks through debouncing
 * listeners. Each view that gets a listener is also kept in a private field here so unbind can
 * detach it later. The constructor must run before the activity uses its bound fields, and unbind
 * may run at most once, after which those fields are null again.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class AutoChangeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AutoChangeActivity target;

  private View swAutoChangeView;

  private View swAutoChangeRandomView;

  private View btnRemoveView;

  private View btnRemoveAllView;

  private View btnRefreshView;

  private View ivInforView;

  private View rlFrequencyView;

  private View addImageView;

  /**
   * Suppresses the lint warning raised when a touch listener is set on a view without click
   * handling being routed through it.
   */
  @SuppressLint("ClickableViewAccessibility")
  public AutoChangeActivity_ViewBinding(final AutoChangeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_auto_wallpaper, "field 'toolbar'", Toolbar.class);
    target.tvTimeFrequency = Utils.findRequiredViewAsType(source, R.id.tv_time_frequency, "field 'tvTimeFrequency'",
        TextView.class);
    target.rvChooseAutoImage = Utils.findRequiredViewAsType(source, R.id.rv_choose_auto_image, "field 'rvChooseAutoImage'",
        RecyclerView.class);
    // The description names both the field and the handler so that a missing view produces a
    // readable ButterKnife error; findRequiredView throws rather than returning null.
    view = Utils.findRequiredView(source, R.id.sw_auto_change, "field 'swAutoChange' and method 'onAutoChange'");
    target.swAutoChange = Utils.castView(view, R.id.sw_auto_change, "field 'swAutoChange'", SwitchCompat.class);
    swAutoChangeView = view;
    // Touch rather than click is intercepted here. When onAutoChange returns true the event counts
    // as consumed and the switch's own touch handling does not run, so the activity decides
    // whether the toggle happens.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAutoChange(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.sw_auto_change_random, "field 'swAutoChangeRandom' and method 'onTouch'");
    target.swAutoChangeRandom = Utils.castView(view, R.id.sw_auto_change_random, "field 'swAutoChangeRandom'", SwitchCompat.class);
    swAutoChangeRandomView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.tv_number_photo = Utils.findRequiredViewAsType(source, R.id.tv_number_photo, "field 'tv_number_photo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'btnRemove' and method 'removeImage'");
    target.btnRemove = Utils.castView(view, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
    btnRemoveView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, so rapid repeat
    // taps are not all forwarded to removeImage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_all, "field 'btnRemoveAll' and method 'removeAll'");
    target.btnRemoveAll = Utils.castView(view, R.id.btn_remove_all, "field 'btnRemoveAll'", ImageButton.class);
    btnRemoveAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeAll();
      }
    });
    target.tvWallpaperSet = Utils.findRequiredViewAsType(source, R.id.tv_wallpaper_set, "field 'tvWallpaperSet'", TextView.class);
    target.llActionManual = Utils.findRequiredViewAsType(source, R.id.ll_action_manual, "field 'llActionManual'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onRefresh'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", ImageButton.class);
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_infor, "field 'ivInfor' and method 'onClickInfor'");
    target.ivInfor = Utils.castView(view, R.id.iv_infor, "field 'ivInfor'", ImageButton.class);
    ivInforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfor();
      }
    });
    // The frequency row and the add button have no matching field on the activity; only their
    // listeners are bound, and their views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_frequency, "method 'onClickFrequency'");
    rlFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFrequency();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'addImage'");
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addImage();
      }
    });
  }

  @Override
  public void unbind() {
    AutoChangeActivity target = this.target;
    // A second unbind fails fast because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTimeFrequency = null;
    target.rvChooseAutoImage = null;
    target.swAutoChange = null;
    target.swAutoChangeRandom = null;
    target.tv_number_photo = null;
    target.btnRemove = null;
    target.btnRemoveAll = null;
    target.tvWallpaperSet = null;
    target.llActionManual = null;
    target.btnRefresh = null;
    target.ivInfor = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the screen no longer keeps the activity reachable.
    swAutoChangeView.setOnTouchListener(null);
    swAutoChangeView = null;
    swAutoChangeRandomView.setOnTouchListener(null);
    swAutoChangeRandomView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
    btnRemoveAllView.setOnClickListener(null);
    btnRemoveAllView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    ivInforView.setOnClickListener(null);
    ivInforView = null;
    rlFrequencyView.setOnClickListener(null);
    rlFrequencyView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
  }
}
