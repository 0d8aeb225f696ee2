/*
 * Reacts to type "1042" notifications by refreshing the current session of the signed-in account,
 * whatever the body contains.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.session.SessionCenter
import com.velvatra.hermes.logger.HLogUtil

class SessionVersionUpdateAction : NotificationAction<Any>("1042") {

    /**
     * The body is parsed into a plain Any, and onData then ignores it.
     */
    override fun getDataClass(): Class<Any> {
        return Any::class.java
    }

    override fun onData(data: Any) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 15163, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(58867)
        onAction()
        AppMethodBeat.o(58867)
    }

    /**
     * 会话版本更新事件
     */
    private fun onAction() {
        HLogUtil.info(TAG, "onAction:1042 会话版本更新事件")
        // UserManager.accountId is read at call time, so the refresh targets whoever is signed in
        // when the notification arrives.
        SessionCenter.getOrCreate(UserManager.accountId).sessionInfo.refreshCurrentSession()
    }
}
