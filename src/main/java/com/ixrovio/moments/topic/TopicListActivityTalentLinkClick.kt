/*
 * Opens the topic's talent link when the view is clicked, by building the "/webpage/entry" ARouter
 * route with the link as its "url" string.
 */
package com.ixrovio.moments.topic

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.moments.data.response.TopicSimpleInfo
import com.velvatra.avenger.base.PatchDispatcher

class TopicListActivityTalentLinkClick(val info: TopicSimpleInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 9482, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8381)
        // A null or empty topicTalentLink makes the click do nothing, because TextUtils.isEmpty
        // treats both as empty.
        if (!TextUtils.isEmpty(info.topicTalentLink)) {
            ARouter.getInstance().build("/webpage/entry").withString("url", info.topicTalentLink).navigation()
        }
        AppMethodBeat.o(8381)
    }

}
