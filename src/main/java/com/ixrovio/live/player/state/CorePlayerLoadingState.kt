/*
 * Loading-state overlay: after the base onAttached, it finds the loading image in its layout and
 * loads the raw loading animation into it. If the view is absent, loading is skipped and nothing
 * else happens.
 */
package com.ixrovio.live.player.state

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.player.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class CorePlayerLoadingState : BasePlayerState() {
    private var loadingView: YppImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.xxq_player_loading_state_view
    }

    override fun getStateName(): String {
        return "onLoading"
    }

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11919, 0).isSupported) return

        AppMethodBeat.i(87500);
        super.onAttached()
        loadingView = stateView.findViewById<YppImageView>(R.id.loadingView)
        if (loadingView != null) {
            loadingView!!.loadResourceId(R.raw.player_video_loading_bg)
        }
        AppMethodBeat.o(87500);
    }

    companion object {
    }
}
