/*
 * Supplies the preview pager with a fixed two pages: the home-screen page at position 0 and the
 * lock-screen page at 1. Their titles are read from string resources through the given context.
 */
package com.obralix.wallpaper.ui.preview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aptiude.wall.paper.R;
import com.obralix.wallpaper.ui.preview.fragment.HomeScreenFragment;
import com.obralix.wallpaper.ui.preview.fragment.LockScreenFragment;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the page titles.
     */
    private Context context;
    public PreviewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Called to instantiate the fragment for the given page.
        switch (position) {
            case 0: return HomeScreenFragment.newInstance();
            case 1: return LockScreenFragment.newInstance();
            // The pager does not ask for positions other than 0 and 1 while getCount returns 2, so
            // this blank fragment and the empty title below are only fallbacks.
            default:return new Fragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0: return context.getString(R.string.lbl_home_screen);
            case 1: return context.getString(R.string.lbl_lock_screen);
            default:return "";
        }
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
