package com.obralix.wallpaper.data.models.wallpager;

import java.util.List;

/**
 * One page of wallpapers as a request delivers it.
 */
public class WallPapers {
    /**
     * Starts null; whoever builds the page fills it.
     */
    public List<WallPaper> listWallpaper;
}
