package com.elralix.imdb.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elralix.imdb.db.entity.SessionEntity;

import java.util.List;
import java.util.Set;

/**
 * Description： 会话表基础操作类
 */
@Dao
public interface SessionDao extends BaseDao<SessionEntity> {

    /**
     * Overrides the IGNORE strategy of BaseDao, so inserting an existing sessionId replaces the
     * whole stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SessionEntity entity);
    /**
     * 查询某类型会话的未读数总和
     *
     * @return 未读数总和
     */
    @Query("select sum(unreadCount) from sessions where sessionType == :sessionType and isDelete = 0")
    int getUnreadCountByType(int sessionType);

    /**
     * Only changes rows whose isTop differs, so a zero return means nothing changed and
     * needTrigger was not set.
     */
    @Query("update sessions set isTop=:top , updateTimestamp =:updateTimestamp , needTrigger = 1 where sessionId=:sessionId and isTop !=:top")
    int updateTopAndTimestamp(int top, String sessionId, long updateTimestamp);

    @Query("update sessions set lastSyncMsgTimestamp=:timestamp where sessionId=:sessionId")
    int updateLastSyncTimestamp(String sessionId, long timestamp);

    /**
     * Applies only if the stored updateTimestamp is older than timestamp, so a count carrying an
     * earlier time cannot overwrite newer session state.
     */
    @Query("update sessions set unreadCount = :unreadCount , needTrigger= 1 where sessionId=:sessionId and unreadCount != :unreadCount and updateTimestamp < :timestamp")
    int updateUnreadCountBefore(int unreadCount, String sessionId,long timestamp);

    @Query("update sessions set unreadCount = :unreadCount , needTrigger= 1 where sessionId=:sessionId and unreadCount != :unreadCount")
    int updateUnreadCount(int unreadCount, String sessionId);

    @Query("update sessions set unreadCount = 0 , needTrigger= 1 where sessionId=:sessionId and unreadCount != 0")
    int clearUnreadCount(String sessionId);

    @Query("update sessions set sessionType=:sessionType , needTrigger = 1 where sessionId=:sessionId")
    int updateSessionType(String sessionId,int sessionType);

    @Query("delete from sessions where sessionId=:sessionId")
    int deleteSession(String sessionId);

    @Query("update sessions set needTrigger = :needTrigger where sessionId=:sessionId")
    int updateNeedTrigger(String sessionId, int needTrigger);

    /**
     * Returns only needTrigger = 1; rows marked 2 by clearUnreadByType or clearUnreadById are not
     * returned here.
     */
    @Query("select * from sessions where needTrigger = 1")
    List<SessionEntity> getPendingSessions();

    @Query("update sessions set unreadCount = 0 , needTrigger= 2 where sessionType=:sessionType and unreadCount != 0")
    int clearUnreadByType(int sessionType);

    @Query("update sessions set isFreeOfDisturb=:isFreeOfDisturb , needTrigger = 1 where sessionId=:sessionId and isFreeOfDisturb != :isFreeOfDisturb")
    int updateDisturbFlag(int isFreeOfDisturb, String sessionId);

    /**
     * Only sessions currently not on top are touched, so the return counts newly topped sessions.
     */
    @Query("update sessions set isTop = 1 , needTrigger = 1  where isTop = 0 and sessionId IN (:sessionIds)")
    int setTopBySessionIds(Set<String> sessionIds);

    /**
     * isFreeOfDisturb must equal freeDisturb exactly; soft-deleted sessions are excluded.
     */
    @Query("SELECT sum(unreadCount) FROM sessions where sessionType not in (:collection) and sessionId not in (:sessionIds) and isFreeOfDisturb =:freeDisturb and isDelete = 0")
    int getUnreadCountExcluding(Set<Integer> collection, int freeDisturb, Set<String> sessionIds);

    /**
     * Covers every session, including soft-deleted ones.
     */
    @Query("SELECT max(lastMsgTimestamp) FROM sessions")
    long getMaxLastMsgTimestamp();

    @Query("update sessions set isTop = :top,isFreeOfDisturb= :isFreeOfDisturb,lastContent=:lastContent,lastMsgTimestamp=:lastMsgTimestamp,updateTimestamp=:updateTimestamp,lastMsgSendState=:lastMsgSendState,unreadCount=:unreadCount,ext=:ext,needTrigger = 1 where sessionId=:sessionId")
    int updateSession(String sessionId, int top, int isFreeOfDisturb, String lastContent, long lastMsgTimestamp, long updateTimestamp, int lastMsgSendState, int unreadCount, String ext);

