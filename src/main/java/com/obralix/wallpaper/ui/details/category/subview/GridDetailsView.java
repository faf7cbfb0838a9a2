/*
 * Shows a category as a two-column grid under a header image and title, with pull-to-refresh,
 * paging, and favorite, save and open actions for each item. Data passes through
 * FavoritesPresenter in two steps. A server page first arrives in onWallPapersLoaded, which clears
 * the list first when a refresh is pending. It then comes back marked with favorites in
 * onMoreWallPapersLoaded, where page 1 means append and any other value builds the adapter. The
 * list is the one the activity passed in and is changed in place, and favorite and download events
 * from the EventBus update or redraw the items.
 */
package com.obralix.wallpaper.ui.details.category.subview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseCustomView;
import com.obralix.wallpaper.ui.base.EventBase;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.details.category.adapter.AdapterGridDetails;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class GridDetailsView extends BaseCustomView implements CategoryWallPaperView {
    private AVLoadingIndicatorView loadMoreIndicator;
    private EventBus eventBus;

    private Context context;

    private View rootView;
    private View rightTextLayout;
    private View leftTextLayout;

    private ImageView imageCategory;

    private RecyclerView recyclerView;

    private TextView tvRight;
    private TextView tvLeft;

    private FavoritesPresenter presenter;

    /**
     * This is the activity's list instance, not a copy, so clearing or appending here changes what
     * the activity hands to the next subview.
     */
    private List<WallPaper> wallPapers;
    private Category category;

    private AdapterGridDetails adapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * True while a page-1 request is pending whose result should replace the list; hideRefreshing
     * clears it.
     */
    private boolean isRefreshing = false;
    private int position = 0;

    private final int spanLeft = 0;
    private final int spanRight = 1;

    public GridDetailsView(Context context, List<WallPaper> wallPapers, Category category, int position) {
        super(context);
        this.context = context;
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        this.wallPapers = wallPapers;
        this.position = position;
        this.category = category;
        presenter = new FavoritesPresenter(context);
        presenter.attachView(this);
        init();
    }

    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_grid_wallpaper, null);
        addView(rootView);
        initView();
        // Page 0 makes onMoreWallPapersLoaded build the adapter over the list the activity already
        // holds, so items appear before the server answers.
        presenter.loadWallPapers(wallPapers, 0);
        bindHeader();
        // This must be set before loadCategoryPage, so that the first result replaces the list and
        // does not append to it.
        isRefreshing = true;
        presenter.loadCategoryPage(String.valueOf(category.id), String.valueOf(1));
    }

    private void bindHeader() {
        // The placeholder comes from the category name and is what shows when the category has no
        // url.
        int placeholder = WallpaperUtils.getCategoryThumb(category.name, context);

        String url;
        if (category.url != null && !category.url.isEmpty()) {
            url = category.url;
        } else {
            url = "";
        }

        GlideApp.with(context)
                .load(url)
                .placeholder(placeholder)
                .centerInside()
                .into(imageCategory);

        // Both sides get the title because initView decides which one is visible.
        tvRight.setText(WallpaperUtils.getCollectionName(category.name, context));
        tvLeft.setText(WallpaperUtils.getCollectionName(category.name, context));
    }

    private void setupRecycler(List<WallPaper> wallPapers) {
        // A fresh adapter is made on each call; after the first one, appends go through
        // notifyDataSetChanged instead.
        adapter = new AdapterGridDetails(recyclerView, context, wallPapers, this);
        GridLayoutManager layout = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        loadMoreIndicator = rootView.findViewById(R.id.indicator_load_more_trending);
        imageCategory = rootView.findViewById(R.id.iv_category_gird);

        recyclerView = rootView.findViewById(R.id.rv_category_gird);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_category);

        leftTextLayout = rootView.findViewById(R.id.view_text_category_left);
        rightTextLayout = rootView.findViewById(R.id.view_text_category_right);

        tvRight = rootView.findViewById(R.id.tv_category_right);
        tvLeft = rootView.findViewById(R.id.tv_category_left);

        // Example: position 3 is odd, so the title sits on the right; position 0 or 2 puts it on
        // the left, so the side alternates from one category to the next.
        if (position % 2 == 0) {
            leftTextLayout.setVisibility(VISIBLE);
            rightTextLayout.setVisibility(GONE);
        } else {
            leftTextLayout.setVisibility(GONE);
            rightTextLayout.setVisibility(VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(() -> reloadWallPapers());
    }

    private void reloadWallPapers() {
        // A pull always goes back to page 1 and marks the next result to replace the list.
        isRefreshing = true;
        presenter.loadCategoryPage(String.valueOf(category.id), String.valueOf(1));
    }

    @Override
    public void loadMore(int page) {
        if (presenter != null) {
            // isRefreshing is false here, so this page's result is appended, and hideProgress
            // hides this indicator when the result arrives.
            loadMoreIndicator.show();
            loadMoreIndicator.setVisibility(VISIBLE);
            presenter.loadCategoryPage(String.valueOf(category.id), "" + page);
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v.getId() == R.id.btn_favorite) {
            toggleFavorite(position, wallPapers.get(position));
        } else if (v.getId() == R.id.btn_save) {
            downloadWallPaper(wallPapers.get(position));
        } else if (v.getId() == R.id.iv_thumbnail_wallpaper) {
            // Being offline only shows a warning; the viewer is still opened with the whole list
            // and the tapped index.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_not_connect));
            }
            AppDataHolder.launch(context, wallPapers, position);
        }
    }

    private void downloadWallPaper(WallPaper wallPaper) {
        // Without storage permission it asks for it and stops, so the user must tap save again
        // after granting it.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
            return;
        }
        WallpaperDownloader.getInstance().download(getContext().getApplicationContext(), wallPaper);
        adapter.notifyDataSetChanged();
    }

    private synchronized void toggleFavorite(int position, WallPaper wallPaper) {
        // The cache is written first, then the model flag, then the one visible icon, so the grid
        // is not rebound for a single toggle.
        boolean isMakedFavorite = !wallPaper.isFavorite;
        if (isMakedFavorite) {
            presenter.addFavorite(wallPaper);
        } else {
            presenter.removeFavorite(wallPaper);
        }
        wallPapers.get(position).isFavorite = isMakedFavorite;
        updateFavoriteIcon(position, isMakedFavorite);
    }

    private void updateFavoriteIcon(int position, boolean isFavorite) {
        ImageView imageView = ((AdapterGridDetails.GirdDetailsHolder) recyclerView.findViewHolderForAdapterPosition(position)).getIvFavoriteWallpaper();
        if (isFavorite) {
            imageView.setImageResource(R.drawable.fav_active);
        } else {
            imageView.setImageResource(R.drawable.fav_inactive);
        }
    }

    private void hideRefreshing() {
        isRefreshing = false;
        // The spinner is stopped only when it is running, so this can be called after any
        // response.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onWallPapersLoaded(List<WallPaper> wallPapers) {
        // Example: after a pull, isRefreshing is true, so the old items are removed and a copy of
        // this page is saved to the category cache; during load-more it is false and the page is
        // appended.
        if (isRefreshing) {
            this.wallPapers.clear();
            presenter.saveCache(category.name, new ArrayList(wallPapers));
        }
        // Page value 1 sends the marked list to the append branch of onMoreWallPapersLoaded.
        presenter.loadWallPapers(wallPapers, 1);
    }

    @Override
    public void onMoreWallPapersLoaded(List<WallPaper> wallPapers, int page) {
        if (page == 1) {
            this.wallPapers.addAll(wallPapers);
            adapter.notifyDataSetChanged();
            adapter.resetLoading();
            hideRefreshing();
        } else {
            // Reached with page 0 from init. The argument is ignored and the adapter is built over
            // this.wallPapers, which at that point is the same list.
            setupRecycler(this.wallPapers);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // FavoritesPresenter calls this after every server response, success or error, so it also
        // ends a pull refresh and hides the load-more indicator.
        hideRefreshing();
        loadMoreIndicator.hide();
        loadMoreIndicator.setVisibility(GONE);
    }

    @Override
    public void onRequestFailed() {
        hideRefreshing();
        NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_call_api_failure));
        loadMoreIndicator.hide();
        loadMoreIndicator.setVisibility(GONE);
        if (adapter != null) {
            adapter.decrementPage(); adapter.resetLoading();
        }
        super.onRequestFailed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase eventBase) {
        // The event name selects the concrete type; only "update_favorite" events are cast to
        // EventUpdateFavorite.
        if (eventBase.getEventName().equals("update_favorite")) {
            EventUpdateFavorite updateFavorite = (EventUpdateFavorite) eventBase;
            WallPaper wallPaper = updateFavorite.getWallPaper();

            updateWallPaper(wallPaper);
        } else if (eventBase.getEventName().equals("update_state_download")) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateWallPaper(WallPaper wallPaper) {
        int position = -1;
        try {
            for (int i = 0; i < wallPapers.size(); ++i) {
                // Matching uses WallPaper.equals; the first match is replaced by the event's
                // object, and then the whole grid is redrawn.
                if (wallPaper.equals(wallPapers.get(i))) {
                    position = i;
                    break;
                }
            }
            // A wallpaper that is not in the list leaves position at -1 and ends in the catch below
            wallPapers.set(position, wallPaper);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
