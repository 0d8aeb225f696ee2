/*
 * Gives access to the live room's account info and, through ARouter, to the account info service,
 * which is resolved once and reused.
 */
package com.ixrovio.live.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.data.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountInfoService

class ProviderServiceUtil {
    /** 直播间里最近一次拉到的账户信息（余额、贵族），没有时为 null */
    val accountInfo: AccountInfo?
        get() = Provider.acquire(AccountInfo::class.java)

    companion object {
        private val instance = ProviderServiceUtil()

        fun getInstance(): ProviderServiceUtil = instance

        // Resolved on first use; Kotlin's default lazy is synchronized.
        val accountInfoLazy = lazy { ARouter.getInstance().navigation(IAccountInfoService::class.java) }

        fun getAccountInfoService() = accountInfoLazy.value

        // The non-null return type makes Kotlin check the value, so a null from navigation throws
        // here.
        fun requireAccountInfoService(): IAccountInfoService = getAccountInfoService()
    }
}
