/*
 * Scroller that replaces each caller-supplied duration with its own duration field, so banner page
 * changes take a uniform time. Both startScroll overloads first let PatchDispatcher take over,
 * then call Scroller's five-argument startScroll with the stored duration.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.widget.Scroller;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class LuxBannerScroller extends Scroller {

    /**
     * Milliseconds per scroll, 800 by default. setDuration affects only scrolls started later; for
     * example, 300 makes the next scroll finish in 300 ms.
     */
    public int duration = 800;

    public LuxBannerScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A supported dispatch returns without scrolling at all.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{startX, startY, dx, dy, duration}, this, false, 16385, 0);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(57111);
        // Always scrolls with the configured duration, ignoring the requested one
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(57111);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{startX, startY, dx, dy}, this, false, 16385, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(57116);
        super.startScroll(startX, startY, dx, dy, this.duration);
        AppMethodBeat.o(57116);
    }
}
