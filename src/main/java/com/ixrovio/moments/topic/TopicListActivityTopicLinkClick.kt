/*
 * On each click, builds an ARouter route by appending the topic's funTopicLink to a fixed web-page
 * push URI and navigates to it, without checking the link first.
 */
package com.ixrovio.moments.topic

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.velvatra.avenger.base.PatchDispatcher

class TopicListActivityTopicLinkClick(val info: TopicSimpleInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 9481, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8377)
        ARouter.getInstance().build("xiaoxingqiu://webpage/push?&url=" + info.funTopicLink).navigation()
        AppMethodBeat.o(8377)
    }

}
