/*
 * Keeps the latest push registration id and device token in a process-wide singleton and passes
 * them to listeners. The dispatch methods store a non-empty value and then notify every listener
 * in the matching collection. The add methods register a listener and at once replay the stored
 * value, so a listener added after dispatch still receives it. All four methods synchronize on the
 * object, so listener callbacks run while its lock is held.
 */
package com.velvatra.pushservice

import android.util.Pair
import com.velvatra.pushservice.consts.DeviceType
import com.velvatra.pushservice.interfaces.OnPushConnectListener
import com.velvatra.pushservice.interfaces.OnPushDeviceRegisterListener

object PushManager {
    private var registrationId: String? = null
    /**
     * Pairs the device type with its token; stays null until the first non-empty token is
     * dispatched.
     */
    private var lastDeviceToken: Pair<Int, String>? = null
    private val deviceRegisterListeners = mutableListOf<OnPushDeviceRegisterListener>()
    /**
     * A hash set, so the order in which connect listeners are notified is not defined.
     */
    private val connectListeners = hashSetOf<OnPushConnectListener>()

    @JvmStatic
    @Synchronized
    fun addDeviceRegisterListener(listener: OnPushDeviceRegisterListener) {
        if (!deviceRegisterListeners.contains(listener)) {
            deviceRegisterListeners.add(listener)
        }
        // Replay runs even when the listener was already present, so adding it twice delivers the
        // stored token twice.
        val lastToken = lastDeviceToken
        if (lastToken != null) {
            listener.onDeviceRegistered(lastToken.first, lastToken.second)
        }
    }

    @JvmStatic
    @Synchronized
    fun addConnectListener(listener: OnPushConnectListener) {
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener)
        }
        val id =registrationId
        if (!id.isNullOrEmpty()) {
            listener.onPushConnected(id)
        }
    }

    /**
     *@param pushRegisterId push 注册的设备号，用于发送消息的时候指定
     */
    @Synchronized
    internal fun dispatchRegId(pushRegisterId: String?) {
        // Null or empty ids are dropped and do not clear a previously stored id.
        if (pushRegisterId.isNullOrEmpty())
            return
        registrationId = pushRegisterId
        connectListeners.forEach {
            it.onPushConnected(pushRegisterId)
        }
    }

    @Synchronized
    internal fun dispatchDeviceToken(@DeviceType.Type deviceType: Int, deviceToken: String?) {
        if (deviceToken.isNullOrEmpty()) {
            return
        }
        lastDeviceToken = Pair(deviceType, deviceToken)
        deviceRegisterListeners.forEach {
            it.onDeviceRegistered(deviceType, deviceToken)
        }
    }
}
