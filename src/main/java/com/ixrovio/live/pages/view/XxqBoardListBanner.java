/*
 * Extends a Banner so that a parent does not take over horizontal drags inside it, and so that
 * auto play pauses while a finger is down. dispatchTouchEvent keeps the last touch point across
 * events and asks the parent not to intercept once a move is more horizontal than vertical. It
 * then always passes the event on to Banner. onAttachedToWindow starts auto play.
 */
package com.ixrovio.live.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.banner.Banner;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class XxqBoardListBanner extends Banner {
    /**
     * Last touch position, set on ACTION_DOWN and again after each ACTION_MOVE, so each move is
     * compared with the previous event rather than with the first touch.
     */
    public float lastTouchX;
    public XxqBoardListBanner(@NonNull Context context) {
        this(context, null);
    }

    public XxqBoardListBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XxqBoardListBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ev}, this, false, 3419, 0);
        // When a patch handles the call, its boolean result becomes the dispatch result and Banner
        // never sees the event.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(20260);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float offX = ev.getX() - lastTouchX;
                float offY = ev.getY() - lastTouchY;

                // 横向滑动时不让父容器拦截
                if (Math.abs(offX) > Math.abs(offY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            // Cancel releases the parent but, unlike ACTION_UP, does not restart auto play.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                startAutoPlay();
                break;
        }
        // Banner receives every event, including actions not matched by the switch.
        boolean dispatchOw = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(20260);
        return dispatchOw;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3419, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20261);
        super.onAttachedToWindow();
        // Auto play starts on every attach, after Banner's own attach handling.
        startAutoPlay();
        AppMethodBeat.o(20261);
    }


}
