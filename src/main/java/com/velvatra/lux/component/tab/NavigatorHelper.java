/*
 * Tracks the pager's position, scroll state and direction, and records for each tab whether it is
 * selected and how far it has been left. These records let repeated callbacks skip tabs that are
 * already in the target state. onPageSelected moves the current index and deselects the others.
 * onPageScrolled either settles every tab when idle or splits the motion between the tab being
 * left and the one being entered. The listener receives each event.
 */
package com.velvatra.lux.component.tab;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * Turns a pager's scroll callbacks into per-tab events: how far the pager has left one tab and
 * entered the next, and which tab is selected. Tabs are counted by setTotalCount; without a count
 * only the tabs the pager passes are told.
 */
public class NavigatorHelper {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * A missing entry counts as deselected, so a tab that was never selected gets no onDeselected.
     */
    private final SparseBooleanArray deselectedItems = new SparseBooleanArray();
    /**
     * How far each tab has been left, from 0 to 1; a missing entry means 0, that is, not left.
     */
    private final SparseArray<Float> leavedPercents = new SparseArray<>();

    private int totalCount;
    private int currentIndex;
    private int lastIndex;
    /**
     * position + offset from the previous scroll callback; comparing the new sum with it gives the
     * swipe direction.
     */
    private float lastPositionOffsetSum;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnNavigatorScrollListener navigatorScrollListener;

    public void setNavigatorScrollListener(OnNavigatorScrollListener listener) {
        this.navigatorScrollListener = listener;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // A new count forgets every tab's records, so each tab is again treated as deselected and
        // not left.
        deselectedItems.clear();
        leavedPercents.clear();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentPositionOffsetSum = position + positionOffset;
        boolean leftToRight = currentPositionOffsetSum >= lastPositionOffsetSum;
        if (scrollState == SCROLL_STATE_IDLE) {
            // At rest: the current tab is fully entered, every other fully left.
            for (int i = 0; i < count(); i++) {
                if (i == currentIndex) {
                    continue;
                }
                if (!isDeselected(i)) {
                    dispatchOnDeselected(i);
                }
                if (leavedPercent(i) != 1f) {
                    dispatchOnLeave(i, 1f, false);
                }
            }
            dispatchOnEnter(currentIndex, 1f, false);
            dispatchOnSelected(currentIndex);
        } else {
            // While moving, a repeat of the last position changes nothing and returns before the
            // sum is stored.
            if (currentPositionOffsetSum == lastPositionOffsetSum) {
                return;
            }
            int nextPosition = position + 1;
            boolean normalDispatch = true;
            // An offset of 0 while moving forward means the pager has just landed on position from
            // position - 1. A swipe from 1 to 2 ends at position 2 with offset 0, so tab 1 is left
            // and tab 2 entered fully (1 - 0 = 1).
            if (positionOffset == 0f && leftToRight) {
                nextPosition = position - 1;
                normalDispatch = false;
            }
            // Tabs outside the moving pair are left fully once; their record stops them from being
            // told again.
            for (int i = 0; i < count(); i++) {
                if (i == position || i == nextPosition) {
                    continue;
                }
                if (leavedPercent(i) != 1f) {
                    dispatchOnLeave(i, 1f, leftToRight);
                }
            }
            if (normalDispatch) {
                // Moving forward from 1 at offset 0.3 leaves tab 1 by 0.3 and enters tab 2 by 0.3.
                // Moving backward, the pager reports the lower page, so position 1 at offset 0.7
                // leaves tab 2 by 0.3 and enters tab 1 by 0.3.
                if (leftToRight) {
                    dispatchOnLeave(position, positionOffset, true);
                    dispatchOnEnter(nextPosition, positionOffset, true);
                } else {
                    dispatchOnLeave(nextPosition, 1f - positionOffset, false);
                    dispatchOnEnter(position, 1f - positionOffset, false);
                }
            } else {
                dispatchOnLeave(nextPosition, 1f - positionOffset, true);
                dispatchOnEnter(position, 1f - positionOffset, true);
            }
        }
        lastPositionOffsetSum = currentPositionOffsetSum;
    }

    public void onPageSelected(int position) {
        lastIndex = currentIndex;
        currentIndex = position;
        // Selects the new tab first, then deselects the others, skipping tabs already deselected.
        dispatchOnSelected(currentIndex);
        for (int i = 0; i < count(); i++) {
            if (i != currentIndex && !isDeselected(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /**
     * The tabs to go over: the count given, else every tab seen so far.
     */
    private int count() {
        if (totalCount > 0) {
            return totalCount;
        }
        // Without a count, covers up to one past the furthest index seen: current 3 and last 1
        // give 5, which is indexes 0 to 4.
        return Math.max(currentIndex, lastIndex) + 2;
    }

    private boolean isDeselected(int index) {
        return deselectedItems.get(index, true);
    }

    private float leavedPercent(int index) {
        return leavedPercents.get(index, 0f);
    }

    private boolean valid(int index) {
        // With no count, any non-negative index passes, so the listener must cope with indexes
        // beyond its tabs.
        return index >= 0 && (totalCount <= 0 || index < totalCount);
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight) {
        if (!valid(index)) {
            return;
        }
        if (navigatorScrollListener != null) {
            navigatorScrollListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
        // Stores 1 - enterPercent, so entering a tab fully records it as 0 left.
        leavedPercents.put(index, 1f - enterPercent);
    }

    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight) {
        if (!valid(index)) {
            return;
        }
        if (navigatorScrollListener != null) {
            navigatorScrollListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
        leavedPercents.put(index, leavePercent);
    }

    private void dispatchOnSelected(int index) {
        if (!valid(index)) {
            return;
        }
        if (navigatorScrollListener != null) {
            navigatorScrollListener.onSelected(index, totalCount);
        }
        deselectedItems.put(index, false);
    }

    private void dispatchOnDeselected(int index) {
        if (!valid(index)) {
            return;
        }
        if (navigatorScrollListener != null) {
            navigatorScrollListener.onDeselected(index, totalCount);
        }
        deselectedItems.put(index, true);
    }

    public interface OnNavigatorScrollListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
