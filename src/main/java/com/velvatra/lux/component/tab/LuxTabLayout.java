/*
 * Builds a row of tab views and an indicator from a CommonNavigatorAdapter and keeps both in step
 * with a pager. init discards and recreates every child view from the adapter's titles and the
 * merged Params. It runs again on setAdapter, on the adapter's data-change notice and on
 * applyParams. Each layout pass reads the tabs' bounds into a list that is handed to the
 * indicator. Pager callbacks go to the indicator and to NavigatorHelper, which turns them into
 * per-tab enter, leave, select and deselect events; those events come back here and are passed to
 * the matching title view.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;

import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.component.tab.title.IMeasurablePagerTitleView;
import com.velvatra.lux.component.tab.title.IPagerTitleView;
import com.velvatra.lux.component.tab.title.SimplePagerTitleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with an indicator under them, built by a CommonNavigatorAdapter and moved by the
 * pager's callbacks (onPageScrolled, onPageSelected, onPageScrollStateChanged, or ViewPagerHelper).
 * The adapter's Params choose its look: tabs sharing the width (adjustMode) or scrolling
 * (scrollable), colours, padding, spacing and the indicator's size.
 */
public class LuxTabLayout extends FrameLayout implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {

    /**
     * Tabs as wide as their titles.
     */
    public static final int TYPE_WRAP = 0;
    /**
     * Tabs sharing the whole width.
     */
    public static final int TYPE_FIXED = 1;

