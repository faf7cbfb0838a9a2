/*
 * Holds one pivot setting for a view and applies it: axis 0 sets the X pivot and axis 1 the Y
 * pivot. The nested enums build the preset pivots for each axis. The edge and centre cases read
 * the view's current width or height, so before the view is measured they give 0.
 */
package com.obralix.wallpaper.ui.custom;

import android.view.View;

public class ViewPivot {

    private int axis;
    /**
     * Either a pixel offset, or -1 for the centre and -2 for the far edge; any other negative
     * value is applied as a literal negative pivot.
     */
    private int pivotValue;

    public ViewPivot(int axis, int pivotValue) {
        this.axis = axis;
        this.pivotValue = pivotValue;
    }

    public void applyPivot(View target) {
        // An axis value other than 0 or 1 leaves the view unchanged.
        if (this.axis == 0) {
            switch (this.pivotValue) {
                case -2:
                    target.setPivotX((float) target.getWidth());
                    return;
                case -1:
                    // A width of 300 gives a pivot of 150.
                    target.setPivotX((float) target.getWidth() * 0.5f);
                    return;
                default:
                    // Offset 0 puts the pivot on the left edge.
                    target.setPivotX((float) this.pivotValue);
                    return;
            }
        } else if (this.axis == 1) {
            switch (this.pivotValue) {
                case -2:
                    target.setPivotY((float) target.getHeight());
                    return;
                case -1:
                    target.setPivotY((float) target.getHeight() * 0.5f);
                    return;
                default:
                    target.setPivotY((float) this.pivotValue);
                    return;
            }
        }
    }

    public enum VerticalPivot {
        TOP {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x1, 0x0);
            }
        }, CENTER {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x1, -0x1);
            }
        }, BOTTOM {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x1, -0x2);
            }
        };

        /**
         * Each call builds a new Y-axis ViewPivot: TOP uses offset 0, CENTER uses -1 and BOTTOM
         * uses -2.
         */
        public abstract ViewPivot createPivot();
    }

    public enum HorizontalPivot {
        LEFT {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x0, 0x0);
            }
        }, CENTER {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x0, -0x1);
            }
        }, RIGHT {
            @Override
            public ViewPivot createPivot() {
                return new ViewPivot(0x0, -0x2);
            }
        };

        /**
         * Each call builds a new X-axis ViewPivot: LEFT uses offset 0, CENTER uses -1 and RIGHT
         * uses -2.
         */
        public abstract ViewPivot createPivot();
    }
}
