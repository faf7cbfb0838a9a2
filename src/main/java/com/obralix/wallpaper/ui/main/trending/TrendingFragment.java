/*
 * Shows trending wallpapers in a two-column grid with an optional horizontal sort menu, loading
 * further pages as the user scrolls to the end. The presenter delivers each result through
 * showWallPapers, which caches it per sort key and shows it only if that key is still selected.
 * Each pageable key has its own next-page counter: a fresh page-1 result resets it to 2 and each
 * load-more result moves it on. Switching keys restores that key's cached list or requests page 1.
 * Download events and favorite updates refresh single rows.
 */
package com.obralix.wallpaper.ui.main.trending;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.event.Event;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.main.MainView;
import com.obralix.wallpaper.ui.main.MainWallPaperListener;
import com.obralix.wallpaper.ui.main.trending.adapter.AdapterMenu;
import com.obralix.wallpaper.ui.main.trending.adapter.AdapterTrending;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrendingFragment extends MainWallPaperListener
    implements TrendingItemClickListener, TrendingView {
  private static final String TAG = "TrendingFragment";

  @BindView(R.id.rv_menu_trending) RecyclerView rvMenuTrending;
  @BindView(R.id.rv_wallpaper_trending) RecyclerView rvWallPaperTrending;
  @BindView(R.id.iv_disconnect_trending) TextView ivDisconnectTrending;
  @BindView(R.id.swipe_refresh_trending) SwipeRefreshLayout swipeRefreshTrending;
  @BindView(R.id.fr_disconnect_network) FrameLayout frDisconnectNetwork;
  @BindView(R.id.indicator_load_more) AVLoadingIndicatorView indicatorLoadMore;
  @BindView(R.id.indicator_loading_trending) AVLoadingIndicatorView indicatorLoading;

  private Context context;
  private View rootView;
  private AdapterMenu menuAdapter;
  private AdapterTrending wallpaperAdapter;

  private TrendingPresenter presenter;

  /**
   * The selected sort key. KEY_BEST is only kept outside pro builds, where the menu is hidden and
   * the list never pages.
   */
  private String sortKey = "KEY_BEST";
  /**
   * True while a load-more request is outstanding. It blocks further scroll-triggered requests and
   * makes the next result append instead of replace; refresh and hideProgress clear it.
   */
  private boolean loadingMore = false;

  private List<WallPaper> wallpapers = new ArrayList<>();
  private List<String> categories = new ArrayList<>();
  /**
   * Last known list for each sort key, filled by every result including results for keys no longer
   * selected; used to restore a list when its menu chip is picked again.
   */
  private HashMap<String, List<WallPaper>> wallpapersByKey = new HashMap<>();

  /**
   * Next page to request per key. Page 1 comes from onReloadData or onRefresh, so paging starts at
   * 2, and currentPage copies the selected key's value before each load-more.
   */
  private int newestPage = 2;
  private int ratePage = 2;
  private int viewsPage = 2;
  private int favoritesPage = 2;
  private int currentPage = 2;

  /**
   * Create instance from class
   *
   * @return TrendingFragment
   */
  public static TrendingFragment newInstance() {
    Bundle args = new Bundle();
    TrendingFragment fragment = new TrendingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    presenter = new TrendingPresenter(context);
    // Once attached, the presenter reports back through this fragment's TrendingView methods.
    presenter.attachView(this);

    // get user select before
    sortKey = DataManager.getInstance().getPreferences().getMenuTrending();

    // Paired with the unregister in onDestroy(). EventBus throws if the same instance registers twice.
    EventBus.getDefault().register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_trending, container, false);
    ButterKnife.bind(this, rootView);

    // Pro builds show the sort menu and never start on KEY_BEST; other builds always use KEY_BEST,
    // whatever key was saved.
    if (AppConfig.IS_PRO) {
      setupMenu();
      rvMenuTrending.setVisibility(View.VISIBLE);
    } else {
      // change to default category
      sortKey = "KEY_BEST";

      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeRefreshTrending.getLayoutParams();
      swipeRefreshTrending.setLayoutParams(params);
    }
    setupWallpaperList();

    // refresh data
    refresh();

    return rootView;
  }

  /**
   * setup menu item
   */
  private void setupMenu() {
    // categories holds the menu labels; a tv_item_menu tap indexes into it and maps the label back
    // to a sort key.
    categories = ImageLoader.getMenuItems(context);

    // if IS_PRO and User select key best, change to KEY_NEWEST
    if (AppConfig.IS_PRO && sortKey.equals("KEY_BEST")) sortKey = "KEY_NEWEST";

    menuAdapter = new AdapterMenu(context, categories, sortKey, this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    rvMenuTrending.setLayoutManager(layoutManager);
    rvMenuTrending.setItemAnimator(new DefaultItemAnimator());
    rvMenuTrending.setAdapter(menuAdapter);
  }

  /**
   * setup wallpaper list
   */
  private void setupWallpaperList() {
    swipeRefreshTrending.setOnRefreshListener(this);
    wallpaperAdapter = new AdapterTrending(context, wallpapers, this);
    rvWallPaperTrending.setLayoutManager(new GridLayoutManager(context, 2));
    rvWallPaperTrending.setAdapter(wallpaperAdapter);

    rvWallPaperTrending.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // The +1 turns the last visible position into a count. With 20 items and position 19
        // visible, 20 <= 20 triggers a load. KEY_BEST never pages.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
        if (!loadingMore && itemCount <= lastVisibleItem && !sortKey.equalsIgnoreCase("KEY_BEST")) {
          // sync current page by current sort key
          syncCurrentPage();
          // load more data
          loadMore(currentPage);
        }
      }
    });
  }

  /**
   * refresh data
   */
  private void refresh() {
    loadingMore = false;
    presenter.loadData();
    // A list the caches can't fill is loaded from page 1, as choosing its chip does.
    if (wallpapers.isEmpty()) onReloadData();
  }

  /**
   * show wallpapers
   */
  @Override
  public void showWallPapers(String sortKey, List<WallPaper> list) {
    // Caching runs before the key check, so a late result for another key is still kept for when
    // that key is chosen again.
    cacheWallpapers(sortKey, list);
    if (!sortKey.equals(this.sortKey)) { // only return current key query
      return;
    }
    // A page-1 result replaces the shown list; a load-more result is appended.
    if (!loadingMore) {
      wallpapers.clear();
    }
    wallpapers.addAll(list);
    wallpaperAdapter.notifyDataSetChanged();
  }

  /**
   * cache wallpapers by sort key
   *
   * @param sortKey: sort key
   * @param list: list of wallpapers
   */
  private void cacheWallpapers(String sortKey, List<WallPaper> list) {
    // A load-more result is appended to the key's cached list only when one exists. The counter
    // moved is the one for the selected sortKey field, not for the key parameter. A fresh result
    // stores the delivered list itself as the cache.
    if (loadingMore) {
      if (wallpapersByKey.containsKey(sortKey)) {
        wallpapersByKey.get(sortKey).addAll(list);
      }
      // Only a load-more response moves the counter on; a fresh list pages on from 2 again.
      advancePage();
    } else {
      wallpapersByKey.put(sortKey, list);
      resetPage(sortKey);
    }
  }

  /**
   * restore list when query repeat
   */
  private void restoreCachedList() {
    if (rvWallPaperTrending.isScrollContainer()) {
      rvWallPaperTrending.stopScroll();
    }
    wallpapers.clear();
    // The new adapter wraps the same wallpapers list. The cached entries are copied into that
    // list, so later appends to wallpapers leave the cache as it was.
    wallpaperAdapter = new AdapterTrending(context, wallpapers, this);
    rvWallPaperTrending.setAdapter(wallpaperAdapter);
    if (wallpapersByKey.get(sortKey) != null) {
      wallpapers.addAll(wallpapersByKey.get(sortKey));
    }
  }

  /**
   * sync current page by current sort key
   */
  private void syncCurrentPage() {
    // Only the four pageable keys have counters. Any other non-empty key leaves currentPage at its
    // last value, and an empty key steps it up by one.
    if (sortKey.equalsIgnoreCase("KEY_NEWEST")) {
      currentPage = newestPage;
    }
    if (sortKey.equalsIgnoreCase("KEY_RATE")) {
      currentPage = ratePage;
    }
    if (sortKey.equalsIgnoreCase("KEY_VIEWS")) {
      currentPage = viewsPage;
    }
    if (sortKey.equalsIgnoreCase("KEY_FAVORITES")) {
      currentPage = favoritesPage;
    }
    if (sortKey.isEmpty()) {
      currentPage++;
    }
  }

  /**
   * move next page
   */
  private void advancePage() {
    // Example for KEY_NEWEST: a page-1 result sets newestPage to 2, scrolling to the end requests
    // page 2, and that result raises newestPage to 3 for the next request.
    if (sortKey.equalsIgnoreCase("KEY_NEWEST")) {
      newestPage++;
    }
    if (sortKey.equalsIgnoreCase("KEY_RATE")) {
      ratePage++;
    }
    if (sortKey.equalsIgnoreCase("KEY_VIEWS")) {
      viewsPage++;
    }
    if (sortKey.equalsIgnoreCase("KEY_FAVORITES")) {
      favoritesPage++;
    }
  }

  private void resetPage(String key) {
    if (key.equalsIgnoreCase("KEY_NEWEST")) newestPage = 2;
    if (key.equalsIgnoreCase("KEY_RATE")) ratePage = 2;
    if (key.equalsIgnoreCase("KEY_VIEWS")) viewsPage = 2;
    if (key.equalsIgnoreCase("KEY_FAVORITES")) favoritesPage = 2;
  }

  /**
   * Handles download-state events on the main thread because it touches the adapter. Only the
   * first wallpaper whose url matches the event is redrawn; events with other names are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Event event) {
    if (event.getEventName().equals("update_state_download")) {
      for (int i = 0; i < wallpapers.size(); i++) {
        if (TextUtils.equals(wallpapers.get(i).url_image, event.getUrl())) {
          wallpaperAdapter.notifyItemChanged(i);
          break;
        }
      }
    }
  }

  @Override
  public void onRequestFailed() {
    super.onRequestFailed();
    // check network status and show message
    if (NetworkUtils.isNetworkAvailable(context)) {
      NetworkUtils.showToast(context, getString(R.string.lbl_alert_call_api_failure));
    } else {
      NetworkUtils.showToast(context, getString(R.string.lbl_alert_not_connect));
    }
    // stop loading and show the list, or the disconnect view when it is empty
    indicatorLoadMore.setVisibility(View.GONE);
    swipeRefreshTrending.setRefreshing(false);
    if (wallpapers.size() > 0) {
      frDisconnectNetwork.setVisibility(View.GONE);
      rvWallPaperTrending.setVisibility(View.VISIBLE);
      wallpaperAdapter.notifyDataSetChanged();
    } else {
      rvWallPaperTrending.setVisibility(View.GONE);
      frDisconnectNetwork.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Requests page 1 for the selected key with the swipe spinner on; its result replaces the list
   * and resets that key's page counter.
   */
  @OnClick(R.id.iv_disconnect_trending) void onReloadData() {
    hideProgress();
    frDisconnectNetwork.setVisibility(View.GONE);
    swipeRefreshTrending.setRefreshing(true);
    presenter.loadCategory(sortKey, 1);
  }

  @Override
  public void onRefresh() {
    // reload data
    presenter.loadCategory(sortKey, 1);
  }

  @Override
  public void onItemClick(View view, int position) {
    // One listener serves both adapters, told apart by the clicked view's id: menu clicks index
    // categories, all other clicks index wallpapers.
    switch (view.getId()) {
      case R.id.btn_favorite:
        toggleFavorite(position, wallpapers.get(position));
        break;
      case R.id.iv_thumbnail_wallpaper:
        // Being offline only adds a warning; the viewer still opens with the whole current list
        // and the tapped position.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_not_connect));
        }
        AppDataHolder.launch(context, wallpapers, position);
        break;
      case R.id.btn_save:
        downloadWallpaper(wallpapers.get(position));
        break;
      case R.id.tv_item_menu:
        // The chosen key is saved and highlighted, then its cached list is shown at once, or page
        // 1 is requested when nothing is cached for it.
        sortKey = WallpaperUtils.getSortKey(categories.get(position), context);
        presenter.saveSortKey(sortKey);
        rvMenuTrending.smoothScrollToPosition(position);

        menuAdapter.setSelectedKey(sortKey);
        menuAdapter.notifyDataSetChanged();

        hideProgress();
        restoreCachedList();
        if (wallpapers.size() > 0) {
          frDisconnectNetwork.setVisibility(View.GONE);
          rvWallPaperTrending.setVisibility(View.VISIBLE);
          // Clearing the pool drops row views that were created by the previous adapter.
          rvWallPaperTrending.getRecycledViewPool().clear();
          wallpaperAdapter.notifyDataSetChanged();
        } else {
          onReloadData();
        }
        break;
    }
  }

  public void loadMore(int page) {
    // Set before the request so the result is appended and the scroll listener stops asking for
    // more until the flag is cleared.
    loadingMore = true;
    indicatorLoadMore.setVisibility(View.VISIBLE);
    presenter.loadCategory(sortKey, page);
  }

  @Override
  public void showProgress() {
    indicatorLoading.setVisibility(View.VISIBLE);
    rvWallPaperTrending.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress() {
    // Also ends any load-more state, so the next scroll to the bottom may request again.
    loadingMore = false;
    swipeRefreshTrending.setRefreshing(false);
    indicatorLoadMore.setVisibility(View.GONE);
    indicatorLoading.setVisibility(View.GONE);
    rvWallPaperTrending.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    presenter.detachView();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * download wallpaper
   */
  private void downloadWallpaper(WallPaper wallpaper) {
    // Without storage permission this only asks for it and returns, so the user has to tap save
    // again once it is granted.
    if (!PermissionUtils.hasStoragePermission(context)) {
      PermissionUtils.requestStoragePermission(context);
      return;
    }

    WallpaperDownloader.getInstance().download(getActivity().getApplicationContext(), wallpaper);
  }

  /**
   * toggle isFavorite of current wallpaper
   */
  private synchronized void toggleFavorite(int position, WallPaper wallpaper) {
    // Flips the item's favorite flag and redraws its icon directly on the visible holder, without
    // rebinding the row. The presenter stores the change and the activity shows the matching
    // message.
    boolean isFavorite = !wallpaper.isFavorite;
    if (isFavorite) {
      presenter.addFavorite(wallpaper);
      ((MainView) getActivity()).showFavoriteAdded(wallpaper);
    } else {
      presenter.removeFavorite(wallpaper);
      ((MainView) getActivity()).showFavoriteRemoved(wallpaper);
    }
    wallpapers.get(position).isFavorite = isFavorite;
    updateFavoriteIcon(position, isFavorite);
  }

  /**
   * update the favorite icon of the item at the given position
   */
  private void updateFavoriteIcon(int position, boolean isFavorite) {
    ImageView favIcon =
        ((AdapterTrending.TrendingHolder) rvWallPaperTrending.findViewHolderForAdapterPosition(position)).getIvFavoriteWallpaper();
    if (isFavorite) {
      favIcon.setImageResource(R.drawable.fav_active);
    } else {
      favIcon.setImageResource(R.drawable.fav_inactive);
    }
  }

  @Override public void onFavoriteUpdated(WallPaper wallPaper) {
    try {
      // Items are matched with equals. When none matches, index stays -1, set throws, and the
      // catch prints the trace and leaves the list unchanged.
      int index = -1;
      for (int i = 0; i < wallpapers.size(); i++) {
        if (wallPaper.equals(wallpapers.get(i))) {
          index = i;
          break;
        }
      }
      wallpapers.set(index, wallPaper);
      wallpaperAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void showMessage(String message) {
    NetworkUtils.showToast(context, message);
  }
}
