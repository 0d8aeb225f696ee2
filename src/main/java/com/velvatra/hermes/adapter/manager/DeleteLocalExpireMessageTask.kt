/*
 * Deletes stored messages older than a cutoff taken back from the current clock, logging the
 * count.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.TimeUnit

internal fun MessageManager.deleteLocalExpireMessage(timeUnit: TimeUnit, expireTime: Int) {
    AppMethodBeat.i(57553)
    // Example: expireTime 7 with TimeUnit.DAYS sets the cutoff 604800000 ms before now.
    val beforeTime = System.currentTimeMillis() - timeUnit.toMillis(expireTime.toLong())
    if (beforeTime > 0) {
        val count = HDBHelper.getMessageControl().deleteExpired(beforeTime)
        HLogUtil.info(this.logTag, "deleteExpireMessage count=$count")
    }
    AppMethodBeat.o(57553)
}
