/*
 * ViewPager whose swipe handling can be switched off with setScrollable. When scrollable is false,
 * both touch entry points return false without running the ViewPager logic, so the pager neither
 * takes touches from its pages nor drags itself. Exceptions thrown by the ViewPager touch code are
 * printed and the event is treated as not handled.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * ViewPager，可以控制是否可以滑动
 */
public class LuxViewPager extends ViewPager {
    /**
     * Read on every touch event, so a change applies from the next event.
     */
    public boolean scrollable = true;

    public LuxViewPager(Context context) {
        super(context);
    }

    public LuxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{event}, this, false, 16434, 0);
        if (patchResult.isSupported) return (boolean) patchResult.result;
        AppMethodBeat.i(61743);
        try {
            if (scrollable) {
                boolean result = super.onTouchEvent(event);
                AppMethodBeat.o(61743);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(61743);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{event}, this, false, 16434, 1);
        if (patchResult.isSupported) return (boolean) patchResult.result;
        AppMethodBeat.i(61744);
        try {
            if (scrollable) {
                boolean result = super.onInterceptTouchEvent(event);
                AppMethodBeat.o(61744);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(61744);
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
