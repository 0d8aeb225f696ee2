/*
 * Watches room messages for warning notices and shows a warning dialog with a fixed title string
 * and the notice's content text. The remaining lifecycle callbacks do nothing.
 */
package com.ixrovio.streaming.screen.room.container.dialogcontainer.warn

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NoticeWarnMessage
import com.ixrovio.streaming.room.dialogcontainer.WarnLiveHostDialog

class WarnComponent : BaseComponent() {
    override fun onRoomReset(type: WhereType) {}
    override fun onChangeOrientation(isVertical: Boolean) {}

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is NoticeWarnMessage) {
            // A warning message without a notification payload is ignored.
            message.warnNotification?.let {
                showWarnDialog(it)
            }
        }
    }

    override fun onRoomEnter(type: WhereType) {}

    override fun onRoomExit(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

    private fun showWarnDialog(msg: NoticeWarnMessage.WarnNotification) {
        // Unlike the level-up dialog, this one is shown on the calling thread, and without a
        // fragment manager no dialog appears.
        currentFragmentManager?.let {
            WarnLiveHostDialog.newInstance("警告", msg.warnContent, 1).show(it)
        }
    }
}
