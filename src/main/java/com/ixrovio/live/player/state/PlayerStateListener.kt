package com.ixrovio.live.player.state

import android.view.View

/**
 * 播放器状态监听
 */
interface PlayerStateListener {
    /**
     * 状态变化
     */
    fun onPlayerStateChanged(state: String?, rootLayout: View?)
}
