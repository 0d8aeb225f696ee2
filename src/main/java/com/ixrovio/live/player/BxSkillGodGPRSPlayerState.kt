/*
 * Player state named "onGPRSState", shown with its own layout. When attached, it binds the
 * keep-play button and then stops the player with stop(false). Tapping the button removes
 * playerStateListener and reloads the player. Within the listener, only onCompleted acts, by
 * registering the listener on the player again.
 */
package com.ixrovio.live.player

import android.view.View
import com.ixrovio.live.player.state.BasePlayerState
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.IPlayerStateListener

class BxSkillGodGPRSPlayerState : BasePlayerState() {
    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_gprs_state_view
    }

    override fun getStateName(): String {
        return "onGPRSState"
    }

    private var keepPlayButton: LuxButton? = null

    override fun onStateChanged(curState: String?, nextState: String?) {
        super.onStateChanged(curState, nextState)
    }

    override fun onAttached() {
        super.onAttached()

        bindKeepPlayButton()
    }

    private fun bindKeepPlayButton() {
        keepPlayButton = stateView.findViewById(R.id.keepPlay)
        keepPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resumePlayer()
            }
        })
        // Runs right after the button is bound, so playback stays halted until the user taps
        // keep-play.
        player?.stop(false)
    }

    private fun resumePlayer() {
        // The listener is removed before reload, so the callbacks of that reload do not reach it.
        unregisterListener()
        player?.reload()
    }

    private fun unregisterListener() {
        player?.removePlayerStateListener(playerStateListener)
    }

    private fun registerListener() {
        player?.setPlayerStateListener(playerStateListener)
    }

    /**
     * Every callback except onCompleted is empty or only calls the default implementation.
     */
    private val playerStateListener = object: IPlayerStateListener {
        override fun onPrepared() {

        }

        override fun onStarted() {

        }

        override fun onPaused() {

        }

        override fun onStopped() {
            super.onStopped()
        }

        override fun onCompleted() {
            registerListener()
        }

        override fun onError(code: Int, msg: String) {

        }
    }

    companion object
}
