/*
 * Scales each ViewPager page about its centre pivot, so the page is full size when centred and
 * shrinks linearly to 0.8 at one page away.
 */
package com.obralix.wallpaper.ui.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float maxScale = 1.0F;
    private float minScale = 0.8F;
    private float scaleRange;
    private ViewPivot horizontalPivot = ViewPivot.HorizontalPivot.CENTER.createPivot();
    private ViewPivot verticalPivot = ViewPivot.VerticalPivot.CENTER.createPivot();

    public ScalePageTransformer() {
        scaleRange = maxScale - minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        horizontalPivot.applyPivot(view);
        verticalPivot.applyPivot(view);
        // With a range of 0.2, position 0 gives 1.0, ±0.5 gives 0.9 and ±1 gives 0.8; at ±2 it
        // falls to 0.6.
        float scale = minScale + scaleRange * (1.0F - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
