/*
 * ViewPager whose paging can be switched off with setSwipeable, and whose intercept step is first
 * screened by a LiveRoomTouchInterceptor. When swipeEnabled is false the && short-circuits, so
 * ViewPager's own touch and intercept handling is never called; user drags stop, while
 * setCurrentItem still works. Touch results go through EventDebugUtil.INSTANCE.passThroughChecked,
 * and what it returns, not the raw ViewPager result, goes back to the caller. The draw methods
 * only delegate to ViewPager after the PatchDispatcher check.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.utils.EventDebugUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SwipeViewPager extends ViewPager {
    public boolean swipeEnabled;
    public LiveRoomTouchInterceptor touchInterceptor;

    public SwipeViewPager(Context context) {
        super(context);
        AppMethodBeat.i(14905);
        // Both constructors set the same defaults: swiping is on, and each pager gets its own new
        // interceptor.
        swipeEnabled = true;
        touchInterceptor = new LiveRoomTouchInterceptor();
        AppMethodBeat.o(14905);
    }

    public SwipeViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        AppMethodBeat.i(14906);
        swipeEnabled = true;
        touchInterceptor = new LiveRoomTouchInterceptor();
        AppMethodBeat.o(14906);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 3327, 0);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(14907);
        boolean passThrough = super.dispatchTouchEvent(ev);
        boolean b = EventDebugUtil.INSTANCE.passThroughChecked(passThrough, "");
        AppMethodBeat.o(14907);
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 3327, 1);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(14908);
        try {
            // An IllegalArgumentException thrown by ViewPager's handling is caught and reported as
            // unhandled instead of being thrown up the dispatch chain.
            boolean passThrough = this.swipeEnabled && super.onTouchEvent(ev);
            boolean b = EventDebugUtil.INSTANCE.passThroughChecked(passThrough, "");
            AppMethodBeat.o(14908);
            return b;
        } catch (IllegalArgumentException ex) {
            boolean b = EventDebugUtil.INSTANCE.passThroughChecked(false, "");
            AppMethodBeat.o(14908);
            return b;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 3327, 2);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(14909);
        // A false from filterTouch ends interception at once. It returns false without calling
        // ViewPager or passThroughChecked, so the children keep the event.
        if (!touchInterceptor.filterTouch(ev, this)){
            AppMethodBeat.o(14909);
            return false;
        }

        try {
            boolean swipeable = this.swipeEnabled && super.onInterceptTouchEvent(ev);
            boolean b = EventDebugUtil.INSTANCE.passThroughChecked(swipeable, "");
            AppMethodBeat.o(14909);
            return b;
        } catch (IllegalArgumentException ex) {
            boolean b = EventDebugUtil.INSTANCE.passThroughChecked(false, "");
            AppMethodBeat.o(14909);
            return b;
        }
    }

    public void setSwipeable(boolean swipeable) {
        // The flag is read on each event, so a change applies from the next touch event, even in
        // the middle of a gesture.
        this.swipeEnabled = swipeable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 3327, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(14910);
        super.draw(canvas);
        AppMethodBeat.o(14910);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        PatchResult proxyResult = PatchDispatcher.dispatch(new Object[]{canvas, child, new Long(drawingTime)}, this, false, 3327, 4);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        AppMethodBeat.i(14911);
        boolean b = super.drawChild(canvas, child, drawingTime);
        AppMethodBeat.o(14911);
        return b;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 3327, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(14912);
        super.onDraw(canvas);
        AppMethodBeat.o(14912);
    }
}
