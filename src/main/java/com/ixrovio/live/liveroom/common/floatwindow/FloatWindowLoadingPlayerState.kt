/*
 * Float-window loading state. When attached, it finds the loading image view in its layout and
 * loads a raw resource into it. It never touches the player.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.elralix.ui.widget.yppmageview.YppImageView

class FloatWindowLoadingPlayerState : BasePlayerState() {
    override fun getLayoutId(): Int = R.layout.live_float_player_loading_state_view
    override fun getStateName(): String = "onLoading"
    private var loadingView: YppImageView?=null

    override fun onAttached() {
        super.onAttached()
        // If the view is missing, the nullable result skips the resource load.
        loadingView = stateView.findViewById<YppImageView>(R.id.loadingView) as YppImageView?
        loadingView?.loadResourceId(R.raw.player_video_loading_bg)
    }

    companion object
}
