/*
 * Binds CategoryFragment's views from its inflated root. The constructor assigns each required
 * view by id and routes clicks on the disconnect text to reloadData through a debounced listener.
 * unbind nulls those fields and removes that listener. The disconnect view is kept here only so
 * unbind can detach it, and a second unbind throws IllegalStateException.
 */
package com.obralix.wallpaper.ui.main.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aptiude.wall.paper.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;
    private View tvDisconnectView;

    public CategoryFragment_ViewBinding(CategoryFragment target, View view) {
        this.target = target;
        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, and the message names the field.
        target.rvCategories = Utils.findRequiredViewAsType(view, R.id.rv_category, "field 'rvCategories'", RecyclerView.class);
        target.frDisconnectCategory = Utils.findRequiredViewAsType(view, R.id.fr_disconnect_category, "field 'frDisconnectCategory'", FrameLayout.class);
        View disconnectView = Utils.findRequiredView(view, R.id.tv_disconnect_category, "field 'tvDisconnectCategory' and method 'reloadData'");
        target.tvDisconnectCategory = Utils.castView(disconnectView, R.id.tv_disconnect_category, "field 'tvDisconnectCategory'", TextView.class);
        this.tvDisconnectView = disconnectView;
        disconnectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reloadData();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_category, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.indicatorCategory = Utils.findRequiredViewAsType(view, R.id.indicator_loading_category, "field 'indicatorCategory'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the target first makes any later unbind fail at the check above.
            this.target = null;
            target.rvCategories = null;
            target.frDisconnectCategory = null;
            target.tvDisconnectCategory = null;
            target.swipeRefreshLayout = null;
            target.indicatorCategory = null;
            // The listener captures the fragment, so removing it stops the view from keeping the
            // fragment reachable.
            this.tvDisconnectView.setOnClickListener(null);
            this.tvDisconnectView = null;
        }
    }
}
