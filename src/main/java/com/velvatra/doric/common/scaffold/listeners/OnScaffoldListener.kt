/*
 * YPPScaffoldLayout calls these on pulls and page changes. onPullingDistance receives pulled
 * height over header height, which can exceed 1.
 */
package com.velvatra.doric.common.scaffold.listeners

/**
 * Scaffold 布局的回调：下拉刷新过程、分页滚动与选中、吸顶滚动
 */
interface OnScaffoldListener {
    fun onPullRefresh()

    fun onPullStartAnimation()

    fun onPullStopAnimation()

    fun onPullingDistance(rotation: Float)

    fun onPageScrolled(startIndex: Int, endIndex: Int, progress: Float)

    fun onPageSelected(position: Int)

    fun onScrollingSticky(offset: Float)
}
