package com.velvatra.util.base;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Enlarges the view's touch area by the same delta on all four sides. For example, a 40x40 hit
 * rect with delta 10 becomes 60x60.
 */
public class ExpandViewTouchUtil$2 implements Runnable {
    public View view;
    public int delta;

    public ExpandViewTouchUtil$2() {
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
