/*
 * Reports gift reward messages back to the server when a message asks for it. For each room
 * message, a GiftRewardMessage whose needReportMsg flag is set has its room id, message id, reward
 * UUID and sender uid passed to StreamApi.monitorRewardMessage. The resulting subscription goes to
 * addToComposite. Other message types pass through untouched.
 */
package com.ixrovio.streaming.room.giftcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ConvertUtils

class ReportRewardComponent : StmComponent() {
    override fun onReceiveMsg(message: CRoomMessage) {
        // When the dispatch result is supported, the method returns before the tracing calls and
        // before any report is sent.
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 2388, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94642)
        if (message is GiftRewardMessage) {
            if (message.needReportMsg.booleanOrFalse) {
                val liveRoomId = LiveRepository.instanceLazy.liveRoomId
                val messageId = message.messageId.stringOrEmpty
                val rewardUUID = message.rewardUUID.stringOrEmpty
                val uid = message.uid.stringOrEmpty
                // The room id and uid arrive as strings and are parsed to Long. The message and
                // reward ids are sent as strings. subscribe() takes no callbacks, so the call's
                // result is not used here.
                val disposable = StreamApi.monitorRewardMessage(
                    ConvertUtils.parseLong(liveRoomId),
                    messageId,
                    rewardUUID,
                    ConvertUtils.parseLong(uid)
                )
                    .subscribe()
                // The disposable is handed to the component's composite rather than dropped.
                addToComposite(disposable)
            }
        }
        AppMethodBeat.o(94642)
    }
}
