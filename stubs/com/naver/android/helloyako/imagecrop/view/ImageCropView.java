// Stand-in for ImageCropView (imagecropview, a crop view, not served here), written from
// CropActivity's calls: a frame of the given aspect ratio in the middle of the view, the image
// under it moved by a drag and zoomed by a pinch (never leaving a gap in the frame), and the part
// inside the frame cut out with the library's BitmapCropper.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.naver.android.helloyako.imagecrop.crop.BitmapCropper;
import com.naver.android.helloyako.imagecrop.view.drawable.BitmapHolderDrawable;

public class ImageCropView extends ImageView {
    // Null while ImageView's constructor runs (it may already set a drawable).
    private Matrix baseMatrix, suppMatrix, drawMatrix;
    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private int aspectWidth = 1, aspectHeight = 1;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is applied with no upper limit, unlike the library's view,
                // which caps zoom at its maximum scale.
                float factor = detector.getScaleFactor();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                return true;
            }
        });
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
        update();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(new BitmapHolderDrawable(bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) suppMatrix.reset();
        update();
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        update();
        return changed;
    }

    public Matrix getImageViewMatrix() {
        return new Matrix(drawMatrix);
    }

    public boolean isChangingScale() {
        return scaleDetector.isInProgress();
    }

    /**
     * The part of the bitmap inside the frame; null when no bitmap is shown.
     */
    public Bitmap getCroppedImage() {
        if (!(getDrawable() instanceof BitmapHolderDrawable)) return null;
        Bitmap bitmap = ((BitmapHolderDrawable) getDrawable()).getBitmap();
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(image);
        return new BitmapCropper(1f, image.width(), image.top, image.left,
                cropRect.top, cropRect.left, cropRect.width(), cropRect.height()).cropBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            update();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Only the shade outside the frame is drawn, unlike the library's view, which can also draw
     * grid lines over the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
    }

    /**
     * Places the frame, covers it with the image (centre crop) and keeps the user's drag and zoom
     * from uncovering any part of it.
     */
    private void update() {
        if (drawMatrix == null) return;
        float viewWidth = getWidth(), viewHeight = getHeight();
        float frameWidth = viewWidth, frameHeight = viewWidth * aspectHeight / aspectWidth;
        if (frameHeight > viewHeight) {
            frameHeight = viewHeight;
            frameWidth = viewHeight * aspectWidth / aspectHeight;
        }
        cropRect.set((viewWidth - frameWidth) / 2f, (viewHeight - frameHeight) / 2f,
                (viewWidth + frameWidth) / 2f, (viewHeight + frameHeight) / 2f);
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && frameWidth > 0 && frameHeight > 0) {
            float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
            float scale = Math.max(frameWidth / width, frameHeight / height);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(cropRect.centerX() - width * scale / 2f, cropRect.centerY() - height * scale / 2f);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF image = new RectF(0, 0, width, height);
            drawMatrix.mapRect(image);
            if (image.width() < frameWidth || image.height() < frameHeight) {
                suppMatrix.reset();
                image.set(cropRect);
            }
            float dx = image.left > cropRect.left ? cropRect.left - image.left
                    : image.right < cropRect.right ? cropRect.right - image.right : 0;
            float dy = image.top > cropRect.top ? cropRect.top - image.top
                    : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        invalidate();
    }
}
