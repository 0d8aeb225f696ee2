/*
 * ViewPager variant whose touch handling swallows exceptions raised by its superclass. Both
 * overrides run the QMUIViewPager implementation inside a try block. On any Exception they print
 * the stack trace and return false, so the failing event counts as neither consumed nor
 * intercepted and the gesture moves on instead of crashing the app.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class FixQMUIViewPager extends QMUIViewPager {
    public FixQMUIViewPager(Context context) {
        super(context);
    }

    public FixQMUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(9928);
        try {
            boolean onTouchEvent = super.onTouchEvent(ev);
            AppMethodBeat.o(9928);
            return onTouchEvent;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(9928);
            // False tells the dispatcher this view did not handle the event.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(9928);
        try {
            boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
            AppMethodBeat.o(9928);
            return onInterceptTouchEvent;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(9928);
            // Returning false here lets children keep receiving the event.
            return false;
        }
    }
}
