/*
 * Returns a DeviceInfoModuleInit as this module's initializer. It uploads open-device info only
 * when the account service reports a logged-in user and otherwise does nothing.
 */
package com.ixrovio.login.promotion

import com.velvatra.accountservice.AccountService
import com.velvatra.android.deviceinfo.DeviceInfoManager
import com.velvatra.android.deviceinfo.DeviceInfoModuleInit
import com.velvatra.moduleinit.ModuleInit

object  PromotionManagerV2 {

    fun createModuleInit(): ModuleInit {
        return DeviceInfoModuleInit()
    }

    fun initDeviceInfoIfLoggedIn() {
        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn()) {
            return
        }
        DeviceInfoManager.uploadOpenDevice()
    }
}
