/*
 * Listens for message-send results. For each successful send with non-empty content, it builds a
 * LocalAngleSendMsgEntry from the event's fields plus the current user's uid5. It then passes that
 * entry, with LocalSendMsgParser's class, to LocalAngleMsgUtils.sendLocalMessages. The room
 * lifecycle and orientation callbacks are empty, so the component keeps no state of its own.
 */
package com.ixrovio.live.liveroom.giftcontainer.localangle

import android.text.TextUtils
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.baselive.user.LiveUserManager

/**
 * Desc: 牵线本地北
 */
class XYZLocalAngleComponent : BaseComponent() {

    override fun onReceiveEvent(event: LiveEvent) {
        // The base class handles every event first, before this component's own check.
        super.onReceiveEvent(event)
        if (event is LiveEvent.MsgSendStateEvent) {
            event.run {
                // Failed sends and null or empty content produce no local message.
                if (state && !TextUtils.isEmpty(content)) {
                    // The parser is named by class, not instance. The entry's uid comes from
                    // LiveUserManager rather than from the event.
                    LocalAngleMsgUtils.sendLocalMessages(
                        LocalSendMsgParser::class.java,
                        LocalAngleSendMsgEntry(
                            replied = replied,
                            content = content,
                            isRepeat = repeat,
                            isNobleType = nobleType,
                            uid = LiveUserManager.getInstance().uid5,
                            msgType = msgType,
                            bigImage = bigImage,
                            emoticonId = emoticonId
                        )
                    )
                }
            }
        }
    }

    /**
     * These callbacks are empty: nothing is set up or released on enter, reset, refresh, exit or
     * rotation.
     */
    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }
}
