package com.ixrovio.livecommon.game.xbox.widget

/**
 * Receives game view messages and changes to the reselect flag.
 */
interface XboxGameViewListener {
    fun onMessage(msg: String)
    fun onReselect(reselect: Boolean)
}
