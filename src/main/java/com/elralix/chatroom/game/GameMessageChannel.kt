/*
 * Joins a whiteboard RTS conference for a game and turns each data packet from it into a chat-room
 * attachment handed to messageConsumer. joinConference builds the conference once, registers a
 * join callback that clears it on failure, then joins. leaveConference leaves and clears it, so a
 * later join can build a fresh one. Incoming bytes are checked against the requested conference
 * id, decoded as a string, parsed, logged and then dispatched.
 */
package com.elralix.chatroom.game

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.chatroom.im.attachment.ChatRoomCustomAttachParser
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.IMChannel
import com.elralix.chatroom.main.getCurrentUid
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.WhiteBoardInterface

class GameMessageChannel(private val mChatRoomDriver: ChatRoomDriver) {

    private var conference: RTSConference? = null

    var messageConsumer: IMChannel.MessageConsumer<MsgAttachment>? = null

    init {
        AppMethodBeat.i(10390)
        AppMethodBeat.o(10390)
    }

    fun joinConference(conferenceId: String) {
        AppMethodBeat.i(10388)
        LogUtil.infoTag("GameChannel", "conferenceId is $conferenceId")
        //控制如果已经有了conference就不重新生成了
        if (conference != null) {
            AppMethodBeat.o(10388)
            return
        }

        conference = RTSConference(getCurrentUid(mChatRoomDriver)
                ?: "", conferenceId, "",
            { data ->
                AppMethodBeat.i(10385)
                val rtsConference = data.conference
                //过滤cid
                if (rtsConference?.conferenceId == conferenceId) {
                    parseAndDispatch(String(data.data))
                }
                AppMethodBeat.o(10385)
            }, conferenceId)
        WhiteBoardInterface.setJoinCallback { _, error ->
            AppMethodBeat.i(10387)
            if (null == error) {
                LogUtil.infoTag("GameChannel", "rts session success")
                Logan.w("join rts session success", 3)
            } else {
                LogUtil.infoTag("GameChannel", "rts session fail")
                Logan.w("join rts session failed, code:${error.code}", 3)
                // Clearing on failure lets the next joinConference build a new conference instead
                // of returning early.
                conference = null
            }
            AppMethodBeat.o(10387)
        }

        WhiteBoardInterface.join(conference!!)
        AppMethodBeat.o(10388)
    }

    fun leaveConference() {
        AppMethodBeat.i(10389)
        conference?.let {
            WhiteBoardInterface.leave(it)
        }
        // Cleared even when it was already null, so calling this twice is harmless.
        conference = null
        AppMethodBeat.o(10389)
    }

    private fun parseAndDispatch(json: String) {
        AppMethodBeat.i(10388)
        LogUtil.f("GameChannel : $json")
        // A null parse result means nothing is logged or dispatched.
        ChatRoomCustomAttachParser.newInstance().parse(json)?.let {
            // Exceptions from toJson or from the consumer are caught and dropped here, so one bad
            // message does not break the data callback.
            kotlin.runCatching {
                val attachmentJson = it.toJson(false)
                LogUtil.f("GameChannel : $attachmentJson")
                Logan.w(attachmentJson, 3)
                messageConsumer?.onMessage(it)
            }
        }
        AppMethodBeat.o(10388)
    }

}
