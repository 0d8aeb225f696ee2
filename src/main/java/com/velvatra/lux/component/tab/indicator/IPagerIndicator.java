package com.velvatra.lux.component.tab.indicator;

import com.velvatra.lux.component.tab.PositionData;

import java.util.List;

/**
 * The indicator of a LuxTabLayout, following the pager's scroll across the tabs.
 */
public interface IPagerIndicator {

    /**
     * @param positionOffset 0 to 1 as the pager moves from position towards position + 1
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where each tab sits, given once the tabs are laid out.
     */
    void setPositionDataList(List<PositionData> dataList);
}
