package com.obralix.wallpaper.ui.custom.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A small frame standing for the screen over a wide wallpaper. Touching it starts the preview
 * (onShow); dragging it sideways reports each step in pixels (onProgress), never past the parent's
 * edges; lifting the finger ends the drag (onCancel) but the preview stays on until hide() puts the
 * frame back (onHide).
 */
public class PreviewWindow extends View {
    private final Paint fillPaint = new Paint();
    private final Paint framePaint = new Paint();
    private PreviewCallback callback;
    private boolean showing = false;
    /**
     * Raw screen x of the last touch; raw, not view-relative, because the view moves under the
     * finger as it translates.
     */
    private float lastRawX;

    public PreviewWindow(Context context) {
        this(context, null);
    }

    public PreviewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(60, 255, 255, 255));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // 2 dp, so the frame line is the same physical width on every screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnPreviewWindowListener(PreviewCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The frame's resting x in its parent, which is also how far it can travel to the left; 0
     * before layout.
     */
    public float getRawX() {
        return getLeft();
    }

    public void hide() {
        showing = false;
        // Returns the frame to its layout position.
        setTranslationX(0);
        if (callback != null) callback.onHide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                // Stops a scrolling parent, such as a pager, from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!showing) {
                    showing = true;
                    if (callback != null) callback.onShow();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                // The translation is kept in [-getLeft(), parent width - getRight()] so the frame
                // stays inside the parent; with left 100, right 300 and a parent 1080 wide, that
                // is -100 to 780.
                float translation = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(),
                        getTranslationX() + event.getRawX() - lastRawX));
                // This is the step actually taken after clamping, so at an edge it is 0 and no
                // progress is sent.
                float step = translation - getTranslationX();
                lastRawX = event.getRawX();
                setTranslationX(translation);
                if (callback != null && step != 0) callback.onProgress(step);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // showing stays true; only hide() ends the preview.
                if (callback != null) callback.onCancel();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
    }
}
