/*
 * Message storage over HMessageEntity. On top of the generic writes it adds lookups by session,
 * uuid or message id, history reads bounded by time and limit, and per-field updates of status,
 * content and flags. It also deletes by session, by age or by a uuid list. Query methods return
 * nullable lists or entities, so callers must handle null as well as an empty list.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HMessageEntity

interface HIMessageControl : HIBaseControl<HMessageEntity> {
    fun markRead(sessionId: String, accId: String, timeTag: Long)

    fun updateMsgTime(sessionId: String, msgId: String, timeTag: Long)

    fun queryBySessionAndType(sessionId: String, msgType: Int): List<HMessageEntity>?

    fun findMessage(sessionId: String?, uuid: String): HMessageEntity?

    fun updateReadStatus(sessionId: String, uuid: String, status: Int): Int

    fun queryHistory(sessionId: String, uuid: String, timetag: Long, limit: Int): List<HMessageEntity>?

    fun updateStatus(sessionId: String, uuid: String, status: Int): Int

    fun deleteMessages(sessionId: String, vararg uuid: String): Int

    fun updateAttachStatus(sessionId: String, uuid: String, status: Int): Int

    fun deleteSessionBefore(sessionId: String, timetag: Long): Int

    /**
     * Each new value comes before its old counterpart, for both the session id and the from field.
     */
    fun migrateSession(newSessionId: String, oldSessionId: String, newFrom: String, oldFrom: String): Int

    fun deleteBySessions(sessionIds: List<String>): Int

    fun findMessageById(msgId: String): HMessageEntity?

    fun queryOldestMessage(sessionId: String): HMessageEntity?

    fun queryAfterTime(sessionId: String, timeTag: Long): List<HMessageEntity>?

    fun queryLastMessage(sessionId: String): HMessageEntity?

    fun updateSendState(sessionId: String?, uuid: String, state: Int): Int

    fun queryRecent(sessionId: String, limit: Int): List<HMessageEntity>?

    fun updateContent(sessionId: String, uuid: String, content: String?): Int

    fun findMessageInSession(sessionId: String?, msgId: String): HMessageEntity?

    fun queryBeforeTime(sessionId: String, timetag: Long, pageSize: Int): List<HMessageEntity>?

    fun countMessages(): Int

    /**
     * Takes no session or uuid, unlike the other status updates in this contract.
     */
    fun updateSendStatusBatch(status: Int, targetStatus: Int): Int

    fun updateFirstMsgFlag(sessionId: String, uuid: String, isFirst: Boolean): Int

    fun deleteExpired(expire: Long): Int
}
