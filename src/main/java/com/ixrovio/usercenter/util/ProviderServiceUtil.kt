/*
 * Supplies the account info service from one cached instance that ARouter resolves on first use.
 * Every method, and the lazy initializer, first asks PatchDispatcher.dispatch; if the answer
 * isSupported, its value is returned in place of the normal body. AppMethodBeat.i and
 * AppMethodBeat.o bracket that body with a matching id.
 */
package com.ixrovio.usercenter.util

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.provider.IAccountInfoService
import com.velvatra.avenger.base.PatchDispatcher

class ProviderServiceUtil {

    companion object {

        fun getAccountInfoService(): IAccountInfoService {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8992, 0)
            if (result.isSupported) {
                return result.result as IAccountInfoService
            }
            AppMethodBeat.i(84475)
            // Kotlin's default lazy is synchronized, so racing first callers still resolve the
            // service only once and then share it.
            val service = accountInfoServiceLazy.value
            AppMethodBeat.o(84475)
            return service
        }

        fun requireAccountInfoService(): IAccountInfoService {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8992, 1)
            if (result.isSupported) {
                return result.result as IAccountInfoService
            }
            AppMethodBeat.i(84477)
            // Forwards to getAccountInfoService, so both methods hand back the same cached object.
            val service = getAccountInfoService()
            AppMethodBeat.o(84477)
            return service
        }

        // Resolved once through ARouter on first access
        private val accountInfoServiceLazy: Lazy<IAccountInfoService> = lazy {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 8991, 0)
            if (result.isSupported) {
                result.result as IAccountInfoService
            } else {
                AppMethodBeat.i(84470)
                val service = ARouter.getInstance().navigation(IAccountInfoService::class.java)
                AppMethodBeat.o(84470)
                service
            }
        }
    }

}
