/*
 * Serves the session table to the rest of the SDK by forwarding each call to a single HSessionDao
 * query, while the same DAO object is handed to HBaseControl for the generic batch operations. No
 * method caches or reshapes what comes back; results go straight from the DAO to the caller. The
 * two unread totals are the only methods with logic of their own: they strip null ids from the
 * exclusion set and pick one of two DAO queries by a flag. Several method names differ from the
 * DAO call behind them, so read the forwarded call rather than the name.
 */
package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HSessionDao
import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.interfaces.HISessionControl

/**
 * Session table control: the generic batch operations come from HBaseControl, the session queries
 * and updates go straight to HSessionDao.
 */
class HSessionControl(sessionDao: HSessionDao) : HBaseControl<HSessionEntity>(sessionDao), HISessionControl {

    /**
     * Kept with its concrete type so the session-specific queries below can be called;
     * HBaseControl receives the same object through the constructor.
     */
    private val sessionDao = sessionDao

    override fun queryParentSetTuples(sessionIds: List<String>): List<HParentSetTypeTuple>? {
        return sessionDao.getParentSetTypes(sessionIds)
    }

    /**
     * Unread total over the given parent set types; without includeNoDisturb only sessions that
     * are not free of disturb count.
     */
    override fun countSessions(sessionTypes: IntArray, excludeSessionIds: Set<String?>, includeNoDisturb: Boolean): Int {
        // Null ids are dropped before the DAO sees the set, so {"a", null} becomes {"a"}.
        val exclude = excludeSessionIds.filterNotNull().toSet()
        return if (includeNoDisturb) {
            sessionDao.getUnreadCountInTypes(sessionTypes, exclude)
        } else {
            // The literal 0 is the free-of-disturb value the DAO query is told to match.
            sessionDao.getUnreadCountInTypesByDisturb(sessionTypes, exclude, 0)
        }
    }

    override fun updateDraft(sessionId: String, draft: String) {
        sessionDao.updateDraft(sessionId, draft)
    }

    override fun querySessionsByParent(parentSetType: Int, isTop: Boolean, limit: Int): List<HSessionEntity>? {
        return sessionDao.getSessionsByParentSetType(parentSetType, isTop, limit)
    }

    override fun querySessionsByIds(sessionIds: List<String>): List<HSessionEntity>? {
        return sessionDao.getSessionsByIds(sessionIds)
    }

    override fun findByParentSetType(parentSetType: Int): HSessionEntity? {
        return sessionDao.getLatestSession(parentSetType)
    }

    override fun updateNoDisturb(sessionId: String, noDisturb: Int): Int {
        return sessionDao.updateFreeOfDisturb(sessionId, noDisturb)
    }

    override fun deleteSessions(sessionIds: List<String>): Int {
        return sessionDao.deleteSessions(sessionIds)
    }

    override fun updateTop(sessionId: String, top: Int): Int {
        return sessionDao.updateTop(sessionId, top)
    }

    override fun deleteSessionIds(vararg sessionId: String): Int {
        return sessionDao.deleteSessionsByIds(*sessionId)
    }

    override fun updateParentSetType(sessionId: String, parentType: Int): Int {
        return sessionDao.updateParentSetType(sessionId, parentType)
    }

    override fun updateLastMessage(sessionId: String, lastMsgId: String?, lastContent: String?): Int {
        return sessionDao.updateLastMessage(sessionId, lastMsgId, lastContent)
    }

    override fun deleteSession(sessionId: String): Int {
        // Uses the same vararg DAO delete as deleteSessionIds, with one id.
        return sessionDao.deleteSessionsByIds(sessionId)
    }

    /**
     * Deleted sessions are not returned; findSessionDetail returns them too.
     */
    override fun findSession(sessionId: String): HSessionEntity? {
        return sessionDao.getActiveSession(sessionId)
    }

    /**
     * Per the DAO call, only the unread sessions of the parent set type come back.
     */
    override fun queryByParentSetType(parentSetType: Int): List<HSessionEntity>? {
        return sessionDao.getUnreadSessionsByParentSetType(parentSetType)
    }

    override fun querySessionsBySetType(setType: Int): List<HSessionEntity>? {
        return sessionDao.getSessionsBySetType(setType)
    }

    override fun querySessionsPage(parentSetType: Int, top: Int, cursorTime: Long, limit: Int): List<HSessionEntity>? {
        // parentSetType, top, cursorTime and limit all go to the DAO unchanged, so the paging
        // rules live in the DAO query.
        return sessionDao.getSessionsBeforeAnchor(parentSetType, top, cursorTime, limit)
    }

    /**
     * Clears the unread count of every session under the parent set type and returns how many
     * changed.
     */
    override fun countByType(type: Int): Int {
        return sessionDao.clearUnreadCount(type)
    }

    override fun updateSessionSendStatus(status: Int, targetStatus: Int): Int {
        return sessionDao.replaceLastMsgSendState(status, targetStatus)
    }

    override fun updateTopBatch(sessionIds: List<String>, top: Int): Int {
        return sessionDao.updateTopForSessions(sessionIds, top)
    }

    override fun countAllSessions(): Int {
        // Returns the DAO's total unread count, not a number of sessions.
        return sessionDao.getTotalUnreadCount()
    }

    override fun getSessionDraft(sessionId: String): String? {
        return sessionDao.getDraft(sessionId)
    }

    override fun findSessionDetail(sessionId: String): HSessionEntity? {
        return sessionDao.getSession(sessionId)
    }

    override fun queryActiveSessions(): List<HSessionEntity>? {
        // Returns the free-of-disturb sessions the DAO selects.
        return sessionDao.getFreeOfDisturbSessions()
    }

    override fun getLastMsgContent(sessionId: String): String? {
        // Returns what the DAO's getTeamAtMsg reads for the session, the counterpart of
        // updateTeamAtMsg below.
        return sessionDao.getTeamAtMsg(sessionId)
    }

    override fun clearSessions(vararg sessionId: String): Int {
        // Clears the unread count of just the listed sessions, unlike countByType, which clears a
        // whole parent set type.
        return sessionDao.clearUnreadCountByIds(*sessionId)
    }

    override fun updateSessionInfo(sessionId: String, name: String?, avatar: String?, version: Long, ext: String?): Int {
        return sessionDao.updateSessionInfo(sessionId, name, avatar, version, ext)
    }

    override fun queryAllSessions(): List<HSessionEntity>? {
        return sessionDao.getAllSessions()
    }

    override fun updateTeamAtMsg(sessionId: String, atJson: String?): Int {
        return sessionDao.updateTeamAtMsg(sessionId, atJson)
    }

    override fun countByParentSetType(parentSetType: Int): Int {
        return sessionDao.getUnreadCountByParentSetType(parentSetType)
    }

    /**
     * Unread total outside the given set types; without includeMuted only sessions that are not
     * free of disturb count.
     */
    override fun countVisibleSessions(sessionTypes: IntArray, excludeSessionIds: Set<String?>, includeMuted: Boolean): Int {
        // Same null stripping as countSessions; the DAO queries here exclude the given set types
        // instead of selecting them.
        val exclude = excludeSessionIds.filterNotNull().toSet()
        return if (includeMuted) {
            sessionDao.getUnreadCountExcludingTypes(sessionTypes, exclude)
        } else {
            sessionDao.getUnreadCountExcludingTypesByDisturb(sessionTypes, exclude, 0)
        }
    }

    override fun queryNoDisturbStatus(sessionId: String): Int {
        return sessionDao.getFreeOfDisturb(sessionId)
    }
}
