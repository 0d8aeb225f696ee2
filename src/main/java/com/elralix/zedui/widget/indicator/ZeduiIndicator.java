/*
 * Shows a row of page dots for a LuxBanner and moves the highlight as the banner pages. bindBanner
 * passes the banner's ViewPager callbacks to a NavigatorHelper, and the helper calls onLeave with
 * the page being left and how far the swipe has gone. setPageCount builds one (size, selection)
 * pair per page in items, the list handed to the adapter. onLeave picks the next page in two
 * halves of each swipe and then calls updateItemStates to rewrite those pairs. With more pages
 * than the five visible slots, the row scrolls in 14dp steps and jumps by totalScrollPx when the
 * page wraps around.
 */
package com.elralix.zedui.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.utils.DensityUtil;
import com.velvatra.lux.component.banner.LuxBanner;
import com.velvatra.lux.component.tab.NavigatorHelper;
import com.velvatra.util.base.ViewUtil;

import java.util.ArrayList;

public class ZeduiIndicator extends RecyclerView implements NavigatorHelper.OnNavigatorScrollListener {
    private NavigatorHelper navigatorHelper;
    /**
     * These two flags alternate so each half of a swipe is handled once: the first-half branch
     * clears secondHalfDone and the second-half branch clears firstHalfDone.
     */
    boolean firstHalfDone = false;
    boolean secondHalfDone = false;
    /**
     * Holds the direction seen in the first half. The second half acts only if the swipe still
     * goes the same way.
     */
    boolean forwardPending = false;
    boolean backwardPending = false;

    int pageCount = 0;
    /**
     * Slot of the selected dot inside the visible window, from 0 to 4. Going forward from slot 3,
     * or backward from slot 1, the row scrolls instead of the dot moving further.
     */
    int shiftCount = 0;
    int selectedIndex = 0;
    int maxVisibleCount = 5;
    /**
     * Scroll range of the row in pixels: one 14dp step per page beyond maxVisibleCount.
     */
    int totalScrollPx = 0;
    boolean lastForward = false;

    /**
     * One pair per page: first is the dot size type (big or small), second is selected or normal.
     * The list is given to the adapter in initView and rewritten in place, followed by
     * notifyDataSetChanged.
     */
    ArrayList<Pair<String,String>> items = new ArrayList<>();

    public ZeduiIndicator(Context context) {
        this(context,null);
    }

