package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.SessionStateSyncFail
import com.velvatra.hermes.channel.ichannel.SessionStateSyncSuccess
import com.velvatra.hermes.channel.ichannel.SessionStateSyncing
import com.velvatra.hermes.channel.ichannel.SessionStateUnSync
import com.velvatra.hermes.channel.ichannel.SessionSyncState
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.channel.sync.ISessionStateObserver
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Offline session sync of one SessionCenter: keeps the sync state, tells the state observers of
 * every change and stores the latest sync timestamp in comm_info.
 */
class SessionSyncCenter(val sessionCenter: SessionCenter) {

    private val tag = "SessionSyncCenter"

    private val stateObservers = CopyOnWriteArrayList<ISessionStateObserver>()

    @Volatile
    var syncState: SessionSyncState = SessionStateUnSync()
        private set

    fun addStateObserver(observer: ISessionStateObserver) {
        if (!stateObservers.contains(observer)) {
            stateObservers.add(observer)
        }
    }

    fun removeStateObserver(observer: ISessionStateObserver) {
        stateObservers.remove(observer)
    }

    private fun changeState(state: SessionSyncState) {
        syncState = state
        stateObservers.forEach { it.onSessionStateChanged(state) }
    }

    fun reset() {
        syncState = SessionStateUnSync()
    }

    /**
     * Fetches the sessions changed while offline; a sync already running is not started again.
     */
    fun startOfflineSync(reason: String) {
        HLogUtil.info(tag, "startOfflineSync reason=$reason state=$syncState")
        if (syncState is SessionStateSyncing) {
            return
        }
        changeState(SessionStateSyncing())
        val request = OfflineSessionSyncRequest(runCatching { HDBHelper.getCommInfoControl().getLastSyncTime() }.getOrDefault(0L))
        HttpRequest.syncOfflineSession(request, object : Callback<OfflineSessionSyncRequest, OfflineSessionSync> {
            override fun onSuccess(request: OfflineSessionSyncRequest, response: OfflineSessionSync) {
                HLogUtil.info(tag, "offline sync success")
                changeState(SessionStateSyncSuccess())
            }

            override fun onFailure(request: OfflineSessionSyncRequest, t: Throwable?) {
                HLogUtil.error(tag, "offline sync fail ${t?.message}")
                changeState(SessionStateSyncFail())
            }
        })
    }

    /**
     * Stores time as the last sync timestamp when it is later than the stored one.
     */
    fun updateSyncTime(from: String, time: Long?) {
        if (time == null) {
            return
        }
        val control = HDBHelper.getCommInfoControl()
        if (time > control.getLastSyncTime()) {
            control.updateSyncTime(time)
            HLogUtil.info(tag, "updateSyncTime from=$from time=$time")
        }
    }

    /**
     * Like updateSyncTime; with force the timestamp is stored even when it is not later.
     */
    fun logAndUpdateSyncTimestamp(from: String, time: Long, force: Boolean) {
        HLogUtil.info(tag, "logAndUpdateSyncTimestamp from=$from time=$time force=$force")
        if (force) {
            HDBHelper.getCommInfoControl().updateSyncTime(time)
        } else {
            updateSyncTime(from, time)
        }
    }

    /**
     * Moves the sync timestamp up to the newest last message among the given sessions.
     */
    fun updateSessionInfo(sessions: List<HSessionEntity>) {
        val latest = sessions.maxOfOrNull { it.lastMsgTime } ?: return
        updateSyncTime("updateSessionInfo", latest)
    }
}
