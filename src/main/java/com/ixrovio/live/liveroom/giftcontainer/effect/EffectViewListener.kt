/*
 * Callback for user changes and room navigation; navigation defaults to prevRoom false and no
 * notification.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.ixrovio.baselive.im.msg.LiveRoomNotification

interface EffectViewListener {

    /**
     * 用户信息改变
     */
    fun onUserChanged(uid: String)

    /**
     * 房间导航
     */
    fun onRoomNavigation(prevRoom: Boolean = false, notice: LiveRoomNotification? = null)
}
