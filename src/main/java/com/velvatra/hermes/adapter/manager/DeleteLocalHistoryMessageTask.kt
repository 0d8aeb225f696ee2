/*
 * Deletes a session's messages sent before a cutoff measured back from its oldest stored message.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.TimeUnit

internal fun MessageManager.deleteLocalHistoryMessage(sessionId: String, timeUnit: TimeUnit, time: Int) {
    AppMethodBeat.i(57559)
    val message = this.messageControl.queryOldestMessage(sessionId)
    // Example: sendTime 10000 with 5 SECONDS gives 5000. With no message the base is 0, so the
    // result is negative and the early return skips deletion.
    val expireTime = (message?.sendTime ?: 0L) - timeUnit.toMillis(time.toLong())
    if (expireTime <= 0) {
        AppMethodBeat.o(57559)
        return
    }
    val count = this.messageControl.deleteSessionBefore(sessionId, expireTime)
    HLogUtil.info(this.logTag, "realDeleteBySessionIdBeforeTime count=$count")
    AppMethodBeat.o(57559)
}
