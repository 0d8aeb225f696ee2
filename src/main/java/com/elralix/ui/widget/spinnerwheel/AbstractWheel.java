/*
 * Puts one row view per adapter item into a vertical LinearLayout and moves it by translationY
 * rather than by scrolling, so the current item's row sits at the vertical centre. The wheel's
 * position is currentItem plus a pixel offset. turn() adds drag distance to offset, and whenever
 * offset passes half an item it moves currentItem and takes those item heights back out of offset.
 * settle() animates the leftover offset plus a fling distance onto the nearest item.
 * setCurrentItem jumps straight to an item and cancels any running animation. All rows are built
 * when the adapter is set, and the first row's height stands for every item.
 */
package com.elralix.ui.widget.spinnerwheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.elralix.ui.widget.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter: visibleItems rows, the current one in the middle
 * (drawn opaque, the others faded). Dragging turns it and letting go settles on the nearest item;
 * each change of the current item is told to the changing listeners.
 */
public abstract class AbstractWheel extends ViewGroup {

    private static final float PASSIVE_ALPHA = 0.4f;

    /**
     * The view asks for the row height times this many rows.
     */
    protected int visibleItems = 5;
    protected int currentItem;
    protected WheelViewAdapter viewAdapter;
    protected final LinearLayout itemsLayout;
    /**
     * Listeners are called in the order they were added. Every change of currentItem, whether from
     * setCurrentItem, a drag or a settle, passes through notifyChangingListeners.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * How far the items are turned from the current one, in px.
     */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    /**
     * Rebuilds every row and clamps currentItem into the new range without telling listeners; an
     * empty adapter leaves it at 0.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps out-of-range indexes: with 5 items, 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (animator != null) {
            animator.cancel();
        }
        // Clearing the offset snaps straight onto the item, and listeners hear only about a real
        // change.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        updateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        itemsLayout.removeAllViews();
        for (int i = 0; i < getItemsCount(); i++) {
            // convertView is always null here, so each row is newly made. A null row is not added,
            // so any later rows sit one index earlier in itemsLayout.
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    protected int getItemHeight() {
        // Uses the first row's measured height. Before measuring, it falls back to an even share
        // of the view height, for example 500 px over 5 rows gives 100.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return getHeight() / Math.max(visibleItems, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are measured at full width with unbounded height, so their natural height can be
        // read back.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
        // With 40 px rows, 5 visible items and 10 px of padding top and bottom, the wanted height
        // is 220, which resolveSize then fits to the parent's spec.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout is as tall as all its rows together; the translation, not the layout
        // position, decides which rows show.
        itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
        updateItems();
    }

    /**
     * Moves the items so the current one (turned by offset) sits in the middle.
     */
    protected void updateItems() {
        int itemHeight = getItemHeight();
        // Where the top of the current row must land. For example, height 200, 40 px rows, current
        // item 3 and offset 10 give a translation of 80 - 120 - 10 = -50.
        float center = (getHeight() - itemHeight) / 2f;
        itemsLayout.setTranslationY(center - currentItem * itemHeight - offset);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // The opacity follows currentItem rather than offset, so during a drag it jumps over
            // to the new row when the current item changes.
            itemsLayout.getChildAt(i).setAlpha(i == currentItem ? 1f : PASSIVE_ALPHA);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                // Stops parents such as scrolling containers from taking the gesture away once the
                // wheel has it.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive distance, which turns toward later items.
                turn(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second, and dividing by 10 gives the extra distance. An
                // upward fling of -1200 px/s becomes 120 px more turn toward later items.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is released at the end of each gesture, and the next touch event
                // obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                settle(-velocity / 10f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Turns the wheel by distance px, moving the current item on each whole item turned.
     */
    private void turn(float distance) {
        int itemHeight = Math.max(getItemHeight(), 1);
        offset += distance;
        // With 40 px rows and an offset of 25, the rounding gives 1 step, so currentItem moves on
        // by one and offset becomes -15.
        int steps = Math.round(offset / itemHeight);
        int target = Math.max(0, Math.min(currentItem + steps, getItemsCount() - 1));
        if (target != currentItem) {
            offset -= (target - currentItem) * itemHeight;
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, target);
        }
        float min = -currentItem * itemHeight;
        float max = (getItemsCount() - 1 - currentItem) * itemHeight;
        // Keeps offset within half an item beyond the first and last items; at item 0 with 40 px
        // rows it cannot go below -20.
        offset = Math.max(min - itemHeight / 2f, Math.min(offset, max + itemHeight / 2f));
        updateItems();
    }

    /**
     * Lets the wheel run on by extra px and then rest on an item.
     */
    private void settle(float extra) {
        final int itemHeight = Math.max(getItemHeight(), 1);
        final float from = offset;
        float end = offset + extra;
        // With 40 px rows, offset 10 and an extra 70, end is 80 and steps is 2, so the wheel rests
        // two items on, clamped to the list.
        int steps = Math.round(end / itemHeight);
        final int target = Math.max(0, Math.min(currentItem + steps, getItemsCount() - 1));
        final float to = (target - currentItem) * itemHeight;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        // Each frame feeds turn() only the change since the last frame, so listeners hear each
        // item as it passes. The changes add up to to - from, which brings the wheel onto target.
        final float[] last = {from};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = from + (to - from) * animation.getAnimatedFraction();
                turn(value - last[0]);
                last[0] = value;
                if (animation.getAnimatedFraction() >= 1f) {
                    // Clearing whatever rounding is left makes the wheel rest exactly on
                    // currentItem.
                    offset = 0;
                    updateItems();
                }
            }
        });
        animator.start();
    }
}
