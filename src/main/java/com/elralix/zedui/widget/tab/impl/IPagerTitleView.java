package com.elralix.zedui.widget.tab.impl;

/**
 * 页码指示器选项标题将要实现的接口。
 */
public interface IPagerTitleView {

    /**
     * 被选中的回调
     */
    public void onSelected(int index, int totalCount);

    /**
     * 取消选中的回调
     */
    public void onDeselected(int index, int totalCount);

    /**
     * 离开的回调
     */
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入的回调
     */
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
