/*
 * ButterKnife binding for SearchActivity. The constructor looks up each required view by id,
 * stores it in the activity's fields, and wires a text watcher, a touch listener and two click
 * listeners that forward to the activity's annotated methods. unbind reverses this by nulling the
 * fields and removing the listeners. Views that carry listeners are also kept in fields here so
 * the listeners can be removed later.
 */
package com.obralix.wallpaper.ui.search;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second call to unbind then throws.
     */
    private SearchActivity target;

    private View etSearchWallPaperView;
    private TextWatcher etSearchWallPaperTextWatcher;
    private View ivClearSearchView;
    private View btnBackSearchView;

    @SuppressLint("ClickableViewAccessibility")
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so every listed view must exist.
        view = Utils.findRequiredView(source, com.aptiude.wall.paper.R.id.et_search_wallpaper, "field 'etSearchWallPaper', method 'onTextChange', and method 'onTouchSearch'");
        target.etSearchWallPaper = Utils.castView(view, com.aptiude.wall.paper.R.id.et_search_wallpaper, "field 'etSearchWallPaper'", EditText.class);
        etSearchWallPaperView = view;
        // Only onTextChanged forwards to the activity, so the clear icon updates on every edit,
        // including a setText from code.
        etSearchWallPaperTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(etSearchWallPaperTextWatcher);
        // Returns the activity's result, which is false, so the EditText still handles the touch
        // itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouchSearch();
            }
        });
        view = Utils.findRequiredView(source, com.aptiude.wall.paper.R.id.iv_clear_search, "field 'ivClearSearch' and method 'clearTextSearch'");
        target.ivClearSearch = Utils.castView(view, com.aptiude.wall.paper.R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
        ivClearSearchView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls clearTextSearch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearTextSearch();
            }
        });
        view = Utils.findRequiredView(source, com.aptiude.wall.paper.R.id.btn_back_search, "field 'btnBackSearch' and method 'backSearch'");
        target.btnBackSearch = Utils.castView(view, com.aptiude.wall.paper.R.id.btn_back_search, "field 'btnBackSearch'", FrameLayout.class);
        btnBackSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backSearch();
            }
        });
        // Views without listeners are only looked up, cast and assigned.
        target.rvMenuSearch = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.rv_menu_search, "field 'rvMenuSearch'", RecyclerView.class);
        target.rvWallPaperSearch = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.rv_wallpaper_search, "field 'rvWallPaperSearch'", RecyclerView.class);
        target.indicatorSearch = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.indicator_loading_search, "field 'indicatorSearch'", AVLoadingIndicatorView.class);
        target.llNativeAds = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.ll_ads_banner_medium_search, "field 'llNativeAds'", LinearLayout.class);
        target.indicatorLoadMore = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.indicator_load_more_search, "field 'indicatorLoadMore'", AVLoadingIndicatorView.class);
        target.llBannerSearch = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.ll_ads_banner_search, "field 'llBannerSearch'", LinearLayout.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.tv_empty, "field 'tv_empty'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.aptiude.wall.paper.R.id.swipe_refresh_search, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // Guards against a second unbind after the target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearchWallPaper = null;
        target.ivClearSearch = null;
        target.btnBackSearch = null;
        target.rvMenuSearch = null;
        target.rvWallPaperSearch = null;
        target.indicatorSearch = null;
        target.llNativeAds = null;
        target.indicatorLoadMore = null;
        target.llBannerSearch = null;
        target.tv_empty = null;
        target.swipeRefreshLayout = null;

        ((TextView) etSearchWallPaperView).removeTextChangedListener(etSearchWallPaperTextWatcher);
        // The listeners are removed through the kept view references so that the views stop
        // calling into the cleared activity.
        etSearchWallPaperTextWatcher = null;
        etSearchWallPaperView.setOnTouchListener(null);
        etSearchWallPaperView = null;
        ivClearSearchView.setOnClickListener(null);
        ivClearSearchView = null;
        btnBackSearchView.setOnClickListener(null);
        btnBackSearchView = null;
    }
}
