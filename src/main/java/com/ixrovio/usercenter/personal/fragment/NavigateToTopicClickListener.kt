/*
 * Stateless singleton click handler that opens the topic publishing route through ARouter; the
 * clicked view is not used, so any view can share it.
 */
package com.ixrovio.usercenter.personal.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 点击跳转发布话题
 */
internal object NavigateToTopicClickListener : View.OnClickListener {

    override fun onClick(it: View) {
        if (PatchDispatcher.dispatch(arrayOf(it), this, false, 8877, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81343)
        ARouter.getInstance().build("/publish/topic").navigation()
        AppMethodBeat.o(81343)
    }

}
