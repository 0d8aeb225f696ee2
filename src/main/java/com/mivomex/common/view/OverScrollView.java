/*
 * Turns further upward drags, once the content is scrolled to its end, into a damped translation
 * of the first child, and springs that child back on release. Touch dispatch refreshes the
 * at-bottom state on every event and tracks the finger from the down position. It moves the child
 * by a quarter of the drag and reports the offset and threshold crossings to an optional listener.
 * The spring is created in onFinishInflate after the first child is captured, and its end callback
 * reports the offset stored at release. Over-scroll positions go to a second optional listener.
 */
package com.mivomex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.velvatra.util.base.ScreenUtil;

/**
 * 用于支持滚动到底部后的Rubber Band弹簧回弹效果
 */
public class OverScrollView extends NestedScrollView {

    public interface ScrollInterface {
        void onOverScroll(int l, int t, int oldl, int oldT);
    }

    public interface OnScrollingEnter {
        void onAnimationEnd(float value);

        void onPullOffset(float value);

        void onThresholdReached();

        void onThresholdReleased();
    }

    public ScrollInterface scrollChangeListener;
    public OnScrollingEnter scrollingEnter;

    public SpringAnimation springAnimation;
    public View contentView;
    public float touchDownY, releaseOffset;
    /**
     * This is the pull distance, in the units ScreenUtil.dp2px returns for 24, beyond which
     * onThresholdReached fires instead of onThresholdReleased.
     */
    public static final float dragThreshold = ScreenUtil.dp2px(24.0f);
    public boolean atBottom = false;

    public OverScrollView(@NonNull Context context) {
        this(context, null);
    }

    public OverScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initSpring() {
        // The spring targets translationY 0; stiffness 800 with a damping ratio of 0.8, below 1,
        // lets it overshoot slightly before settling.
        springAnimation = new SpringAnimation(contentView, DynamicAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(800.0f);
        springAnimation.getSpring().setDampingRatio(0.8f);
        springAnimation.addEndListener((animation, canceled, value, velocity) -> onSpringEnd(animation, canceled, value, velocity));
    }

    private void onSpringEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        if (scrollingEnter != null) {
            // Passes the offset saved at release, not the spring's final value, so the listener
            // learns how far the content had been pulled.
            scrollingEnter.onAnimationEnd(releaseOffset);
        }
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public final void updateAtBottom() {
        if (contentView == null) {
            atBottom = false;
            return;
        }
        // atBottom becomes true when the visible bottom edge reaches the content height, or when
        // the content is shorter than the view. With height 1000, no padding and content 1500:
        // scrollY 500 gives 1500 and true, while scrollY 400 gives 1400 and false. Content 800 at
        // scrollY 0 also gives true.
        final int screenBottom = getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom();
        final int maxScrollY = contentView.getHeight() >= screenBottom ? contentView.getHeight() : contentView.getHeight() + (screenBottom - contentView.getHeight());
        atBottom = screenBottom == maxScrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recomputed on each event, because the scroll position may have changed since the last
        // scroll callback.
        updateAtBottom();
        if (isAtBottom() && contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ev.getRawY() - touchDownY < 0) {
                        // Only upward drags are handled here, damped to a quarter, so 200 pixels
                        // of finger travel moves the content up 50 pixels.
                        float offset = (ev.getRawY() - touchDownY) / 4;
                        contentView.setTranslationY(offset);
                        if (scrollingEnter != null) {
                            if (Math.abs(offset) > dragThreshold) {
                                scrollingEnter.onThresholdReached();
                            } else {
                                scrollingEnter.onThresholdReleased();
                            }
                            scrollingEnter.onPullOffset(offset);
                        }
                        // Consumed so that the scroll view does not also scroll while the content
                        // is pulled.
                        return true;
                    } else {
                        // Moving back to or below the down point cancels any running spring and
                        // snaps the content back before normal scrolling resumes.
                        springAnimation.cancel();
                        contentView.setTranslationY(0);
                        return super.dispatchTouchEvent(ev);
                    }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releaseOffset = contentView.getTranslationY();
                    // While the content is still offset, the release is consumed and the scroll
                    // view never sees it. The stored down position is reset in both cases.
                    if (releaseOffset != 0) {
                        touchDownY = 0;
                        springAnimation.start();
                        return true;
                    } else {
                        touchDownY = 0;
                    }
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is translated; with no child, contentView stays null and touch
            // handling falls through to normal scrolling.
            contentView = getChildAt(0);
        }
        initSpring();
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollChangeListener != null) {
            // The old positions are passed as 0 on every call.
            scrollChangeListener.onOverScroll(scrollX, scrollY, 0, 0);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Refreshes atBottom whenever the scroll position changes, including changes made outside
        // touch dispatch.
        updateAtBottom();
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setOnscrollingEnter(OnScrollingEnter scrollingEnter) {
        this.scrollingEnter = scrollingEnter;
    }
}
