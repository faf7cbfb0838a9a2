/*
 * Fragment that shows images found on device storage in a two-column grid, with pull-to-refresh,
 * an empty-state text and a banner ad. onCreateView binds the views, creates a GalleryPresenter
 * and attaches itself as its view, then builds the adapter over this fragment's own list. Loading
 * starts on resume if storage permission is held, and the presenter answers through
 * showWallPapers, which refills that same list in place. Taps are routed by view id: a thumbnail
 * opens the viewer with the whole list, and the favorite button saves or removes the favorite
 * through the presenter and tells the host activity, which must implement MainView.
 */
package com.obralix.wallpaper.ui.main.gallery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.main.MainView;
import com.obralix.wallpaper.ui.main.MainWallPaperListener;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends MainWallPaperListener implements GalleryItemClickListener, GalleryView {

    @BindView(R.id.rv_gallery)
    RecyclerView rvGallery;

    @BindView(R.id.ll_native_ads_gallery)
    LinearLayout llNativeAdsGallery;

    @BindView(R.id.indicator_loading_gallery)
    AVLoadingIndicatorView loadingIndicatorGallery;

    @BindView(R.id.swipe_refresh_gallery)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Taken from getContext in onCreateView, so it is null before the view is created.
     */
    private Context context;
    /**
     * Shared with the adapter by reference. It must only be changed in place (clear, addAll, set
     * flags), because assigning a new list would leave the adapter showing the old one.
     */
    private List<WallPaper> wallPapers = new ArrayList<>();
    private AdapterGallery adapter;
    private GalleryPresenter presenter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, rootView);
        context = getContext();
        presenter = new GalleryPresenter(context);
        presenter.attachView(this);
        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is attached only while no wallpapers are shown, that is, before the first
        // result or after an empty one.
        if (AppConfig.ADS_ENABLED && wallPapers.isEmpty()) {
            AdHelper.attachAdView(llNativeAdsGallery, AdHolder.galleryBanner);
        }
        loadWallPapers();
    }

    public void loadWallPapers() {
        // Without storage permission nothing is queried. onRequestPermissionsResult calls this
        // again once the permission is granted.
        if (!PermissionUtils.hasStoragePermission(context)) {
            return;
        }

        // The pull spinner is shown only when the grid is empty, so resuming with data already
        // shown reloads quietly.
        if (wallPapers.isEmpty()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // A call made while a load is still running is ignored by the presenter.
        presenter.loadLocalWallPapers();
    }

    private void setupRecyclerView() {
        adapter = new AdapterGallery(context, wallPapers, this);
        rvGallery.setLayoutManager(new GridLayoutManager(context, 2));
        rvGallery.setAdapter(adapter);
        // Pull-to-refresh goes straight to the presenter, without the permission check in
        // loadWallPapers. SwipeRefreshLayout shows its own spinner.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void refreshData() {
        presenter.loadLocalWallPapers();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any view id other than these two is ignored.
        switch (view.getId()) {
            case R.id.iv_thumbnail_wallpaper:
                // Passes the full list and the tapped index so the viewer can open at that item.
                AppDataHolder.launch(context, wallPapers, position);
                break;

            case R.id.btn_favorite:
                toggleFavorite(position, wallPapers.get(position));
                break;
        }
    }


    @Override
    public void showProgress() {
        loadingIndicatorGallery.show();
        loadingIndicatorGallery.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingIndicatorGallery.hide();
        loadingIndicatorGallery.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter on the main thread, both with results and with an empty list on
     * error.
     */
    @Override
    public void showWallPapers(List<WallPaper> wallPapers) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        this.wallPapers.clear();

        // On an empty result the list is cleared and the adapter notified, and the grid is
        // hidden in favour of the empty text and an ad.
        if (wallPapers.size() == 0) {
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(View.VISIBLE);
            rvGallery.setVisibility(View.GONE);
            llNativeAdsGallery.setVisibility(View.VISIBLE);
            AdHelper.attachAdView(llNativeAdsGallery, AdHolder.galleryBanner);
        } else {
            tv_empty.setVisibility(View.GONE);
            llNativeAdsGallery.setVisibility(View.GONE);
            rvGallery.setVisibility(View.VISIBLE);
            // The shared list is refilled before notifying, so the adapter counts and binds the
            // new items.
            this.wallPapers.addAll(wallPapers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled here. super is called for every request code.
        if (requestCode == PermissionUtils.REQUEST_STORAGE) {
            // An empty grantResults array, as when the request is interrupted, counts as denied
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadWallPapers();
            } else {
                NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_storage_permission_denied));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Flips the item's favorite flag, persists it, and tells the host activity before updating the
     * row, e.g. isFavorite false leads to addFavorite and showFavoriteAdded. Synchronized on the
     * fragment.
     */
    private synchronized void toggleFavorite(int position, WallPaper wallPaper) {
        boolean newStatus = !wallPaper.isFavorite;
        if (newStatus) {
            presenter.addFavorite(wallPaper);
            ((MainView) getActivity()).showFavoriteAdded(wallPaper);
        } else {
            presenter.removeFavorite(wallPaper);
            ((MainView) getActivity()).showFavoriteRemoved(wallPaper);
        }

        // The flag is set on the shared list item itself, so the next bind of that row shows the
        // same icon.
        wallPapers.get(position).isFavorite = newStatus;
        updateFavoriteIcon(position, newStatus);
    }


    private void updateFavoriteIcon(int position, boolean isFavorite) {
        // Changes the visible row's icon without notifying the adapter. It relies on that row
        // being laid out, since findViewHolderForAdapterPosition returns null for rows that are
        // not.
        ImageView iv = ((AdapterGallery.GalleryHolder) rvGallery.findViewHolderForAdapterPosition(position)).getIvFavoriteWallpaper();
        if (isFavorite)
            iv.setImageResource(R.drawable.fav_active);
        else
            iv.setImageResource(R.drawable.fav_inactive);
    }

    @Override
    public void onDestroy() {
        // After detaching, the presenter's getView is null, so loads that finish later are
        // dropped.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onFavoriteUpdated(WallPaper wallPaper) {
        try {
            for (int i = 0, n = wallPapers.size(); i < n; i++) {
                WallPaper wp = wallPapers.get(i);
                if (wp.equals(wallPaper)) {
                    wp.isFavorite = wallPaper.isFavorite;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
