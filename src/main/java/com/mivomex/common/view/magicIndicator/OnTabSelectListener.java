package com.mivomex.common.view.magicIndicator;

/**
 * Called from the title view when its tab becomes selected or deselected.
 */
public interface OnTabSelectListener {

    /**
     * 当tab被选中
     *
     * @param index 被选中的tab所在的位置
     */
    void onTabSelected(int index);

    /**
     * 当tab取消选中
     *
     * @param index tab所在的位置
     */
    void onTabDeselected(int index);

}
