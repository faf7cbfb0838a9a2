/*
 * Downloads grid for the main screen, adding pull-to-refresh, an empty-state text and favorite
 * toggling. refreshDownloads runs on resume, on swipe and when a favorite changes elsewhere. It
 * asks the presenter to list files, which calls showFiles synchronously to store them. It then
 * reloads favorites from the presenter's cache, rebuilds the WallPaper list with favorite flags
 * and hands that list to the adapter. Tapping an image opens the viewer through AppDataHolder, and
 * tapping the heart toggles the favorite in the cache and redraws only that icon.
 */
package com.obralix.wallpaper.ui.download;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.obralix.wallpaper.ui.main.MainWallPaperListener;
import com.obralix.wallpaper.ui.main.MainView;
import com.utils.Logger;
import com.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends MainWallPaperListener implements DownloadAdapter.ItemClickListener, DownloadView {
	private Context context;
	private DownloadPresenter presenter;
	private DownloadAdapter adapter;
	@BindView(R.id.rv_downloads)
	RecyclerView rvDownloads;
	@BindView(R.id.ll_native_ads_download)
	LinearLayout llNativeDownload;

	@BindView(R.id.swipe_refresh_download)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.tv_empty)
	TextView tv_empty;
	/**
	 * Filled by showFiles; loadWallpapers only reads it.
	 */
	private List<File> files = new ArrayList<>();
	private List<WallPaper> wallpapers = new ArrayList<>();
	/**
	 * Replaced on every refresh; its only use is setting isFavorite while wallpapers is rebuilt.
	 */
	private List<WallPaper> favorites = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_download, container, false);
		this.context = getContext();
		ButterKnife.bind(this, v);
		presenter = new DownloadPresenter(context);
		presenter.attachView(this);
		setupRecycler();
		return v;
	}

	public void refreshDownloads() {
		// Without storage permission nothing is listed, and the grid keeps whatever it showed
		// before.
		if (!PermissionUtils.hasStoragePermission(context))
			return;
		// showFiles runs before this returns, so files is current when loadWallpapers reads it
		// below.
		presenter.loadDownloads();
		if (favorites != null && favorites.size() > 0) {
			favorites.clear();
		}
		// The old list is emptied and the field then points at the cache's current favorites.
		favorites = presenter.getFavorites();
		loadWallpapers();
		// Hands over the same instance the adapter already holds, so this mainly triggers the
		// redraw after the rebuild.
		adapter.setWallPapers(wallpapers);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppConfig.ADS_ENABLED) {
			// This is checked before the refresh below, and showFiles may then show or hide that
			// container again.
			if (wallpapers.isEmpty()) {
				AdHelper.attachAdView(llNativeDownload, AdHolder.mediumBanner);
			}
		}
		refreshDownloads();
	}

	public void setupRecycler() {
		adapter = new DownloadAdapter(context, wallpapers, this);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
		rvDownloads.setLayoutManager(gridLayoutManager);
		rvDownloads.setItemAnimator(new DefaultItemAnimator());
		rvDownloads.setAdapter(adapter);
		// showFiles turns the spinner off when the listing comes back.
		swipeRefreshLayout.setOnRefreshListener(() -> refreshDownloads());
	}

	@Override
	public void showFiles(List<File> files) {
		// Stopped before either branch, so an empty folder also ends the pull-to-refresh.
		if (swipeRefreshLayout.isRefreshing())
			swipeRefreshLayout.setRefreshing(false);
		if (files.size() > 0) {
			tv_empty.setVisibility(View.GONE);
			llNativeDownload.setVisibility(View.GONE);
			rvDownloads.setVisibility(View.VISIBLE);
			this.files.clear();
			this.files.addAll(files);
			adapter.notifyDataSetChanged();
		} else {
			rvDownloads.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			// The container is shown only if a medium banner exists; otherwise the empty text
			// stands alone.
			if (AdHolder.mediumBanner != null) {
				llNativeDownload.setVisibility(View.VISIBLE);
				AdHelper.attachAdView(llNativeDownload, AdHolder.mediumBanner);
			} else {
				llNativeDownload.setVisibility(View.GONE);
			}
		}
		Log.i("TAG", "AAAAAAAAAAAAA");

	}

	/**
	 * Rebuilds wallpapers from files, keeping only names that start with "Wallpaper_". Each
	 * entry's isFavorite is set by matching its id against the favorites list, stopping at the
	 * first match. For n files and m favorites this checks up to n×m ids. Any exception, such as a
	 * null id meeting a non-empty favorites list at equals, is logged and that file is skipped.
	 */
	private void loadWallpapers() {
		wallpapers.clear();
		for (int i = 0; i < files.size(); i++) {
			try {
				File file = files.get(i);
				String fileName = file.getName();
				if (fileName.startsWith("Wallpaper_")) {
					WallPaper wallPaper = new WallPaper();

					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inJustDecodeBounds = true;
					String imageAbsolutePath = file.getAbsolutePath();
					// Reads only the image header; outWidth and outHeight become -1 if decoding
					// fails.
					BitmapFactory.decodeFile(imageAbsolutePath, bmOptions);
					wallPaper.id = ImageLoader.getWallPaperId(file);


					wallPaper.local_file = file;
					wallPaper.path_local_file = file.getAbsolutePath();
					wallPaper.isDownload = true;

					//set favorite value wallpaper
					for (WallPaper favorite : favorites) {
						if (wallPaper.id.equals(favorite.id)) {
							wallPaper.isFavorite = true;
							break;
						}
					}

					wallPaper.width = bmOptions.outWidth;
					wallPaper.height = bmOptions.outHeight;
					wallpapers.add(wallPaper);
				}

			} catch (Exception e) {
				Logger.error(e);
				continue;
			}
		}

	}

	@Override
	public void onItemClick(View view, int pos) {
		// The view id tells the two clickable parts of a cell apart, and any other id is ignored.
		int id = view.getId();
		if (id == R.id.iv_image_downloaded) {
			AppDataHolder.launch(context, wallpapers, pos);
		} else if (id == R.id.iv_favorite_wallpaper) {
			toggleFavorite(pos, wallpapers.get(pos));
		}
	}

	@Override
	public void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	/**
	 * Writes the cache first, then reports the change to the host activity. That activity must
	 * implement MainView, or the cast throws. The flag is then flipped and only the on-screen icon
	 * is redrawn.
	 */
	private synchronized void toggleFavorite(int position, WallPaper wallPaper) {
		boolean isFavorite = wallPaper.isFavorite;
		if (isFavorite) {
			presenter.removeFavorite(wallPaper);
			((MainView) getActivity()).showFavoriteRemoved(wallPaper);

		} else {
			presenter.addFavorite(wallPaper);
			((MainView) getActivity()).showFavoriteAdded(wallPaper);

		}
		// Flipped after the cache call so the branch above acted on the previous state.
		wallPaper.isFavorite = !isFavorite;

		wallpapers.set(position, wallPaper);
		// Passes the previous state, which updateFavoriteIcon inverts.
		updateFavoriteIcon(position, isFavorite);
	}

	// isFavorite is the state before the toggle
	private void updateFavoriteIcon(int position, boolean isFavorite) {
		// Changes only the icon of the holder currently at that position, rather than notifying
		// the adapter.
		ImageView ivFavorite = ((DownloadAdapter.ViewHolder) rvDownloads.findViewHolderForAdapterPosition(position)).getIvFavoriteWallpaper();
		if (isFavorite)
			ivFavorite.setImageResource(R.drawable.fav_inactive);
		else
			ivFavorite.setImageResource(R.drawable.fav_active);
	}

	@Override
	public void onFavoriteUpdated(WallPaper wallPaper) {
		// A favorite change reported from outside reloads the whole grid, so the hearts match the
		// cache again.
		refreshDownloads();
	}
}
