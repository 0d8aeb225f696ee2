/*
 * Wraps the QMUIViewPager touch handling so that an exception thrown while handling or
 * intercepting a touch is printed and reported as unhandled (false) instead of reaching the
 * caller. Otherwise both methods return exactly what the parent returns, so swipe paging still
 * reaches the parent.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class NoSwipeViewPager extends QMUIViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every exit calls AppMethodBeat.o with the entry id, so the catch branch repeats that call
     * before returning false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(24718);
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(24718);
            return false;
        }
        AppMethodBeat.o(24718);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(24718);
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(24718);
            return false;
        }
        AppMethodBeat.o(24718);
        return result;
    }
}
