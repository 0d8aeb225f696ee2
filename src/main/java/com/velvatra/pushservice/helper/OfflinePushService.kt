/*
 * Provides a singleton IOfflinePushService implementation that defines only a logging tag.
 */
package com.velvatra.pushservice.helper

import com.velvatra.pushservice.interfaces.IOfflinePushService

/**
 * 离线推送服务提供者
 */
object OfflinePushService : IOfflinePushService {
    private val TAG = OfflinePushService::class.java.simpleName
}
