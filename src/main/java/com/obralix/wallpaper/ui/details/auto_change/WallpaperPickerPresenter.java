/*
 * Backs a screen where the user picks wallpapers for the auto-change list. Each load method
 * fetches one source and shows it: network sources through a requester callback, caches and the
 * MediaStore off the main thread. Each loaded list is also added to randomPool.
 * saveSelectedWallpapers appends the picks to the stored auto-change list, queues items that need
 * downloading in AppDataHolder, starts the download service if it is not running, and closes the
 * activity. applyRandomSelection feeds it up to 50 shuffled, de-duplicated items from the pool.
 * The context is cast to Activity, so it must be one.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.aptiude.wall.paper.R;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.best.BestWallPapers;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.best.BestCallback;
import com.obralix.wallpaper.data.remote.request.best.BestRequester;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.data.remote.request.category.WallPapersCallback;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.obralix.wallpaper.ui.details.auto_change.service.DownloadImageSerice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class WallpaperPickerPresenter extends BasePresenter<WallpaperListView> {

  private Context context;
  private BestRequester wallpaperLoader;
  private CategoryRequester categoryLoader;

  private DataCacheHelper autoChangeCache;
  private DataCacheHelper favoritesCache;
  private DataCacheHelper bestCache;

  /**
   * Read once in the constructor and never refreshed, so items saved during this presenter's life
   * are not seen by the duplicate check.
   */
  private List<WallPaper> autoChangeList;
  /**
   * Never cleared: each save appends to it, and the whole accumulated list is handed to
   * AppDataHolder.downloadQueue.
   */
  private List<WallPaper> wallpapersToDownload = new ArrayList<>();
  /**
   * Grows with every successful load; loading the same source or page again adds its items again,
   * and applyRandomSelection de-duplicates them.
   */
  private List<WallPaper> randomPool = new ArrayList<>();

  public WallpaperPickerPresenter(Context context) {
    this.context = context;
    autoChangeCache = new DataCacheHelper(context, "AUTO_CHANGE_WALLPAPER", "LIST_IMAGE_AUTO");
    autoChangeList = autoChangeCache.getListWallPaper();
  }

  /**
   * Each call builds a new requester and callback. The callback adds the page to randomPool as
   * well as showing it, hides the progress on success and on error, and does nothing once the view
   * is gone.
   */
  public void loadCategoryWallpapers(int page, int categoryId) {
    getView().showProgress();
    categoryLoader = new CategoryRequester(new WallPapersCallback() {
      @Override public void onWallPapers(final WallPapers wallPaper) {
        if (getView() != null) {
          getView().showWallpapers(wallPaper.listWallpaper);
          randomPool.addAll(wallPaper.listWallpaper);
          getView().hideProgress();
        }
      }

      @Override public void onError(String errorMessage) {
        if (getView() != null) {
          getView().showError(errorMessage);
          getView().hideProgress();
        }
      }
    });
    categoryLoader.loadWallPapers(context, String.valueOf(categoryId), String.valueOf(page));
  }

  /**
   * The cache helper is created before subscribing because fetchBestCache reads it on the io
   * thread. The result goes to showKeyedWallpapers under KEY_BEST rather than to showWallpapers.
   */
  @SuppressLint("CheckResult") public void loadBestWallpapers() {
    bestCache = new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST");
    Observable.create(this::fetchBestCache)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onBestLoaded, this::onBestError);
  }

  private void fetchBestCache(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
    emitter.onNext(bestCache.getListData(WallPaper.class));
    emitter.onComplete();
  }

  private void onBestLoaded(List<WallPaper> cachedList) throws Exception {
    if (getView() != null) {
      getView().showKeyedWallpapers("KEY_BEST", cachedList);
      randomPool.addAll(cachedList);
    }
  }

  private void onBestError(Throwable throwable) throws Exception {
    Logger.log(throwable.getMessage());
    if (getView() != null) {
      getView().hideProgress();
    }
  }

  /**
   * Same flow as loadCategoryWallpapers, using the newest request.
   */
  public void loadNewestWallpapers(int page) {
    getView().showProgress();
    wallpaperLoader = new BestRequester(new BestCallback() {

      @Override public void onWallPapers(String keyName, WallPapers wallpapers) {
        if (getView() != null) {
          getView().showWallpapers(wallpapers.listWallpaper);
          randomPool.addAll(wallpapers.listWallpaper);
          getView().hideProgress();
        }
      }

      @Override public void onError(String keyName, String errorMessage) {
        if (getView() != null) {
          getView().showError(errorMessage);
          getView().hideProgress();
        }
      }

      @Override public void onBestWallPapers(String keyName, BestWallPapers bestWallPapers) {
        // not used here
      }
    });
    wallpaperLoader.loadNewest(context, page);
  }

  /**
   * Same flow as loadCategoryWallpapers, using the rate request.
   */
  public void loadRateWallpapers(int page) {
    getView().showProgress();
    wallpaperLoader = new BestRequester(new BestCallback() {

      @Override public void onWallPapers(String status, WallPapers wallpapers) {
        if (getView() != null) {
          getView().showWallpapers(wallpapers.listWallpaper);
          randomPool.addAll(wallpapers.listWallpaper);
          getView().hideProgress();
        }
      }

      @Override public void onError(String keyName, String errorMessage) {
        if (getView() != null) {
          getView().showError(errorMessage);
          getView().hideProgress();
        }
      }

      @Override public void onBestWallPapers(String s, BestWallPapers bestWallPapers) {
        // not used here
      }
    });
    wallpaperLoader.loadRate(context, page);
  }

  /**
   * Works like loadBestWallpapers, but the stored favorites go to showWallpapers.
   */
  @SuppressLint("CheckResult") public void loadFavoritesWallpapers() {
    favoritesCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    Observable.create(this::fetchFavorites)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onFavoritesLoaded, this::onFavoritesError);
  }

  private void fetchFavorites(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
    emitter.onNext(favoritesCache.getListWallPaper());
    emitter.onComplete();
  }

  private void onFavoritesLoaded(List<WallPaper> cachedList) throws Exception {
    if (getView() != null) {
      getView().showWallpapers(cachedList);
      randomPool.addAll(cachedList);
    }
  }

  private void onFavoritesError(Throwable throwable) throws Exception {
    Logger.log(throwable.getMessage());
    if (getView() != null) {
      getView().hideProgress();
    }
  }

  /**
   * Runs queryDeviceImages on the io thread and delivers the result on the main thread.
   */
  @SuppressLint("CheckResult") public void loadGalleryWallpapers() {
    Observable.create(this::fetchGalleryWallpapers)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onGalleryLoaded, this::onGalleryError);
  }

  private void fetchGalleryWallpapers(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
    emitter.onNext(queryDeviceImages());
    emitter.onComplete();
  }

  private void onGalleryLoaded(List<WallPaper> cachedList) throws Exception {
    if (getView() != null) {
      getView().showWallpapers(cachedList);
      randomPool.addAll(cachedList);
    }
  }

  private void onGalleryError(Throwable throwable) throws Exception {
    Logger.log(throwable.getMessage());
    if (getView() != null) {
      getView().hideProgress();
    }
  }

  /**
   * Lists readable, non-hidden images from the device, newest first. Any exception gives an empty
   * list; the cursor is closed either way.
   */
  public List<WallPaper> queryDeviceImages() {
    Cursor mCursor = null;
    try {
      List<WallPaper> imageList = new ArrayList<>();

      String[] fileProjection = { MediaStore.Images.Media.DATA };
      Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      String sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

      mCursor =
          context.getContentResolver().query(baseUri, fileProjection, null, null, sortOrder);
      if (mCursor != null && mCursor.moveToFirst()) {
        // Both lists are shared by every row of this query and passed to
        // ImageLoader.isHiddenFolder on each check.
        ArrayList<String> fileDirs = new ArrayList<>();
        ArrayList<String> filePaths = new ArrayList<>();
        do {
          String iPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
          File file = new File(iPath);
          WallPaper wallPaper = new WallPaper();
          // A row whose file is missing, unreadable, hidden, or in a folder ImageLoader reports as
          // hidden is skipped.
          if (file.exists()
              && file.canRead()
              && !file.isHidden()
              && !ImageLoader.isHiddenFolder(file.getParentFile(), fileDirs, filePaths)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Only the header is decoded, to get the size cheaply.
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            wallPaper.id = ImageLoader.getWallPaperId(file);
            // Marked downloaded with a local file, so saveSelectedWallpapers does not queue it
            // when the stored list is non-empty.
            wallPaper.isDownload = true;
            wallPaper.width = opts.outWidth;
            wallPaper.height = opts.outHeight;
            wallPaper.local_file = file;
            wallPaper.path_local_file = file.getAbsolutePath();
            imageList.add(wallPaper);
          }
        } while (mCursor.moveToNext());
      }
      return imageList;
    } catch (Exception e) {
      e.printStackTrace();
      return new ArrayList<>();
    } finally {
      if (mCursor != null) mCursor.close();
    }
  }

  /**
   * Walks the selection from the end. When the stored list is non-empty, items it already contains
   * are skipped and only new items without a local file are queued; when it is empty, every item
   * is appended and queued, local or not. Example: with stored [A] and selected [A, B, C] where C
   * is local, C is appended, B is appended and queued, and A is skipped.
   */
  public void saveSelectedWallpapers(List<WallPaper> wallpapers) {
    getView().showProgress();
    for (int i = wallpapers.size() - 1; i >= 0; i--) {
      WallPaper item = wallpapers.get(i);
      if (autoChangeList.size() > 0) {
        if (!autoChangeList.contains(item)) {
          autoChangeCache.addDataBaseToLast(item);
          if (item.local_file == null) wallpapersToDownload.add(item);
        }
      } else {
        autoChangeCache.addDataBaseToLast(item);
        wallpapersToDownload.add(item);
      }
    }

    Intent i = new Intent(context.getApplicationContext(), DownloadImageSerice.class);
    // Replaces the shared queue even when the service is already running; a running service is not
    // enqueued again.
    AppDataHolder.downloadQueue = wallpapersToDownload;

    if (!NetworkUtils.isServiceRunning(context, DownloadImageSerice.class)) {
      DownloadImageSerice.enqueue(context, i);
    }

    // Ends the activity with RESULT_OK.
    getView().hideProgress();
    ((Activity) context).setResult(Activity.RESULT_OK);
    ((Activity) context).finish();
  }

  /**
   * Only shows a message when no source has loaded anything yet.
   */
  public void applyRandomSelection() {
    if (randomPool.size() <= 0) {
      getView().showMessage(context.getResources().getString(R.string.no_image_to_random));
      return;
    }

    // A source loaded twice puts its items in the pool twice; each is saved once.
    randomPool = new ArrayList<>(new LinkedHashSet<>(randomPool));
    Collections.shuffle(randomPool);
    // Fewer than 50 items are all saved; 50 or more are cut to the first 50 after shuffling, so 80
    // pooled items give 50 random ones.
    if (randomPool.size() > 0 && randomPool.size() < 50) {
      saveSelectedWallpapers(randomPool);
    } else {
      saveSelectedWallpapers(randomPool.subList(0, 50));
    }
    ((Activity) context).setResult(Activity.RESULT_OK);
    ((Activity) context).finish();
  }
}
