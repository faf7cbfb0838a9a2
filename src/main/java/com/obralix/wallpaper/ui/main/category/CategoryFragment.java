/*
 * Shows the category list. onCreate builds a CategoryPresenter and attaches this fragment as its
 * view; onCreateView binds the layout, connects the RecyclerView to a shared list and asks the
 * presenter to load. The presenter answers through showProgress, hideProgress, showCategories and
 * onRequestFailed, which switch between the spinner, the list and a disconnect panel. Pulling to
 * refresh or tapping the disconnect text loads again, and tapping a category image opens
 * CategoryDetailsActivity for that category.
 */
package com.obralix.wallpaper.ui.main.category;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.details.category.CategoryDetailsActivity;
import com.obralix.wallpaper.ui.main.category.adapter.AdapterCategory;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements CategoryClickListener, CategoryView {

    @BindView(R.id.rv_category)
    RecyclerView rvCategories;
    @BindView(R.id.fr_disconnect_category)
    FrameLayout frDisconnectCategory;
    @BindView(R.id.tv_disconnect_category)
    TextView tvDisconnectCategory;
    @BindView(R.id.swipe_refresh_category)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.indicator_loading_category)
    AVLoadingIndicatorView indicatorCategory;
    private CategoryPresenter presenter;
    private View rootView;
    /**
     * The adapter holds this same list object, so results must be copied into it in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    private List<Category> categories = new ArrayList<>();
    private AdapterCategory adapter;
    private Context context;

    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getContext();
        // Done in onCreate, which runs once per fragment, so the same attached presenter survives
        // the view being destroyed and recreated.
        presenter = new CategoryPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        // The presenter either answers at once from cache or shows progress while it fetches.
        presenter.loadCategories();
        // Refresh goes through loadCategories, which returns cached data whenever any exists, so
        // after one successful load a pull redisplays the cache rather than refetching.
        swipeRefreshLayout.setOnRefreshListener(this::refreshCategories);
        return rootView;
    }

    private void refreshCategories() {
        presenter.loadCategories();
    }

    private void setupRecyclerView() {
        adapter = new AdapterCategory(context, categories, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCategories.setLayoutManager(layoutManager);
        rvCategories.setItemAnimator(new DefaultItemAnimator());
        rvCategories.setAdapter(adapter);
        // On a recreated view the list may still hold earlier results, so it is drawn immediately.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        indicatorCategory.show();
        indicatorCategory.setVisibility(View.VISIBLE);
        rvCategories.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        rvCategories.setVisibility(View.VISIBLE);
        indicatorCategory.hide();
        indicatorCategory.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<Category> categories) {
        // Also reached after a pull-to-refresh, so the refresh spinner has to be stopped here.
        swipeRefreshLayout.setRefreshing(false);
        rvCategories.setVisibility(View.VISIBLE);
        // Clearing before adding replaces the contents; an empty result leaves the list empty.
        this.categories.clear();
        this.categories.addAll(categories);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed() {
        swipeRefreshLayout.setRefreshing(false);
        // The panel stays visible until reloadData hides it.
        frDisconnectCategory.setVisibility(View.VISIBLE);
        rvCategories.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_disconnect_category)
    void reloadData() {
        // Hidden before reloading; if the load fails again, onRequestFailed shows it anew.
        frDisconnectCategory.setVisibility(View.GONE);
        presenter.loadCategories();
    }

    @Override
    public void onCategoryClick(View view, int position) {
        // Only taps on the category image open details; taps on other views in the row are
        // ignored.
        if (view.getId() == R.id.iv_category) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_POSITION_CATEGORY", position);
            // putSerializable requires Category to be Serializable.
            bundle.putSerializable("KEY_CATEGORY", categories.get(position));
            getBaseActivity().openActivityWithBundle(CategoryDetailsActivity.class, bundle);
        }
    }
}
