/*
 * Reacts to room messages by showing a level-up dialog whenever an anchor-update message arrives,
 * passing along the anchor's new level, level icon and privilege list. The dialog is built and
 * shown on the UI thread, and every other room lifecycle callback is left empty.
 */
package com.ixrovio.streaming.screen.room.container.dialogcontainer.levelup

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.live.liveroom.dialogcontainer.levelup.LiveLevelUpDialog

class LevelUpComponent : BaseComponent() {

    /**
     * Nothing is shown if the message is null or no fragment manager is available, and a missing
     * level icon is passed as an empty string.
     */
    private fun showDialog(msg: CRoomUpdateAnchorMessage?) {
        runOnUiThread {
            msg?.let {
                currentFragmentManager?.let { fragmentManager ->
                    LiveLevelUpDialog.newInstance(true, it.anchorLevel, it.anchorLevelIcon
                            ?: "", it.privilegeList)
                            .show(fragmentManager)
                }
            }
        }
    }

    override fun onRoomReset(type: WhereType) {}
    override fun onChangeOrientation(isVertical: Boolean) {}

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is CRoomUpdateAnchorMessage) {
            this.showDialog(message)
        }
    }

    override fun onRoomEnter(type: WhereType) {}

    override fun onRoomExit(type: WhereType) {}

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {}

}
