/*
 * Loads the room notice on request and publishes it to the shared room models. Only
 * MSG_NOTICE_REQUEST is handled: it starts a getRoomNotice call whose subscription is passed to
 * register. Each result sets the observed CRoomNoticeModel and copies its title into the observed
 * CRoomCreateModel. Once per board instance, it also posts the welcome text as a tip message
 * through MessageListTransit.
 */
package com.elralix.chatroom.main.middle

import android.text.TextUtils
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomNoticeModel
import com.elralix.chatroom.im.message.CRoomTipMessage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.getRoomId3
import com.elralix.chatroom.net.ApiSubscriber
import com.velvatra.pattern.Container

class NoticeBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Set after the first non-empty welcome, so later notice refreshes do not repeat the tip.
     */
    private var hasWelcome: Boolean = false

    /**
     * This board has no view of its own and only reacts to messages.
     */
    override fun setup(root: ViewGroup) {
        AppMethodBeat.i(12654)
        AppMethodBeat.o(12654)
    }

    override fun onCreate() {
        AppMethodBeat.i(12655)
        super.onCreate()
        AppMethodBeat.o(12655)
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        AppMethodBeat.i(12656)
        val can = msgType == BoardMessage.MSG_NOTICE_REQUEST
        AppMethodBeat.o(12656)
        return can
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        AppMethodBeat.i(12657)
        if (msgType == BoardMessage.MSG_NOTICE_REQUEST) {
            updateNotice()
        }
        AppMethodBeat.o(12657)
    }

    private fun updateNotice() {
        AppMethodBeat.i(12655)
        register(ChatRoomApi.getRoomNotice(getRoomId3()).subscribeWith(object : ApiSubscriber<CRoomNoticeModel>() {
            override fun onNext(bean: CRoomNoticeModel?) {
                AppMethodBeat.i(12653)
                handleNotice(bean as CRoomNoticeModel?)
                AppMethodBeat.o(12653)
            }

            private fun handleNotice(bean: CRoomNoticeModel?) {
                AppMethodBeat.i(12652)
                // A null result changes nothing.
                bean?.apply {
                    observe(CRoomNoticeModel::class.java)?.set { bean }
                    // The lambda sets roomTitle on the current CRoomCreateModel and returns that
                    // same object; a null model is returned as null.
                    observe(CRoomCreateModel::class.java)?.set {
                        it?.roomTitle = bean.title
                        it
                    }
                    if (!TextUtils.isEmpty(bean.welcome) && !hasWelcome) {
                        hasWelcome = true
                        MessageListTransit.dispatchMessage(CRoomTipMessage(bean.welcome, false))
                    }
                }
                AppMethodBeat.o(12652)
            }

        }))
        AppMethodBeat.o(12655)
    }
}
