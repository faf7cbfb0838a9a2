/*
 * Drives the auto-change wallpaper settings screen: it stores the interval, auto-change and random
 * flags in preferences, starts or cancels the scheduler, and fills the view from cached lists.
 * Categories come from a cache first, and from the network through the CategoriesCallback methods
 * only when that cache is empty. Random mode either shows the saved random list or builds a new
 * one by zipping downloaded files, favorites and best wallpapers. That list is capped at 50,
 * saved, and handed to the download service for items with no local image. Enabling auto-change
 * applies the first wallpaper of the active list at once through Glide and WallpaperSetter.
 */
package com.obralix.wallpaper.ui.details.auto_change;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.utils.Logger;
import com.utils.Preferences;
import com.utils.FileLister;
import com.obralix.wallpaper.common.AppDataHolder;
import com.obralix.wallpaper.common.AutoChangeScheduler;
import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.common.WallpaperSetter;
import com.obralix.wallpaper.common.WallpaperUtils;
import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.categories.Categories;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.datacache.DataCacheHelper;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.remote.request.category.CategoriesCallback;
import com.obralix.wallpaper.data.remote.request.category.CategoryRequester;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.obralix.wallpaper.ui.base.glide.GlideApp;
import com.obralix.wallpaper.ui.details.auto_change.service.DownloadImageSerice;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoChangePresenter extends BasePresenter<AutoChangeView> implements CategoriesCallback {

  private Context context;
  private CategoryRequester categoryLoader;
  private AutoChangeScheduler autoChangeManager;
  private DataCacheHelper categoryCache;
  /**
   * autoChangeCache holds the user's chosen list and randomCache the generated one;
   * applyCurrentWallpaper picks between them by the stored random flag.
   */
  private DataCacheHelper autoChangeCache;
  private DataCacheHelper randomCache;
  private DataCacheHelper favoritesCache;
  private DataCacheHelper bestCache;

  private List<Category> categories = new ArrayList<>();
  private List<WallPaper> autoChangeList = new ArrayList<>();
  private Handler handler = new Handler();
  /**
   * Reused across calls: saveRandomList clears it and then hands this same object to
   * AppDataHolder.downloadQueue, so a later call also empties the list that field points to, as
   * long as it still refers to this object.
   */
  private List<WallPaper> nonDownloadedList = new ArrayList<>();
  private List<WallPaper> randomList = new ArrayList<>();

  public AutoChangePresenter(Context context) {
    this.context = context;
    categoryLoader = new CategoryRequester(this);
    autoChangeManager = new AutoChangeScheduler(context);
    categoryCache = new DataCacheHelper(context, "WALLPAPER_CATEGORY", "LIST_CATEGORY");
    autoChangeCache = new DataCacheHelper(context, "AUTO_CHANGE_WALLPAPER", "LIST_IMAGE_AUTO");
    randomCache = new DataCacheHelper(context, "AUTO_CHANGE_IMAGE_RANDOM", "LIST_IMAGE_RANDOM");
    favoritesCache = new DataCacheHelper(context, "WALLPAPER_FAVORITES", "LIST_FAVORITES");
    bestCache = new DataCacheHelper(context, "WALLPAPER_BEST", "LIST_BEST");
  }

  /**
   * Persists the chosen interval index first and then reschedules the auto-change job.
   */
  public void setChangeInterval(int index) {
    DataManager.getInstance().getPreferences().setTimeFrequency(index);
    autoChangeManager.scheduleAutoChange();
  }

  public int getChangeInterval() {
    return DataManager.getInstance().getPreferences().getTimeFrequency();
  }

  /**
   * Only switches what the view shows; unlike setRandomMode it does not store the random flag.
   * Passing false to loadRandomWallpapers reuses a saved random list if one exists.
   */
  public void onRandomModeChanged(boolean isEnabled) {
    if (isEnabled) {
      loadRandomWallpapers(false);
    } else {
      loadAutoChangeList();
    }
  }

  /**
   * The cache wins whenever it holds any category; only an empty cache triggers a network request,
   * whose result arrives in onCategories or onError.
   */
  public void loadCategories() {
    categories = categoryCache.getListData(Category.class);
    if (categories.size() == 0) {
      getView().showProgress();
      categoryLoader.loadCategories(getView().getContext());
    } else {
      getView().showCategories(categories);
    }
  }

  /**
   * Replaces the in-memory list with the stored auto-change list on every call before showing it.
   */
  public void loadAutoChangeList() {
    autoChangeList = autoChangeCache.getListWallPaper();
    getView().showWallpapers(autoChangeList);
  }

  /**
   * Synchronized on the presenter, so two removals through this presenter never run at the same
   * time.
   */
  public synchronized void removeAutoChangeWallpaper(WallPaper wallPaper) {
    autoChangeCache.removeDataBase(wallPaper);
  }

  public void clearAutoChangeImages() {
    autoChangeCache.removeAllAutoImage(context);
  }

  /**
   * Skips everything when no view is attached. A reply with a null category list saves and shows
   * nothing, but still hides the progress.
   */
  @Override public void onCategories(final Categories categories) {
    if (getView() != null) {
      if (categories.listCategory != null) {
        categoryCache.saveData(categories.listCategory);
        getView().showCategories(categories.listCategory);
      }
      getView().hideProgress();
    }
  }

  @Override public void onError(String errorMessage) {
    if (getView() != null) {
      getView().onRequestFailed();
      getView().hideProgress();
    }
  }

  /**
   * The flag is stored first. On enable, applyCurrentWallpaper sets the stored position to 0, and
   * the position is then set to 1 whether or not a list was found. Because the Glide load is
   * asynchronous, the 1 is written before the bitmap is applied.
   */
  public void enableAutoChange(boolean enabled) {
    DataManager.getInstance().getPreferences().setAutoWallpaper(enabled);
    if (enabled) {
      applyCurrentWallpaper();
      Preferences.put(context, "CURRENT_IMAGE_AUTO_CHANGE", 1);
      autoChangeManager.scheduleAutoChange();
    } else {
      autoChangeManager.cancelAutoChange();
    }
  }

  /**
   * Same as onRandomModeChanged, but the random flag is persisted first.
   */
  public void setRandomMode(boolean enabled) {
    DataManager.getInstance().getPreferences().setRandomWallpaper(enabled);
    if (enabled) {
      loadRandomWallpapers(false);
    } else {
      loadAutoChangeList();
    }
  }

  /**
   * Uses the random list when random mode is on and the user's list otherwise, and returns early
   * if that list is null or empty. The image source is the local file if there is one, else
   * url_image, else the bundled drawable id. Glide decodes it at immediate priority into a
   * software bitmap, since the hardware config is disallowed.
   */
  private void applyCurrentWallpaper() {
    List<WallPaper> listWallPaper;
    if (DataManager.getInstance().getPreferences().isRandomWallpaper()) {
      listWallPaper = randomCache.getListWallPaper();
    } else {
      listWallPaper = autoChangeCache.getListWallPaper();
    }
    if (listWallPaper == null || listWallPaper.isEmpty()) {
      return;
    }
    // Position 0 is written only when there is a wallpaper to apply, and before the load starts.
    Preferences.put(context, "CURRENT_IMAGE_AUTO_CHANGE", 0);
    final WallPaper wallPaper = listWallPaper.get(0);
    Object model = wallPaper.local_file == null ? wallPaper.url_image : wallPaper.local_file;
    if (model == null) model = wallPaper.idDrawable;
    Logger.log(model);
    GlideApp.with(context.getApplicationContext())
        .asBitmap()
        .load(model)
        .priority(Priority.IMMEDIATE)
        .disallowHardwareConfig()
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
      @Override
      @SuppressLint("CheckResult") public void onResourceReady(Bitmap resource,
          Transition<? super Bitmap> transition) {
        Logger.log("");
        // The wallpaper is set on the io scheduler; success and failure are only logged.
        WallpaperSetter.setWallpaperAsync(context, resource, wallPaper.id, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AutoChangePresenter::onSetSuccess, AutoChangePresenter::onSetFail);
      }

      @Override public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Logger.log("");
      }

      @Override public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
      }
    });
  }

  private static void onSetSuccess(Boolean result) throws Exception {
    Logger.log("Set wallpaper successfully");
  }

  private static void onSetFail(Throwable throwable) throws Exception {
    Logger.log(throwable.getMessage());
  }

  /**
   * isChange true forces a rebuild: a non-empty stored random list is removed first and the new
   * list is shuffled. With isChange false, a non-empty stored list is shown as it is and no source
   * is read, while an empty one is rebuilt without shuffling.
   */
  @SuppressLint("CheckResult") public void loadRandomWallpapers(boolean isChange) {
    getView().showProgress();
    randomList = randomCache.getListWallPaper();
    if (isChange && randomList.size() > 0) {
      randomCache.removeAllAutoImageRandom(context);
    }

    if (!isChange && randomList.size() > 0) {
      getView().showRandomWallpapers(randomList);
      getView().hideProgress();
      return;
    }

    // Combines the three sources once each has emitted; every source runs off the main thread. The
    // merged result is delayed by one second before it reaches the view; an error only hides the
    // progress.
    Observable.zip(
        loadDownloadedWallpapers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
        loadFavoriteWallpapers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
        loadBestWallpapers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
        AutoChangePresenter::mergeWallpaperLists
    ).delay(1000L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> onRandomWallpapersLoaded(isChange, list),
            this::ignoreError);
  }

  // Joins the three sources and keeps at most 50 wallpapers
  private static List mergeWallpaperLists(List list, List list2, List list3) throws Exception {
    List allList = new ArrayList();
    allList.addAll(list);
    allList.addAll(list2);
    allList.addAll(list3);
    // The order is downloaded, favorites, best, so the cap drops from the end. With 30 downloaded,
    // 20 favorites and 10 best, all 30 and 20 are kept and no best item survives. The returned
    // sublist is a view of allList.
    if (allList.size() > 50) {
      return allList.subList(0, 50);
    }
    return allList;
  }

  /**
   * Only a forced change is shuffled, so a first build keeps the source order.
   */
  private void onRandomWallpapersLoaded(boolean isChange, List list) throws Exception {
    if (isChange) {
      Collections.shuffle(list);
    }
    saveRandomList(list);
    getView().showRandomWallpapers(list);
    getView().hideProgress();
  }

  private Observable<List<WallPaper>> loadDownloadedWallpapers() {
    return Observable.create(AutoChangePresenter::scanDownloadedFiles);
  }

  /**
   * Builds entries from files named "Wallpaper_..." in the app's Downloads folder. Any file that
   * throws is skipped silently. The id is the wallpaper id the file is named after.
   */
  private static void scanDownloadedFiles(ObservableEmitter<List<WallPaper>> emitter)
      throws Exception {
    List<WallPaper> list = new ArrayList<>();
    File folder = new File(ImageLoader.getRootDirectory(), "Downloads");
    File[] listFile = FileLister.listFiles(folder.getAbsolutePath(), FileLister.FileType.IMAGE);
    if (listFile != null && listFile.length > 0) {
      List<File> files = new ArrayList<>(Arrays.asList(listFile));
      for (int i = 0; i < files.size(); i++) {
        try {
          File f = files.get(i);
          String fileName = f.getName();
          Logger.log("Name: " + fileName);
          if (fileName.startsWith("Wallpaper_")) {
            // Example: Wallpaper_123.jpg splits on dots to Wallpaper_123, and the part after the
            // first underscore, 123, becomes the id; Wallpaper_12_3.png gives 12.
            String terms[] = fileName.split("\\.");
            // a name without a part after '_' fails here and the file is skipped
            String wallpaperId = terms[0].split("\\_")[1];
            WallPaper wallPaper = new WallPaper();
            try {
              wallPaper.id = wallpaperId;
            } catch (NumberFormatException e) {
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the header is read, so width and height are known without decoding the pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
            // Being marked downloaded with a local file keeps this entry out of the download queue
            // that saveRandomList builds.
            wallPaper.isDownload = true;
            wallPaper.width = opts.outWidth;
            wallPaper.height = opts.outHeight;
            wallPaper.local_file = f;
            wallPaper.path_local_file = f.getAbsolutePath();
            list.add(wallPaper);
          }
        } catch (Exception e) {
        }
      }
    }
    // Emits once with every matching file, possibly none, then completes; zip needs one emission
    // from each source to produce a result.
    emitter.onNext(list);
    emitter.onComplete();
  }

  private Observable<List<WallPaper>> loadFavoriteWallpapers() {
    return Observable.create(this::fetchFavoriteWallpapers);
  }

  private void fetchFavoriteWallpapers(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
    emitter.onNext(favoritesCache.getListWallPaper());
    emitter.onComplete();
  }

  private Observable<List<WallPaper>> loadBestWallpapers() {
    return Observable.create(this::fetchBestWallpapers);
  }

  /**
   * Falls back to WallpaperUtils.buildWallpapers when the stored best list is empty.
   */
  private void fetchBestWallpapers(ObservableEmitter<List<WallPaper>> emitter) throws Exception {
    List<WallPaper> cachedList = bestCache.getListData(WallPaper.class);
    if (cachedList.isEmpty()) {
      cachedList = WallpaperUtils.buildWallpapers();
    }
    emitter.onNext(cachedList);
    emitter.onComplete();
  }

  /**
   * Only an item that passes all four checks (no local file, no bundled drawable, not downloaded,
   * not a favorite) is queued for download. The loop runs from
   * the end, so the queue is in reverse list order. The queue is handed over through a shared
   * static field before the service is started.
   */
  private void saveRandomList(List<WallPaper> list) {
    nonDownloadedList.clear();

    getView().hideProgress();

    for (int i = list.size() - 1; i >= 0; i--) {
      WallPaper item = list.get(i);
      if (item.local_file == null
          && item.idDrawable <= 0
          && !item.isDownload
          && !item.isFavorite) {
        nonDownloadedList.add(item);
      }
    }
    AppDataHolder.downloadQueue = nonDownloadedList;
    // The whole merged list, including items that need no download, is stored as the random list.
    randomCache.addListWallPaper(list);
    // Enqueued on every call, even when nothing was queued; the intent carries no data, since the
    // queue travels only through AppDataHolder.
    DownloadImageSerice.enqueue(context, new Intent());
  }

  private void ignoreError(Throwable throwable) throws Exception {
    // the error itself is ignored; only the progress is hidden
    getView().hideProgress();
  }
}
