package com.ixrovio.live.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.userinfo.provider.IAccountInfoService

class ProviderServiceUtil {
    companion object {
        /**
         * The ARouter lookup runs on first access and is then kept for the process lifetime.
         */
        val accountInfoLazy = lazy { ARouter.getInstance().navigation(IAccountInfoService::class.java) }

        fun getAccountInfoService() = accountInfoLazy.value

        /**
         * If the lookup yields null, this throws because the return type is non-null.
         */
        fun requireAccountInfoService(): IAccountInfoService = getAccountInfoService()
    }
}
