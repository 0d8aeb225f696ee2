/*
 * Exposes push-related strings persisted through SPCacheService under fixed keys. Each property
 * and getter reads and writes one key, and every read passes an empty string as the default for a
 * missing value.
 */
package com.velvatra.pushservice.helper

import com.velvatra.storage.cache.SPCacheService

object PushCache {

    var notificationStatus: String?
        get() = getString("device_notification_status")
        set(status) = putString("device_notification_status", status)

    var jpushRegisterId: String?
        get() = getString("device_jpush_register_id")
        set(registrationId) = putString("device_jpush_register_id", registrationId)

    var agentPushRegisterId: String
        get() = getString("device_agent_push_register_id")
        set(regId) = putString("device_agent_push_register_id", regId)

    var jpushShumeiId: String?
        get() = getString("device_jpush_shumei_id")
        set(newSmId) = putString("device_jpush_shumei_id", newSmId)

    /**
     * Reads the same key as jpushRegisterId, so both always return the same stored value.
     */
    fun getRegId(): String = getString("device_jpush_register_id")

    fun getAgentRegId(): String = agentPushRegisterId

    /**
     * Reads the same key as notificationStatus.
     */
    fun getNotifyStatus(): String = getString("device_notification_status")

    private fun getString(key: String) = SPCacheService.getInstance().get(key, "")

    private fun putString(key: String, value: String?) {
        SPCacheService.getInstance().put(key, value)
    }

}
