/*
 * Supplies the six pages of the main ViewPager. Positions 0 and 1 get a fresh trending or category
 * fragment on every getItem call. Positions 2 to 5 reuse one favorites, downloads, gallery or
 * settings fragment that is created on first request. Those cached references let the activity
 * push updates into the pages through the four public methods; each method does nothing until its
 * page has been requested at least once.
 */
package com.obralix.wallpaper.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obralix.wallpaper.ui.download.DownloadFragment;
import com.obralix.wallpaper.ui.main.category.CategoryFragment;
import com.obralix.wallpaper.ui.main.favorites.FavoriteFragment;
import com.obralix.wallpaper.ui.main.gallery.GalleryFragment;
import com.obralix.wallpaper.ui.main.settings.SettingsFragment;
import com.obralix.wallpaper.ui.main.trending.TrendingFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Each field holds the instance that getItem returned for its position and stays null until
     * that position is first requested.
     */
    private FavoriteFragment favoriteFragment;
    private DownloadFragment downloadFragment;
    private GalleryFragment galleryFragment;
    private SettingsFragment settingsFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return TrendingFragment.newInstance();
            case 1:
                return CategoryFragment.newInstance();
            case 2:
                if (this.favoriteFragment == null) {
                    this.favoriteFragment = new FavoriteFragment();
                }

                return this.favoriteFragment;
            case 3:
                if (this.downloadFragment == null) {
                    this.downloadFragment = new DownloadFragment();
                }

                return this.downloadFragment;
            case 4:
                if (this.galleryFragment == null) {
                    this.galleryFragment = new GalleryFragment();
                }

                return this.galleryFragment;
            case 5:
                if (this.settingsFragment == null) {
                    this.settingsFragment = SettingsFragment.newInstance();
                }

                return this.settingsFragment;
            default:
                // Positions outside 0 to 5 get an empty Fragment, so a bad index shows a blank
                // page instead of throwing.
                return new Fragment();
        }
    }

    /**
     * Must match the cases in getItem(int); raising it without adding a case shows empty pages.
     */
    @Override
    public int getCount() {
        return 6;
    }

    /**
     * The null check means a call made before the favorites page exists is silently ignored, not
     * queued.
     */
    public void attachFavoritesAd() {
        if (favoriteFragment != null)
            this.favoriteFragment.attachAdIfEmpty();
    }

    public void reloadGallery() {
        if (galleryFragment != null)
            this.galleryFragment.loadWallPapers();
    }

    public void reloadDownloads() {
        if (downloadFragment != null) {
            downloadFragment.refreshDownloads();
        }
    }

    public void refreshSettings() {
        if (settingsFragment != null) {
            settingsFragment.loadSettings();
        }
    }
}
