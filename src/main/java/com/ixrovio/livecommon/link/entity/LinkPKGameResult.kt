package com.ixrovio.livecommon.link.entity

/**
 * 本房间连麦 PK 的结果（LinkGameResult 的 result 值），由 PK 结果消息提供给贴纸与连麦画面；
 * state 为 LinkPKState 的值，惩罚时间内 hasPunish 为 true
 */
data class LinkPKGameResult(val gameResult: String?, val state: Int? = null) {
    val hasPunish: Boolean
        get() = state == LinkPKState.PUNISHMENT_TIME.state
}
