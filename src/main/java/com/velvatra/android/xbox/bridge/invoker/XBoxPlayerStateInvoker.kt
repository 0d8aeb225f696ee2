/*
 * Read access to player readiness, uids, the captain and icon positions, where only the captain
 * uid may be null.
 */
package com.velvatra.android.xbox.bridge.invoker

import com.velvatra.android.sudwrapper.state.SudMGState

interface XBoxPlayerStateInvoker : XBoxInvoker {

    fun getPlayerReadyMap(): Map<String, Boolean>

    fun getPlayerUids(): Set<String>

    fun getCaptainUid(): String?

    fun getPlayerIconPositions(): Map<String, SudMGState.GamePlayerIconPosition>

}
