/*
 * Finds the splash icon, the app name text and the background layout in the root view and assigns
 * them to the activity's fields. Binding fails if any id is missing or has the wrong type; unbind
 * nulls the fields again.
 */
package com.obralix.wallpaper.ui.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.icon_app = Utils.findRequiredViewAsType(source, R.id.icon_app, "field 'icon_app'", ImageView.class);
    target.tv_name_app = Utils.findRequiredViewAsType(source, R.id.tv_name_app, "field 'tv_name_app'", TextView.class);
    target.bg_splash = Utils.findRequiredViewAsType(source, R.id.bg_splash, "field 'bg_splash'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Only one unbind is allowed; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon_app = null;
    target.tv_name_app = null;
    target.bg_splash = null;
  }
}
