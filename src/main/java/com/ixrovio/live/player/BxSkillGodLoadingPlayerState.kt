/*
 * Player state named "onLoading". When attached, it finds the loading image in its layout and
 * loads the raw loading animation into it. If the view is missing, the safe call skips loading.
 */
package com.ixrovio.live.player

import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.live.player.state.BasePlayerState

class BxSkillGodLoadingPlayerState : BasePlayerState() {
    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_loading_state_view
    }

    override fun getStateName(): String {
        return "onLoading"
    }

    private var loadingView: YppImageView? = null

    override fun onAttached() {
        super.onAttached()

        loadingView = stateView.findViewById(R.id.loadingView)
        loadingView?.loadResourceId(R.raw.player_video_loading_bg)
    }

    companion object
}
