/*
 * Session storage over HSessionEntity. It offers lookups and paged lists by id, parent set type or
 * set type, and counts filtered by type and exclusions. Per-field updates cover draft, top,
 * no-disturb, last message and team at-message. Deletion comes in several shapes: a List, a vararg
 * and a single id.
 */
package com.velvatra.hermes.db.interfaces

import com.velvatra.hermes.db.entity.HParentSetTypeTuple
import com.velvatra.hermes.db.entity.HSessionEntity

interface HISessionControl : HIBaseControl<HSessionEntity> {
    fun queryParentSetTuples(sessionIds: List<String>): List<HParentSetTypeTuple>?

    fun countSessions(sessionTypes: IntArray, excludeSessionIds: Set<String?>, includeNoDisturb: Boolean): Int

    fun updateDraft(sessionId: String, draft: String)

    /**
     * Top is a Boolean here but an Int in querySessionsPage, updateTop and updateTopBatch.
     */
    fun querySessionsByParent(parentSetType: Int, isTop: Boolean, limit: Int): List<HSessionEntity>?

    fun querySessionsByIds(sessionIds: List<String>): List<HSessionEntity>?

    fun findByParentSetType(parentSetType: Int): HSessionEntity?

    fun updateNoDisturb(sessionId: String, noDisturb: Int): Int

    fun deleteSessions(sessionIds: List<String>): Int

    fun updateTop(sessionId: String, top: Int): Int

    fun deleteSessionIds(vararg sessionId: String): Int

    fun updateParentSetType(sessionId: String, parentType: Int): Int

    fun updateLastMessage(sessionId: String, lastMsgId: String?, lastContent: String?): Int

    fun deleteSession(sessionId: String): Int

    fun findSession(sessionId: String): HSessionEntity?

    fun queryByParentSetType(parentSetType: Int): List<HSessionEntity>?

    fun querySessionsBySetType(setType: Int): List<HSessionEntity>?

    fun querySessionsPage(parentSetType: Int, top: Int, cursorTime: Long, limit: Int): List<HSessionEntity>?

    fun countByType(type: Int): Int

    fun updateSessionSendStatus(status: Int, targetStatus: Int): Int

    fun updateTopBatch(sessionIds: List<String>, top: Int): Int

    fun countAllSessions(): Int

    fun getSessionDraft(sessionId: String): String?

    fun findSessionDetail(sessionId: String): HSessionEntity?

    fun queryActiveSessions(): List<HSessionEntity>?

    fun getLastMsgContent(sessionId: String): String?

    fun clearSessions(vararg sessionId: String): Int

    /**
     * version is a Long here, while the user and group member versions in HIUserInfoControl are
     * Int.
     */
    fun updateSessionInfo(sessionId: String, name: String?, avatar: String?, version: Long, ext: String?): Int

    fun queryAllSessions(): List<HSessionEntity>?

    fun updateTeamAtMsg(sessionId: String, atJson: String?): Int

    fun countByParentSetType(parentSetType: Int): Int

    fun countVisibleSessions(sessionTypes: IntArray, excludeSessionIds: Set<String?>, includeMuted: Boolean): Int

    /**
     * Returns a non-null Int, matching the Int taken by updateNoDisturb.
     */
    fun queryNoDisturbStatus(sessionId: String): Int
}
