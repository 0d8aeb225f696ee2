/*
 * Contract for a tab indicator: it receives page scroll, selection and scroll-state events, plus
 * the list of per-tab positions it uses to place itself.
 */
package com.elralix.zedui.widget.tab.impl;

import com.elralix.zedui.widget.tab.PositionData;

import java.util.List;

/**
 * 页码指示器
 */
public interface IPagerIndicator {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);

    public void onPageScrollStateChanged(int state);

    public void setPositionDataList(List<PositionData> dataList);
}
