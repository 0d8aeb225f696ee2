/*
 * Callbacks a game view raises; only showLoading has an empty default.
 */
package com.ixrovio.livecommon.game.xbox.widget

interface XboxGameViewListener {
    fun onMessage(msg: String)
    fun onReselect(reselect: Boolean)

    /** 游戏画面加载中的提示 */
    fun showLoading(show: Boolean) {}
}
