/*
 * Picks the aspect ratio for multi-link video views from the shared MultiLinkData state, with the
 * pre-flags letting callers force a layout before that state reflects it.
 */
package com.ixrovio.livecommon.util

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.entity.MultiLinkData

/**
 * 连麦相关工具类
 */
object LcLinkCommonUtils {

    /**
     * 获取连麦view视频流的ratio
     * @param isPreFourGrid  是否4宫格
     * @param isPreNineGrid  是否9宫格
     * @param isPreActorStyle 是否演员风格
     */
    fun getLinkRatio(
        isPreFourGrid: Boolean = false,
        isPreNineGrid: Boolean = false,
        isPreActorStyle: Boolean = false
    ): Float {
        // Four-grid is tested first, so if both grid modes hold the result follows four-grid; e.g.
        // with no MultiLinkData and only isPreFourGrid set this gives 0.75, and adding
        // isPreActorStyle gives 0.8.
        val ff = when {
            (Provider.instance.acquire(MultiLinkData::class.java)?.isFourGridLinking.booleanOrFalse() || isPreFourGrid) -> {
                if (Provider.instance.acquire(
                        MultiLinkData::class.java
                    )?.isActorStyle.booleanOrFalse() || isPreActorStyle
                ) {
                    0.8f
                } else {
                    0.75f
                }
            }
            (Provider.instance.acquire(MultiLinkData::class.java)?.isNineGridLinking.booleanOrFalse() || isPreNineGrid) -> {
                if (Provider.instance.acquire(
                        MultiLinkData::class.java
                    )?.isActorStyle.booleanOrFalse() || isPreActorStyle
                ) {
                    // Both branches return 0.9, so actor style does not change the nine-grid
                    // ratio.
                    0.9f
                } else {
                    0.9f
                }
            }
            else -> {
                // Neither grid applies: use the stored hwRatio, or 0.5625 when that lookup yields
                // null.
                Provider.instance.acquire(MultiLinkData::class.java)?.hwRatio ?: 0.5625f

            }
        }
        return ff
    }
}
