/*
 * Scales design sizes from a 375-wide, 812-high layout to the current screen width.
 */
package com.ixrovio.livecommon.audio.util

import com.velvatra.lux.utils.LuxScreenUtil

object AudioSceneUtils {
    /**
     * 视频在屏幕中间时的偏移高度（以812 * 375的设计稿高宽比计算）
     */
    fun getVideoOffsetY(videoHeight: Int): Float {
        val result =
            (LuxScreenUtil.getScreenWidth() * 812.0F / 375.0F - videoHeight) / 2
        // For example, a screen width of 375 and a video height of 612 give (812 - 612) / 2 = 100;
        // a taller video or a zero height gives 0.
        return if (result < 0 || videoHeight == 0) 0F else result.toFloat()
    }

    /**
     * 按屏幕宽度缩放设计稿尺寸
     */
    fun scaleByScreenWidth(uiPageValue: Int): Int {
        // 所有的控件大小以宽度375适配为准
        return uiPageValue * LuxScreenUtil.getScreenWidth() / 375
    }
}
