// Stand-in for PhotoView (a zoomable ImageView, not served here), written from this app's calls:
// pinch zooms, a drag moves the zoomed image, a tap clicks; at an image edge a sideways drag goes
// to the parent (the pager) while setDispatchScrollEdge(true).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public interface OnScaleChangedListener {
        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }

    // Null while ImageView's constructor runs (it may already set a drawable or a scale type).
    private Matrix baseMatrix, suppMatrix, drawMatrix;
    private ScaleType scaleType;
    private boolean dispatchScrollEdge = true;
    private OnScaleChangedListener onScaleChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scaleType == null) scaleType = ScaleType.FIT_CENTER;
        baseMatrix = new Matrix();
        suppMatrix = new Matrix();
        drawMatrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(3f, getScale() * detector.getScaleFactor())) / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                update();
                if (onScaleChangeListener != null) {
                    onScaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        // Only a confirmed single tap is handled, as a click; PhotoView also zooms in on a double
        // tap.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        update();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Every scale type but CENTER_CROP is laid out here as FIT_CENTER, and MATRIX is accepted,
        // unlike PhotoView, which also honours CENTER, CENTER_INSIDE, FIT_START, FIT_END and
        // FIT_XY and throws for MATRIX.
        this.scaleType = scaleType;
        update();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) suppMatrix.reset();
        update();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        update();
        return changed;
    }

    public void setDispatchScrollEdge(boolean dispatchScrollEdge) {
        this.dispatchScrollEdge = dispatchScrollEdge;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        onScaleChangeListener = listener;
    }

    /**
     * The user's zoom: 1 shows the image as the scale type places it.
     */
    public float getScale() {
        return getMatrixScale(suppMatrix);
    }

    public void setScale(float scale) {
        // The scale is not checked against the 1 to 3 range here, unlike PhotoView, which throws
        // when the scale lies outside its minimum and maximum.
        suppMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        update();
    }

    public float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the image is drawn, in view pixels; null without an image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Image pixels to view pixels.
     */
    public void getDisplayMatrix(Matrix matrix) {
        matrix.set(drawMatrix);
    }

    /**
     * Moves the image by dx, dy view pixels, no further than its edges.
     */
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        update();
    }

    /**
     * A drag stops when the finger lifts, unlike PhotoView, which flings the zoomed image on after
     * a quick release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            float left = getDisplayRect() == null ? 0 : getDisplayRect().left;
            onDrag(x - lastX, y - lastY);
            boolean atEdge = getDisplayRect() == null || getDisplayRect().left == left;
            if (atEdge && dispatchScrollEdge && Math.abs(x - lastX) > Math.abs(y - lastY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Fits the image by the scale type, applies the user's zoom and drag, and keeps the image over
     * the view where it is larger than the view (centred where it is smaller).
     */
    private void update() {
        if (drawMatrix == null) return;
        Drawable drawable = getDrawable();
        float viewWidth = getWidth(), viewHeight = getHeight();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
            float scale = scaleType == ScaleType.CENTER_CROP
                    ? Math.max(viewWidth / width, viewHeight / height)
                    : Math.min(viewWidth / width, viewHeight / height);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null && viewWidth > 0 && viewHeight > 0) {
            float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2f - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < viewWidth ? viewWidth - rect.right : 0;
            float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2f - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < viewHeight ? viewHeight - rect.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        super.setImageMatrix(drawMatrix);
    }
}
