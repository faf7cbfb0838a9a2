/*
 * Wraps one decoded bitmap as a Drawable that paints it at its natural size. Its reported size is
 * fixed when it is built, and alpha and colour filter changes go to its single Paint.
 */
package com.naver.android.helloyako.imagecrop.view.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapHolderDrawable extends Drawable {
    protected Bitmap bitmap;
    protected Paint paint;
    protected int intrinsicWidth;
    protected int intrinsicHeight;

    public BitmapHolderDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap yields a 0x0 drawable. The size is read only here, so later changes to the
        // bitmap field do not update it.
        if (this.bitmap != null) {
            this.intrinsicWidth = bitmap.getWidth();
            this.intrinsicHeight = bitmap.getHeight();
        } else {
            this.intrinsicWidth = 0;
            this.intrinsicHeight = 0;
        }

        this.paint = new Paint();
        this.paint.setDither(true);
        // Filtering smooths the bitmap when the canvas scales it, and dithering reduces banding on
        // lower-depth targets.
        this.paint.setFilterBitmap(true);
    }

    public void draw(Canvas canvas) {
        // Draws at the origin and ignores getBounds(), so placement and scale come from the canvas
        // transform. A recycled bitmap is skipped because drawing it would throw.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    public int getOpacity() {
        // Reported as translucent regardless of the bitmap's pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    public int getMinimumWidth() {
        return this.intrinsicWidth;
    }

    public int getMinimumHeight() {
        return this.intrinsicHeight;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
