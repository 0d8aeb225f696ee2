/*
 * The contract for placing brick views in a container: store the views, add one brick and redraw.
 */
package com.velvatra.brick.manager

import android.view.ViewGroup
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

/**
 * 初始---创建---刷新
 */
interface IBrickViewManager<T : ViewGroup?> {
    fun setBrickViews(brickViews: ArrayList<IBrickView>)

    fun addBrick(brick: IBrick)

    fun refresh()
}
