/*
 * Float-window generic playback-error state. It shows no toast, unlike the network-error state,
 * and only binds retry to reload the player.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.velvatra.lux.widget.button.LuxButton

class FloatWindowPlayerErrorState : BasePlayerState(){
    override fun getLayoutId(): Int = R.layout.live_float_player_error_state_view
    override fun getStateName(): String = "onError"
    private var retryButton: LuxButton? = null

    override fun onAttached() {
        super.onAttached()
        showErrorAndBindRetry()
    }

    private fun showErrorAndBindRetry() {
        // If the layout has no retry view, the button stays null and no click handler is set.
        retryButton = stateView.findViewById(R.id.retry) as LuxButton?
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                player?.reload()
            }

        })
    }

    companion object
}
