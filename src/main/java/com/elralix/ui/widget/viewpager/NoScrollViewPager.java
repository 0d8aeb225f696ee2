/*
 * Turns off touch paging with one flag, which starts false; both touch entry points check it
 * first, so page changes through setCurrentItem still work.
 */
package com.elralix.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user can't swipe: pages change only through setCurrentItem, unless
 * setPagingEnabled(true) lets swipes through.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, the && short-circuits ViewPager's intercept, so child views keep their
        // touches and no drag starts.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
