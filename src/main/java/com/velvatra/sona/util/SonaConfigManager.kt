/*
 * Keeps one shared instance that polls every 5 seconds for a sync config for the current room. A
 * non-empty config is dispatched through the room driver as an ADMIN connection message with the
 * AUDIO_HOT_SWITCH item. setRoomDriver must be called first; until then each tick finds no room
 * id, logs an error and returns. destroy stops the timer, calls the inherited clear, and drops the
 * shared instance.
 */
package com.velvatra.sona.util

import android.text.TextUtils
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class SonaConfigManager : ApiRegister(){

    /**
     * Stays null until setRoomDriver is called; fetchConfig reads the room id through it.
     */
    private var roomDriver: RoomDriver? = null

    /**
     * Kept so that startTask and stopTask can dispose the current interval subscription.
     */
    private var task: Disposable? = null

    companion object {

        @Volatile
        private var instance: SonaConfigManager? = null

        // Double-checked locking singleton
        @JvmStatic
        val instanceOrCreate: SonaConfigManager
            get() {
                // Reads the volatile field once and locks only when it is null. The re-check
                // inside the lock stops two threads from each creating a manager.
                var manager =
                    instance
                if (manager == null) {
                    manager = synchronized(this) {
                        var created =
                            instance
                        if (created == null) {
                            created =
                                SonaConfigManager()
                            instance = created
                        }
                        created
                    }
                }
                return manager
            }
    }

    fun fetchConfig() {

        // The room id is empty when no driver is set, when the driver has no SonaRoomData, or when
        // roomId is null.
        var roomId = roomDriver?.acquire(SonaRoomData::class.java)?.roomId ?: ""

        if (roomId.isEmpty()) {
            SonaLogger.logError("SonaConfigManager getConfig roomId is empty")
            return
        }

        // Every call sends a new request; the returned subscriber is passed to the inherited
        // register.
        SonaApi.getSyncConfig(roomId).subscribeWith(object : ApiSubscriber<String>(){

            override fun onSuccess(streamConfig: String?) {
                super.onSuccess(streamConfig)
                dispose()
                // A null or empty config produces no message.
                if (TextUtils.isEmpty(streamConfig)) {
                    return
                }

                // The raw config string is carried unchanged as the payload of the connection
                // message.
                var busMessage = ConnectionMessage(MessageGroupEnum.ADMIN, streamConfig, MessageItemEnum.AUDIO_HOT_SWITCH)

                roomDriver?.dispatchMessage(ComponentMessage.CONNECT_REV_MESSAGE,busMessage)
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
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
        // After this, the next instanceOrCreate builds a fresh manager; any caller still holding
        // this object keeps the destroyed one.
        SonaConfigManager.instance = null
    }

    fun startTask() {
        // Disposing first means a repeated startTask leaves only one timer running.
        task?.dispose()
        // interval with a single period also delays the first tick by that period, so the first
        // fetch comes 5000 ms after start.
        task = Flowable.interval(5000, TimeUnit.MILLISECONDS)
            .subscribe(Consumer {
                fetchConfig()
            }, Consumer {
                it.printStackTrace()
            })
        task?.let { register(it) }
    }

    fun stopTask() {
        // The field is left set; disposing it again in startTask or destroy has no further effect.
        task?.dispose()
    }

}
