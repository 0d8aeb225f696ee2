package com.mivomex.common.base.fragmentvisible

/**
 * 轻松实现Fragment可见的接口
 */
interface OnVisibleListener {

    /**
     * onParentVisibilityChanged has no default body, so every implementer must provide it.
     */
    companion object

    /**
     * 首次可见时回调
     */
    fun onFragmentFirstVisible() {}

    /**
     * Fragment可见时回调
     */
    fun onFragmentVisible() {}

    /**
     * Fragment不可见时回调
     */
    fun onFragmentInvisible() {}

    /**
     * 父Fragment视图可见性改变的时候回调
     * @param isParentVisible true 表示 父Fragment视图可见
     */
    fun onParentVisibilityChanged(isParentVisible: Boolean)
}
