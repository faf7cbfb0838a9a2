/*
 * Shows the wallpapers of one category, chosen by a Category and position passed in the launching
 * intent's bundle, and lets the user switch between a grid and a paged list of them. onCreate
 * attaches a CategoryDetailsPresenter, which reads the category cache or requests the first page
 * from the server. The result comes back through showWallPapers, which copies it into the
 * wallPapers list and asks the presenter to refresh. The presenter then calls switchView to
 * rebuild the chosen subview, and both subviews receive this same list instance and go on changing
 * it. A banner ad held in AdHolder is created when the device is online and none exists yet, and
 * it is attached to this screen on each resume.
 */
package com.obralix.wallpaper.ui.details.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdListener;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.details.category.subview.GridDetailsView;
import com.obralix.wallpaper.ui.details.category.subview.ListDetailsView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import com.utils.NetworkUtils;

public class CategoryDetailsActivity extends BaseActivity implements CategoryDetailsView {

    @BindView(R.id.btn_back_category_details)
    FrameLayout btnBack;
    @BindView(R.id.btn_switch_category_details)
    FrameLayout btnSwitchView;
    @BindView(R.id.iv_list_category)
    ImageView ivListCategory;
    @BindView(R.id.iv_grid_category)
    ImageView ivGirdCateGory;
    @BindView(R.id.tv_title_category_details)
    TextView tvTitleCategory;
    @BindView(R.id.frame_details)
    FrameLayout frDetails;
    @BindView(R.id.indicator_loading_details)
    AVLoadingIndicatorView indicatorDetails;
    @BindView(R.id.ll_ads_banner_category)
    LinearLayout llBannerCategory;

    private CategoryDetailsPresenter presenter;

    /**
     * showWallPapers replaces this list's contents in place rather than swapping the reference,
     * and the subviews also clear and append to it, so every holder sees the same items.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();
    private Category category;
    private Context context;

    /**
     * Starts false, so the first switchView call made by refreshView shows the grid; each tap of
     * the switch button flips it.
     */
    private boolean isListView = false;

    private int categoryId = 0;
    /**
     * Index of the category on the previous screen; GridDetailsView uses its parity to put the
     * title on the left or the right.
     */
    private int position = 0;

    private ListDetailsView listView;
    private GridDetailsView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_details);

        context = getContext();

        ButterKnife.bind(this);

        // The presenter is attached before loadCategoryFromIntent, which calls loadCategory, and
        // loadCategory uses getView() at once.
        presenter = new CategoryDetailsPresenter(context);
        presenter.attachView(this);

        loadCategoryFromIntent();

        initBanner();
    }

    private void initBanner() {
        // The banner is a single shared instance: it is created only when the device is online and
        // none exists yet, so later screens reuse it and an offline start here creates none.
        if (NetworkUtils.isNetworkAvailable(context) && AdHolder.mainBanner == null) {
            AdHolder.mainBanner = AdHelper.createBanner(context, new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // On failure both the container and the banner are hidden so no empty space
                    // remains; a later successful load shows them again.
                    llBannerCategory.setVisibility(View.GONE);
                    AdHolder.mainBanner.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    llBannerCategory.setVisibility(View.VISIBLE);
                    AdHolder.mainBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadCategoryFromIntent() {

        // Requires a bundle under KEY_BUNDLE holding a Category under KEY_CATEGORY, and these
        // lines throw without them. A missing KEY_POSITION_CATEGORY reads as 0, which puts the
        // title on the left in the grid.
        Bundle bundle = getIntent().getBundleExtra("KEY_BUNDLE");

        position = bundle.getInt("KEY_POSITION_CATEGORY");
        category = (Category) bundle.getSerializable("KEY_CATEGORY");

        categoryId = category.id;

        tvTitleCategory.setText(WallpaperUtils.getCollectionName(category.name, context));

        // Always asks for page "1"; later pages are requested by the subviews themselves.
        presenter.loadCategory(category.name, String.valueOf(categoryId), "1", context);

    }

    private void showListView() {
        if (frDetails != null) {
            // The container holds one subview at a time, so the old one is dropped before a new
            // one is built from the current list.
            frDetails.removeAllViews();
            listView = new ListDetailsView(context, getSupportFragmentManager(), wallPapers, category);
            frDetails.addView(listView);
        }
    }

    private void showGridView() {
        if (frDetails != null) {
            frDetails.removeAllViews();
            gridView = new GridDetailsView(context, wallPapers, category, position);
            frDetails.addView(gridView);
        }
    }

    @Override
    public void showProgress() {
        // The loading indicator and the content frame are shown alternately; hideProgress reverses
        // these three steps.
        indicatorDetails.show();
        indicatorDetails.setVisibility(View.VISIBLE);
        frDetails.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        indicatorDetails.hide();
        indicatorDetails.setVisibility(View.GONE);
        frDetails.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_switch_category_details)
    void changeListOrGridView() {
        isListView = !isListView;

        // Example: from the initial grid, one tap sets isListView true, refreshView then calls
        // switchView(false) and the list is shown; a second tap returns to the grid.
        presenter.setListMode(isListView);
        presenter.refreshView();
    }

    @OnClick(R.id.btn_back_category_details)
    void backCategory() {
        finish();
    }

    @Override
    public void showWallPapers(List<WallPaper> wallPapers) {
        this.wallPapers.clear();
        this.wallPapers.addAll(wallPapers);
        // refreshView rebuilds whichever subview the current mode selects from the refilled list;
        // hideProgress then reveals the frame.
        presenter.refreshView();

        hideProgress();
    }

    @Override
    public void switchView(boolean showGrid) {
        // Here true shows the grid and hides the list icon.
        if (showGrid) {
            ivListCategory.setVisibility(View.VISIBLE);
            ivGirdCateGory.setVisibility(View.GONE);

            showGridView();
        } else {
            ivListCategory.setVisibility(View.GONE);
            ivGirdCateGory.setVisibility(View.VISIBLE);

            showListView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the shared banner to this screen's container on each resume, including the first,
        // which follows initBanner.
        AdHelper.attachAdView(llBannerCategory, AdHolder.mainBanner);
    }

    @Override
    public void onRequestFailed() {
        NetworkUtils.showToast(context, getString(R.string.lbl_alert_call_api_failure));
        super.onRequestFailed();
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity goes away, so a request still in flight finds getView()
        // null and the presenter's callbacks do nothing.
        presenter.detachView();
        super.onDestroy();
    }
}
