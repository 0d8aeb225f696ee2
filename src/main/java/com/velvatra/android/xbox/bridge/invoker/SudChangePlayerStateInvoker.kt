/*
 * Carries out player state changes for a game. Seat, ready and kick requests are serialized as
 * named app state messages and sent through the bridge with the caller's callback. changeCaptain
 * instead sends an API request built from the registered game info invoker.
 */
package com.velvatra.android.xbox.bridge.invoker

import android.annotation.SuppressLint
import com.velvatra.android.sudwrapper.state.SudAPPState
import com.velvatra.android.xbox.api.XBoxApiService
import com.velvatra.android.xbox.bridge.XBoxGameBridge
import com.velvatra.android.xbox.core.Callback
import com.velvatra.android.xbox.utils.sendSerializeObj

class SudChangePlayerStateInvoker(bridge: XBoxGameBridge) : XBoxAbstractInvoker(bridge), XBoxChangePlayerStateInvoker {

    override fun joinSeat(isIn: Boolean, seatIndex: Int, isSeatRandom: Boolean, teamId: Int, callback: Callback?) {
        // isIn, seatIndex, isSeatRandom and teamId go into the message unchanged, and nothing here
        // checks their ranges.
        bridge.sendSerializeObj("app_common_self_in", SudAPPState.APPCommonSelfIn().apply {
            this.isIn = isIn
            this.seatIndex = seatIndex
            this.isSeatRandom = isSeatRandom
            this.teamId = teamId
        }, callback)
    }

    override fun setReady(ready: Boolean, callback: Callback?) {
        bridge.sendSerializeObj("app_common_self_ready", SudAPPState.APPCommonSelfReady().apply {
            this.isReady = ready
        }, callback)
    }

    @SuppressLint("CheckResult")
    override fun changeCaptain(uid: String) {
        // The invoker is looked up on each call, and if none is registered, mgId and roomId go
        // into the map as null.
        val gameInfoInvoker = bridge.getBridgeHelper().getInvoker(XBoxGameInfoInvoker::class.java)
        XBoxApiService.instance.changeCaptain(mutableMapOf(
                Pair("mgId", gameInfoInvoker?.getMgId()?.toString()),
                Pair("roomId", gameInfoInvoker?.getRoomId()),
                Pair("targetUid", uid),
                ).apply {
                    // ext is added only when it is neither null nor empty, so an empty string
                    // sends no ext key.
                    val ext = gameInfoInvoker?.getExt()
                    if (!ext.isNullOrEmpty()) {
                        put("ext", ext)
                    }
                }
        ).subscribe({

        }, {

        })
    }

    // 踢人
    override fun kickPlayer(uid: String, callback: Callback?) {
        bridge.sendSerializeObj("app_common_self_kick", SudAPPState.APPCommonSelfKick().apply {
            kickedUID = uid
        }, callback)
    }
}
