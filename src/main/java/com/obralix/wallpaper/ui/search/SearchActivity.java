/*
 * Screen that searches wallpapers by typed text or by a tag tapped in a horizontal menu, shows the
 * results in a two-column paged grid, and lets each result be favorited, saved or opened. Input
 * handlers build a keyword and call search, which clears the list for page 1 and hands the query
 * to SearchPresenter. The presenter answers through showWallPapers or onRequestFailed, and
 * updateListView then redraws the adapter and sets the empty text and ad visibility. Scrolling to
 * the end requests the next page, and swipe-to-refresh reloads page 1. EventBus events rebind
 * single rows when favorites or downloads change.
 */
package com.obralix.wallpaper.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdListener;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.event.Event;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.base.EventBase;
import com.obralix.wallpaper.ui.custom.MyGridLayoutManager;
import com.obralix.wallpaper.ui.search.adapter.AdapterMenuSearch;
import com.obralix.wallpaper.ui.search.adapter.AdapterSearch;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements SearchView {
    @BindView(R.id.et_search_wallpaper)
    EditText etSearchWallPaper;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.btn_back_search)
    FrameLayout btnBackSearch;
    @BindView(R.id.rv_menu_search)
    RecyclerView rvMenuSearch;
    @BindView(R.id.rv_wallpaper_search)
    RecyclerView rvWallPaperSearch;
    @BindView(R.id.indicator_loading_search)
    AVLoadingIndicatorView indicatorSearch;
    @BindView(R.id.ll_ads_banner_medium_search)
    LinearLayout llNativeAds;
    @BindView(R.id.indicator_load_more_search)
    AVLoadingIndicatorView indicatorLoadMore;
    @BindView(R.id.ll_ads_banner_search)
    LinearLayout llBannerSearch;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.swipe_refresh_search)
    SwipeRefreshLayout swipeRefreshLayout;

    private EventBus eventBus;

    /**
     * True while the box holds a menu label rather than typed text; refresh and load-more then
     * turn that label into a keyword with getTagKeyword before querying.
     */
    private boolean searchFromMenu = false;
    private AdapterMenuSearch adapterMenu;
    private List<String> menuItems = new ArrayList<>();
    private Context context;
    private SearchPresenter presenter;
    private AdapterSearch adapterSearch;
    /**
     * Result list that item clicks, events and saved state index into; page-1 searches and refresh
     * results clear it, and later pages append to it.
     */
    private ArrayList<WallPaper> wallPapers = new ArrayList<>();
    /**
     * Blocks further page requests. It is set after each load-more request and on a typed search,
     * and updateListView clears it only when the list is non-empty.
     */
    private boolean isLoadingMore = false;
    /**
     * Set while a swipe refresh is in flight so that the next result replaces the list instead of
     * extending it.
     */
    private boolean isRefreshing = false;
    /**
     * Last page requested by scrolling; reset to 1 on a new search or a refresh result, and raised
     * before each load-more request.
     */
    private int currentPage = 1;
    /**
     * Asks updateListView to jump to the top once, after a typed search delivers results.
     */
    private boolean scrollToTopOnLoad = false;
    /**
     * Key last passed to search(); it is written to and read back from instance state.
     */
    private String currentSearchKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Pairs with unregister in onDestroy; while registered, onEvent receives favorite and
        // download updates.
        eventBus.register(this);

        context = SearchActivity.this;
        presenter = new SearchPresenter(context);
        // Attaching the activity as SearchView routes presenter callbacks to showWallPapers, the
        // progress methods and onRequestFailed.
        presenter.attachView(this);

        setupMenu();
        setupWallPaperList();
        showEmptyState();
        setupSearchInput();
        loadBannerAd();
    }

    /**
     * Creates the shared main banner only when online and only if it does not exist yet; otherwise
     * nothing happens here and onResume attaches it. The listener shows or hides both the
     * container and the banner depending on whether the ad loaded.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (AdHolder.mainBanner == null) {
                AdHolder.mainBanner = AdHelper.createBanner(context, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        llBannerSearch.setVisibility(View.GONE);
                        AdHolder.mainBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        llBannerSearch.setVisibility(View.VISIBLE);
                        AdHolder.mainBanner.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Initial state before any search: the empty text is visible and the medium banner is placed
     * in its container.
     */
    private void showEmptyState() {
        tv_empty.setVisibility(View.VISIBLE);
        AdHelper.attachAdView(llNativeAds, AdHolder.mediumBanner);
        rvWallPaperSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Menu labels come from ImageLoader.getSearchMenus; a tap reaches onItemClick with id
     * tv_item_menu and the label's position.
     */
    private void setupMenu() {
        menuItems = ImageLoader.getSearchMenus(context);
        adapterMenu = new AdapterMenuSearch(context, menuItems, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvMenuSearch.setLayoutManager(layoutManager);
        rvMenuSearch.setItemAnimator(new DefaultItemAnimator());
        rvMenuSearch.setAdapter(adapterMenu);
    }

    private void setupWallPaperList() {
        adapterSearch = new AdapterSearch(context, wallPapers, this);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 2);
        rvWallPaperSearch.setLayoutManager(layoutManager);
        rvWallPaperSearch.setItemAnimator(new DefaultItemAnimator());
        rvWallPaperSearch.setAdapter(adapterSearch);
        rvWallPaperSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The manager is the MyGridLayoutManager set above; it is cast here to read the
                // item count and the last visible position.
                LinearLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int itemCount = manager.getItemCount();
                int lastVisiblePosition = manager.findLastVisibleItemPosition();

                if (isLoadingMore) {
                    return;
                } else {
                    // Fires when the last item is visible. With 20 items and last visible position
                    // 19, 20 <= 20, so the page goes from 1 to 2 and loadMore("2") runs; the flag
                    // then blocks repeats until results arrive.
                    if (itemCount <= lastVisiblePosition + 1) {
                        currentPage++;
                        loadMore(String.valueOf(currentPage));
                        isLoadingMore = true;
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this::refreshSearch);
    }

    /**
     * Rebuilds the query from the box the same way loadMore does and requests page 1; an empty box
     * just stops the spinner.
     */
    private void refreshSearch() {
        isRefreshing = true;
        String key;
        if (searchFromMenu) {
            String tag = etSearchWallPaper.getText().toString().trim();
            key = WallpaperUtils.getTagKeyword(tag, context);
        } else {
            key = etSearchWallPaper.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(key)) {
            // isRefreshing stays set until showWallPapers or onRequestFailed clears it and stops
            // the spinner.
            search(key, "1");
        } else {
            isRefreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupSearchInput() {
        etSearchWallPaper.requestFocus();
        etSearchWallPaper.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Handles only the keyboard search action and returns true to consume it. Any menu highlight
     * is cleared because the query is now typed text.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = etSearchWallPaper.getText().toString().trim();
            NetworkUtils.hideKeyboard(context, etSearchWallPaper);
            adapterMenu.setSelectedText("");
            if (key.isEmpty()) {
                NetworkUtils.showToast(context, context.getString(com.aptiude.wall.paper.R.string.lbl_input_string));
            } else {
                // Reset for a new query: jump to the top when results arrive, empty the list, set
                // the page counter back to 1, and block load-more until results come.
                scrollToTopOnLoad = true;
                wallPapers.clear();
                isLoadingMore = true;
                currentPage = 1;
                search(key, "1");
            }
            return true;
        }
        return false;
    }

    /**
     * Entry point for page-1 queries. It records the key, clears the list for page 1, makes sure a
     * presenter exists and is attached, then lets the presenter show progress and request data.
     */
    private void search(String key, String page) {
        currentSearchKey = key;
        if (page.equals("1")) {
            wallPapers.clear();
        }
        if (presenter == null) {
            presenter = new SearchPresenter(context);
        }
        presenter.attachView(this);
        presenter.search(key, page);
    }

    @OnTextChanged(R.id.et_search_wallpaper)
    void onTextChange() {
        // The clear icon shows only for non-empty text; this also runs when code sets the text,
        // for example after a menu tap.
        if (etSearchWallPaper.getText().toString().length() > 0) {
            ivClearSearch.setVisibility(View.VISIBLE);
        } else {
            ivClearSearch.setVisibility(View.GONE);
        }
    }

    @OnTouch(R.id.et_search_wallpaper)
    boolean onTouchSearch() {
        // Touching the box after a menu search wipes the label so the user can type fresh.
        // Returning false leaves the touch to the EditText for focus and cursor.
        if (searchFromMenu) {
            searchFromMenu = false;
            etSearchWallPaper.setText("");
        }
        return false;
    }

    @OnClick(R.id.iv_clear_search)
    void clearTextSearch() {
        etSearchWallPaper.setText("");
    }

    @OnClick(R.id.btn_back_search)
    void backSearch() {
        finish();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Both adapters route clicks here by view id, so pos indexes menuItems for tv_item_menu
        // and wallPapers for the other ids.
        switch (view.getId()) {
            case com.aptiude.wall.paper.R.id.btn_favorite:
                toggleFavorite(pos, wallPapers.get(pos));
                break;
            case com.aptiude.wall.paper.R.id.iv_thumbnail_wallpaper:
                // Without a network only a warning toast is shown; the viewer is still launched
                // with the full list and position.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    NetworkUtils.showToast(context, context.getString(com.aptiude.wall.paper.R.string.lbl_alert_not_connect));
                }
                AppDataHolder.launch(context, wallPapers, pos);
                break;
            case com.aptiude.wall.paper.R.id.btn_save:
                downloadWallPaper(wallPapers.get(pos));
                break;
            case com.aptiude.wall.paper.R.id.tv_item_menu:
                // Menu search: the label goes into the box while searchFromMenu is set, the query
                // uses its tag keyword, and a fresh adapter is installed on the emptied list
                // before page 1 is requested.
                searchFromMenu = true;
                indicatorLoadMore.hide();
                indicatorLoadMore.setVisibility(View.GONE);
                etSearchWallPaper.clearFocus();
                etSearchWallPaper.setText(menuItems.get(pos));
                String key = WallpaperUtils.getTagKeyword(menuItems.get(pos), context);
                wallPapers.clear(); //clear before search from menu
                adapterSearch = new AdapterSearch(context, wallPapers, this);
                rvWallPaperSearch.setAdapter(adapterSearch);
                rvMenuSearch.smoothScrollToPosition(pos);
                currentPage = 1;
                search(key, "1");
                break;
        }
    }

    /**
     * Next-page request from the scroll listener. It calls fetchWallPapers, which skips the main
     * progress indicator, and shows the bottom indicator instead; hideProgress or onRequestFailed
     * hides it later.
     */
    public void loadMore(String page) {
        String key;
        if (searchFromMenu) {
            String tag = etSearchWallPaper.getText().toString().trim();
            key = WallpaperUtils.getTagKeyword(tag, context);
        } else {
            key = etSearchWallPaper.getText().toString().trim();
        }
        indicatorLoadMore.show();
        indicatorLoadMore.setVisibility(View.VISIBLE);
        presenter.fetchWallPapers(key, page);
    }

    @Override
    public void showWallPapers(List<WallPaper> wallPapers) {
        Logger.debug("wallPapers: " + wallPapers.size());
        if (isRefreshing) {
            this.wallPapers.clear();
            isRefreshing = false;
            swipeRefreshLayout.setRefreshing(false);
            currentPage = 1;
        }
        if (wallPapers != null) {
            this.wallPapers.addAll(wallPapers);
        }
        updateListView();
    }

    @Override
    public void onRequestFailed() {
        super.onRequestFailed();
        if (isRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
        NetworkUtils.showToast(context, getString(com.aptiude.wall.paper.R.string.lbl_no_connection));
        if (AdHolder.mediumBanner != null && (wallPapers == null || wallPapers.isEmpty())) {
            llNativeAds.setVisibility(View.VISIBLE);
        } else
            llNativeAds.setVisibility(View.GONE);
        indicatorLoadMore.hide();
        indicatorLoadMore.setVisibility(View.GONE);
        rvWallPaperSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        indicatorSearch.show();
        indicatorSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        indicatorLoadMore.hide();
        indicatorLoadMore.setVisibility(View.GONE);
        indicatorSearch.hide();
        indicatorSearch.setVisibility(View.GONE);
        rvWallPaperSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, the helper either attaches the shared banner or hides its
        // container.
        if (AppConfig.ADS_ENABLED) {
            AdHelper.attachAdViewOrHide(llBannerSearch, AdHolder.mainBanner);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Logger.debug("mCurrentSearchKey: " + currentSearchKey);
        // Redraws the list after the window mode changes.
        updateListView();
        currentSearchKey.isEmpty();
    }

    /**
     * Redraws from wallPapers. It notifies the adapter, or builds the list if there is no adapter,
     * then toggles the empty text and the medium ad according to whether the list has items.
     */
    private void updateListView() {
        if (adapterSearch != null) {
            adapterSearch.notifyDataSetChanged();
        } else setupWallPaperList();

        if (wallPapers.size() > 0) {
            tv_empty.setVisibility(View.GONE);
            llNativeAds.setVisibility(View.GONE);
            rvWallPaperSearch.setVisibility(View.VISIBLE);
            if (scrollToTopOnLoad) {
                rvWallPaperSearch.scrollToPosition(0);
                scrollToTopOnLoad = false;
            }
            isLoadingMore = false;
        } else {
            tv_empty.setVisibility(View.VISIBLE);
            rvWallPaperSearch.setVisibility(View.VISIBLE);
            llNativeAds.setVisibility(View.VISIBLE);
            AdHelper.attachAdView(llNativeAds, AdHolder.mediumBanner);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState. The list write is
        // guarded, so a failure is only logged and the key is still saved.
        outState.putString("mCurrentSearchKey", currentSearchKey);
        try {
            outState.putParcelableArrayList("listWallPaper", wallPapers);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The list is restored only when the key was saved; a restored list replaces the current
        // one and is redrawn.
        if (savedInstanceState.containsKey("mCurrentSearchKey")) {
            currentSearchKey = savedInstanceState.getString("mCurrentSearchKey");
            if (savedInstanceState.containsKey("listWallPaper")) {
                ArrayList<WallPaper> savedWallPapers = savedInstanceState.getParcelableArrayList("listWallPaper");
                if (savedWallPapers != null) {
                    wallPapers.clear();
                    wallPapers.addAll(savedWallPapers);
                    updateListView();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first makes later presenter callbacks, which check for a null view, stop
        // touching this screen.
        presenter.detachView();
        eventBus.unregister(this);
        super.onDestroy();
    }

    private void downloadWallPaper(WallPaper wallPaper) {
        // Without storage permission only a permission request is made; the user must tap save
        // again after granting it.
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
        } else {
            WallpaperDownloader.getInstance().download(getApplicationContext(), wallPaper);
        }
    }

    /**
     * Flips the favorite flag. It persists the change through the presenter, updates the list
     * entry, and changes the visible icon directly instead of rebinding the row.
     */
    private synchronized void toggleFavorite(int position, WallPaper wp) {
        boolean newState = !wp.isFavorite;

        if (newState) presenter.addFavorite(wp);
        else presenter.removeFavorite(wp);

        wallPapers.get(position).isFavorite = newState;
        updateFavoriteIcon(position, newState);
    }

    private void updateFavoriteIcon(int position, boolean state) {
        AdapterSearch.SearchHolder holder = (AdapterSearch.SearchHolder) rvWallPaperSearch.findViewHolderForAdapterPosition(position);
        ImageView ivFavoriteWallpaper = holder.getIvFavoriteWallpaper();
        if (state) ivFavoriteWallpaper.setImageResource(com.aptiude.wall.paper.R.drawable.fav_active);
        else ivFavoriteWallpaper.setImageResource(com.aptiude.wall.paper.R.drawable.fav_inactive);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBase event) {
        String eventName = event.getEventName();
        if (eventName.equals("update_favorite")) {
            EventUpdateFavorite eventFavorite = (EventUpdateFavorite) event;
            WallPaper wallPaper = eventFavorite.getWallPaper();
            int pos = wallPapers.indexOf(wallPaper);
            if (pos != -1) {
                adapterSearch.notifyItemChanged(pos);
            }
        } else if (eventName.equals("update_state_download")) {
            Event eventObj = (Event) event;
            String urlImg = eventObj.getUrl();
            int size = wallPapers.size();
            for (int i = 0; i < size; i++) {
                if (wallPapers.get(i).url_image.equals(urlImg)) {
                    adapterSearch.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
