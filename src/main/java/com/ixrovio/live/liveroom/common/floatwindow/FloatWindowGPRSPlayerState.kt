/*
 * Float-window player state shown when playback would use mobile data instead of Wi-Fi. When
 * attached, it binds the keep-play button to a reload. It may also request a screenshot for the
 * blur view, depending on an A/B test group, and then stops the player. Reloading first
 * unregisters playerStateListener. The listener puts itself back through addPlayerListener only
 * when onCompleted fires.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View
import android.widget.ImageView

import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.IPlayerStateListener

/**
 * 非Wi-Fi流量播放
 *
 */
class FloatWindowGPRSPlayerState : BasePlayerState() {
    override fun getStateName(): String = "onGPRSState"
    override fun getLayoutId(): Int = R.layout.live_float_player_gprs_state_view
    private var keepPlayButton: LuxButton? = null

    override fun onAttached() {
        super.onAttached()
        setupPlayerViews()
    }

    private fun setupPlayerViews() {
        // The cast is nullable. If the layout has no keepPlay view, the button stays null and no
        // click handler is set.
        keepPlayButton = stateView.findViewById(R.id.keepPlay) as LuxButton?
        keepPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reloadPlayer()
            }

        })
        try {
            // The screenshot is requested only when the "SwitchPlayer" group is not "exp". Any
            // exception from the lookup or the capture is caught and printed, so stop still runs.
            if (AbTestManager.getInstance().getTestGroup("SwitchPlayer") != "exp") {
                player.captureScreenshot(context) { bitmap ->
                    val blurView = stateView.findViewById<View>(com.ixrovio.live.player.R.id.blurView) as ImageView?
                    blurView?.setImageBitmap(bitmap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs after the capture request whichever branch was taken.
        player?.stop(false)
    }

    /**
     * 重新加载
     */
    private fun reloadPlayer() {
        // Removes the listener before reload so its callbacks are not received during the reload.
        removePlayerListener()
        player?.reload()
    }

    private fun removePlayerListener() {
        player?.removePlayerStateListener(playerStateListener)
    }

    private fun addPlayerListener() {
        player?.setPlayerStateListener(playerStateListener)
    }

    private val playerStateListener = object : IPlayerStateListener {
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
            // This is the only place the listener registers itself again.
            addPlayerListener()
        }

        override fun onError(code: Int, msg: String) {

        }
    }

    companion object
}
