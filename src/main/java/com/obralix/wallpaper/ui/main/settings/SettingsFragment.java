/*
 * Shows the app's settings menu as a two-column grid of tiles and acts on taps by opening screens
 * or calling helper actions. onCreateView binds the views and stores the context, then creates the
 * adapter over the shared settings list and fills that list. The fragment is the adapter's click
 * listener. Tapping the gift tile shows the loaded interstitial, marks the ad as shown and
 * rebuilds the list, which drops that tile.
 */
package com.obralix.wallpaper.ui.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.AppConfig;
import com.obralix.wallpaper.common.AdHelper;
import com.obralix.wallpaper.common.AdHolder;
import com.obralix.wallpaper.common.AppConstants;
import com.obralix.wallpaper.common.AppPrefs;
import com.obralix.wallpaper.data.models.Setting;
import com.obralix.wallpaper.ui.base.BaseFragment;
import com.obralix.wallpaper.ui.details.settings.SettingDetailsActivity;
import com.obralix.wallpaper.ui.download.DownloadActivity;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment implements SettingAdapter.SettingClickListener {

  @BindView(R.id.rv_settings) RecyclerView rvSettings;

  private Context context;

  private SettingAdapter adapter;

  /**
   * Created here and handed to the adapter by reference; loadSettings rewrites it in place.
   */
  private ArrayList<Setting> settings = new ArrayList<>();

  /**
   * Creates a new instance.
   *
   * @return: SettingsFragment
   */
  public static SettingsFragment newInstance() {
    Bundle args = new Bundle();
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_settings, container, false);
    ButterKnife.bind(this, root);
    // The context must be set before the next two calls, which build the adapter and read label
    // strings with it.
    context = getContext();

    // Order matters: loadSettings ends with adapter.notifyDataSetChanged, so the adapter has to
    // exist first.
    setupRecyclerView();
    loadSettings();
    return root;
  }

  @Override public void showProgress() {
    super.showProgress();
  }

  @Override public void hideProgress() {
    super.hideProgress();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void setupRecyclerView() {
    // create and setup recycler view
    adapter = new SettingAdapter(context, settings, this);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    rvSettings.setLayoutManager(layoutManager);
    rvSettings.setItemAnimator(new DefaultItemAnimator());
    rvSettings.setAdapter(adapter);
  }

  public void loadSettings() {
    // Cleared first so each call rebuilds the whole list instead of adding duplicates; the order
    // of the adds is the tile order in the grid.
    settings.clear();
    settings.add(
        new Setting(context.getString(R.string.lbl_settings), AppConstants.SettingType.SETTINGS,
            R.drawable.setting_setting));

    if (!AppConfig.IS_LITE) {
      settings.add(new Setting(context.getString(R.string.lbl_get_full_version), AppConstants.SettingType.DOWNLOADS,
          R.drawable.setting_download));
    }

    settings.add(new Setting(context.getString(R.string.lbl_rate_us), AppConstants.SettingType.RATE_US,
        R.drawable.setting_rate));
    // The gift tile appears only in non-lite builds while an interstitial exists and the ad state
    // is STATE_LOADED. Once the ad is shown the state becomes STATE_SHOWN, so the next rebuild
    // leaves the tile out.
    if (!AppConfig.IS_LITE && AdHolder.giftInterstitial != null && AdHelper.adState == AdHelper.STATE_LOADED) {
      settings.add(new Setting(context.getString(R.string.lbl_promotion_ads), AppConstants.SettingType.GIFT_THIS_APP,
          R.drawable.setting_ads));
    }
    settings.add(new Setting(context.getString(R.string.lbl_share), AppConstants.SettingType.SHARE,
        R.drawable.setting_share));
    settings.add(new Setting(context.getString(R.string.lbl_more_app), AppConstants.SettingType.MORE_APP,
        R.drawable.setting_apps));

    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSettingSelected(AppConstants.SettingType setting) {
    if (setting == AppConstants.SettingType.SETTINGS) {
      getBaseActivity().openActivity(SettingDetailsActivity.class);
    } else if (setting == AppConstants.SettingType.DOWNLOADS) {
      // In lite builds this opens the downloads screen, otherwise the full version. The tile
      // carrying this type is only added in non-lite builds.
      if (AppConfig.IS_LITE) {
        getBaseActivity().openActivity(DownloadActivity.class);
      } else {
        AppPrefs.openProVersion(context);
      }
    } else if (setting == AppConstants.SettingType.RATE_US) {
      AppPrefs.rateApp(context);
    } else if (setting == AppConstants.SettingType.GIFT_THIS_APP) {
      // When the interstitial is absent or not loaded, the tap does nothing and the tile
      // stays.
      if (AdHolder.giftInterstitial != null && AdHolder.giftInterstitial.isLoaded()) {
        AdHolder.giftInterstitial.show();
        AdHelper.adState = AdHelper.STATE_SHOWN;
        loadSettings();
      }
    } else if (setting == AppConstants.SettingType.SHARE) {
      AppPrefs.shareApp(context);
    } else if (setting == AppConstants.SettingType.MORE_APP) {
      AppPrefs.openDeveloperStore(context);
    }
  }
}
