/*
 * Turns a wallpaper source into a bitmap with Glide and drives the view through progress, applying
 * and completion.
 */
package com.obralix.wallpaper.ui.lockpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obralix.wallpaper.ui.base.BasePresenter;
import com.obralix.wallpaper.ui.base.glide.GlideApp;

public class LockScreenPresenter extends BasePresenter<LockPaperView> {
    /**
     * Needs an attached view, since its context starts the request. Loading is forced to the given
     * width and height.
     */
    public void loadAndSetWallpaper(Object wallPaperSource, int sourceWidth, int sourceHeight) {
        GlideApp.with(getView().getContext())
                .asBitmap()
                .load(wallPaperSource)
                .override(sourceWidth, sourceHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is applied on AsyncTask's thread pool; onPostExecute, back on
                        // the main thread, hides progress and reports completion only if the view
                        // is still attached.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                getView().setWallpaperBitmap(bitmap);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                if (getView() != null) {
                                    getView().hideProgress();
                                    getView().onWallpaperApplied();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        getView().hideProgress();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        getView().showProgress();
                    }
                });
    }
}
