/*
 * Pops the gift panel once a pending pop request can be served. The container's PopControlData
 * holds an effect flag and a model, and the check runs on create and whenever gifts finish loading
 * or an activity asks for gifts. A gift-panel request waits until the gift list with tabs is in
 * the container, then clears the flag and dispatches MSG_GIFT_SHOW. Any other model just clears
 * the flag.
 */
package com.elralix.chatroom.main.common

import android.view.ViewGroup
import com.elralix.chatroom.entity.PopGiftPanelControlModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomPresentModelList
import com.elralix.chatroom.main.PopControlData
import com.velvatra.pattern.Container

class PopControlBoard(container: Container): ChatRoomBoard(container) {
    override fun setup(p0: ViewGroup?) {
        // do nothing
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_GIFT_LOAD_SUCCESS || msgType == BoardMessage.MSG_ACTIVITY_CALL_GIFT
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_GIFT_LOAD_SUCCESS, BoardMessage.MSG_ACTIVITY_CALL_GIFT -> {
                checkPopViewComponent()
            }
            else -> {}
        }
    }

    /**
     * Checked at creation in case the request and gift list are already present.
     */
    override fun onCreate() {
        checkPopViewComponent()
    }

    private fun checkPopViewComponent() {
        val data = getContainer()?.acquire(PopControlData::class.java)
        data?.let {
            // A false flag means the request was already handled or never set, so nothing happens.
            if (!it.effect) return
            when (it.model) {
                is PopGiftPanelControlModel -> {
                    // the gift panel can only pop once the gift list has loaded
                    val model = getContainer()?.acquire(CRoomPresentModelList::class.java)
                        ?: return
                    // run executes only when tabs is non-null. Null tabs also leave effect set for
                    // a later attempt.
                    model.tabs?.run {
                        // Cleared before dispatching, so later checks treat the request as done.
                        it.effect = false
                        dispatchMessage(BoardMessage.MSG_GIFT_SHOW)
                    }
                }
                else -> {
                    // Models other than the gift panel are consumed here without any other action.
                    it.effect = false
                }
            }
        }
    }
}
