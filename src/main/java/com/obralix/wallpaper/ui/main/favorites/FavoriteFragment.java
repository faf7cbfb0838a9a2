/*
 * Shows saved favorite wallpapers in a two-column grid, filled by a presenter that reads them from
 * a cache. onCreateView binds views, creates and attaches the presenter, builds the adapter over
 * this fragment's own list and registers on the event bus. onResume asks the presenter to reload,
 * which calls back showFavorites. Taps arrive in onItemClick and save a wallpaper, unfavorite it
 * or open the viewer. Unfavoriting updates the list, the cache and, through a posted event, other
 * subscribers. When the list is empty, an empty text and, if one is loaded, a banner replace the
 * grid.
 */
package com.obralix.wallpaper.ui.main.favorites;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.utils.PermissionUtils;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.WallpaperDownloader;
import com.obralix.wallpaper.data.models.event.Event;
import com.obralix.wallpaper.data.models.event.EventUpdateFavorite;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.main.MainActivity;
import com.obralix.wallpaper.ui.main.MainWallPaperListener;
import com.obralix.wallpaper.ui.main.favorites.adapter.AdapterFavorite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteFragment extends MainWallPaperListener implements FavoriteView {

	@BindView(R.id.rv_favorite)
	RecyclerView rvFavorites;
	@BindView(R.id.ll_native_ads_favorite)
	LinearLayout llNativeFavorites;
	@BindView(R.id.tv_empty)
	TextView tv_empty;
	private FavoritePresenter presenter;
	private View rootView;
	private List<WallPaper> favorites = new ArrayList<>();
	private EventBus eventBus;
	private AdapterFavorite adapter;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
		ButterKnife.bind(this, rootView);
		eventBus = EventBus.getDefault();
		// Context must be set before setupRecyclerView, which hands it to the adapter.
		context = getContext();
		presenter = new FavoritePresenter(context);
		presenter.attachView(this);
		setupRecyclerView();
		// Registration here is paired with unregistration in onDestroy(); both must stay balanced or
		// events reach a dead view.
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes written to the cache while this screen was
		// paused.
		reloadFavorites();
	}

	private void reloadFavorites() {
		if (presenter != null) {
			presenter.loadFavorites();
		}
	}

	private void setupRecyclerView() {
		adapter = new AdapterFavorite(context, favorites, this);
		GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
		rvFavorites.setLayoutManager(mLayoutManager);
		rvFavorites.setItemAnimator(new DefaultItemAnimator());
		rvFavorites.setAdapter(adapter);
	}

	public void attachAdIfEmpty() {
		if (favorites.isEmpty())
			AdHelper.attachAdView(llNativeFavorites, AdHolder.mediumBanner);
	}

	@Override
	public void showFavorites(List<WallPaper> favorites) {
		if (favorites != null && favorites.size() > 0) {
			rvFavorites.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			llNativeFavorites.setVisibility(View.GONE);
			// The list is refilled in place because the adapter holds this same instance; it also
			// keeps later edits here out of the presenter's list.
			this.favorites.clear();
			this.favorites.addAll(favorites);
			adapter.notifyDataSetChanged();
		} else {
			rvFavorites.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			// With no banner loaded, the ad container is hidden rather than shown empty.
			if (AdHolder.mediumBanner != null) {
				llNativeFavorites.setVisibility(View.VISIBLE);
				AdHelper.attachAdView(llNativeFavorites, AdHolder.mediumBanner);
			} else
				llNativeFavorites.setVisibility(View.GONE);
		}
	}

	@Override
	public void showFavoriteAdded(WallPaper favorite) {
		// The change touches views and the adapter, so it runs on the UI thread; getActivity() is
		// dereferenced, so the fragment must be attached.
		getActivity().runOnUiThread(() -> addFavoriteOnUi(favorite));
	}

	private void addFavoriteOnUi(WallPaper wallPaper) {
		if (favorites != null) {
			if (rvFavorites.getVisibility() == View.GONE) {
				rvFavorites.setVisibility(View.VISIBLE);
			}
			if (tv_empty.getVisibility() == View.VISIBLE) {
				tv_empty.setVisibility(View.GONE);
			}
			// An empty list gets the item at once; the check below then finds the new item listed
			// and does not add it twice.
			if (favorites.size() == 0) {
				insertFavoriteAtTop(wallPaper);
			}
			// Inserts only when no listed item equals the new one
			if (!favorites.contains(wallPaper)) {
				insertFavoriteAtTop(wallPaper);
			}
		}
	}

	/**
	 * Marks the item favorite, puts it first and scrolls to the top so the new entry is in view.
	 */
	private void insertFavoriteAtTop(WallPaper wallPaper) {
		wallPaper.isFavorite = true;
		favorites.add(0, wallPaper);
		adapter.notifyDataSetChanged();
		rvFavorites.scrollToPosition(0);
	}

	@Override
	public void showFavoriteRemoved(WallPaper favorite) {
		// With more than one item, the first equal item is removed and rows from its index on are
		// refreshed; removing index 2 of 5 notifies removal at 2 and a change of 4 rows from 2.
		// With exactly one, a match also expands the app bar and switches to the empty state. An
		// empty list is left alone.
		if (favorites != null && favorites.size() > 1) {
			for (int i = 0; i < favorites.size(); i++) {
				WallPaper wallPaper = favorites.get(i);
				if (wallPaper.equals(favorite)) {
					if (favorites.remove(wallPaper)) {
						adapter.notifyItemRemoved(i);
						adapter.notifyItemRangeChanged(i, favorites.size());
					}
					break;
				}
			}
		} else if (favorites != null && favorites.size() == 1) {
			if (favorite.equals(favorites.get(0))) {
				if (favorites.remove(favorites.get(0))) {
					adapter.notifyItemRemoved(0);
					adapter.notifyItemRangeChanged(0, favorites.size());
				}
				((MainActivity) getActivity()).setAppBarExpanded(true);
				rvFavorites.setVisibility(View.GONE);
				tv_empty.setVisibility(View.VISIBLE);
				AdHelper.attachAdView(llNativeFavorites, AdHolder.mediumBanner);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Event event) {
		// For download-state events, redraws the first favorite whose image url matches the
		// event's url.
		if (event.getEventName() == "update_state_download") {
			for (int i = 0; i < favorites.size(); i++) {
				if (TextUtils.equals(favorites.get(i).url_image, event.getUrl())) {
					adapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		switch (view.getId()) {
			case R.id.btn_save:
				saveWallpaper(favorites.get(position));
				break;
			case R.id.btn_favorite:
				// The item is read before the list changes, because its position is no longer
				// valid after removal. The list updates first, then the cache, then the flag is
				// cleared and the update is posted.
				WallPaper favorite = favorites.get(position);
				showFavoriteRemoved(favorite);
				removeFromDatabase(favorite);
				favorite.isFavorite = false;
				eventBus.post(new EventUpdateFavorite("update_favorite", favorite));
				break;
			case R.id.iv_thumbnail_wallpaper:
				// No network only shows a toast; the viewer still opens with the whole list and
				// the tapped position.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					NetworkUtils.showToast(context, context.getString(R.string.lbl_alert_not_connect));
				}
				AppDataHolder.launch(context, favorites, position);
				break;
		}
	}

	private void saveWallpaper(WallPaper wallPaper) {
		// Without storage permission this tap only requests it; no download starts.
		if (!PermissionUtils.hasStoragePermission(context)) {
			PermissionUtils.requestStoragePermission(context);
			return;
		}
		WallpaperDownloader.getInstance().download(getActivity().getApplicationContext(), wallPaper);
		adapter.notifyDataSetChanged();
	}

	private synchronized void removeFromDatabase(WallPaper wallPaper) {
		presenter.removeFavorite(wallPaper);
	}

	@Override
	public void onFavoriteUpdated(WallPaper wallPaper) {
		// Only a null argument does anything, and it clears the whole list; a non-null wallpaper
		// is ignored.
		if (wallPaper == null) {
			favorites.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
