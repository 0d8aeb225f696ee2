package com.velvatra.util.base;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Enlarges the view's touch area by a separate amount on each side. The view must be set before
 * run, or it throws.
 */
public class ExpandViewTouchUtil$1 implements Runnable {
    public View view;
    public int topDelta;
    public int bottomDelta;
    public int leftDelta;
    public int rightDelta;

    public ExpandViewTouchUtil$1() {
    }

    @Override
    public void run() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17622, 0).isSupported) {
            return;
        } else {
            AppMethodBeat.i(84226);
            Rect bounds = new Rect();
            this.view.setEnabled(true);
            // The hit rect is in the parent's coordinates, so the delegate is installed on the
            // parent. For example, a top of 100 with topDelta 10 becomes 90.
            this.view.getHitRect(bounds);
            bounds.top -= this.topDelta;
            bounds.bottom += this.bottomDelta;
            bounds.left -= this.leftDelta;
            bounds.right += this.rightDelta;
            TouchDelegate touchDelegate = new TouchDelegate(bounds, this.view);
            // A parent that is not a View gets nothing. A parent holds only one TouchDelegate, so
            // a later call replaces the earlier one.
            if (View.class.isInstance(this.view.getParent())) {
                ((View)this.view.getParent()).setTouchDelegate(touchDelegate);
            }

            AppMethodBeat.o(84226);
        }
    }
}