    @Query("update sessions set lastContent=:lastContent,lastMsgTimestamp=:lastMsgTimestamp,needTrigger= 1,lastMsgSendState=:lastMsgSendState where sessionId=:sessionId")
    int updateLastContent(String lastContent, long lastMsgTimestamp, int lastMsgSendState, String sessionId);

    /**
     * A soft-deleted session is not returned here even though its row still exists; deleteSession
     * removes the row, markSessionDeleted only sets isDelete.
     */
    @Query("select * from sessions where sessionId = :sessionId and isDelete = 0")
    SessionEntity getSessionById(String sessionId);

    @Query("select * from sessions where sessionType != 0")
    List<SessionEntity> getSessionsWithType();

    @Query("update sessions set extension=:extension where sessionId=:sessionId")
    int updateExtension(String sessionId, String extension);

    @Query("update sessions set unreadCount = 0 , needTrigger= 1 where sessionType=:sessionType and unreadCount != 0")
    int markUnreadClearedByType(int sessionType);

    @Query("update sessions set isDelete = 1 , needTrigger = 1 where sessionId=:sessionId")
    int markSessionDeleted(String sessionId);

    /**
     * The other columns come from the most recently updated non-deleted session of this type.
     */
    @Query("select *,max(updateTimestamp) from sessions where sessionType = :sessionType and isDelete = 0")
    SessionEntity getLatestSessionByType(int sessionType);

    @Query("select * from sessions where isTop = :isTop and sessionType = :sessionType order by updateTimestamp desc limit :limit")
    List<SessionEntity> getTopSessions(int isTop, int sessionType, int limit);

    @Query("SELECT min(lastMsgTimestamp) FROM sessions")
    long getMinLastMsgTimestamp();

    /**
     * Strictly older than timestamp, newest first; pass the last updateTimestamp of the previous
     * page to fetch the next one.
     */
    @Query("select * from sessions where isTop = :isTop and sessionType = :sessionType and updateTimestamp < :timestamp order by updateTimestamp desc limit :limit")
    List<SessionEntity> getTopSessionsBefore(int isTop, int sessionType, int limit, long timestamp);

    @Query("select sessionId from sessions where sessionType == :sessionType ")
    List<String> getSessionIdsByType(int sessionType);

    @Query("delete from sessions where sessionType=:sessionType")
    int deleteSessionsByType(int sessionType);

    @Query("update sessions set unreadCount = 0 , needTrigger= 2 where sessionId=:sessionId and unreadCount != 0")
    int clearUnreadById(String sessionId);

    @Query("update sessions set ext=:ext , extension=:extension ,lastMsgTimestamp= :lastMsgTimestamp where sessionId=:sessionId")
    int updateExtAndTimestamp(String ext, String extension, String sessionId, long lastMsgTimestamp);

    @Query("SELECT isFreeOfDisturb FROM sessions where sessionId =:sessionId")
    int getDisturbFlag(String sessionId);

    @Query("SELECT min(lastMsgTimestamp) FROM sessions where sessionType=:sessionType")
    long getMinLastMsgTimestampByType(int sessionType);

    /**
     * No write happens when needSync already has the given value.
     */
    @Query("update sessions set needSync=:needSync where sessionId=:sessionId and needSync !=:needSync")
    void updateNeedSync(int needSync, String sessionId);

    @Query("SELECT sum(unreadCount) FROM sessions where sessionType not in (:sessionIds) and isDelete = 0")
    int getUnreadSumExcluding(Set<String> sessionIds);

    /**
     * Every topped session not listed loses its top flag, so the set passed in is the complete
     * list of topped sessions.
     */
    @Query("update sessions set isTop = 0 , needTrigger = 1 where isTop = 1 and sessionId NOT IN (:sessionIds) ")
    int clearTopExcept(Set<String> sessionIds);

    /**
     * Only writes when the value differs; needTrigger is not set here.
     */
    @Query("update sessions set lastMsgTimestamp = :msgTimestamp where sessionId = :sessionId and lastMsgTimestamp != :msgTimestamp")
    void updateSessionTimestamp(String sessionId, long msgTimestamp);
}
