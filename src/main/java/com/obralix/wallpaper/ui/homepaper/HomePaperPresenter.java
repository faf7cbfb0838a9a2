/*
 * Loads a wallpaper bitmap with Glide and hands it to the view to apply off the main thread,
 * driving the view's progress indicator along the way. Glide reports the start first, then either
 * a ready bitmap or a failure. Only the ready path runs the background apply, then hides progress
 * and reports success on the main thread.
 */
package com.obralix.wallpaper.ui.homepaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.obralix.wallpaper.ui.base.glide.GlideApp;

public class HomePaperPresenter extends BasePresenter<HomePaperView> {

    public void setWallpaper(Object wallpaperSource,int width,int height) {
        // Requires an attached view, since its context is read before the load starts.
        GlideApp.with(getView().getContext()).asBitmap()
                .load(wallpaperSource)
                .override(width,height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The wallpaper is applied off the main thread
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Runs on a pool thread; the view is read once, and a view
                                // detached before the task runs gets nothing.
                                HomePaperView view = getView();
                                if (view != null) view.setWallpaperBitmap(resource);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // onPostExecute runs on the main thread, so the UI updates happen
                                // here after the background apply finishes.
                                super.onPostExecute(result);
                                if (getView() != null) {
                                    getView().hideProgress();
                                    getView().onWallpaperApplied();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        // A failed load only hides progress; no apply or success callback follows.
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        getView().showProgress();
                    }
                });
    }
}
