/*
 * Lists the player actions an invoker must support: seat changes, readiness, captain changes and
 * kicking. Only changeCaptain takes no callback.
 */
package com.velvatra.android.xbox.bridge.invoker

import com.velvatra.android.xbox.core.Callback

interface XBoxChangePlayerStateInvoker : XBoxInvoker {
    fun joinSeat(isIn: Boolean, seatIndex: Int, isSeatRandom: Boolean, teamId: Int, callback: Callback?)
    fun setReady(ready: Boolean, callback: Callback?)
    fun changeCaptain(uid: String)
    fun kickPlayer(uid: String, callback: Callback?)
}
