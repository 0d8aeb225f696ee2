package com.ixrovio.live.liveroom.common.floatwindow

import kotlin.annotation.AnnotationRetention

/**
 * Description: 悬浮窗当前的状态
 * @param WINDOW_SHOW 窗口显示
 * @param WINDOW_HIDE 窗口隐藏
 * @param WINDOW_CLOSE 窗口关闭
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FloatWindowStatus {
    /**
     * Plain Int constants. SOURCE retention keeps the annotation out of compiled output, so it
     * only marks values.
     */
    companion object {
        const val WINDOW_SHOW = 0
        const val WINDOW_HIDE = 1
        const val WINDOW_CLOSE = 2
    }
}
