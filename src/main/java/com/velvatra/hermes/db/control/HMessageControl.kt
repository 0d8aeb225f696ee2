/*
 * Wraps each message-table operation in the same sequence: first the arguments go to
 * PatchDispatcher.dispatch, and if the returned PatchResult is supported, its result is returned,
 * cast to the method's type, without touching the database. Otherwise the method calls one
 * HMessageDao method, wraps that call in AppMethodBeat.i and AppMethodBeat.o with one matching id,
 * and returns what the DAO returned. The only state is the DAO given to the constructor, which is
 * also handed to HBaseControl. The only logic of its own is the DAO choice in updateSendState and
 * the guard in updateMsgTime.
 */
package com.velvatra.hermes.db.control

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.db.dao.HMessageDao
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.interfaces.HIMessageControl

/**
 * HMessageControl: HMessage表-DB操作
 *
 */
class HMessageControl constructor(private val messageDao: HMessageDao) : HBaseControl<HMessageEntity>(messageDao),
    HIMessageControl {
    /**
     * The init block only issues a matching i/o pair and does no other work.
     */
    init {
        AppMethodBeat.i(69564)
        AppMethodBeat.o(69564)
    }

    override fun queryAfterTime(
        sessionId: String,
        sendTime: Long
    ): List<HMessageEntity>? {
        // The argument array mirrors the parameters in order. Every method in this class passes
        // 15443 and false, while the last argument is different in each method, so each dispatcher
        // answer is tied to one method.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, sendTime), this, false, 15443, 9)
        // A supported result returns before AppMethodBeat.i runs, so an early return never leaves
        // an unmatched i/o pair; the result is cast unchecked to the nullable list type.
        if (result.isSupported) {
            return result.result as List<HMessageEntity>?
        }
        AppMethodBeat.i(69505)
        // The DAO result is passed through unchanged, null included.
        val findDataAfterTime = messageDao.getMessagesUntil(sessionId, sendTime)
        AppMethodBeat.o(69505)
        return findDataAfterTime
    }

    override fun queryRecent(sessionId: String, limit: Int): List<HMessageEntity>? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, limit), this, false, 15443, 6)
        if (result.isSupported) {
            return result.result as List<HMessageEntity>?
        }
        AppMethodBeat.i(69498)
        // limit is forwarded as given; no check for zero or negative values is made here.
        val findRecordsLimitSessionId =
            messageDao.getRecentMessages(sessionId, limit)
        AppMethodBeat.o(69498)
        return findRecordsLimitSessionId
    }

    override fun queryBeforeTime(
        sessionId: String,
        sendTime: Long,
        limit: Int
    ): List<HMessageEntity>? {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, sendTime, limit), this, false, 15443, 8)
        if (result.isSupported) {
            return result.result as List<HMessageEntity>?
        }
        AppMethodBeat.i(69502)
        // sendTime and limit are both forwarded untouched, so any bounds on them are left to the
        // DAO.
        val findDataBeforeTimeLimit =
            messageDao.getMessagesBeforeLimit(sessionId, sendTime, limit)
        AppMethodBeat.o(69502)
        return findDataBeforeTimeLimit
    }

    override fun queryHistory(
        sessionId: String,
        lastMsgId: String,
        sendTime: Long,
        limit: Int
    ): List<HMessageEntity>? {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, lastMsgId, sendTime, limit), this, false, 15443, 7)
        if (result.isSupported) {
            return result.result as List<HMessageEntity>?
        }
        AppMethodBeat.i(69500)
        // Both lastMsgId and sendTime are forwarded along with limit; how they combine to pick
        // older rows is decided by the DAO.
        val findHistory =
            messageDao.getMessagesBefore(sessionId, lastMsgId, sendTime, limit)
        AppMethodBeat.o(69500)
        return findHistory
    }

    /**
     * Unlike the list queries above, sessionId is nullable here and a null value is forwarded to
     * the DAO as is.
     */
    override fun findMessage(sessionId: String?, msgId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId), this, false, 15443, 3)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(69493)
        val findRecord = messageDao.getMessage(sessionId, msgId)
        AppMethodBeat.o(69493)
        return findRecord
    }

    override fun findMessageInSession(
        sessionId: String?,
        msgId: String
    ): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId), this, false, 15443, 2)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(69492)
        // Same arguments as findMessage, but the lookup goes through getValidMessage rather than
        // getMessage.
        val selectRecordInSessionId = messageDao.getValidMessage(sessionId, msgId)
        AppMethodBeat.o(69492)
        return selectRecordInSessionId
    }

    /**
     * Only the message id is sent, so the lookup is not limited to one session.
     */
    override fun findMessageById(msgId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msgId), this, false, 15443, 4)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(69495)
        val selectRecordByObjId = messageDao.getMessageById(msgId)
        AppMethodBeat.o(69495)
        return selectRecordByObjId
    }

    override fun queryLastMessage(sessionId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 15443, 10)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(69507)
        val selectRecentRecords = messageDao.getLatestValidMessage(sessionId)
        AppMethodBeat.o(69507)
        return selectRecentRecords
    }

    override fun queryOldestMessage(sessionId: String): HMessageEntity? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 15443, 11)
        if (result.isSupported) {
            return result.result as HMessageEntity?
        }
        AppMethodBeat.i(69509)
        val selectLastRecords = messageDao.getLatestMessage(sessionId)
        AppMethodBeat.o(69509)
        return selectLastRecords
    }

    override fun queryBySessionAndType(
        sessionId: String,
        msgType: Int
    ): List<HMessageEntity>? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgType), this, false, 15443, 5)
        if (result.isSupported) {
            return result.result as List<HMessageEntity>?
        }
        AppMethodBeat.i(69496)
        val selectRecordsLimitSessionId =
            messageDao.getMessagesByType(sessionId, msgType)
        AppMethodBeat.o(69496)
        return selectRecordsLimitSessionId
    }

    override fun countMessages(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15443, 0)
        if (result.isSupported) {
            // The cast is to non-null Int, so a supported result must carry an Int value.
            return result.result as Int
        }
        AppMethodBeat.i(69490)
        val i = messageDao.getMessageCount()
        AppMethodBeat.o(69490)
        return i
    }

    override fun deleteSessionBefore(sessionId: String, time: Long): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, time), this, false, 15443, 22)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69532)
        val deleteMessagesFromShownTime =
            messageDao.deleteMessagesBefore(sessionId, time)
        AppMethodBeat.o(69532)
        return deleteMessagesFromShownTime
    }

    override fun deleteMessages(sessionId: String, vararg msgIds: String): Int {
        // The vararg arrives as an Array<String>, so it becomes a single element of the dispatch
        // array rather than being spread into it.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgIds), this, false, 15443, 16)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69522)
        // The spread operator passes the ids on as separate varargs; with no ids the DAO receives
        // an empty array.
        val deleteMsgs =
            messageDao.deleteMessages(sessionId, *msgIds)
        AppMethodBeat.o(69522)
        return deleteMsgs
    }

    override fun deleteBySessions(sessionIds: List<String>): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sessionIds), this, false, 15443, 15)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69520)
        // The whole list goes to the DAO in one call, and an empty list is forwarded unchanged.
        val deleteMessagesListIDs =
            messageDao.deleteMessagesBySessions(sessionIds)
        AppMethodBeat.o(69520)
        return deleteMessagesListIDs
    }

    override fun updateAttachStatus(sessionId: String, msgId: String, status: Int): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, status), this, false, 15443, 32)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69556)
        val iUpdateAttachStatus = messageDao.updateAttachStatus(sessionId, msgId, status)
        AppMethodBeat.o(69556)
        return iUpdateAttachStatus
    }

    /**
     * Takes the same session, message and Int status as updateAttachStatus, but writes through
     * updateAttachmentState, a different DAO method.
     */
    override fun updateStatus(sessionId: String, msgId: String, attachmentStatus: Int): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, attachmentStatus), this, false, 15443, 31)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69552)
        val iUpdateAttachStatus = messageDao.updateAttachmentState(sessionId, msgId, attachmentStatus)
        AppMethodBeat.o(69552)
        return iUpdateAttachStatus
    }

    override fun updateReadStatus(sessionId: String, msgId: String, msgReadStatus: Int): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, msgReadStatus), this, false, 15443, 25)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69538)
        // The Int returned by the DAO is passed back unchanged to the caller.
        val i = messageDao.updateMsgReadState(sessionId, msgId, msgReadStatus)
        AppMethodBeat.o(69538)
        return i
    }

    /**
     * A non-null sessionId limits the update to that session through updateSessionMsgSendState.
     */
    override fun updateSendState(sessionId: String?, msgId: String, msgSendState: Int): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, msgSendState), this, false, 15443, 27)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69541)
        // Without a session id the message is looked up by its id alone
        val i = if (sessionId == null) messageDao.updateMsgSendState(
            msgId,
            msgSendState
        ) else messageDao.updateSessionMsgSendState(
            sessionId,
            msgId,
            msgSendState
        )
        AppMethodBeat.o(69541)
        return i
    }

    override fun updateMsgTime(sessionId: String, msgId: String, msgTime: Long) {
        // Methods returning Unit check only isSupported; any result value from the dispatcher is
        // ignored.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, msgTime), this, false, 15443, 29).isSupported) {
            return
        }
        AppMethodBeat.i(69545)
        // Writes only when msgTime is positive and msgId is non-empty: msgTime 0 or an empty msgId
        // skips the DAO, but the closing o call still runs. sessionId is not passed, so the update
        // is keyed by msgId alone.
        if (msgTime > 0 && msgId.isNotEmpty()) {
            messageDao.updateMsgSendTimestamp(
                msgId,
                msgTime
            )
        }
        AppMethodBeat.o(69545)
    }

    override fun updateContent(sessionId: String, msgId: String, content: String?): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, content), this, false, 15443, 28)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69544)
        // content may be null and is forwarded as is; the DAO's count of updated rows is returned.
        val updatedRows = messageDao.updateMsgContent(
            sessionId,
            msgId,
            content
        )
        AppMethodBeat.o(69544)
        return updatedRows
    }

    /**
     * No session or message id is given, so the DAO call is scoped only by the two states, passed
     * as current then target; for example (1, 2) asks the DAO to replace state 1 with state 2.
     */
    override fun updateSendStatusBatch(msgSendStatus: Int, targetMsgSendStatus: Int): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(msgSendStatus, targetMsgSendStatus), this, false, 15443, 14)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69517)
        val t = messageDao.replaceMsgSendState(msgSendStatus, targetMsgSendStatus)
        AppMethodBeat.o(69517)
        return t
    }

    override fun updateFirstMsgFlag(
        sessionId: String,
        msgId: String,
        isFirstMsg: Boolean
    ): Int {
        val result: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, msgId, isFirstMsg), this, false, 15443, 33)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69560)
        // isFirstMsg is forwarded as a Boolean; any conversion for storage is left to the DAO.
        val updatedRows = messageDao.updateIsFirstMsg(
            sessionId,
            msgId,
            isFirstMsg
        )
        AppMethodBeat.o(69560)
        return updatedRows
    }

    /**
     * No row count comes back; fromAccId and readTime go straight to the DAO together with the
     * session.
     */
    override fun markRead(sessionId: String, fromAccId: String, readTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId, fromAccId, readTime), this, false, 15443, 26).isSupported) {
            return
        }
        AppMethodBeat.i(69539)
        messageDao.markMessagesRead(
            sessionId,
            fromAccId,
            readTime
        )
        AppMethodBeat.o(69539)
    }

    override fun migrateSession(
        newSessionId: String,
        oldSessionId: String,
        newFromAccId: String,
        oldFromAccId: String
    ): Int {
        // New ids come before old ones in both the dispatch array and the DAO call, and the DAO
        // call below keeps this order; swapping them would reverse the direction of the migration.
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(newSessionId, oldSessionId, newFromAccId, oldFromAccId),
            this,
            false,
            15443,
            34
        )
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69562)
        val migrateSessionMessages = messageDao.migrateSessionMessages(
            newSessionId,
            oldSessionId,
            newFromAccId,
            oldFromAccId
        )
        AppMethodBeat.o(69562)
        return migrateSessionMessages
    }

    override fun deleteExpired(expireTime: Long): Int {
        // Only expireTime is forwarded, with no session scope, so this call is not limited to one
        // conversation.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(expireTime), this, false, 15443, 23)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(69534)
        val y = messageDao.deleteExpiredDeletedMessages(expireTime)
        AppMethodBeat.o(69534)
        return y
    }
}
