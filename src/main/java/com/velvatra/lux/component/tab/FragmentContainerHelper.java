/*
 * Moves one or more LuxTabLayouts as if a pager were scrolling. selectItem either jumps or runs a
 * ValueAnimator from the current position to the target index. Each frame is split into a whole
 * index and a fraction and sent to every layout through onPageScrolled. The scroll state goes to
 * settling at the start and idle at the end. selectedIndex and animator are the shared state; the
 * end listener sets animator back to null. The static getPositionData returns tab bounds and
 * builds bounds for indexes outside the list.
 */
package com.velvatra.lux.component.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * description：与Fragment容器配合，驱动绑定的LuxTabLayout切换
 */
public class FragmentContainerHelper {

    /**
     * Starts at 0, so selecting index 0 before anything else sends nothing.
     */
    public int selectedIndex;
    public ValueAnimator animator;
    public List<LuxTabLayout> tabLayouts = new ArrayList<>();
    /**
     * Milliseconds, read each time an animation starts.
     */
    public int animationDuration = 150;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper() {
        AppMethodBeat.i(60341);
        AppMethodBeat.o(60341);
    }

    /**
     * An index inside the list returns the stored object itself. Otherwise a new PositionData
     * copies the nearest end item, shifting its horizontal edges by whole item widths and keeping
     * its vertical edges. Example: three items, the last with left 200 and width 100; index 4
     * gives offset 4 - 3 + 1 = 2 and left 400. The list must not be empty, since the out-of-range
     * branch reads an end item.
     */
    public static PositionData getPositionData(List<PositionData> dataList, int index) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{dataList, new Integer(index)}, null, true, 16411, 0);
        if (patchResult.isSupported) {
            return (PositionData) patchResult.result;
        }
        AppMethodBeat.i(60345);
        PositionData result = null;
        if (index >= 0 && index <= dataList.size() - 1) {
            result = dataList.get(index);
        } else {
            result = new PositionData();
            PositionData itemData = null;
            int offset = 0;
            if (index < 0) {
                itemData = dataList.get(0);
                // 越界在左侧时偏移量为负数
                offset = index;
            } else {
                itemData = dataList.get(dataList.size() - 1);
                offset = index - dataList.size() + 1;
            }
            result.left = itemData.left + offset * itemData.width();
            result.top = itemData.top;
            result.right = itemData.right + offset * itemData.width();
            result.bottom = itemData.bottom;
            result.contentLeft = itemData.contentLeft + offset * itemData.width();
            result.contentTop = itemData.contentTop;
            result.contentRight = itemData.contentRight + offset * itemData.width();
            result.contentBottom = itemData.contentBottom;
        }
        AppMethodBeat.o(60345);
        return result;
    }

    /**
     * Appended without a duplicate check; each added layout receives every later notification.
     */
    public void addTabLayout(LuxTabLayout tabLayout) {
        if (PatchDispatcher.dispatch(new Object[]{tabLayout}, this, false, 16411, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(60352);
        tabLayouts.add(tabLayout);
        AppMethodBeat.o(60352);
    }

    public void setCurrentItem(int index) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 16411, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(60347);
        selectItem(index, true);
        AppMethodBeat.o(60347);
    }

    public void selectItem(int index, boolean anime) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Boolean(anime)}, this, false, 16411, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(60349);
        // Reselecting the current index sends nothing to the layouts.
        if (this.selectedIndex == index) {
            AppMethodBeat.o(60349);
            return;
        }
        if (anime) {
            // Settling is sent only when no animation is running, so retargeting mid-animation
            // does not send it again.
            if (this.animator == null || !this.animator.isRunning()) {
                notifySelected(NavigatorHelper.SCROLL_STATE_SETTLING);
            }
            notifyPageUnselected(index);
            // An animation in flight is continued from its current value: going from 0 to 3 and
            // retargeting to 1 at 1.8 animates 1.8 to 1 without a jump.
            float startValue = this.selectedIndex;
            if (this.animator != null) {
                startValue = ((Float) this.animator.getAnimatedValue()).floatValue();
                this.animator.cancel();
                this.animator = null;
            }
            this.animator = new ValueAnimator();
            this.animator.setFloatValues(startValue, index);
            this.animator.addUpdateListener(this.animatorUpdateListener);
            this.animator.addListener(this.animatorListener);
            this.animator.setInterpolator(interpolator);
            this.animator.setDuration((long) animationDuration);
            this.animator.start();
        } else {
            notifyPageUnselected(index);
            // Listeners are removed before cancel, so the end listener neither sends idle nor
            // clears animator. The layouts are first put back at the old index, then idle is sent
            // once and the target is reached with zero offset.
            if (this.animator != null && this.animator.isRunning()) {
                notifyPageScrolled(this.selectedIndex, 0.0f, 0);
                this.animator.removeAllListeners();
                this.animator.cancel();
                this.animator = null;
            }
            notifySelected(NavigatorHelper.SCROLL_STATE_IDLE);
            notifyPageScrolled(index, 0.0f, 0);
        }
        // Set after either branch, so a later call compares against the target, not the position
        // reached so far.
        this.selectedIndex = index;
        AppMethodBeat.o(60349);
    }

    public final void notifySelected(int state) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 16411, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(60354);
        for (LuxTabLayout layout : this.tabLayouts) {
            layout.onPageScrollStateChanged(state);
        }
        AppMethodBeat.o(60354);
    }

    public final void notifyPageScrolled(int index, float offsetInPx, int pixelOffset) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Float(offsetInPx), new Integer(pixelOffset)}, this, false, 16411, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(60355);
        for (LuxTabLayout layout : this.tabLayouts) {
            layout.onPageScrolled(index, offsetInPx, pixelOffset);
        }
        AppMethodBeat.o(60355);
    }

    /**
     * Calls onPageSelected with the new index on each layout, before any scroll updates for it.
     */
    public final void notifyPageUnselected(int index) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index)}, this, false, 16411, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(60353);
        for (LuxTabLayout layout : this.tabLayouts) {
            layout.onPageSelected(index);
        }
        AppMethodBeat.o(60353);
    }

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator anime) {
            if (PatchDispatcher.dispatch(new Object[]{anime}, this, false, 16410, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(60340);
            float value = ((Float) anime.getAnimatedValue()).floatValue();
            // The int cast truncates toward zero, so negative values are corrected: 2.3 gives
            // index 2 and offset 0.3, while -0.4 gives 0 and -0.4, then becomes index -1 and
            // offset 0.6. The pixel offset sent is always 0.
            int index = (int) value;
            float offset = value - ((float) index);
            if (value < 0) {
                index--;
                offset += 1.0f;
            }
            notifyPageScrolled(index, offset, 0);
            AppMethodBeat.o(60340);
        }
    };
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator anime) {
            if (PatchDispatcher.dispatch(new Object[]{anime}, this, false, 16409, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(60337);
            // ValueAnimator also calls this on cancel while listeners are attached. Clearing
            // animator marks that no animation is in flight.
            notifySelected(NavigatorHelper.SCROLL_STATE_IDLE);
            FragmentContainerHelper.this.animator = null;
            AppMethodBeat.o(60337);
        }
    };
}
