package com.ixrovio.live.liveroom.common.data.bean

/**
 * 语音连麦状态：0 未连麦，2 已上麦
 */
enum class LinkState(val state: Int) {
    Default(0),
    LinkMicOn(2)
}
