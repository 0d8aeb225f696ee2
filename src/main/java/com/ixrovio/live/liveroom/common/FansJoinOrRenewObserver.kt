/*
 * Single callback receiving a fans add message for join or renew.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.CRoomFansAddMessage

interface FansJoinOrRenewObserver {
    fun onFansJoinOrRenew(msg: CRoomFansAddMessage)
}
