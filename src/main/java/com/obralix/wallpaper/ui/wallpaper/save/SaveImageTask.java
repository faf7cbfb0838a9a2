/*
 * Saves a bitmap under the given file name on a background thread through ImageLoader. Afterwards
 * it notifies the callback and shows a success or failure toast. The running flag tracks the task
 * from onPreExecute until it finishes or is cancelled. The callback is called on both paths, and
 * the toast is skipped for automatic saves.
 */
package com.obralix.wallpaper.ui.wallpaper.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.aptiude.wall.paper.R;
import com.utils.NetworkUtils;
import com.obralix.wallpaper.common.ImageLoader;

public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private Bitmap bitmap;
    private String fileName;
    private SaveCallback callback;
    /**
     * Volatile because isRunning may be read from a thread other than the one that runs the
     * lifecycle callbacks.
     */
    private volatile boolean running = false;

    public SaveImageTask(Bitmap bitmap, Context context, String fileName, SaveCallback callback) {
        this.bitmap = bitmap;
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        running = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs off the main thread; the boolean result reaches onPostExecute unless the task is
        // cancelled.
        return saveImage(params);
    }

    protected Boolean saveImage(Void... params) {
        return ImageLoader.saveImage(bitmap, fileName, false, context);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task calls onSaveCancelled instead of onSaveDone, and no toast is shown.
        callback.onSaveCancelled();
        running = false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSaveFinished(result);
    }

    protected void onSaveFinished(Boolean result) {
        super.onPostExecute(result);
        running = false;
        // The callback runs before the toast, on both success and failure.
        callback.onSaveDone();
        // File names containing Auto_WallPaper_ finish without any toast.
        if (fileName.contains("Auto_WallPaper_")) return;
        if (result) {
            NetworkUtils.showToast(context, context.getString(R.string.smg_save_gallery));
        } else {
            NetworkUtils.showToast(context, context.getString(R.string.lbl_save_image_failed));
        }
    }

    public interface SaveCallback {
        void onSaveDone();

        void onSaveCancelled();
    }
}
