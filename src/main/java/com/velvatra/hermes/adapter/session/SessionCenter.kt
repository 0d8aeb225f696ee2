/*
 * Keeps one SessionCenter per id in a shared map, and gives each one sub-centers for no-disturb,
 * virtual sessions, session info, sync, messages and bookmarks, each built with a reference back
 * to it. init makes a connection start an offline sync and reloads the sub-centers' data on a
 * coroutine. release undoes that and resets each sub-center.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.adapter.ConnectionAdapter
import com.velvatra.hermes.adapter.manager.SessionManager
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.channel.mercury.ConnectedManager
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.mercury.MercuryTaskPool
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import kotlinx.coroutines.launch

class SessionCenter {

    companion object {
        /**
         * Guarded by the class lock in getOrCreate and release, because the map itself is not
         * synchronized.
         */
        val instances: HashMap<String, SessionCenter> = HashMap()

        @JvmStatic
        fun getOrCreate(id: String): SessionCenter {
            synchronized(SessionCenter::class.java) {
                val value1 = instances[id]
                if (value1 != null) {
                    return value1
                }
                // Inserted under the lock, so concurrent calls with the same id share one
                // instance.
                instances[id] = SessionCenter()
                return instances[id]!!
            }
        }
    }

    internal val noDisturb = NoDisturbCenter(this)
    val virtualSession = VirtualSessionCenter(this)
    val sessionInfo = SessionInfoCenter(this)
    val sessionSync = SessionSyncCenter(this)
    val sessionMsg = SessionMsgCenter(this)
    val bookMarks = BookMarkManager(this)

    private val channelObserver = object : IChannelStateObserver {
        override fun onStateChanged(channelState: ChannelState) {
            HLogUtil.info("SessionCenter", "onStateChange channelState =$channelState")
            // Only the connected state starts a sync; other states are only logged.
            if (channelState == ChannelStateConnected) {
                sessionSync.startOfflineSync("ChannelStateConnected")
            }
        }
    }

    fun release() {
        synchronized(SessionCenter::class.java) {
            // Empties the whole registry, so later getOrCreate calls build fresh instances for
            // every id.
            instances.clear()
        }
        MercuryTaskPool.clearTasks()
        noDisturb.reset()
        virtualSession.reset()
        sessionInfo.release()
        sessionSync.reset()
        sessionMsg.close()
        // Removing the same observer object that init added stops further syncs driven by
        // connection.
        MercuryChannel.removeObserver(channelObserver)
    }

    private fun reloadAll() {
        sessionMsg.getImSessionConfig()
        noDisturb.loadNoDisturbList()
        virtualSession.start()
        sessionInfo.refreshCurrentSession()
    }


    fun init() {
        ConnectedManager.afterConnect {
            sessionSync.startOfflineSync("afterConnect")
        }
        MercuryChannel.addObserver(channelObserver)

        // The reload runs off the caller's thread, so init returns before the data is loaded.
        CoroutinePool.newScope().launch {
            reloadAll()
        }
    }

    fun resetManagers(connectionAdapter: ConnectionAdapter?) {
        // A null adapter does nothing; otherwise send statuses are reset and messages cleared.
        if (connectionAdapter != null) {
            (connectionAdapter.sessionManager as SessionManager).apply {
                this.resetAllLastMsgSendStatus()
            }
            connectionAdapter.messageManager.apply {
                clearAll()
            }
        }
    }
}
