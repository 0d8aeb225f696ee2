/*
 * Shows noble barrage messages: setup finds the barrage view, only MSG_NOBLE_BARRAGE is accepted,
 * each such message becomes barrage data queued on that view from the UI thread, and onDestroy
 * cancels the view's running animations.
 */
package com.elralix.chatroom.main.fullscreen

import android.view.ViewGroup
import com.elralix.chatroom.R
import com.elralix.chatroom.im.attachment.NobleBarrageAttachment
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.main.currentUid
import com.elralix.chatroom.main.driver
import com.elralix.chatroom.widget.barrage.ChatRoomBarrageData
import com.elralix.chatroom.widget.barrage.ChatRoomBarrageView
import com.velvatra.pattern.Container

class NobleBarrageBoard(container: Container) : ChatRoomBoard(container) {

    private var barrageView: ChatRoomBarrageView? = null
    override fun setup(root: ViewGroup) {
        barrageView = root.findViewById(R.id.barrageView)
    }

    override fun canHandleMessage(msgType: BoardMessage): Boolean {
        return msgType == BoardMessage.MSG_NOBLE_BARRAGE
    }

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
        when (msgType) {
            BoardMessage.MSG_NOBLE_BARRAGE -> {
                msg?.run {
                    // The cast is unchecked, so a non-null payload of another type throws
                    // ClassCastException, while a null payload is skipped by the safe call above.
                    val attachment = this as NobleBarrageAttachment
                    // isSuperNoble maps to 1 only when it is true, so false or null give 0, and
                    // the fourth argument is true only when the sender's uid equals the current
                    // user's uid.
                    val data = ChatRoomBarrageData(attachment.nobleIcon, attachment.avatar, attachment.content, driver?.currentUid == attachment.uid, if (attachment.isSuperNoble == true) 1 else 0, attachment.superNobleNo)
                    runOnUIThread(Runnable {
                        barrageView?.addData(data)
                    })
                }

            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        barrageView?.cancelAllAnimations()
    }
}
