/*
 * Adapts a one-argument chat emoticon click callback into a QueryEmoticonDetail event. invoke
 * casts the argument to CRoomMessage, and queryEmoticonDetail posts the event with the message's
 * emoticonId, for CRoomTextMessage only.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

class LiveChatEmoticonClickImp : Function1<Any?, Unit> {
    fun queryEmoticonDetail(msg: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 3721, 0).isSupported) {
            return
        }
        AppMethodBeat.i(27858);
        if (msg is CRoomTextMessage) {
            LiveHelper.postEvent(LiveEvent.QueryEmoticonDetail(msg.emoticonId))
        }
        AppMethodBeat.o(27858);
    }

    override fun invoke(o: Any?) {
        AppMethodBeat.i(27860);
        // A null or non-CRoomMessage argument makes this cast throw.
        queryEmoticonDetail((o as CRoomMessage))
        AppMethodBeat.o(27860);
    }
}
