/*
 * Player state named "onError" that, on attach, binds the retry button to reload the player.
 * Unlike the network error state, it neither changes the view's visibility nor shows a toast.
 */
package com.ixrovio.live.player

import android.view.View
import com.ixrovio.live.player.state.BasePlayerState
import com.velvatra.lux.widget.button.LuxButton

class BxSkillGodPlayeErrorState : BasePlayerState() {
    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_error_state_view
    }

    override fun getStateName(): String {
        return "onError"
    }

    private var retryButton: LuxButton? = null

    override fun onAttached() {
        super.onAttached()
        bindRetryButton()
    }

    private fun bindRetryButton() {
        retryButton = stateView.findViewById(R.id.retry)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // player is nullable, so a click does nothing when no player is attached.
                player?.reload()
            }
        })
    }

    companion object
}
