/*
 * Supplies the viewport size in which mixed-video layout coordinates are expressed.
 */
package com.velvatra.sonalive.link

import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sonalive.data.ViewportInfo

object MixVideoViewportConfig {
    /**
     * 返回view窗口信息，当前与合流模式无关，固定为720x1280
     */
    fun getViewportInfo(mixModel: MixLayoutModel?): ViewportInfo {
        return ViewportInfo(720, 1280)
    }

}
