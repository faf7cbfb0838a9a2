/*
 * Maps a crop rectangle drawn over a scaled on-screen image back onto the full bitmap and cuts
 * that region out. The constructor stores the view and crop geometry once; cropFile decodes a file
 * at a capped size and passes it to cropBitmap, which converts the rectangle into bitmap pixels
 * and clips it.
 */
package com.naver.android.helloyako.imagecrop.crop;

import android.graphics.Bitmap;

import com.naver.android.helloyako.imagecrop.util.BitmapLoader;

public class BitmapCropper {

    private float baseScale;
    private float viewTop, viewLeft, viewWidth;
    private float cropTop, cropLeft, cropWidth, cropHeight;

    public BitmapCropper(float baseScale, float viewWidth, float viewTop, float viewLeft, float cropTop, float cropLeft, float cropWidth, float cropHeight) {
        this.baseScale = baseScale;
        this.viewWidth = viewWidth;
        this.viewTop = viewTop;
        this.viewLeft = viewLeft;
        this.cropTop = cropTop;
        this.cropLeft = cropLeft;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public Bitmap cropFile(String filePath) {
        return cropFile(filePath, 4000);
    }

    public Bitmap cropFile(String filePath, int maxDecodeSize) {
        Bitmap bitmap = BitmapLoader.decodeSampledBitmap(filePath, maxDecodeSize, maxDecodeSize);
        // A file that does not decode gives no bitmap, and so no crop.
        return bitmap == null ? null : cropBitmap(bitmap);
    }

    public Bitmap cropBitmap(Bitmap bitmap) {
        // View pixels per bitmap pixel. Example: baseScale 1, viewWidth 1000 and a bitmap 2000
        // wide give 0.5, so a crop 100 px right of the view's left edge starts at bitmap x 200,
        // and a 300 px crop width becomes 600.
        float scale = baseScale * (viewWidth / bitmap.getWidth());

        float cropLeft = Math.abs(viewLeft - this.cropLeft) / scale;
        float cropTop = Math.abs(viewTop - this.cropTop) / scale;
        float cropWidth = this.cropWidth / scale;
        float cropHeight = this.cropHeight / scale;
        if (cropLeft < 0) {
            cropLeft = 0;
        }
        if (cropTop < 0) {
            cropTop = 0;
        }
        // These two checks trim height and width so the region ends at the bitmap edge, which
        // createBitmap requires. Example: left 1800 plus width 600 on a 2000 px bitmap trims the
        // width to 200.
        if (cropTop + cropHeight > bitmap.getHeight()) {
            cropHeight = bitmap.getHeight() - cropTop;
        }
        if (cropLeft + cropWidth > bitmap.getWidth()) {
            cropWidth = bitmap.getWidth() - cropLeft;
        }
        // The int casts truncate, so fractional edges round toward zero.
        bitmap = Bitmap.createBitmap(bitmap, (int) cropLeft, (int) cropTop, (int) cropWidth, (int) cropHeight);
        return bitmap;
    }
}
