/*
 * Keeps an in-memory cache of per-session base info (name, avatar, version, ext), keyed by session
 * id and backed by the session rows in the database, and refreshes entries from the server. Every
 * network fetch goes through fetchSessionInfo, then fetchSessionVersions, then
 * HttpRequest.getSessionInfo. syncSessionInfo and updateP2PSessionInfo write the result into
 * sessionInfoMap and persist it, either through updateDbSessionInfo or through
 * SessionManager.saveSessionInfos. loadingSessionIds stops a second concurrent sync of the same
 * session, and after release() the network callbacks are dropped.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.adapter.toSessionBaseInfo
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.HmSessionInfoExt
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionBaseInfoRequest
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.channel.repository.model.SessionVersionInfo
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.constant.SessionTypeEnum
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class SessionInfoCenter(sessionCenter: SessionCenter) {
    val tag = SessionInfoCenter::class.java.simpleName
    /**
     * Shared between the callbacks and coroutines launched here, hence the synchronized wrapper;
     * SessionInfoFetchCallback also reads and writes it directly.
     */
    val sessionInfoMap = Collections.synchronizedMap(HashMap<String, HSessionBaseInfo>())
    /**
     * Holds the ids with a sync in flight; syncSessionInfo removes the id in both its success and
     * failure paths, so a failed request does not block later syncs.
     */
    val loadingSessionIds = Collections.synchronizedSet(HashSet<String>())
    /**
     * Fallback version used when neither the message ext nor the cache has one; a compared value
     * equal to it is treated as unknown and leads to a sync.
     */
    var currentVersion: Long = 0
    private var released = false


    fun checkMessageSessionVersion(channel: ChannelType,  sessionId: String, ext: HmSessionInfoExt?, sessionType: Int) {
        // Team sessions carry their version in teamVersion and all other types in siv; either may
        // be absent.
        val version = if (sessionType == SessionTypeEnum.Team.value) ext?.teamVersion else ext?.siv
        val newVersion = version ?: this.currentVersion

        CoroutinePool.newScope().launch {
            // On a cache miss the database row is tried; rows whose ext is null or empty give
            // null, so they sync as if uncached.
            var cachedInfo = sessionInfoMap[sessionId]
            if (cachedInfo == null) {
                cachedInfo = HDBHelper.getSessionControl().findSession(sessionId)?.imSessionInfo?.let {
                    if (it.ext.isNullOrEmpty()) {
                        // 存在老数据 ，info不为空 ext为空 不需要处理，直接走sync
                        null
                    } else {
                        sessionInfoMap[sessionId] = it
                        it
                    }
                }
            }
            /*
             Session信息失效规则：name为空或avatar为空
             */
            val cachedVersion = cachedInfo?.version ?: currentVersion
            val isInvalid = cachedInfo?.avatar.isNullOrEmpty() || cachedInfo?.name.isNullOrEmpty()
            // Syncs when the message had no version, the server version is newer, the cache has no
            // real version, or the name or avatar is missing. Example with currentVersion 0 and a
            // cached version of 5: siv 7 syncs because 7 > 5, while siv 5 with a filled name and
            // avatar skips.
            if (newVersion == currentVersion || newVersion > cachedVersion || cachedVersion == currentVersion || isInvalid) {
                // needNotify is true so the refreshed row is broadcast; a failure is only reported
                // as an event.
                syncSessionInfo(sessionId, sessionType, true, onFailure = { e ->
                    val eventInfo = "sessionId=$sessionId isInvalid=$isInvalid name=${cachedInfo?.name} avatar=${cachedInfo?.avatar} cachedVersion=$cachedVersion ext=${cachedInfo?.ext}"
                    HLogUtil.reportEvent(tag, "sessionInfoFail", "syncSessionInfo error", eventInfo)

                })

                HLogUtil.info(tag, "syncSessionInfo sessionId=${sessionId} siv=${ext?.siv} teamVersion= ${ext?.teamVersion} cachedVersion=$cachedVersion cacheName=${cachedInfo?.name} cacheAvatar=${cachedInfo?.avatar}")
            }
        }
    }


    fun syncInvalidSession(session: HSessionEntity, needNotify: Boolean) {
        // Only entries that isSessionInfoInvalid rejects are re-fetched; complete ones return at
        // once.
        if (!isSessionInfoInvalid(session.imSessionInfo)) {
            return
        }
        syncSessionInfo(session.sessionId, session.sessionType, needNotify)
    }

    fun refreshCurrentSession() {
        updateCurrentSessionInfo()
    }

    fun release() {
        released = true
    }

    /**
     * The current user's info is cached under their own account id, the key that
     * updateCurrentSessionInfo writes.
     */
    fun getCurrentSessionInfo(): HSessionBaseInfo? {
        return sessionInfoMap[UserManager.accountId]
    }

    fun isReleased(): Boolean {
        return released
    }

    /**
     * Wraps HttpRequest.getSessionInfo; once release() has run, both results are swallowed and
     * callback is never invoked.
     */
    fun fetchSessionVersions(sessionRequest: SessionBaseInfoRequest, callback: ResultCallback<List<SessionVersionInfo>>?) {
        HttpRequest.getSessionInfo(sessionRequest, object : Callback<SessionBaseInfoRequest, List<SessionVersionInfo>> {
            override fun onFailure(request: SessionBaseInfoRequest, t: Throwable?) {
                if (isReleased()) {
                    return
                }
                callback?.onFailure(t)
            }

            override fun onSuccess(request: SessionBaseInfoRequest, response: List<SessionVersionInfo>) {
                if (isReleased()) {
                    return
                }

                callback?.onSuccess(response)
            }
        })
    }

    fun fetchSessionInfo(sessionRequest: SessionRquest, callback: ResultCallback<HSessionBaseInfo?>?) {
        val sessionId = sessionRequest.sessionId
        // Reported synchronously, before any request is sent.
        if (sessionId.isNullOrEmpty()) {
            callback?.onFailure(Throwable("Empty sessionRequest"))
            return
        }
        fetchSessionVersions(SessionBaseInfoRequest(listOf(sessionRequest)), object : ResultCallback<List<SessionVersionInfo>> {
            override fun onSuccess(result: List<SessionVersionInfo>) {
                // Only the item whose sessionId matches is converted; if there is no match, the
                // result is onSuccess(null), not a failure.
                val info = result?.firstOrNull { item -> item?.sessionId == sessionId }?.toSessionBaseInfo()

                callback?.onSuccess(info)
            }

            override fun onFailure(t: Throwable?) {
                callback?.onFailure(t)
            }
        })
    }


    /**
     * check whether info is invalid
     * @param info HSessionBaseInfo?
     * @return Boolean
     */
    fun isSessionInfoInvalid(info: HSessionBaseInfo?): Boolean {
        // Here a version of 0 also counts as invalid, which the check in
        // checkMessageSessionVersion does not do.
        return info == null || info.avatar.isNullOrEmpty() || info.name.isNullOrEmpty() || info.version == 0L
    }

    fun syncSessionInfo(sessionId: String, sessionType: Int, needNotify: Boolean, onSuccess: ((HSessionBaseInfo?) -> Unit)? = null, onFailure: ((Throwable?) -> Unit)? = null) {
        // A second call for an id already in flight returns without invoking either onSuccess or
        // onFailure.
        if (loadingSessionIds.contains(sessionId)) {
            return
        }
        loadingSessionIds.add(sessionId)

        fetchSessionInfo(SessionRquest(sessionId, sessionType), object : ResultCallback<HSessionBaseInfo?> {
            override fun onSuccess(result: HSessionBaseInfo?) {
                // A null result leaves the cache and database untouched but still clears the
                // loading mark and passes null to onSuccess.
                if (result != null) {
                    sessionInfoMap[sessionId] = result
                    updateDbSessionInfo(sessionId, result, needNotify)
                }
                loadingSessionIds.remove(sessionId)
                onSuccess?.invoke(result)
            }

            override fun onFailure(t: Throwable?) {
                loadingSessionIds.remove(sessionId)
                onFailure?.invoke(t)
            }
        })

    }

    fun updateDbSessionInfo(sessionId: String, sessionInfo: HSessionBaseInfo, needNotify: Boolean = true) {
        // Runs on a pooled coroutine, so the method returns before the row is written; sessions
        // with no database row are skipped.
        CoroutinePool.newScope().launch {
            HDBHelper.getSessionControl().findSession(sessionId)?.let { session ->
                session.imSessionInfo = sessionInfo
                HDBHelper.getSessionControl().update(*arrayOf(session))
                //需要通知变化
                if (needNotify) {
                    (OperationHelper.connectionAdapter?.getSessionManager() as? SessionManager)?.notifySessionChanged(HMSession(session))
                }
                HLogUtil.info(tag, "updateDbSession sessionId=$sessionId name=${sessionInfo.name} version=${sessionInfo.version}  ")
            }
        }
    }


    fun updateCurrentSessionInfo() {
        updateP2PSessionInfo(UserManager.accountId)
    }


    fun updateP2PSessionInfo(sessionId: String?, callBack: ResultCallback<HSessionBaseInfo?>? = null) {
        if (sessionId.isNullOrEmpty()) {
            callBack?.onFailure(Exception("sessionId is null or empty"))
            return
        }
        // Always requests with session type 0, whatever the id's real type.
        fetchSessionInfo(SessionRquest(sessionId, 0), object : ResultCallback<HSessionBaseInfo?> {
            override fun onSuccess(result: HSessionBaseInfo?) {
                if (result != null) {
                    // Persists through saveSessionInfos, and only when a SessionManager is
                    // available; the in-memory cache is updated either way.
                    sessionInfoMap[sessionId] = result
                    (OperationHelper.connectionAdapter?.getSessionManager() as? SessionManager)?.apply {
                        CoroutinePool.newScope().launch {
                            saveSessionInfos(mapOf(sessionId to result))
                        }
                    }
                }
                // Unlike syncSessionInfo, a null result is turned into a failure here.
                if (result != null) {
                    callBack?.onSuccess(result)
                } else {
                    callBack?.onFailure(Throwable("sync sessionInfo error"))
                }

            }

            override fun onFailure(t: Throwable?) {
                callBack?.onFailure(t)
            }

        })
    }
}
