/*
 * Comparator for sorting queued room-entry messages.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import java.util.Comparator

/**
 * 进场消息排序：贵族等级高的先展示，同等级按到达先后
 */
class UserEnterComparator : Comparator<CRoomEnterMessage> {

    override fun compare(o1: CRoomEnterMessage, o2: CRoomEnterMessage): Int {
        return if (o1.nobleLevel != o2.nobleLevel) {
            // With levels 5 and 2 this gives 2 - 5 = -3, so the level-5 message sorts first.
            o2.nobleLevel - o1.nobleLevel
        } else {
            o1.localTime.compareTo(o2.localTime)
        }
    }
}
