/*
 * Runs once scrolling stops. It scores each shown child by the percentage of its height that is on
 * screen and picks the child with the highest score. The previous winner is kept in activePosition
 * and activeView, so the callback runs only when the winner changes: first deactivate for the old
 * item, then activate for the new one.
 */
package com.mivomex.common.list_item_visibility.calculator;

import android.graphics.Rect;
import android.view.View;

import com.mivomex.common.list_item_visibility.items.ListItem;
import com.mivomex.common.list_item_visibility.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * Makes the most visible item among the shown positions the one active item; items and adapter
 * positions share indexes. The callback switches the items.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    public interface Callback<T extends ListItem> {

        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> callback;
    private final List<? extends ListItem> items;
    private final Rect visibleRect = new Rect();
    /**
     * -1 means no item has been activated yet.
     */
    private int activePosition = -1;
    private View activeView;

    @SuppressWarnings("unchecked")
    public SingleListViewItemActiveCalculator(Callback<? extends ListItem> callback, List<? extends ListItem> items) {
        this.callback = (Callback<ListItem>) callback;
        this.items = items;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        if (getter == null || firstVisiblePosition < 0) {
            return;
        }
        int bestPosition = -1;
        View bestView = null;
        int bestPercents = 0;
        // Child i is taken to be adapter position firstVisiblePosition + i. The loop stops past
        // the last visible position or at the end of the items.
        for (int i = 0; i < getter.getChildCount(); i++) {
            int position = firstVisiblePosition + i;
            if (position > lastVisiblePosition || position >= items.size()) {
                break;
            }
            View view = getter.getChildAt(i);
            int percents = visibilityPercents(view);
            // Strictly greater keeps the earlier child on a tie: if two children are both at 100,
            // the upper one stays the winner. A child at 0 is never chosen.
            if (percents > bestPercents) {
                bestPercents = percents;
                bestPosition = position;
                bestView = view;
            }
        }
        // Either nothing is visible or the same item still wins, so no callback fires.
        if (bestPosition == -1 || bestPosition == activePosition) {
            return;
        }
        // The bounds check skips deactivation when the list has shrunk below the old position.
        if (activePosition >= 0 && activePosition < items.size()) {
            callback.deactivateCurrentItem(items.get(activePosition), activeView, activePosition);
        }
        activePosition = bestPosition;
        activeView = bestView;
        callback.activateNewCurrentItem(items.get(bestPosition), bestView, bestPosition);
    }

    private int visibilityPercents(View view) {
        if (view == null || view.getHeight() == 0 || !view.getLocalVisibleRect(visibleRect)) {
            return 0;
        }
        // The integer percent of the height that lies inside the visible rect: 150 of 400 px
        // visible gives 37. When getLocalVisibleRect returns false the view is fully clipped and
        // scores 0.
        return visibleRect.height() * 100 / view.getHeight();
    }
}