    public ZeduiIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ZeduiIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(23424);
        navigatorHelper = new NavigatorHelper();
        initView(context, attrs, defStyle);
        AppMethodBeat.o(23424);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        AppMethodBeat.i(23424);
        navigatorHelper.setNavigatorScrollListener(this);
        ViewUtil.setupRecyclerView(this, 0);
        setAdapter(new ZeduiIndicatorAdapter(items));
        AppMethodBeat.o(23424);
    }

    /**
     * Returns this so calls can be chained. It must run before paging, because onLeave does
     * nothing while pageCount is 0.
     */
    public ZeduiIndicator setPageCount(int count) {
        AppMethodBeat.i(23425);
        pageCount = count;
        refreshItems();
        AppMethodBeat.o(23425);
        return this;
    }

    private void refreshItems() {
        AppMethodBeat.i(23426);
        // Starting layout: dot 0 is selected and every dot is big, except dot 4, which is small
        // when there are more than five pages.
        for (int i = 0; i < pageCount; i++) {
            if (i == 0) {
                items.add(new Pair<>(ZeduiIndicatorAdapter.Companion.getBigPointType(), ZeduiIndicatorAdapter.Companion.getSelectedPointType()));
            } else if (i == 4) {
                if (pageCount == maxVisibleCount) {
                    items.add(new Pair<>(ZeduiIndicatorAdapter.Companion.getBigPointType(), ZeduiIndicatorAdapter.Companion.getNormalPointType()));
                } else {
                    items.add(new Pair<>(ZeduiIndicatorAdapter.Companion.getSmallPointType(), ZeduiIndicatorAdapter.Companion.getNormalPointType()));
                }
            } else {
                items.add(new Pair<>(ZeduiIndicatorAdapter.Companion.getBigPointType(), ZeduiIndicatorAdapter.Companion.getNormalPointType()));
            }
        }
        getAdapter().notifyDataSetChanged();

        // Example: 7 pages give two steps, so totalScrollPx = 2 × dp2px(14). With 5 or fewer pages
        // the loop does not run and the row never scrolls.
        for (int i = 0; i < pageCount - maxVisibleCount; i++) {
            totalScrollPx = totalScrollPx + DensityUtil.dp2px(14.0F);
        }
        AppMethodBeat.o(23426);
    }

    @Override
    public void onEnter(int position, int selectedIndex1, float selectPercent, boolean leftToRight) {
        AppMethodBeat.i(23427);
        // 不实现此方法
        AppMethodBeat.o(23427);
    }

    @Override
    public void onLeave(int index, int count, float percent, boolean forward) {
        AppMethodBeat.i(23427);
        // Keeps the modulo below from dividing by zero.
        if (pageCount <= 0) {
            AppMethodBeat.o(23427);
            return;
        }
        int position = index % pageCount;

        // First half of a swipe: records the starting page and the direction without touching the
        // dots.
        if (percent <= 0.5f && !firstHalfDone) {
            // 第一阶段
            selectedIndex = position;
            firstHalfDone = true;
            secondHalfDone = false;
            if (forward) {
                forwardPending = true;
                backwardPending = false;
            } else {
                forwardPending = false;
                backwardPending = true;
            }
        } else if (percent > 0.5f && !secondHalfDone) {
            // 第二阶段
            int nextIndex;
            // Next page with wrap-around. With 7 pages, forward from 6 gives 0 and backward from 0
            // gives 6.
            if (forward) {
                nextIndex = (position + 1) % pageCount;
            } else {
                nextIndex = (position - 1 + pageCount) % pageCount;
            }

            if (forward && forwardPending) {
                // Forward wrap to the first page: scrolls back by the full range and resets the
                // window, with dot 4 small as its right edge.
                if (nextIndex == 0) {
                    scrollBy(-totalScrollPx, 0);
                    shiftCount = 0;
                    updateItemStates(nextIndex, -1, nextIndex + 4);
                } else if (nextIndex == pageCount - 1) {
                    shiftCount = 4;
                    updateItemStates(nextIndex, nextIndex - 4, -1);
                } else if (shiftCount >= 3) {
                    smoothScrollBy(DensityUtil.dp2px(14.0F), 0, new AccelerateDecelerateInterpolator(), 150);
                    shiftCount = 3;
                    if (nextIndex == pageCount - 2) {
                        updateItemStates(nextIndex, nextIndex - 3, -1);
                    } else {
                        updateItemStates(nextIndex, nextIndex - 3, nextIndex + 1);
                    }
                } else {
                    // Middle of the window: only the selection moves. Passing -1, -1 leaves the
                    // dot sizes as they are.
                    shiftCount++;
                    updateItemStates(nextIndex, -1, -1);
                }
            } else if (!forward && backwardPending) {
                // Mirror of the forward wrap: scrolls to the far end and puts the selection in
                // slot 4.
                if (nextIndex == pageCount - 1) {
                    scrollBy(totalScrollPx, 0);
                    shiftCount = 4;
                    updateItemStates(nextIndex, nextIndex - 4, -1);
                } else if (nextIndex == 0) {
                    shiftCount = 0;
                    updateItemStates(nextIndex, -1, nextIndex + 4);
                } else if (shiftCount <= 1) {
                    smoothScrollBy(-DensityUtil.dp2px(14.0F), 0, new AccelerateDecelerateInterpolator(), 150);
                    shiftCount = 1;
                    if (nextIndex == 1) {
                        updateItemStates(nextIndex, -1, nextIndex + 3);
                    } else {
                        updateItemStates(nextIndex, nextIndex - 1, nextIndex + 3);
                    }
                } else {
                    shiftCount--;
                    updateItemStates(nextIndex, -1, -1);
                }
            }
            selectedIndex = nextIndex;
            // Closes the second half, so further callbacks above 0.5 do nothing until a new first
            // half runs.
            secondHalfDone = true;
            firstHalfDone = false;
        }

        invalidate();
        lastForward = forward;
        AppMethodBeat.o(23427);
    }

    /**
     * The first pass sets sizes. With both indexes -1 the sizes stay unchanged; otherwise the
     * given indexes become small and every other dot big. With exactly maxVisibleCount pages both
     * indexes are cleared, so sizes never change. The second pass marks only selectedIndex as
     * selected.
     */
    private void updateItemStates(int selectedIndex, int specialIndex1, int specialIndex2) {
        AppMethodBeat.i(23428);
        if (pageCount == maxVisibleCount) {
            specialIndex1 = -1;
            specialIndex2 = -1;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i == specialIndex1) {
                items.set(specialIndex1, new Pair<>(ZeduiIndicatorAdapter.Companion.getSmallPointType(), items.get(i).second));
            } else if (i == specialIndex2) {
                items.set(specialIndex2, new Pair<>(ZeduiIndicatorAdapter.Companion.getSmallPointType(), items.get(i).second));
            } else if (specialIndex1 == -1 && specialIndex2 == -1) {
                items.set(i, new Pair<>(items.get(i).first, items.get(i).second));
            } else {
                items.set(i, new Pair<>(ZeduiIndicatorAdapter.Companion.getBigPointType(), items.get(i).second));
            }
        }

        for (int i = 0; i < pageCount; i++) {
            if (i == selectedIndex) {
                items.set(i, new Pair<>(items.get(i).first, ZeduiIndicatorAdapter.Companion.getSelectedPointType()));
            } else {
                items.set(i, new Pair<>(items.get(i).first, ZeduiIndicatorAdapter.Companion.getNormalPointType()));
            }
        }
        getAdapter().notifyDataSetChanged();
        AppMethodBeat.o(23428);
    }

    /**
     * Gives the banner a listener that forwards all three page callbacks to navigatorHelper, and
     * that in turn calls back onLeave on this view.
     */
    public void bindBanner(LuxBanner banner) {
        AppMethodBeat.i(23429);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppMethodBeat.i(23422);
                navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
                AppMethodBeat.o(23422);
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(23423);
                navigatorHelper.onPageSelected(position);
                AppMethodBeat.o(23423);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppMethodBeat.i(23423);
                navigatorHelper.onPageScrollStateChanged(state);
                AppMethodBeat.o(23423);
            }
        });
        AppMethodBeat.o(23429);
    }

    @Override
    public void onSelected(int index, int count) {}

    @Override
    public void onDeselected(int index, int count) {}
}
