/*
 * Opens the business message dialog when the private message entry is clicked, and keeps at most
 * one open at a time. The dialog field is set when the dialog is shown and checked before a new
 * one is made. It is cleared by the dialog's own dismiss callback or when the room is exited.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent

/**
 * 私信入口（其他包）：点击私信时打开 BusinessMsgsDialog，引导到主 App 查看消息
 */
class XYZBusinessPrivateMessageComponent : BaseComponent() {
    private var dialog: BusinessMsgsDialog? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.PrivateDialogClickEvent && dialog == null) {
            // With no fragment manager the click is dropped and dialog stays null, so a later
            // click can open it.
            val fragmentManager = currentFragmentManager ?: return
            dialog = BusinessMsgsDialog.newInstance().also {
                it.setDismissListener(object : BusinessMsgsDialog.DissmissListener {
                    override fun onDismissed() {
                        dialog = null
                    }
                })
                it.show(fragmentManager)
            }
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomExit(type: WhereType) {
        // Closes the dialog and clears the field, so the next room starts with no dialog open.
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }
}
