/*
 * Runs the optional callback whatever the grant result is, then stores false under
 * "XXQ_READ_PHONE_STATE_FIRST".
 */
package com.ixrovio.login.utils

import com.velvatra.storage.cache.SPCacheService

/**
 * 获取手机读取Device ID权限的回调
 */
class PhonePermissionCallback(private val callback: (() -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        callback?.invoke()
        // 记录未第一次申请
        SPCacheService.getInstance().put("XXQ_READ_PHONE_STATE_FIRST", false)
    }

}
