/*
 * Holds the virtual-session configuration list fetched over HTTP and keeps stored session rows in
 * line with it. start calls requestConfig, which allows one request at a time and stops once a
 * config has loaded. A failure schedules message 1 on a main-looper WeakHandler with a doubling
 * delay, and handleMessage calls start again. A successful response goes to updateData, which
 * stores the list, applies it to no-disturb settings and the config factory, then rebuilds
 * matching session entities on a coroutine and notifies the session manager. reset closes the
 * center and drops pending retries.
 */
package com.velvatra.hermes.adapter.session

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.WorkerThread
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.SessionBaseInfo
import com.velvatra.hermes.channel.repository.model.SessionConfigInfo
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class VirtualSessionCenter(sessionCenter: SessionCenter) {
    val sessionCenter: SessionCenter
    /**
     * The handler refers back to this center only weakly, so a queued retry message does not hold
     * the center strongly. Once the center is collected, handleMessage drops the message.
     */
    val handler: WeakHandler
    /**
     * Delay in milliseconds, doubled before each use: the first retry waits 2000, the second 4000,
     * the third 8000. reset restores 1000; a successful load leaves the value unchanged.
     */
    var retryDelay: Long = 1000
    /**
     * These flags are written in the HTTP callbacks and read in requestConfig, which the handler
     * runs on the main thread. volatile makes the writes visible across those threads.
     */
    @Volatile
    var configLoaded: Boolean = false
    @Volatile
    var requesting: Boolean = false
    /**
     * Null until a non-empty response arrives; while null, findConfigBySetType falls back to the
     * factory.
     */
    private var configList: List<SessionBaseInfo>? = null
    /**
     * Only reset sets this field, and no method of this class clears it. After reset, both
     * response callbacks return without touching any state.
     */
    var isClosed = false
        private set

    init {
        AppMethodBeat.i(62254)
        this.sessionCenter = sessionCenter
        this.handler = WeakHandler(WeakReference(this))
        AppMethodBeat.o(62254)
    }

    fun reset() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 15226, 5).isSupported) {
            return
        }
        AppMethodBeat.i(62224)
        this.isClosed = true
        // Removing every message cancels a pending retry, so handleMessage cannot restart the
        // request after reset.
        this.handler.removeCallbacksAndMessages(null)
        this.retryDelay = 1000
        this.requesting = false
        this.configLoaded = false
        this.configList = null
        AppMethodBeat.o(62224)
    }

    internal fun findConfigBySetType(parentSetType: Int): SessionBaseInfo? {
        val patchRet = PatchDispatcher.dispatch(arrayOf<Any>(parentSetType), this, false, 15226, 7)
        if (patchRet.isSupported) {
            return patchRet.result as SessionBaseInfo?
        }
        AppMethodBeat.i(62235)
        if (this.configList == null) {
            // Config not loaded yet: fall back to the cached factory
            var info: SessionBaseInfo? = null
            val factory = OperationHelper.sessionConfigInfoFactory
            if (factory != null) {
                info = factory.getSessionConfigInfo(parentSetType)
            }
            AppMethodBeat.o(62235)
            return info
        } else if (this.configList != null) {
            // Once a list is loaded, the factory is no longer consulted. A setType missing from
            // the list yields null, and the first match in list order wins.
            val iterator = this.configList!!.iterator() as Iterator<*>
            while (iterator.hasNext()) {
                val config = iterator.next()
                if (((config as SessionBaseInfo).setType == parentSetType)) {
                    AppMethodBeat.o(62235)
                    return config
                }
            }
        }
        AppMethodBeat.o(62235)
        return null
    }

    /**
     * Used both for the first load and for every handler retry; it only delegates to
     * requestConfig.
     */
    internal fun start() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 15226, 0).isSupported) {
            return
        }
        AppMethodBeat.i(62177)
        this.requestConfig()
        AppMethodBeat.o(62177)
    }

    internal fun notifySessionsRemoved(sessionIdList: List<String>) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionIdList), this, false, 15226, 3).isSupported) {
            return
        }
        AppMethodBeat.i(62198)
        AppMethodBeat.o(62198)
    }

    private fun requestConfig() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 15226, 1).isSupported) {
            return
        }
        AppMethodBeat.i(62185)
        // This guard allows one request in flight and none after a load, so a retry that fires
        // while a request is pending does nothing.
        if (!this.requesting && !this.configLoaded) {
            this.requesting = true
            HttpRequest.getVirtualCollectionConfig(Any(), object : Callback<Any, SessionConfigInfo> {
                override fun onSuccess(request: Any, response: SessionConfigInfo) {
                    if (PatchDispatcher.dispatch(arrayOf(request, response), this, false, 15224, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(62013)
                    if (this@VirtualSessionCenter.isClosed) {
                        AppMethodBeat.o(62013)
                    } else {
                        this@VirtualSessionCenter.requesting = false
                        this@VirtualSessionCenter.configLoaded = true
                        // Cancels any retry still queued from an earlier failure, since the config
                        // has now loaded.
                        this@VirtualSessionCenter.handler.removeMessages(1)
                        this@VirtualSessionCenter.updateData(response.configList)
                        AppMethodBeat.o(62013)
                    }
                }

                override fun onFailure(request: Any, t: Throwable?) {
                    if (PatchDispatcher.dispatch(arrayOf(request, t), this, false, 15224, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(62045)
                    if (this@VirtualSessionCenter.isClosed) {
                        AppMethodBeat.o(62045)
                    } else {
                        // requesting is cleared before the retry is scheduled so that the later
                        // start passes the guard in requestConfig.
                        this@VirtualSessionCenter.requesting = false
                        // Double the delay before each retry
                        val center = this@VirtualSessionCenter
                        center.retryDelay = center.retryDelay * 2
                        this@VirtualSessionCenter.handler.sendEmptyMessageDelayed(1, this@VirtualSessionCenter.retryDelay)
                        AppMethodBeat.o(62045)
                    }
                }
            })
            AppMethodBeat.o(62185)
        } else {
            AppMethodBeat.o(62185)
        }
    }

    @WorkerThread
    private fun updateData(list: List<SessionBaseInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 15226, 6).isSupported) {
            return
        }
        AppMethodBeat.i(62234)
        // A null or empty list leaves configList null, so lookups keep using the factory.
        // configLoaded is already true at this point, so no further request is made.
        if (list != null && !list.isEmpty()) {
            this.configList = list
            this.sessionCenter.noDisturb.applySessionInfos(list)
            val factory = OperationHelper.sessionConfigInfoFactory
            if (factory != null) {
                factory.saveSessionConfigInfos(list)
            }
            // Entity work runs on a coroutine from CoroutinePool, and updateData returns before it
            // finishes.
            CoroutinePool.newScope().launch {
                AppMethodBeat.i(62062)
                val entityList = ArrayList<HSessionEntity>()
                for (baseInfo in list) {
                    // Configs without a sessionId are skipped. createSessionEntity returns null
                    // for sessions that have no stored row, so only existing rows are collected.
                    if (baseInfo.sessionId.isNullOrEmpty()) {
                        continue
                    }
                    createSessionEntity(this@VirtualSessionCenter, baseInfo.sessionId!!, baseInfo)
                        ?.let { entityList.add(it) }
                }

                if (entityList.isEmpty()) {
                    AppMethodBeat.o(62062)
                } else {
                    val syncCenter = this@VirtualSessionCenter.sessionCenter.sessionSync
                    // When sessionSync is null, the entities are not passed to updateSessionInfo,
                    // but the remaining steps still run.
                    if (syncCenter != null) {
                        syncCenter.updateSessionInfo(entityList)
                    }

                    HDBHelper.getSessionControl().deleteAll(entityList)
                    val manager =
                        OperationHelper.connectionAdapter?.sessionManager as? SessionManager
                    if (manager != null) {
                        for (entity in entityList) {
                            manager.notifySessionUpdate(HMSession(entity))
                        }
                    }
                    AppMethodBeat.o(62062)

                }
            }
            AppMethodBeat.o(62234)
        } else {
            AppMethodBeat.o(62234)
        }
    }

    /**
     * Copies avatar, nickname, no-disturb and top from the config onto the stored row without
     * writing it back. Any noDisturb other than 0 counts as on, while top must be exactly 1:
     * noDisturb 2 gives true, but top 2 gives false. Returns null when no row exists for
     * sessionId.
     */
    private fun buildSessionEntity(
        sessionId: String,
        info: SessionBaseInfo
    ): HSessionEntity? {
        val patchRet = PatchDispatcher.dispatch(arrayOf(sessionId, info), this, false, 15226, 8)
        if (patchRet.isSupported) {
            return patchRet.result as HSessionEntity?
        }
        AppMethodBeat.i(62244)
        val entity = HDBHelper.getSessionControl().findSession(sessionId)
        if (entity != null) {
            val baseInfo = HSessionBaseInfo().apply {
                this.avatar = info.avatar
                this.name = info.nickname
            }

            entity.imSessionInfo = baseInfo
            entity.isNoDisturb = info.noDisturb != 0
            entity.isTop = info.top == 1
            AppMethodBeat.o(62244)
            return entity
        } else {
            AppMethodBeat.o(62244)
            return null
        }
    }

    companion object {
        /**
         * Companion-level access to the private buildSessionEntity for the coroutine in
         * updateData; it adds nothing beyond the trace calls.
         */
        internal fun createSessionEntity(
            center: VirtualSessionCenter,
            sessionId: String,
            info: SessionBaseInfo
        ): HSessionEntity? {
            AppMethodBeat.i(62263)
            val entity = center.buildSessionEntity(sessionId, info)
            AppMethodBeat.o(62263)
            return entity
        }

        class WeakHandler(private val reference: WeakReference<VirtualSessionCenter>) :
            Handler(Looper.getMainLooper()) {

            override fun handleMessage(msg: Message) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(msg), this, false, 15218, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(59495)
                val center = reference.get()
                // A cleared reference means the center has been collected, so the message is
                // dropped.
                if (center == null) {
                    AppMethodBeat.o(59495)
                } else {
                    // Message 1 retries the config request
                    if (msg.what == 1) {
                        // start goes back through the guard in requestConfig, so a retry does
                        // nothing if a request is running or the config has already loaded.
                        center.start()
                    }

                    AppMethodBeat.o(59495)
                }
            }
        }
    }
}
