/*
 * Lists the image files in the Downloads folder under ImageLoader's root, newest first, and hands
 * them to the attached view. It also reads and writes the favorites list through a single
 * DataCacheHelper. Each method runs synchronously on the caller's thread, so showFiles has
 * finished before loadDownloads returns.
 */
package com.obralix.wallpaper.ui.download;

import android.content.Context;

import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.utils.Logger;
import com.utils.FileLister;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadPresenter extends BasePresenter<DownloadView> {

	private DataCacheHelper cacheHelper;

	public DownloadPresenter(Context context) {
		// getFavorites, addFavorite and removeFavorite all go through this one helper, stored
		// under these two keys.
		cacheHelper = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
	}

	public void loadDownloads() {
		File[] files = FileLister.listFiles(new File(ImageLoader.getRootDirectory(), "Downloads").getAbsolutePath(), FileLister.FileType.IMAGE);
		// sortFiles accepts null, so a missing folder reaches the checks below unsorted.
		sortFiles(files);
		// A null view (detached) gets nothing; an attached one with no files gets an empty list.
		if (getView() != null && files != null) {
			getView().showFiles(new ArrayList<>(Arrays.asList(files)));
		} else if (getView() != null) {
			getView().showFiles(new ArrayList<>());
		}
	}

	public List<WallPaper> getFavorites() {
		return cacheHelper.getListWallPaper();
	}

	// Newest files first
	private static int compareByModified(File file1, File file2) {
		long modified2 = file2.lastModified();
		long modified1 = file1.lastModified();
		// Example: file1 modified at 2000 and file2 at 1000 gives -1, so file1 sorts first; equal
		// times give 0 and keep their relative order.
		return (modified2 < modified1) ? -1 : ((modified2 == modified1) ? 0 : 1);
	}

	private void sortFiles(File[] files) {
		if (files == null) {
			return;
		}
		try {
			// Arrays.asList is backed by the array, so sorting it reorders the caller's array in
			// place; a failure is logged and the order is left as it is.
			Collections.sort(Arrays.asList(files), (file1, file2) -> compareByModified(file1, file2));
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void addFavorite(WallPaper wallPaper) {
		// The helper does the storing; this presenter keeps no copy of the favorites.
		cacheHelper.addDataBase(wallPaper);
	}

	public void removeFavorite(WallPaper wallPaper) {
		cacheHelper.removeDataBase(wallPaper);
	}
}
