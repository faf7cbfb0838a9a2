/*
 * Lets the user browse wallpapers from one source and pick some to save for auto-change. An int
 * extra chooses the source, with 3 meaning a category passed as a serializable extra. loadImages
 * asks WallpaperPickerPresenter for that source, and the presenter answers through the
 * WallpaperListView callbacks, which fill the wallpapers list behind a two-column grid.
 * Pull-to-refresh sets isRefreshing so that the next result replaces the list, and scrolling loads
 * further pages only for sources 3 to 5. The save menu item passes the adapter's selection to the
 * presenter, and the random row calls applyRandomSelection.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.EndlessScrollListener;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.details.auto_change.adapter.SelectImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectImageDetailActivity extends BaseActivity implements WallpaperListView {

  @BindView(R.id.swipe_refresh_select_image)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.toolbar_select_image)
  Toolbar toolbar;
  @BindView(R.id.rv_selected_image)
  RecyclerView rvSelectedImage;
  @BindView(R.id.ll_group_native_ads)
  LinearLayout ll_group_native_ads;
  @BindView(R.id.ll_native_ads)
  LinearLayout ll_native_ads;

  /**
   * Passed to SelectImageAdapter in setupImageGrid; the callbacks change this list in place and
   * then call notifyDataSetChanged on the adapter.
   */
  private List<WallPaper> wallpapers = new ArrayList<>();
  private WallpaperPickerPresenter presenter;
  private SelectImageAdapter adapter;
  /**
   * Source code read from the "extra" intent value. It is -1 when the value is missing or the
   * intent is null, in which case loadImages matches no case and requests nothing.
   */
  private int selectionType = -1;
  private EndlessScrollListener scrollListener;
  private Category category;
  /**
   * Starts at 1; onCreate sets it to 0 when AppConfig.IS_PRO is true.
   */
  private int page = 1;
  /**
   * Checked only by showKeyedWallpapers; nothing in this class sets it to true, so each matching
   * keyed result replaces the list.
   */
  private boolean keepExisting = false;
  private boolean isRefreshing = false;
  /**
   * Only keyed results whose key equals this value are shown; results with other keys are dropped.
   */
  private String sortKey = "KEY_BEST";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_image_detail);
    ButterKnife.bind(this);

    presenter = new WallpaperPickerPresenter(this);
    presenter.attachView(this);

    if (AppConfig.IS_PRO) {
      page = 0;
    }

    setupToolbar();

    readExtras(getIntent());
    // setupImageGrid has not run yet, so the adapter, grid and scroll listener do not exist;
    // results must come back after this call returns.
    loadImages(page);
    setupImageGrid();
    showConnectionError();

    // The spinner starts only if the list is still empty after loadImages and the network is up;
    // when offline, the toast from showConnectionError is the only feedback.
    if (wallpapers.isEmpty() && NetworkUtils.isNetworkAvailable(this)) {
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  private void showConnectionError() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      Toast.makeText(this, getResources().getString(com.aptiude.wall.paper.R.string.lbl_alert_not_connect),
          Toast.LENGTH_SHORT).show();
    }
  }

  private int readExtras(Intent intent) {
    // Returns -1 for a null intent without touching selectionType, which then keeps its initial
    // -1.
    if (intent == null) return -1;
    selectionType = intent.getIntExtra("extra", -1);
    if (intent.hasExtra("category_extra")) {
      category = (Category) intent.getSerializableExtra("category_extra");
    }
    return selectionType;
  }

  public void loadImages(int page) {
    switch (selectionType) {
      case 0: // trending
        presenter.loadBestWallpapers();
        break;
      case 1: // gallery
        presenter.loadGalleryWallpapers();
        break;
      case 2: // favorites
        presenter.loadFavoritesWallpapers();
        break;
      case 3: // category
        presenter.loadCategoryWallpapers(page, category.id);
        break;
      case 4: // newest
        presenter.loadNewestWallpapers(page);
        break;
      case 5: // rate
        presenter.loadRateWallpapers(page);
        break;
    }
  }

  public void setupToolbar() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
  }

  public void setupImageGrid() {
    adapter = new SelectImageAdapter(this, wallpapers);

    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    rvSelectedImage.setLayoutManager(layoutManager);
    rvSelectedImage.setAdapter(adapter);

    swipeRefreshLayout.setOnRefreshListener(() -> refreshImages());

    scrollListener = new EndlessScrollListener(layoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        // Outside pro builds the page number reported by EndlessScrollListener is raised by one,
        // so a reported 1 becomes a request for page 2. This keeps in step with page starting at 1
        // there instead of 0.
        int pageNumber = page;
        // only the paged sources (category, newest, rate) load more
        if (selectionType == 3 || selectionType == 4
            || selectionType == 5) {
          if (!AppConfig.IS_PRO) {
            pageNumber += 1;
          }
          loadImages(pageNumber);
        }
      }
    };
    rvSelectedImage.addOnScrollListener(scrollListener);
  }

  private void refreshImages() {
    // Set before loading so that showWallpapers clears the old items and resets the scroll
    // listener when the reload arrives, leaving the old items on screen until then.
    isRefreshing = true;
    showConnectionError();
    loadImages(page);
  }

  @Override public boolean onSupportNavigateUp() {
    new Handler().postDelayed(this::onBackPressed, 200);
    return super.onSupportNavigateUp();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_select_image, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == com.aptiude.wall.paper.R.id.menu_save) {
      presenter.saveSelectedWallpapers(adapter.getSelectedImages());
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void showWallpapers(List<WallPaper> wallpapers) {
    // The empty check runs before a refresh clears the list. For example, with 10 items shown and
    // a refresh returning 0, the grid stays visible yet ends up empty. The ad group appears only
    // when both the new result and the current list are empty.
    if (wallpapers.size() == 0 && this.wallpapers.size() == 0) {
      rvSelectedImage.setVisibility(View.GONE);
      ll_group_native_ads.setVisibility(View.VISIBLE);
      AdHelper.attachAdView(ll_native_ads, AdHolder.settingsBanner);
    } else {
      ll_group_native_ads.setVisibility(View.GONE);
      rvSelectedImage.setVisibility(View.VISIBLE);
    }
    if (isRefreshing) {
      this.wallpapers.clear();
      isRefreshing = false;
      scrollListener.resetState();
    }
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
    this.wallpapers.addAll(wallpapers);
    adapter.notifyDataSetChanged();
  }

  @Override public void showKeyedWallpapers(String key, List<WallPaper> wallpapers) {
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
    if (key.equals(sortKey)) {
      if (!keepExisting) {
        this.wallpapers.clear();
      }
      this.wallpapers.addAll(wallpapers);
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void showError(String error) {
    if (swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
      // Only an error that arrives during a visible refresh resets isRefreshing and hides the
      // grid; otherwise the current items stay as they are.
      isRefreshing = false;
      rvSelectedImage.setVisibility(View.GONE);
    }
  }

  @Override public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @OnClick(R.id.ll_random) public void setRandom() {
    presenter.applyRandomSelection();
  }
}
