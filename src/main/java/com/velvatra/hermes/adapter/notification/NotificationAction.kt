/*
 * Base for handlers bound to one notification type string. dispatch ignores other types, parses
 * the JSON body into the class from getDataClass, and passes a non-null result to onData.
 */
package com.velvatra.hermes.adapter.notification

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.logger.HLogUtil

/**
 * 通知数据处理
 */
abstract class NotificationAction<T>(private val notificationType: String) : INotificationAction {

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    val TAG: String = javaClass.simpleName

    fun dispatch(type: String, body: String) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(type, body), this, false, 15161, 0)
        if (patchResult.isSupported) {
            return
        }

        if (notificationType != type) {
            return
        }
        try {
            val jsonClass = JsonUtil.fromJsonClass(body, getDataClass())
            // A null parse logs the raw body, while a thrown exception logs only its message.
            if (jsonClass == null) {
                HLogUtil.error(TAG, "Parse data:$body")
            } else {
                onData(jsonClass)
            }
        } catch (e: Exception) {
            HLogUtil.error(TAG, "Parse data:${e.message}")
        }
    }

    abstract fun getDataClass(): Class<T>

    abstract fun onData(data: T)
}
