/*
 * Shows downloaded wallpapers in a two-column grid, with banner ads around it. onCreate binds the
 * views, builds the toolbar and adapter, starts the ad loads and attaches a DownloadPresenter.
 * Each onResume asks the presenter to list the download folder, and the presenter calls back into
 * showFiles. showFiles copies the files, switches between the grid and the empty-state ad group,
 * then has loadWallpapers turn matching files into WallPaper entries. A tap sends the whole entry
 * list and the tapped position to WallPaperActivity.
 */
package com.obralix.wallpaper.ui.download;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BaseActivity;
import com.obralix.wallpaper.ui.wallpaper.WallPaperActivity;
import com.utils.Logger;
import com.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements DownloadAdapter.ItemClickListener, DownloadView {
	@BindView(R.id.toolbar_downloads)
	Toolbar toolbar;
	@BindView(R.id.rv_downloads)
	RecyclerView rvDownloads;

	@BindView(R.id.ll_native_ads_download)
	LinearLayout llNativeDownload;

	@BindView(R.id.ll_ads_banner_download)
	LinearLayout llAdsBannerDownLoad;

	@BindView(R.id.ll_group_banner_ads_download)
	LinearLayout llGroupBannerDownload;

	private Context context;
	private DownloadAdapter adapter;
	private DownloadPresenter presenter;
	private AdView adView;
	/**
	 * Raw files from the last non-empty showFiles call; loadWallpapers reads only this list.
	 */
	private List<File> files = new ArrayList<>();
	/**
	 * The adapter is given this exact instance, so clearing and refilling it in loadWallpapers
	 * changes what the grid draws on its next refresh.
	 */
	private List<WallPaper> wallpapers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		// Set before setupToolbarAndList, loadAds and loadAdBanner, which all read it.
		this.context = this;
		// Binding must come before setupToolbarAndList, which dereferences toolbar and
		// rvDownloads.
		ButterKnife.bind(this);
		setupToolbarAndList();
		loadAds();
		loadAdBanner();
		// loadDownloads is only called from onResume, which runs after onCreate, so the view is
		// attached before the first showFiles callback.
		presenter = new DownloadPresenter(context);
		presenter.attachView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listing on every resume picks up files saved while this screen was in the background.
		presenter.loadDownloads();
		// The banner lives in the static AdHolder rather than in this activity, so it is attached
		// to this screen's container on each resume instead of being built here.
		AdHelper.attachAdView(llAdsBannerDownLoad, AdHolder.mainBanner);
	}

	/**
	 * Builds a medium-rectangle AdView that stays hidden until its listener reports a successful
	 * load.
	 */
	private void loadAdBanner() {
		adView = new AdView(context);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(getString(R.string.ad_banner_medium_screen));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Hidden before any result arrives; only onAdLoaded makes it visible, so a failed load
		// leaves it gone.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();

			}
		});
	}

	public void setupToolbarAndList() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.lbl_downloads);
		}
		adapter = new DownloadAdapter(context, wallpapers, this);
		// Two columns, so each row holds two downloaded images.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		rvDownloads.setLayoutManager(layoutManager);
		rvDownloads.setItemAnimator(new DefaultItemAnimator());
		rvDownloads.setAdapter(adapter);


	}

	private void loadAds() {
		// The shared banner is built at most once while AdHolder.mainBanner is null and the
		// network is up; later calls reuse the existing instance.
		if (NetworkUtils.isNetworkAvailable(context) && AdHolder.mainBanner == null) {
			AdHolder.mainBanner = AdHelper.createBanner(context, new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);
					// On failure both the container and the banner are hidden so the screen keeps
					// no empty ad space.
					llAdsBannerDownLoad.setVisibility(View.GONE);
					AdHolder.mainBanner.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					llAdsBannerDownLoad.setVisibility(View.VISIBLE);
					AdHolder.mainBanner.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The Handler is created on the main thread, so onBackPressed runs there 200 ms later,
		// while the superclass result is returned at once.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		}, 200);
		return super.onSupportNavigateUp();
	}

	@Override
	public void showFiles(List<File> files) {
		// A non-empty list shows the grid and hides the ad group; an empty list hides the grid and
		// puts the medium banner into the native-ad container instead.
		if (files.size() > 0) {
			llGroupBannerDownload.setVisibility(View.GONE);
			rvDownloads.setVisibility(View.VISIBLE);
			this.files.clear();
			this.files.addAll(files);
			adapter.notifyDataSetChanged();
		} else {
			rvDownloads.setVisibility(View.GONE);
			llGroupBannerDownload.setVisibility(View.VISIBLE);
			AdHelper.attachAdView(llNativeDownload, AdHolder.mediumBanner);
		}
		// Runs in both branches, so the WallPaper list is rebuilt from whatever the files list
		// holds after this call.
		loadWallpapers();
	}

	/**
	 * Only names starting with "Wallpaper_" are kept, and the id is taken from between the first
	 * underscore and the first dot. For example, "Wallpaper_123.jpg" splits into "Wallpaper_123"
	 * and then "123". With "Wallpaper_.jpg" the second split leaves a single element, so reading
	 * index 1 throws and that file is skipped.
	 */
	public void loadWallpapers() {
		wallpapers.clear();
		for (int i = 0; i < files.size(); i++) {
			try {
				File file = files.get(i);
				String fileName = file.getName();
				Logger.debug("Name: " + fileName);
				if (fileName.startsWith("Wallpaper_")) {
					String wallPaperId = fileName.split("\\.")[0].split("\\_")[1];
					WallPaper wallPaper = new WallPaper();
					try {
						wallPaper.id = wallPaperId;
					} catch (NumberFormatException e) {/*do nothing*/}

					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					// Only the header is read: the decode fills outWidth and outHeight without
					// allocating pixels, and both are -1 if the file cannot be decoded.
					bmOptions.inJustDecodeBounds = true;
					String imageAbsolutePath = file.getAbsolutePath();
					BitmapFactory.decodeFile(imageAbsolutePath, bmOptions);
					wallPaper.isDownload = true;

					wallPaper.width = bmOptions.outWidth;
					wallPaper.height = bmOptions.outHeight;
					wallPaper.local_file = file;
					wallPaper.path_local_file = file.getAbsolutePath();
					wallpapers.add(wallPaper);
				}
			} catch (Exception e) {
				continue;
			}
		}

	}

	@Override
	public void onItemClick(View view, int pos) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_POSITION_WALLPAPER", pos);
		// The cast holds because the field is created as an ArrayList and never reassigned.
		bundle.putParcelableArrayList("KEY_LIST_WALLPAPER", ((ArrayList<WallPaper>) wallpapers));
		openActivityWithBundle(WallPaperActivity.class, bundle);

	}

	@Override
	protected void onDestroy() {
		// The view is detached before super so that later presenter callbacks find no view.
		presenter.detachView();
		super.onDestroy();
	}
}
