/*
 * Adapts ViewPager2 scroll, selection and scroll-state callbacks onto a RoundRectIndicator,
 * passing each argument through unchanged. Each method first asks the patch dispatcher whether it
 * handles the call, and returns without touching the indicator when it does.
 */
package com.ixrovio.playwith.indicator;

import androidx.viewpager2.widget.ViewPager2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Forwards ViewPager2 page callbacks to the same handlers used for ViewPager. indicator must be
 * set before the callback is registered, because every method dereferences it.
 */
public class RoundRectIndicatorPageCallback extends ViewPager2.OnPageChangeCallback {
    /**
     * The constructor does not set this public field; the owner assigns it directly.
     */
    public RoundRectIndicator indicator;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The arguments are boxed into an Object array for the dispatcher, and a supported result
        // skips the forward to the indicator.
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 67, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(34089);
        this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(34089);
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position)}, this, false, 67, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(34090);
        this.indicator.onPageSelected(position);
        AppMethodBeat.o(34090);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 67, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(34092);
        this.indicator.onPageScrollStateChanged(state);
        AppMethodBeat.o(34092);
    }
}
