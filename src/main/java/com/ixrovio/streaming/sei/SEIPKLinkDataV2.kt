/*
 * Holds the business parameters for the second PK link SEI format; each update call replaces them
 * as a whole, and getParams reads them.
 */
package com.ixrovio.streaming.sei

import com.bx.soraka.trace.core.AppMethodBeat

object SEIPKLinkDataV2 {
    // 业务参数
    private var params: Map<String, Any>? = null

    init {
        AppMethodBeat.i(100074)
        AppMethodBeat.o(100074)
    }

    fun getParams(): Map<String, Any>? = this.params

    /**
     * state为1、2时不带winnerUid，为3、4时带winnerUid，其他值清空参数
     */
    fun update(state: Int, startTime: Long, duration: Int, winnerUid: String) {
        AppMethodBeat.i(100071);
        // Example: update(3, 1000, 60, "u1") stores four entries including winnerUid, while
        // update(0, ...) sets params to null, so getParams returns null.
        this.params = when (state) {
            1, 2 -> {
                mapOf("state" to state, "startTime" to startTime, "duration" to duration)
            }
            3, 4 -> {
                mapOf("state" to state, "startTime" to startTime, "duration" to duration, "winnerUid" to winnerUid)
            }
            else -> {
                null
            }
        }
        AppMethodBeat.o(100071)
    }

}
