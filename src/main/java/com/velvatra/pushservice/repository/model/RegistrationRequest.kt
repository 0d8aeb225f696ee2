/*
 * Mutable registration body: appId is fixed at construction, while every other field starts null,
 * or 0 for regIdType, and is assigned afterwards.
 */
package com.velvatra.pushservice.repository.model

/**
 * 推送设备注册：应用 id、设备 id（新旧）、推送 registrationId（新旧）及其类型、通知开关状态
 */
class RegistrationRequest(val appId: Int) {
    var deviceId: String? = null
    var oldDeviceId: String? = null
    var registrationId: String? = null
    var oldRegistrationId: String? = null
    var regIdType: Int = 0
    var status: String? = null
}
