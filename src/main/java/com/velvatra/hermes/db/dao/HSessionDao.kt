/*
 * Room queries over the sessions table, keyed by sessionId and grouped by parentSetType and
 * setType. Deletion is soft via isDelete=1, and most reads skip deleted rows. Several list queries
 * also skip sessionType -1 and return the newest lastMsgTimestamp first. Some updates carry a !=
 * guard so the returned count reflects real changes. A family of sum() queries totals unreadCount
 * over sets of types, minus excluded sessionIds.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity

@Dao
interface HSessionDao : HBaseDao<HSessionEntity> {

    /**
     * Returns the row even when it is soft-deleted; getActiveSession adds the isDelete = 0 filter.
     */
    @Query("select * from sessions where sessionId=:sessionId")
    fun getSession(sessionId: String): HSessionEntity?

    @Query("update sessions set unreadCount = 0 where sessionId in(:sessionIds) and unreadCount != 0")
    fun clearUnreadCountByIds(vararg sessionIds: String): Int

    /**
     * Zeroes every session under parentSetType, deleted ones included, since isDelete is not
     * checked. The != 0 guard makes the count equal the number of sessions that actually changed.
     */
    @Query("update sessions set unreadCount = 0  where parentSetType=:parentSetType and unreadCount != 0")
    fun clearUnreadCount(parentSetType: Int):Int

    @Query("update sessions set teamAtMsg=:teamAtMsg where sessionId=:sessionId")
    fun updateTeamAtMsg(sessionId: String, teamAtMsg: String?): Int

    @Query("update sessions set lastMsgSendState=:targetMsgSendStatus where lastMsgSendState=:msgSendStatus")
    fun replaceLastMsgSendState(msgSendStatus: Int, targetMsgSendStatus: Int): Int

    @Query("update sessions set draft=:draft where sessionId=:sessionId")
    fun updateDraft(sessionId: String, draft: String)

    @Query("update sessions set lastMsgId =:msgId, lastContent=:msgContent where sessionId=:sessionId")
    fun updateLastMessage(sessionId: String, msgId: String?, msgContent: String?): Int

    /**
     * SQL gives no ordering here, so rows need not follow the order of sessionIds. Ids with no
     * live row are simply absent.
     */
    @Query("select * from sessions where sessionId in (:sessionIds) and isDelete = 0")
    fun getSessionsByIds(sessionIds: List<String>): List<HSessionEntity>?

    @Query("update sessions set name=:name, avatar=:avatar, version=:version, ext=:ext where sessionId=:sessionId")
    fun updateSessionInfo(sessionId: String, name: String?, avatar: String?, version: Long, ext: String?): Int

    @Query("select * from sessions where sessionId=:sessionId and isDelete = 0")
    fun getActiveSession(sessionId: String): HSessionEntity?

    @Query("update sessions set isTop=:top where sessionId=:sessionId and isTop !=:top")
    fun updateTop(sessionId: String, top: Int): Int

    /**
     * Only sessions whose isTop differs are written, so the count can be below sessionIds.size.
     */
    @Query("update sessions set isTop=:top where sessionId in (:sessionIds) and isTop !=:top")
    fun updateTopForSessions(sessionIds: List<String>, top: Int): Int

    @Query("update sessions set isDelete = 1 where sessionId in (:sessionIds)")
    fun deleteSessionsByIds(vararg sessionIds: String): Int

    /**
     * Performs the same soft delete as deleteSessionsByIds but takes a List. The messages table
     * and unreadCount are left untouched.
     */
    @Query("update sessions set isDelete = 1 where sessionId in (:sessionIds)")
    fun deleteSessions(sessionIds: List<String>): Int

    @Query("update sessions set parentSetType=:parentSetType where sessionId=:sessionId")
    fun updateParentSetType(sessionId: String, parentSetType: Int): Int

    /**
     * Filters on setType rather than parentSetType and keeps rows with sessionType -1.
     */
    @Query("select * from sessions where setType = :setType and isDelete = 0")
    fun getSessionsBySetType(setType: Int): List<HSessionEntity>?

    @Query("select *from sessions where parentSetType = :parentSetType and isDelete = 0 order by lastMsgTimestamp desc limit 1")
    fun getLatestSession(parentSetType: Int): HSessionEntity?

    @Query("select * from sessions where isDelete=0 and sessionType != -1 order by lastMsgTimestamp desc")
    fun getAllSessions(): List<HSessionEntity>?

    @Query("select * from sessions where isDelete=0 and sessionType != -1 and parentSetType=:parentSetType and isTop=:isTop order by lastMsgTimestamp desc limit:limit")
    fun getSessionsByParentSetType(parentSetType: Int, isTop: Boolean, limit: Int): List<HSessionEntity>?

    @Query("select * from sessions where isDelete=0 and sessionType != -1 and parentSetType=:parentSetType and unreadCount != 0 order by lastMsgTimestamp desc")
    fun getUnreadSessionsByParentSetType(parentSetType: Int): List<HSessionEntity>?

    @Query("select * from sessions where isDelete=0 and sessionType != -1 and parentSetType=:parentSetType and isTop=:isTop and lastMsgTimestamp < :anchor order by lastMsgTimestamp desc limit:limit")
    fun getSessionsBeforeAnchor(
            parentSetType: Int,
            isTop: Int,
            anchor: Long,
            limit: Int
    ): List<HSessionEntity>?

    @Query("update sessions set isFreeOfDisturb=:isNoDisturb  where sessionId=:sessionId and isFreeOfDisturb != :isNoDisturb")
    fun updateFreeOfDisturb(sessionId: String, isNoDisturb: Int): Int

    /**
     * Does not filter on isDelete, so soft-deleted sessions with isFreeOfDisturb = 1 are included.
     */
    @Query("select * from sessions where isFreeOfDisturb = 1")
    fun getFreeOfDisturbSessions(): List<HSessionEntity>?

    @Query("select isFreeOfDisturb from sessions where sessionId =:sessionId")
    fun getFreeOfDisturb(sessionId: String): Int

    @Query("select teamAtMsg from sessions where sessionId=:sessionId")
    fun getTeamAtMsg(sessionId: String): String?

    @Query("select draft from sessions where sessionId =:sessionId")
    fun getDraft(sessionId: String): String?

    @Query("select sum(unreadCount) from sessions where parentSetType in (:parentSetTypes) and sessionId not in (:excludeSessionIds) and isDelete = 0")
    fun getUnreadCountInTypes(parentSetTypes: IntArray, excludeSessionIds: Set<String>): Int

    /**
     * In SQL, sum() over no matching rows is NULL rather than 0, and the non-null Int return
     * leaves no way to see which case occurred. An empty excludeSessionIds gives not in (), which
     * excludes nothing.
     */
    @Query("select sum(unreadCount) from sessions where parentSetType in (:parentSetTypes) and sessionId not in (:excludeSessionIds) and isDelete = 0 and isFreeOfDisturb = :isNoDisturb")
    fun getUnreadCountInTypesByDisturb(parentSetTypes: IntArray, excludeSessionIds: Set<String>, isNoDisturb: Int): Int

    /**
     * parentSetTypes is tested against both parentSetType and setType, so a session counts only
     * when neither column is in the list. Example: types [2] skip a session with setType 2 even
     * when its parentSetType is 0.
     */
    @Query("select sum(unreadCount) from sessions where parentSetType not in (:parentSetTypes) and setType not in (:parentSetTypes) and sessionId not in (:excludeSessionIds) and isDelete = 0")
    fun getUnreadCountExcludingTypes(parentSetTypes: IntArray, excludeSessionIds: Set<String>): Int

    @Query("select sum(unreadCount) from sessions where parentSetType not in (:parentSetTypes) and setType not in (:parentSetTypes) and sessionId not in (:excludeSessionIds) and isDelete = 0 and isFreeOfDisturb = :isNoDisturb")
    fun getUnreadCountExcludingTypesByDisturb(parentSetTypes: IntArray, excludeSessionIds: Set<String>, isNoDisturb: Int): Int

    @Query("select sum(unreadCount) from sessions where isDelete = 0 and parentSetType=0 and isFreeOfDisturb=0")
    fun getTotalUnreadCount(): Int

    /**
     * Parameterised form of getTotalUnreadCount; passing 0 gives the same total, since both
     * require isDelete = 0 and isFreeOfDisturb = 0.
     */
    @Query("select sum(unreadCount) from sessions where parentSetType == :parentSetType and isDelete = 0 and isFreeOfDisturb=0")
    fun getUnreadCountByParentSetType(parentSetType: Int): Int

    /**
     * Selects only two columns, which Room maps onto HParentSetTypeTuple by column name. Deleted
     * sessions are left out.
     */
    @Query("select sessionId, parentSetType from sessions where sessionId in (:sessionIds) and isDelete = 0")
    fun getParentSetTypes(sessionIds: List<String>): List<HParentSetTypeTuple>?
}
