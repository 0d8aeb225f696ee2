package com.ixrovio.live.liveroom.common.floatwindow

import kotlin.annotation.AnnotationRetention

/**
 * Description: 悬浮窗类型
 * @param VIDEO_PORTRAIT 视频-竖屏
 * @param VIDEO_LANDSCAPE 视频-横屏
 * @param AUDIO 音频
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FloatWindowType {
    /**
     * Only VIDEO_LANDSCAPE sets the landscape flag to true in the live plugin URI.
     */
    companion object {
        const val VIDEO_PORTRAIT = 0
        const val VIDEO_LANDSCAPE = 1
        const val AUDIO = 2
    }
}
