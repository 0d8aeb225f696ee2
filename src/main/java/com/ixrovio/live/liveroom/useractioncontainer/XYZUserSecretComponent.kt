/*
 * Reloads the current room's user info whenever a user-secret update event arrives; every other
 * event only goes to the base class.
 */
package com.ixrovio.live.liveroom.useractioncontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 观众私密处理组件
 *
 */
class XYZUserSecretComponent : LiveComponent() {

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7281, 1).isSupported) {
            return
        }
        AppMethodBeat.i(102924)
        LocalRoomUserInfoManager.requestUserInfoByCurrentRoom()
        AppMethodBeat.o(102924)
    }

    override fun onReceiveEvent(event: LiveEvent){
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7281, 0).isSupported) {
            return
        }
        AppMethodBeat.i(102923)
        super.onReceiveEvent(event)
        // The event is compared with == rather than a type check, so only an event equal to
        // UserSecretUpdateEvent triggers the refresh.
        if (event == LiveEvent.UserSecretUpdateEvent) {
            refreshUserInfo()
        }
        AppMethodBeat.o(102923)
    }

}
