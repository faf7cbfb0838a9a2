/*
 * Supplies one WallPaperFragment page per entry of the wallpaper list to a pager, building each
 * page on demand. FragmentStatePagerAdapter may destroy pages that scroll away and keep only their
 * saved state.
 */
package com.obralix.wallpaper.ui.wallpaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.wallpaper.fragment.WallPaperFragment;

import java.util.List;

public class WallPaperPagerAdapter extends FragmentStatePagerAdapter {
    private List<WallPaper> wallPapers;

    public WallPaperPagerAdapter(FragmentManager fm, List<WallPaper> wallPapers) {
        super(fm);
        // The list is kept as passed, so the page count follows its current size.
        this.wallPapers = wallPapers;
    }

    @Override
    public Fragment getItem(int position) {
        // The index is passed as the page position, which the fragment later compares with event
        // values to decide whether an event is meant for it.
        return WallPaperFragment.newInstance(wallPapers.get(position), true, position);
    }

    @Override
    public int getCount() {
        return wallPapers.size();
    }
}
