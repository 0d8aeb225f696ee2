/*
 * Reminder state for non-Wi-Fi networks with no layout of its own. When attached, it starts
 * playback unless a player is already playing.
 */
package com.ixrovio.live.player.state

/**
 * 非wifi环境提醒弹窗播放状态
 */

class CorePlayerWifiState : BasePlayerState() {

    companion object {
        private const val STATE_ON_WIFI = "onWiFiState"
    }

    override fun getStateName(): String {
        return STATE_ON_WIFI
    }

    override fun getLayoutId(): Int {
        // Zero means this state supplies no layout resource.
        return 0
    }


    override fun onAttached() {
        super.onAttached()
        // A start delegate, when present, is preferred over reloading the player. If both the
        // player and the delegate are null, nothing happens.
        if (null == player || !player!!.isPlaying()) {
            if (null != startDelegate) {
                startDelegate?.onStartPlay()
            } else {
                player?.reload()
            }
        }
    }
}
