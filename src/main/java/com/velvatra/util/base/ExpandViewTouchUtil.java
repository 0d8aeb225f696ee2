/*
 * Enlarges a view's tappable area by installing a TouchDelegate on its parent whose rectangle is
 * the view's hit rectangle grown outward. Callers fill the public fields of PerSideTouchExpander
 * (one margin per side) or UniformTouchExpander (one margin for all sides), then call run.
 * getHitRect reads the view's laid-out position in its parent, so run only yields a meaningful
 * area after layout. Each run also enables the view before measuring it.
 */
package com.velvatra.util.base;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * The touch-area expansion is done by the Runnable classes PerSideTouchExpander and UniformTouchExpander.
 */
public class ExpandViewTouchUtil {
    public ExpandViewTouchUtil() {
    }

    public static class PerSideTouchExpander implements Runnable {
        public View view;
        /**
         * Margins in pixels: top and left are subtracted and bottom and right added, so positive
         * values grow the area outward and negative ones shrink it.
         */
        public int topDelta;
        public int bottomDelta;
        public int leftDelta;
        public int rightDelta;

        public PerSideTouchExpander() {
        }

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 17622, 0).isSupported) {
                return;
            } else {
                AppMethodBeat.i(84226);
                Rect bounds = new Rect();
                this.view.setEnabled(true);
                this.view.getHitRect(bounds);
                bounds.top -= this.topDelta;
                bounds.bottom += this.bottomDelta;
                bounds.left -= this.leftDelta;
                bounds.right += this.rightDelta;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, this.view);
                // Only a parent that is a View can hold the delegate, and otherwise nothing is
                // installed. A parent keeps a single TouchDelegate, so expanding two children of
                // one parent leaves only the one set last.
                if (View.class.isInstance(this.view.getParent())) {
                    ((View)this.view.getParent()).setTouchDelegate(touchDelegate);
                }

                AppMethodBeat.o(84226);
            }
        }
    }

    public static class UniformTouchExpander implements Runnable {
        public View view;
        public int delta;

        public UniformTouchExpander() {
        }

        @Override
        public void run() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 17623, 0).isSupported) {
                return;
            } else {
                AppMethodBeat.i(84230);
                Rect bounds = new Rect();
                this.view.setEnabled(true);
                this.view.getHitRect(bounds);
                // With a hit rect of (left 10, top 20, right 50, bottom 60) and delta 8, the
                // delegate area becomes (2, 12, 58, 68).
                bounds.top -= this.delta;
                bounds.bottom += this.delta;
                bounds.left -= this.delta;
                bounds.right += this.delta;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, this.view);
                if (View.class.isInstance(this.view.getParent())) {
                    ((View)this.view.getParent()).setTouchDelegate(touchDelegate);
                }

                AppMethodBeat.o(84230);
            }
        }
    }
}
