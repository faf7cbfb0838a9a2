/*
 * Connects CategoryDetailsActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * stores it, and it wires the back and switch buttons to backCategory and changeListOrGridView.
 * unbind reverses this by clearing every field and both listeners, and it may be called only once.
 */
package com.obralix.wallpaper.ui.details.category;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoryDetailsActivity_ViewBinding implements Unbinder {
    private CategoryDetailsActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View viewBtnBack;

    private View viewBtnSwitch;

    public CategoryDetailsActivity_ViewBinding(final CategoryDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception whose message includes this text if the id is
        // missing from the layout, so a layout edit that drops a view fails at bind time rather
        // than later as a null field.
        view = Utils.findRequiredView(source, R.id.btn_back_category_details, "field 'btnBack' and method 'backCategory'");
        target.btnBack = Utils.castView(view, R.id.btn_back_category_details, "field 'btnBack'", FrameLayout.class);
        viewBtnBack = view;
        // A debouncing listener is used so that a quick double tap does not call finish or toggle
        // the view mode twice at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backCategory();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_category_details, "field 'btnSwitchView' and method 'changeListOrGridView'");
        target.btnSwitchView = Utils.castView(view, R.id.btn_switch_category_details, "field 'btnSwitchView'", FrameLayout.class);
        viewBtnSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeListOrGridView();
            }
        });
        // The remaining views have no click handler, so each is found and cast in one step.
        target.frDetails = Utils.findRequiredViewAsType(source, R.id.frame_details, "field 'frDetails'", FrameLayout.class);
        target.ivListCategory = Utils.findRequiredViewAsType(source, R.id.iv_list_category, "field 'ivListCategory'", ImageView.class);
        target.ivGirdCateGory = Utils.findRequiredViewAsType(source, R.id.iv_grid_category, "field 'ivGirdCateGory'", ImageView.class);
        target.indicatorDetails = Utils.findRequiredViewAsType(source, R.id.indicator_loading_details, "field 'indicatorDetails'", AVLoadingIndicatorView.class);
        target.tvTitleCategory = Utils.findRequiredViewAsType(source, R.id.tv_title_category_details, "field 'tvTitleCategory'", TextView.class);
        target.llBannerCategory = Utils.findRequiredViewAsType(source, R.id.ll_ads_banner_category, "field 'llBannerCategory'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CategoryDetailsActivity target = this.target;
        // A second unbind call ends here, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnSwitchView = null;
        target.frDetails = null;
        target.ivListCategory = null;
        target.ivGirdCateGory = null;
        target.indicatorDetails = null;
        target.tvTitleCategory = null;
        target.llBannerCategory = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnSwitch.setOnClickListener(null);
        viewBtnSwitch = null;
    }
}
