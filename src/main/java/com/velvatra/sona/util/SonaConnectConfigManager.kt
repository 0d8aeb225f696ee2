/*
 * Keeps one shared instance that polls the channel config for the current room, at an interval
 * taken from the room's imConfig.pollTime. On a response, it writes imSendType into the room's
 * imConfig and passes any channel list to the connection component's switchChannel. The
 * configPending flag lets only one request be in flight: ticks are skipped until the success or
 * error handler clears it. setRoomDriver must come before startTask, because the interval is read
 * when startTask runs.
 */
package com.velvatra.sona.util

import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class SonaConnectConfigManager : ApiRegister(){

    companion object {

        @Volatile
        private var instance: SonaConnectConfigManager? = null

        // Double-checked locking singleton
        @JvmStatic
        val instanceOrCreate: SonaConnectConfigManager
            get() {
                // This is double-checked locking, as in SonaConfigManager: one volatile read, then
                // a locked re-check before creating.
                var manager =
                    instance
                if (manager == null) {
                    manager = synchronized(this) {
                        var created =
                            instance
                        if (created == null) {
                            created =
                                SonaConnectConfigManager()
                            instance = created
                        }
                        created
                    }
                }
                return manager
            }
    }

    private var roomDriver: RoomDriver? = null

    private var task: Disposable? = null

    // Set while a config request is in flight, so polls do not overlap
    private var configPending: Boolean = false

    fun fetchConfig() {

        val data = roomDriver?.acquire(SonaRoomData::class.java)
        // A missing channel key becomes an empty string and is still sent; only the room id is
        // required.
        var channelKey = data?.channelKey ?: ""
        var roomId =  data?.roomId ?: ""

        if (roomId.isEmpty()) {
            SonaLogger.logError("SonaConnectConfigManager getConfig roomId is empty")
            return
        }

        // A tick that arrives while the previous request is unanswered is dropped, not queued.
        if(configPending){
            return
        }

        // The flag is set before subscribing, so a tick that arrives during the request sees it.
        configPending=true

        SonaApi.pollChannel(roomId, channelKey).subscribeWith(object : ApiSubscriber<SonaConnectionConfigInfo>(){

            override fun onSuccess(t: SonaConnectionConfigInfo?) {
                super.onSuccess(t)
                // The flag is cleared in both handlers, so the next tick can poll again whether
                // the request succeeded or failed.
                configPending=false
                dispose()

                val imSendType = t?.imSendType
                if (imSendType != null) {
                    // The value is written into the SonaRoomData captured when the request began,
                    // and only if that data has an imConfig.
                    data?.imConfig?.imSendType = imSendType.toInt()
                }

                val channels = t?.channels
                if (channels != null) {
                    // A null channel list leaves the current channels untouched.
                    roomDriver?.getConnectionComponent()?.switchChannel(channels)
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                configPending=false
                dispose()
            }
        }).let { register(it) }
    }


    fun setRoomDriver(roomDriver: RoomDriver) {
        this.roomDriver = roomDriver
    }

    fun destroy() {
        stopTask()
        clear()
        // Resetting the flag matters for callers that still hold this object after the shared
        // instance is dropped.
        configPending=false
        SonaConnectConfigManager.instance = null
    }

    fun startTask() {
        // The poll time is read once here; a later change to pollTime takes effect only after
        // startTask runs again.
        var pollTime: Long = roomDriver?.acquire(SonaRoomData::class.java)?.imConfig?.pollTime ?: 0

        // Fall back to 30s when the configured interval is missing or below 1s
        if (pollTime < 1000) {
            pollTime = 30000
        }
        task?.dispose()
        // The initial delay equals the period. With the 30000 ms fallback, for example, the first
        // fetch comes 30 seconds after start and then every 30 seconds.
        task = Flowable.interval(pollTime, pollTime, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                fetchConfig()
            }, Consumer {
                it.printStackTrace()
            })
        task?.let { register(it) }
    }

    fun stopTask() {
        // Disposal stops further ticks but does not clear configPending.
        task?.dispose()
    }

}
