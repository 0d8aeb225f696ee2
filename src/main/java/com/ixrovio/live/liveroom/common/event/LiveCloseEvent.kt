package com.ixrovio.live.liveroom.common.event

/**
 * 直播关闭事件：type 为关闭原因类型（如 1 被管理员关播、8 不离开房间的关闭），reason 为关播原因文案
 */
class LiveCloseEvent(val type: Int, val reason: String? = null) {

    /**
     * 与 type 相同
     */
    val code: Int
        get() = type
}
