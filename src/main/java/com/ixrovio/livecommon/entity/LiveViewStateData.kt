/*
 * Holds a single nullable flag.
 */
package com.ixrovio.livecommon.entity

/**
 * 直播间视图状态：多人连麦公告是否展开（null 表示未展示过）
 */
data class LiveViewStateData(
    var multiLinkNoticeExpand: Boolean? = null
) {
    /**
     * Read-only access to the same field; null passes through unchanged.
     */
    val isMultiLinkNoticeExpand: Boolean? get() = multiLinkNoticeExpand
}
