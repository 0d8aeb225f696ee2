/*
 * Shared, stateless click handler that closes the screen by finishing the activity the lifecycle
 * manager currently reports.
 */
package com.ixrovio.login.ui.home

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

/**
 * 关闭按钮点击：结束当前Activity
 */
object CloseClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11500, 0).isSupported) {
            return
        }
        AppMethodBeat.i(21783)
        val lifecycleManager = AppLifecycleManager.getInstance()
        // Nothing is finished when the manager reports no current activity.
        lifecycleManager.currentActivity?.finish()
        AppMethodBeat.o(21783)
    }
}
