/*
 * Preparing-to-play state that only supplies its name and the preparing layout. Attaching adds
 * nothing beyond the base class.
 */
package com.ixrovio.live.player.state

import com.ixrovio.live.player.R

/**
 * 准备播放
 */
class CorePreparingPlayerState : BasePlayerState() {
    companion object {
        const val STATE_ON_PREPARING = "onPreparingState"
    }

    override fun getStateName(): String {
        return STATE_ON_PREPARING
    }

    override fun getLayoutId(): Int {
        return R.layout.xxq_player_preparing_state_view
    }

    override fun onAttached() {
        super.onAttached()
    }
}
