/*
 * Room queries on the messages table, one of which reads the sessions table through a subquery.
 * Some updates set needTrigger to 1 or 2 to flag a row, getPendingTriggerMessages reads every row
 * whose flag is above 0, and clearNeedTrigger resets a row to 0. A caller therefore reads the
 * pending rows and then clears each one by msgId. Inserts come from BaseDao.
 */
package com.elralix.imdb.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.elralix.imdb.db.entity.MessageEntity;

import java.util.List;

/**
 * Description： 消息表基础操作类
 */
@Dao
public interface MessageDao extends BaseDao<MessageEntity> {

    /**
     * Because of the inequality, setting the same timestamp again matches no row and leaves
     * needTrigger untouched. Rows are found by yxMessageId, not by the msgId primary key.
     */
    @Query("update messages set msgTimestamp = :msgTimestamp, needTrigger = 1 where yxMessageId = :yxMessageId and msgTimestamp != :msgTimestamp")
    void updateTimestamp(String yxMessageId, long msgTimestamp);

    @Query("update messages set msgContent = :content , needTrigger = 2 where msgId = :msgId ")
    int updateContent(String content, String msgId);

    /**
     * SQLite fills the bare columns of a max() query from the row that holds the largest
     * msgTimestamp, so this returns the newest message across all sessions of the given type.
     */
    @Query("select *,max(msgTimestamp) from messages where sessionId IN (select sessionId from sessions where sessionType = :sessionType)")
    MessageEntity getLatestBySessionType(int sessionType);

    /**
     * Unlike updateReadStateById, this leaves needTrigger unchanged, so rows changed here are not
     * picked up as pending.
     */
    @Query("update messages set msgReadState = :msgReadState where sessionId = :sessionId and senderAccId = :senderAccId and msgSendState = :msgSendState ")
    int updateReadState(String sessionId, String senderAccId, int msgReadState,int msgSendState);

    @Query("update messages set msgSendState = :msgSendState , needTrigger = 1 where msgId = :msgId ")
    int updateSendStateById(String msgId, int msgSendState);

    @Query("select *,max(msgTimestamp) from messages where sessionId = :sessionId")
    MessageEntity getLatestMessage(String sessionId);

    /**
     * Moves every message of one sender from preSendState to msgSendState in a single statement
     * and returns the number of rows changed.
     */
    @Query("update messages set msgSendState = :msgSendState , needTrigger = 2 where msgSendState = :preSendState and senderAccId =:senderAccId")
    int updateSendState(String senderAccId, int msgSendState,int preSendState);

    @Query("select * from messages where sessionId = :sessionId and msgTimestamp >= :start and msgTimestamp <= :end")
    List<MessageEntity> getMessagesBetween(String sessionId, long start, long end);

    @Query("update messages set msgReadState = :msgReadState , needTrigger = 1 where msgId = :msgId ")
    int updateReadStateById(String msgId, int msgReadState);

    /**
     * Rows come back newest first, so they need reversing for oldest-first order. The strict
     * less-than excludes a message stamped exactly at timestamp.
     */
    @Query("select * from messages where sessionId = :sessionId and msgTimestamp < :timestamp order by msgTimestamp desc limit :limit")
    List<MessageEntity> getMessagesBefore(String sessionId, long timestamp, int limit);

    @Query("update messages set needTrigger = 0 where msgId = :msgId")
    int clearNeedTrigger(String msgId);

    @Query("select * from messages where msgId = :msgId")
    MessageEntity getMessageById(String msgId);

    @Query("select min(msgTimestamp) from messages where sessionId = :sessionId")
    long getMinTimestamp(String sessionId);

    @Query("select * from messages where sessionId = :sessionId and msgType = :msgType order by msgTimestamp asc")
    List<MessageEntity> getMessagesByType(String sessionId, int msgType);

    @Query("delete from messages where msgId = :msgId")
    int deleteMessageById(String msgId);

    @Query("update messages set attachStatus = :newAttachStatus, needTrigger = 2 where msgType = :msgType and attachStatus = :preAttachStatus ")
    void updateAttachStatusByType(int newAttachStatus, int msgType, int preAttachStatus);

    @Query("update messages set attachStatus = :attachStatus where msgId = :msgId ")
    int updateAttachStatusById(String msgId, int attachStatus);

    @Query("delete from messages where sessionId = :sessionId")
    int deleteMessagesBySession(String sessionId);

    @Query("select * from messages where needTrigger > 0")
    List<MessageEntity> getPendingTriggerMessages();

    @Query("select * from messages where sessionId = :sessionId and senderAccId != :senderAccId and msgSendState = :msgSendState order by msgTimestamp desc limit 1")
    MessageEntity getLastFromOtherSender(String sessionId, String senderAccId,int msgSendState);

    @Query("select * from messages where sessionId = :sessionId order by msgTimestamp desc limit :limit")
    List<MessageEntity> getRecentMessages(String sessionId, int limit);

}
