package com.ixrovio.livecommon.link.entity

/**
 * 连麦 PK 状态：1 PK 中，2 惩罚时间（PK 已结束）；stateName 是倒计时前的文案，惩罚时间的文案由结果消息给出
 */
enum class LinkPKState(val state: Int, var stateName: String) {
    IDLE(0, ""),
    PK_ING(1, "PK"),
    PUNISHMENT_TIME(2, "");

    companion object {
        @JvmStatic
        fun fromState(state: Int?): LinkPKState = values().firstOrNull { it.state == state } ?: IDLE

        @JvmStatic
        fun isFinished(state: Int?): Boolean = state == PUNISHMENT_TIME.state
    }
}
