/*
 * Integer status codes with null-tolerant checks; a null status matches none of the three.
 */
package com.ixrovio.streaming.data.bean

/**
 * 开播准备流程的状态：未完成、已完成，或已可开播但仍需提示
 */
object FlowStatus {
    const val UNFINISHED = 0
    const val FINISHED = 1
    const val PRE_TIP = 2

    fun isUnfinished(status: Int?) = status == UNFINISHED

    fun isFinished(status: Int?) = status == FINISHED

    fun isPreTipStatus(status: Int?) = status == PRE_TIP
}
