/*
 * Supplies the content for a tab strip. Subclasses give the tab count, a title view for each
 * index, the indicator, an optional per-index width value and a hook that receives a Params
 * object. Click listeners are kept in a plain list. Data changes go out through one
 * DataSetObservable: notifyDataSetChanged calls onChanged on every observer added with
 * registerDataSetObserver. The nested Params collects style values through chained setters, and
 * apply() hands them to its bound LuxTabLayout.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.component.tab.title.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：用于LuxTabLayout的自定义设置
 */
public abstract class CommonNavigatorAdapter {

    //点击事件监听
    public List<OnTabClickListener> tabClickListeners;
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    public CommonNavigatorAdapter() {
        tabClickListeners = new ArrayList<>();
    }

    /**
     * Every method here that starts with PatchDispatcher.dispatch returns at once, skipping its
     * body, when the result's isSupported is true. Listeners are appended with no null or
     * duplicate check, so adding the same one twice puts it in tabClickListeners twice.
     */
    public void addOnTabClickListener(OnTabClickListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 16406, 0).isSupported) {
            return;
        }
        tabClickListeners.add(listener);
    }

    public void clearOnTabClickListeners() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16406, 1).isSupported) {
            return;
        }
        tabClickListeners.clear();
    }

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator createIndicator(Context context);

    /**
     * The default gives every index the same value, 1, whatever the context; override it to set
     * different values for different tabs.
     */
    public float getTabWidth(Context context, int index) {
        return 1f;
    }

    /**
     * The default does nothing, so subclasses that need no styling can leave it alone.
     */
    public void applyParams(@NonNull Params params) {
    }

    public final void notifyDataSetChanged() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16406, 4).isSupported) {
            return;
        }
        dataSetObservable.notifyChanged();
    }

    /**
     * DataSetObservable throws IllegalArgumentException for a null observer and
     * IllegalStateException for one already registered, so register each observer only once.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (PatchDispatcher.dispatch(new Object[]{observer}, this, false, 16406, 2).isSupported) {
            return;
        }
        dataSetObservable.registerObserver(observer);
    }

    /**
     * Throws IllegalArgumentException for null and IllegalStateException for an observer that was
     * never registered.
     */
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (PatchDispatcher.dispatch(new Object[]{observer}, this, false, 16406, 3).isSupported) {
            return;
        }
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Mutable set of style values. Unset fields keep Java defaults (false, 0, null), except
     * autoSelect, which starts true. Setters change this instance and return it for chaining.
     * Nothing reaches the layout until apply() runs.
     */
    public static class Params {
        public boolean adjustMode;
        public boolean scrollable;
        public boolean autoSelect = true;
        public int tabMode;
        public int tabPadding;
        public int indicatorHeight;
        public int indicatorOffset;
        @ColorInt
        public int normalColor;
        @ColorInt
        public int selectedColor;
        @ColorInt
        public int[] indicatorColors;
        @ColorInt
        public int indicatorColor;
        @ColorInt
        public int indicatorColorEnd;
        @ColorInt
        public int bgColor;
        @ColorInt
        public int dividerColor;
        public int dividerWidth;
        public int tabSpacing;
        public int titleSize;
        public int selectedTitleSize;
        public boolean selectedBold;
        public LuxTabLayout tabLayout;

        public Params(LuxTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * Calls the bound layout's applyParams(); no value is copied or checked here, and
         * tabLayout must be non-null.
         */
        public void apply() {
            if (PatchDispatcher.dispatch(new Object[0], this, false, 16405, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(60276);
            tabLayout.applyParams();
            AppMethodBeat.o(60276);
        }

        @CheckResult
        public Params setDividerWidth(int dividerWidth) {
            this.dividerWidth = dividerWidth;
            return this;
        }

        /**
         * Sets the start and end colors to the same value and drops any array from
         * setIndicatorColors, so a single solid color replaces an earlier gradient. Example:
         * setIndicatorColors(a, b) then setIndicatorColor(c) leaves indicatorColors null and both
         * colors c.
         */
        @CheckResult
        public Params setIndicatorColor(@ColorInt int color) {
            indicatorColorEnd = indicatorColor = color;
            indicatorColors = null;
            return this;
        }

        /**
         * Stores the varargs array as given; when an existing int[] is passed, that same array
         * object is kept.
         */
        @CheckResult
        public Params setIndicatorColors(@ColorInt int... colors) {
            indicatorColors = colors;
            return this;
        }

        @CheckResult
        public Params setBgColor(@ColorInt int color) {
            bgColor = color;
            return this;
        }

        @CheckResult
        public Params setDividerColor(@ColorInt int color) {
            this.dividerColor = color;
            return this;
        }

        @CheckResult
        public Params setTabMode(@LuxTabLayout.Type int mode) {
            this.tabMode = mode;
            return this;
        }

        @CheckResult
        public Params setTabPadding(int padding) {
            tabPadding = padding;
            return this;
        }

        @CheckResult
        public Params setNormalColor(@ColorInt int iconColor) {
            normalColor = iconColor;
            return this;
        }

        @CheckResult
        public Params setSelectedColor(@ColorInt int iconColor) {
            selectedColor = iconColor;
            return this;
        }

        @CheckResult
        public Params setAdjustMode(boolean fullSpace) {
            adjustMode = fullSpace;
            return this;
        }

        @CheckResult
        public Params setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        /**
         * Also sets indicatorOffset to the height, so call order matters:
         * setIndicatorHeight(6).setIndicatorOffset(2) gives height 6 and offset 2, while the
         * reverse order gives 6 and 6.
         */
        @CheckResult
        public Params setIndicatorHeight(int height) {
            indicatorHeight = indicatorOffset = height;
            return this;
        }

        @CheckResult
        public Params setIndicatorOffset(int offset) {
            indicatorOffset = offset;
            return this;
        }

        @CheckResult
        public Params setTabSpacing(int spacing) {
            tabSpacing = spacing;
            return this;
        }

        @CheckResult
        public Params setTitleSize(int px) {
            titleSize = px;
            return this;
        }

        @CheckResult
        public Params setSelectedTitleSize(int px) {
            selectedTitleSize = px;
            return this;
        }

        @CheckResult
        public Params setSelectedBold(boolean bold) {
            selectedBold = bold;
            return this;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }
}
