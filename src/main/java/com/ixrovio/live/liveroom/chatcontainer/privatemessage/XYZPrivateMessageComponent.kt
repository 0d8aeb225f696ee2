/*
 * Opens the private message dialog on every click of the private message entry and closes any
 * dialog still open first. The dialog gets the person to chat with when the event carries a
 * LivePeopleInfo. It is closed and forgotten when the room is exited.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

/**
 * 私信入口：点击私信时打开 CMsgsDialog，从资料卡进入时直接与此人聊天
 */
class XYZPrivateMessageComponent : BaseComponent() {
    private var dialog: CMsgsDialog? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.PrivateDialogClickEvent) {
            val fragmentManager = currentFragmentManager ?: return
            dialog?.dismissAllowingStateLoss()
            dialog = CMsgsDialog.newInstance().also {
                // The safe cast gives null for any other payload, so the dialog opens without a
                // preset person.
                it.peopleInfo = event.any as? LivePeopleInfo
                it.show(fragmentManager)
            }
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomExit(type: WhereType) {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }
}
