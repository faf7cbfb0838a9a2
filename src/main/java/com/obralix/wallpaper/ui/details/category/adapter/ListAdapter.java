/*
 * Supplies one PageWallPaperFragment per wallpaper to a view pager, each built from the full list
 * and its index. It can push a new position to the fragment it created most recently.
 */
package com.obralix.wallpaper.ui.details.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.details.category.fragment.PageWallPaperFragment;

import java.util.List;

public class ListAdapter extends FragmentStatePagerAdapter {
    private List<WallPaper> wallPapers;
    /**
     * Only the fragment returned by the latest getItem call; null before the first call.
     */
    private PageWallPaperFragment currentFragment;


    public ListAdapter(FragmentManager fm, List<WallPaper> wallPapers) {
        super(fm);
        this.wallPapers = wallPapers;
    }

    @Override
    public Fragment getItem(int position) {
        currentFragment = PageWallPaperFragment.newInstance(wallPapers, position);
        return currentFragment;
    }

    public void updatePosition(int position) {
        // Does nothing before any page has been created.
        if (currentFragment != null) {
            currentFragment.setPosition(position);
        }
    }

    @Override
    public int getCount() {
        return wallPapers.size();
    }


}
