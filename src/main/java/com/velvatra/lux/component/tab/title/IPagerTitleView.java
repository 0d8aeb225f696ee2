package com.velvatra.lux.component.tab.title;

/**
 * A tab's title in a LuxTabLayout, told as the pager moves to and from its page.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The pager moves away from this tab's page.
     *
     * @param leavePercent how far, 0 to 1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The pager moves towards this tab's page.
     *
     * @param enterPercent how far, 0 to 1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
