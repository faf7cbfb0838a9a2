/*
 * Connects PreviewActivity's three view fields to views in the inflated layout, and clears them
 * again on unbind.
 */
package com.obralix.wallpaper.ui.preview;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.aptiude.wall.paper.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view found has a different type.
    target.viewPagerPreview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_paper_preview, "field 'viewPagerPreview'", ViewPager.class);
    target.llBannerPreview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_preview, "field 'llBannerPreview'", LinearLayout.class);
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout_preview, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerPreview = null;
    target.llBannerPreview = null;
    target.tabLayout = null;
  }
}
