/*
 * Room queries over the messages table, addressed by sessionId and msgId and ordered by
 * msgSendTimestamp. Deletion is usually soft: it sets isDelete=1 and keeps the row, and most reads
 * filter on isDelete=0. deleteMessagesBefore and deleteExpiredDeletedMessages remove rows for
 * good. Several state updates carry a != guard, so their Int counts only rows that really changed.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.velvatra.hermes.db.entity.HMessageEntity

@Dao
interface HMessageDao : HBaseDao<HMessageEntity> {
    /**
     * Unlike getValidMessage, this also returns soft-deleted rows. A null sessionId binds SQL
     * NULL, and sessionId=NULL is never true, so it yields no row.
     */
    @Query("select *from messages where sessionId=:sessionId and msgId=:msgId")
    fun getMessage(sessionId: String?, msgId: String): HMessageEntity?

    @Query("update messages set msgReadState=:msgReadState where sessionId =:sessionId and msgId=:msgId and msgReadState != :msgReadState")
    fun updateMsgReadState(sessionId: String, msgId: String, msgReadState: Int): Int

    /**
     * Uses <=, so messages sharing the anchor's timestamp are kept, and only lastMsgId itself is
     * excluded. Example: with anchor m5 at 100 and m6 also at 100, m6 is returned along with older
     * rows. Equal timestamps have no further order.
     */
    @Query("select *from messages where sessionId=:sessionId and msgSendTimestamp <= :msgSendTime and msgId !=:lastMsgId and isDelete=0 order by msgSendTimestamp desc limit :limit")
    fun getMessagesBefore(
            sessionId: String,
            lastMsgId: String,
            msgSendTime: Long,
            limit: Int
    ): List<HMessageEntity>?

    @Query("select * from messages where sessionId=:sessionId order by msgSendTimestamp desc limit 1")
    fun getLatestMessage(sessionId: String): HMessageEntity?

    @Query("select *from messages where sessionId=:sessionId and msgSendTimestamp <= :msgSendTime and isDelete=0 order by msgSendTimestamp desc")
    fun getMessagesUntil(sessionId: String, msgSendTime: Long): List<HMessageEntity>?

    @Query("select * from messages where sessionId=:sessionId and isDelete=0 order by msgSendTimestamp desc limit 1")
    fun getLatestValidMessage(sessionId: String): HMessageEntity?

    @Query("update messages set msgSendState=:msgSendState where sessionId =:sessionId and msgId=:msgId and msgSendState != :msgSendState")
    fun updateSessionMsgSendState(sessionId: String, msgId: String, msgSendState: Int): Int

    /**
     * Marks read only the rows sent by fromAccId with msgSendState 1 at or before readTime. The
     * Unit return discards the count of changed rows.
     */
    @Query(
            "update messages set msgReadState=1 " +
                    "where sessionId =:sessionId and msgSendTimestamp<=:readTime and msgReadState != 1 and msgSendState==1 and fromAccId==:fromAccId"
    )
    fun markMessagesRead(sessionId: String, fromAccId: String, readTime: Long)

    /**
     * Soft delete: the rows stay, and the isDelete=0 guard keeps rows that are already deleted out
     * of the returned count.
     */
    @Query(
            "update messages set isDelete=1 " +
                    "where sessionId =:sessionId and msgId in (:msgIds) and isDelete=0"
    )
    fun deleteMessages(sessionId: String, vararg msgIds: String): Int

    @Query(
            "update messages set attachStatus=:state " +
                    "where sessionId=:sessionId and msgId=:msgId"
    )
    fun updateAttachStatus(sessionId: String, msgId: String, state: Int): Int

    @Query("update messages set msgSendState=:targetMsgSendStatus where msgSendState=:msgSendStatus")
    fun replaceMsgSendState(msgSendStatus: Int, targetMsgSendStatus: Int): Int

    /**
     * Moves every row of oldSessionId, deleted rows included, to newSessionId. In the same
     * statement it rewrites fromAccId only where it equals oldFromAccId, so other senders keep
     * their id.
     */
    @Query(
            "update messages set sessionId = :newSessionId , fromAccId = case when fromAccId=:oldFromAccId then :newFromAccId else fromAccId end where sessionId = :oldSessionId "
    )
    fun migrateSessionMessages(newSessionId: String, oldSessionId: String, newFromAccId: String, oldFromAccId: String): Int

    @Query(
            "update messages set isDelete=1 " +
                    "where sessionId in (:sessionIds) and isDelete=0"
    )
    fun deleteMessagesBySessions(sessionIds: List<String>): Int

    /**
     * Matches by msgId alone across all sessions, unlike updateSessionMsgSendState. The guard
     * returns 0 when the state is already set.
     */
    @Query("update messages set msgSendState=:msgSendState where msgId=:msgId and msgSendState != :msgSendState")
    fun updateMsgSendState(msgId: String, msgSendState: Int): Int

    @Query(
            "update messages set attachmentState=:attachmentState " +
                    "where sessionId =:sessionId and msgId=:msgId "
    )
    fun updateAttachmentState(sessionId: String, msgId: String, attachmentState: Int): Int

    @Query("select *from messages where msgId=:msgId and isDelete=0")
    fun getMessageById(msgId: String): HMessageEntity?

    @Query("select *from messages where sessionId=:sessionId and msgId=:msgId and isDelete=0")
    fun getValidMessage(sessionId: String?, msgId: String): HMessageEntity?

    @Query("select *from messages where sessionId=:sessionId and msgType=:msgType and isDelete=0 order by msgSendTimestamp asc")
    fun getMessagesByType(sessionId: String, msgType: Int): List<HMessageEntity>?

    @Query("select *from messages where sessionId=:sessionId and msgSendTimestamp <= :msgSendTime and isDelete=0 order by msgSendTimestamp desc limit :limit")
    fun getMessagesBeforeLimit(
            sessionId: String,
            msgSendTime: Long,
            limit: Int
    ): List<HMessageEntity>?

    @Query("select count(*) from messages")
    fun getMessageCount(): Int

    /**
     * Hard delete: removes rows at or before time whatever their isDelete value.
     */
    @Query("delete from messages where sessionId=:sessionId and msgSendTimestamp<=:time")
    fun deleteMessagesBefore(sessionId: String, time: Long): Int

    @Query("update messages set isFirstMsg=:isFirstMsg where sessionId=:sessionId and msgId=:msgId")
    fun updateIsFirstMsg(sessionId: String, msgId: String,isFirstMsg: Boolean): Int

    @Query("select *from messages where sessionId=:sessionId and isDelete=0 order by msgSendTimestamp desc limit :limit")
    fun getRecentMessages(sessionId: String, limit: Int): List<HMessageEntity>?

    @Query("update messages set msgSendTimestamp=:msgTime where msgId=:msgId and msgSendTimestamp != :msgTime")
    fun updateMsgSendTimestamp(msgId: String, msgTime: Long)

    /**
     * Purges only rows already soft-deleted whose send time is at or before expireTime. Live rows
     * stay whatever their age.
     */
    @Query("delete from messages where isDelete=1 and msgSendTimestamp<=:expireTime")
    fun deleteExpiredDeletedMessages(expireTime: Long): Int

    @Query("update messages set msgContent=:content where sessionId =:sessionId and msgId=:msgId")
    fun updateMsgContent(sessionId: String, msgId: String, content: String?): Int

}