    /**
     * Limits setTabMode's argument to TYPE_WRAP or TYPE_FIXED at lint time; with SOURCE retention
     * it leaves nothing behind at run time.
     */
    @IntDef({TYPE_WRAP, TYPE_FIXED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Set by init only when the row scrolls, which needs scrollable and no adjust mode; null
     * otherwise, which also turns off the centring in onPageScrolled.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    /**
     * Sits under titleContainer in the same frame, so the indicator is drawn behind the titles.
     */
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    /**
     * Built lazily by getParams from the adapter and this view's spacing and padding; setAdapter
     * resets it to null so a new adapter fills it afresh.
     */
    private CommonNavigatorAdapter.Params params;
    private final NavigatorHelper navigatorHelper = new NavigatorHelper();
    /**
     * Width and radius from IndicatorBuilder are kept here rather than in Params, so they outlast
     * a setAdapter that drops Params; 0 leaves the indicator's own values.
     */
    private int indicatorWidth;
    private float indicatorRadius;
    /**
     * Refilled on each layout and passed to the indicator as this same list object; empty until
     * the first layout after a rebuild.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The new count also clears NavigatorHelper's per-tab records, and then every view is
            // rebuilt for the changed data.
            navigatorHelper.setTotalCount(adapter.getCount());
            init();
        }
    };

    public LuxTabLayout(Context context) {
        this(context, null);
    }

    public LuxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes NavigatorHelper's per-tab events back to onEnter, onLeave, onSelected and
        // onDeselected below.
        navigatorHelper.setNavigatorScrollListener(this);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing, so the observer is not registered twice and
        // the tabs are not rebuilt.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Drops Params taken from the old adapter; the next getParams builds them from the new
        // one.
        this.params = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            navigatorHelper.setTotalCount(adapter.getCount());
        } else {
            // With no adapter, init removes every view and stops there.
            navigatorHelper.setTotalCount(0);
        }
        init();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the tabs again with the adapter's current Params.
     */
    public void applyParams() {
        init();
    }

    /**
     * The look of the tabs; change it with the setters, then apply() builds the tabs again.
     */
    public CommonNavigatorAdapter.Params getParams() {
        // Created once and reused until setAdapter clears them. adapter.applyParams fills them
        // first, then the navigator's spacing and padding win when set. -1 marks unset, so 0 is a
        // real override, and because init applies only values above 0 it leaves tabs with no
        // spacing or extra padding.
        if (params == null) {
            params = new CommonNavigatorAdapter.Params(this);
            if (adapter != null) {
                adapter.applyParams(params);
            }
            if (navigatorTabSpacing >= 0) {
                params.tabSpacing = navigatorTabSpacing;
            }
            if (navigatorTabPadding >= 0) {
                params.tabPadding = navigatorTabPadding;
            }
        }
        return params;
    }

    /**
     * -1 until setTabSpacing or setTabPadding is called; unlike params, these survive setAdapter.
     */
    private int navigatorTabSpacing = -1;
    private int navigatorTabPadding = -1;

    /**
     * The tab row itself: its spacing and padding, set here, outlast setAdapter and override the
     * adapter's Params.
     */
    public LuxTabLayout getNavigator() {
        return this;
    }

    public void setTabSpacing(int spacing) {
        // Updates the current Params too, but the tabs change only when they are built again, for
        // example by applyParams.
        navigatorTabSpacing = spacing;
        if (params != null) {
            params.tabSpacing = spacing;
        }
    }

    public void setTabPadding(int padding) {
        navigatorTabPadding = padding;
        if (params != null) {
            params.tabPadding = padding;
        }
    }

    public void setTabMode(@Type int mode) {
        // TYPE_FIXED makes init weight the tabs across the full width and never wrap them in a
        // scroll view, whatever scrollable says.
        getParams().setTabMode(mode).apply();
    }

    /**
     * Sets the indicator's colours and size; build() builds the tabs again with them.
     */
    public IndicatorBuilder indicatorBuilder() {
        return new IndicatorBuilder();
    }

    /**
     * Fields left unset stay null or 0. Null colours let init fall back to the single indicator
     * colour, and a width, height or radius of 0 keeps the indicator's own value.
     */
    public class IndicatorBuilder {
        private int[] colors;
        private int width;
        private int height;
        private int radius;

        public IndicatorBuilder setColors(@ColorInt int... colors) {
            this.colors = colors;
            return this;
        }

        public IndicatorBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public IndicatorBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public IndicatorBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public void build() {
            CommonNavigatorAdapter.Params p = getParams();
            // Colours and height go into Params, which setAdapter drops; width and radius go into
            // this view's fields, which it keeps.
            p.indicatorColors = colors;
            p.indicatorHeight = height;
            indicatorWidth = width;
            indicatorRadius = radius;
            p.apply();
        }
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // The index is a child index of titleContainer; an out-of-range index, or a call before
        // the first build, gives null, so callers need no bounds check.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    /**
     * Selects a tab without a pager, as when a list scrolls to its section.
     *
     * @param smooth whether the row scrolls to the tab as it would during a page swipe
     */
    public void scrollToTab(int position, boolean smooth) {
        // smooth only changes the state NavigatorHelper sees during the scroll call. SETTLING runs
        // its in-motion branch, which leaves and enters just the tabs around position, while IDLE
        // runs its at-rest branch, which resets every tab.
        onPageScrollStateChanged(smooth ? NavigatorHelper.SCROLL_STATE_SETTLING : NavigatorHelper.SCROLL_STATE_IDLE);
        onPageSelected(position);
        onPageScrolled(position, 0f, 0);
        // Ending idle lets the next onLayout re-send the selection once positions are read again.
        onPageScrollStateChanged(NavigatorHelper.SCROLL_STATE_IDLE);
    }

    public int getCurrentIndex() {
        return navigatorHelper.getCurrentIndex();
    }

    private void init() {
        // Rebuilds from scratch: earlier title views, indicator and scroll view are discarded, so
        // any state set directly on them is lost.
        removeAllViews();
        titleContainer = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        getParams();
        // Adjust mode stretches the title row to full width and gives each tab a weight; it also
        // overrides scrollable.
        boolean adjust = params.adjustMode || params.tabMode == TYPE_FIXED;
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The divider is a block of the divider colour, dividerWidth wide, shown only between tabs
        // and not at the ends.
        if (params.dividerWidth > 0) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(params.dividerColor);
            divider.setSize(params.dividerWidth, 1);
            titleContainer.setDividerDrawable(divider);
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // The indicator container is added first so it is drawn beneath the titles.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(adjust ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        if (params.scrollable && !adjust) {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport lets a row narrower than the scroll view stretch to its width.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 0 means unset, so a background set earlier stays in place.
        if (params.bgColor != 0) {
            setBackgroundColor(params.bgColor);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped. A later tab then lands at a lower child index
            // than its adapter position, while its click listener still reports the adapter
            // position.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            // Only SimplePagerTitleView takes the colour, size and bold Params; a value of 0 or
            // false keeps the view's own setting.
            if (titleView instanceof SimplePagerTitleView) {
                SimplePagerTitleView simple = (SimplePagerTitleView) titleView;
                if (params.normalColor != 0) {
                    simple.setNormalColor(params.normalColor);
                }
                if (params.selectedColor != 0) {
                    simple.setSelectedColor(params.selectedColor);
                }
                if (params.titleSize > 0) {
                    simple.setNormalSize(params.titleSize);
                }
                if (params.selectedTitleSize > 0) {
                    simple.setSelectedSize(params.selectedTitleSize);
                }
                if (params.selectedBold) {
                    simple.setSelectedBold(true);
                }
            }
            // Replaces only the left and right padding; top and bottom are kept.
            if (params.tabPadding > 0) {
                view.setPadding(params.tabPadding, view.getPaddingTop(), params.tabPadding, view.getPaddingBottom());
            }
            LinearLayout.LayoutParams lp;
            // Width 0 with a weight shares the row: weights 1, 1 and 2 on a 400 px row with no
            // spacing or dividers give tabs of 100, 100 and 200 px.
            if (adjust) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = adapter.getTabWidth(getContext(), i);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Spacing is a left margin on each tab after the first, so it appears only between
            // tabs.
            if (params.tabSpacing > 0 && i > 0) {
                lp.leftMargin = params.tabSpacing;
            }
            titleContainer.addView(view, lp);
            final int index = i;
            // A click listener the adapter already set on the view takes priority; otherwise
            // clicks go to the adapter's tab click listeners with the adapter position.
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Iterates over a copy, so a listener can add or remove listeners during
                        // the click without a ConcurrentModificationException.
                        for (CommonNavigatorAdapter.OnTabClickListener listener : new ArrayList<>(adapter.tabClickListeners)) {
                            listener.onTabClick(index);
                        }
                    }
                });
            }
        }
        indicator = adapter.createIndicator(getContext());
        // Params styling reaches only a CommonPagerIndicator; any other indicator keeps whatever
        // the adapter gave it.
        if (indicator instanceof CommonPagerIndicator) {
            CommonPagerIndicator common = (CommonPagerIndicator) indicator;
            // A colour list takes precedence; the single colour and its end colour apply only when
            // no list is set.
            if (params.indicatorColors != null) {
                common.setIndicatorColors(params.indicatorColors);
            } else if (params.indicatorColor != 0) {
                common.setIndicatorColor(params.indicatorColor);
                common.setIndicatorColorEnd(params.indicatorColorEnd);
            }
            if (params.indicatorHeight > 0) {
                common.setIndicatorHeight(params.indicatorHeight);
            }
            if (params.indicatorOffset > 0) {
                common.setIndicatorBottomSpace(params.indicatorOffset);
            }
            if (indicatorWidth > 0) {
                common.setIndicatorWidth(indicatorWidth);
            }
            if (indicatorRadius > 0) {
                common.roundRadius = indicatorRadius;
            }
        }
        // An indicator that is not a View still gets positions and pager callbacks, but nothing is
        // added to the layout for it.
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Tab bounds are known only after layout, so each layout reads them again and gives them
        // to the indicator before the indicator is moved.
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        preparePositionData();
        if (indicator != null) {
            indicator.setPositionDataList(positionDataList);
        }
        // When idle, re-sends the current index so freshly built title views and the indicator
        // catch up to it. While a swipe is in progress, the pager's own callbacks keep driving
        // them.
        if (navigatorHelper.getScrollState() == NavigatorHelper.SCROLL_STATE_IDLE) {
            onPageSelected(navigatorHelper.getCurrentIndex());
            onPageScrolled(navigatorHelper.getCurrentIndex(), 0f, 0);
        }
    }

    /**
     * Reads where each tab and its title text sit, relative to the row.
     */
    private void preparePositionData() {
        positionDataList.clear();
        if (titleContainer == null) {
            return;
        }
        // Bounds are child bounds inside titleContainer. A measurable title reports its own
        // content box; any other title uses its full bounds.
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = view.getLeft();
            data.top = view.getTop();
            data.right = view.getRight();
            data.bottom = view.getBottom();
            if (view instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) view;
                data.contentLeft = measurable.getContentLeft();
                data.contentTop = measurable.getContentTop();
                data.contentRight = measurable.getContentRight();
                data.contentBottom = measurable.getContentBottom();
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positionDataList.add(data);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Keeps the tab being entered in the middle of a scrolling row.
        if (scrollView != null && !positionDataList.isEmpty() && position >= 0 && position < positionDataList.size()) {
            // On the last tab, next is the tab itself, so the target stays still. For example, a
            // 300 px scroll view with a current centre of 250 and a next centre of 400 gives
            // targets of 100 and 250; at offset 0.4 the row scrolls to 100 + 150 × 0.4 = 160.
            // HorizontalScrollView clamps targets outside its range, so the first tabs pin at 0.
            int nextPosition = Math.min(positionDataList.size() - 1, position + 1);
            PositionData current = positionDataList.get(position);
            PositionData next = positionDataList.get(nextPosition);
            float scrollTo = current.horizontalCenter() - scrollView.getWidth() / 2f;
            float nextScrollTo = next.horizontalCenter() - scrollView.getWidth() / 2f;
            scrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // Stores the current index in NavigatorHelper; onLayout re-sends it while idle.
        navigatorHelper.onPageSelected(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageSelected(int position, boolean smooth) {
        onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        navigatorHelper.onPageScrollStateChanged(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // NavigatorHelper works in tab indexes. getPagerTitleView maps each index to a child view
        // and drops indexes that have no child.
        IPagerTitleView view = getPagerTitleView(index);
        if (view != null) {
            view.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        IPagerTitleView view = getPagerTitleView(index);
        if (view != null) {
            view.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        IPagerTitleView view = getPagerTitleView(index);
        if (view != null) {
            view.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        IPagerTitleView view = getPagerTitleView(index);
        if (view != null) {
            view.onDeselected(index, totalCount);
        }
    }
}
