/*
 * Writes a bookmark of type 4 covering the span between the stored history entry found for a group
 * message and that message's time, when the span is positive.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.channel.safeFirst
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HBookmarkEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.imservice.IMessage

internal fun MessageManager.insertGroupHistoryMessage(message: IMessage) {
    AppMethodBeat.i(57603)
    val sessionId = message.sessionId
    val endTime = message.time
    // Asks for one history entry by session, the message uuid and its time. That entry's sendTime
    // becomes the span start.
    val messageEntities = HDBHelper.getMessageControl().queryHistory(sessionId, message.uuid, endTime, 1)
    // With no entry found, startTime is 0 and the bookmark spans from 0 to the message time.
    val startTime = messageEntities?.safeFirst()?.sendTime ?: 0L
    HLogUtil.info(this.logTag, "insertGroupHistoryMessage sessionId=${sessionId} startTime=${startTime} endTime=${endTime}")
    // A start equal to or after endTime, such as both 5000, writes nothing.
    if (startTime < endTime) {
        val historyRecord = HBookmarkEntity()
        historyRecord.beginSyncTime = startTime
        historyRecord.endSyncTime = endTime
        historyRecord.sessionId = sessionId
        historyRecord.type = 4
        HDBHelper.getBookMarkDaoControl().update(historyRecord)
    }
    AppMethodBeat.o(57603)
}
