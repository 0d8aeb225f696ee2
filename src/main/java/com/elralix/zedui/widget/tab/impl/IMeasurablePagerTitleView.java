/*
 * Adds to the tab title contract getters for the edges of the title's drawn content, measured like
 * getLeft.
 */
package com.elralix.zedui.widget.tab.impl;

/**
 * 可提供内容区域坐标的页码选项标题。
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * 内容区域的左坐标，与 getLeft 类似
     */
    public int getContentLeft();

    public int getContentTop();

    public int getContentRight();

    public int getContentBottom();
}
