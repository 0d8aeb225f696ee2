/*
 * A dialog button listener that records a block trace, then posts a FollowClickEvent for the
 * card's uid with false. It does this whatever the which value is.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.content.DialogInterface

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

internal class LivePeopleInfoPanelOnClickListener(val info: LivePeopleInfo)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(82160)
        LivePeopleInfoTrace.trackCardBlock()
        val uid = info.uid
        LiveHelper.postEvent(LiveEvent.FollowClickEvent(uid, false, 302))
        AppMethodBeat.o(82160)
    }

}
