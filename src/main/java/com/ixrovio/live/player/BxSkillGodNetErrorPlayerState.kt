/*
 * Player state named "onNetError". On each attach it makes the state view visible and shows a
 * toast saying the network is unavailable. It then binds the retry button to reload the player.
 */
package com.ixrovio.live.player

import android.view.View
import com.ixrovio.live.player.state.BasePlayerState
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.button.LuxButton

class BxSkillGodNetErrorPlayerState : BasePlayerState() {
    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_net_error_state_view
    }

    override fun getStateName(): String {
        return "onNetError"
    }

    private var retryButton: LuxButton? = null

    override fun onAttached() {
        super.onAttached()
        showNetErrorView()
    }

    private fun showNetErrorView() {
        stateView.visibility = View.VISIBLE
        ToastUtil.showToast("网络不可用，请检查网络设置")

        retryButton = stateView.findViewById(R.id.retry)
        // A missing retry view leaves the button unbound. A click with no player attached does
        // nothing.
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                player?.reload()
            }
        })
    }

    companion object
}
