/*
 * Handles the result of a version request by comparing the returned version with the entry cached
 * in the center's sessionInfoMap, then either fetches fresh info or answers from the cache.
 * sessionId and center are lateinit and must be assigned before either callback runs. On any
 * failure the cached entry, if present, is delivered as a success instead of an error.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.repository.model.SessionRquest
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.logger.HLogUtil

internal class SessionInfoFetchCallback : ResultCallback<Long> {
    lateinit var sessionId: String
    var sessionType: Int = 0
    lateinit var center: SessionInfoCenter
    var callback: ResultCallback<HSessionBaseInfo?>? = null

    override fun onSuccess(result: Long) {
        /**
         * 请求ts => 比较版本号
         * 版本号不一致，请求详细接口，缓存
         * 否则 缓存
         */
        val cachedInfo = center.sessionInfoMap[sessionId]
        // With no cached entry the center's currentVersion is used. Example: a result of 9 against
        // a cached 4 fetches; a result of 4 against a cached 4 with a non-empty ext returns the
        // cache.
        val cachedVersion = cachedInfo?.version ?: center.currentVersion
        val cacheExt = cachedInfo?.ext
        if (result > cachedVersion || cachedVersion == center.currentVersion || cacheExt.isNullOrEmpty()) {
            center.fetchSessionInfo(SessionRquest(sessionId, sessionType), object : ResultCallback<HSessionBaseInfo?> {
                override fun onSuccess(result: HSessionBaseInfo?) {
                    if (result != null) {
                        center.sessionInfoMap[sessionId] = result
                        callback?.onSuccess(result)
                        // The cache and callback are updated first; the database write is queued
                        // afterwards and notifies by default.
                        center.updateDbSessionInfo(sessionId, result)
                    } else {
                        callback?.onFailure(Throwable("Empty Info"))
                        HLogUtil.error(center.tag, "syncSessionInfo error result=null")
                    }
                }

                override fun onFailure(t: Throwable?) {
                    // The map is read again because it may have changed while the request was
                    // running.
                    val cachedInfo = center.sessionInfoMap[sessionId]
                    if (cachedInfo == null) {
                        callback?.onFailure(t)
                    } else {
                        callback?.onSuccess(cachedInfo)
                    }
                    HLogUtil.error(center.tag, "syncSessionInfo error=${t?.message} cachedInfo=${cachedInfo?.version ?: -1}")
                }
            })
        } else {
            callback?.onSuccess(center.sessionInfoMap[sessionId])
        }
    }

    override fun onFailure(t: Throwable?) {
        // The version request itself failed, so the cached entry is served when present.
        val cachedInfo = center.sessionInfoMap[sessionId]
        if (cachedInfo == null) {
            callback?.onFailure(t)
        } else {
            callback?.onSuccess(cachedInfo)
        }
        HLogUtil.error(center.tag, "getSessionInfo error=${t?.message} cachedInfo=${cachedInfo?.version ?: -1}")

    }
}
