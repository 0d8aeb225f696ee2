/*
 * Float-window network-error state. Each time it is attached, it shows a toast and binds the retry
 * button to reload the player.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.button.LuxButton

class FloatWindowNetErrorPlayerState : BasePlayerState() {
    override fun getLayoutId(): Int = R.layout.live_float_player_net_error_state_view
    override fun getStateName(): String = "onNetError"
    private var retryButton: LuxButton? = null

    override fun onAttached() {
        super.onAttached()
        showNetErrorAndBindRetry()
    }

    private fun showNetErrorAndBindRetry() {
        // The toast shows on every attach, before the retry button is looked up.
        ToastUtil.showToast("网络不可用，请检查网络设置")
        retryButton = stateView.findViewById(R.id.retry) as LuxButton?
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike the mobile-data state, the reload runs without removing any player
                // listener first.
                player?.reload()
            }

        })
    }

    companion object
}
