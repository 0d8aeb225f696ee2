/*
 * Network-error overlay that first shows a loading image for 3000 ms and then swaps to the error
 * panel through a delayed task. onAttached makes the view visible and calls showErrorView, which
 * also wires the retry and close buttons. The pending task is shared between showErrorView, which
 * posts it, and clearViews, which removes it. Retry restarts playback only when the network is
 * available.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.base.NetworkUtils

class CorePlayerNetErrorState : BasePlayerState() {
    /**
     * Created once so that the same Runnable instance is both posted in showErrorView and removed
     * in clearViews. When it runs, it hides the loading image and shows the error panel.
     */
    private val hideLoadingTask: Runnable

    init {
        AppMethodBeat.i(87607);
        hideLoadingTask = object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11923, 0).isSupported) return

                AppMethodBeat.i(87559);
                stateView?.findViewById<YppImageView>(R.id.loadingView)?.setVisibility(View.GONE)
                stateView?.findViewById<LinearLayout>(R.id.errorView)?.setVisibility(View.VISIBLE)
                AppMethodBeat.o(87559);
            }
        }
        AppMethodBeat.o(87607);
    }

    override fun getLayoutId(): Int {
        return R.layout.xxq_player_net_error_state_view
    }

    override fun getStateName(): String {
        return "onNetError"
    }

    /**
     * Overrides onAttached without calling super.onAttached, then forces the view visible and
     * builds the error UI.
     */
    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11924, 1).isSupported) return

        AppMethodBeat.i(87585);
        val view = stateView
        view.setVisibility(View.VISIBLE)
        showErrorView()
        AppMethodBeat.o(87585);
    }

    /**
     * Loading and error views are put in a known state (loading shown, error hidden) before the
     * delayed swap is posted.
     */
    private fun showErrorView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11924, 4).isSupported) return

        AppMethodBeat.i(87590);
        IconFontUtils.applyIconFont(stateView.findViewById<TextView>(R.id.btnBack))
        val loadingView: YppImageView? = stateView.findViewById<YppImageView?>(R.id.loadingView)
        if (loadingView != null) {
            loadingView.loadResourceId(R.raw.player_video_loading_bg)
        }
        stateView.findViewById<YppImageView?>(R.id.loadingView)?.setVisibility(View.VISIBLE)
        stateView.findViewById<LinearLayout?>(R.id.errorView)?.setVisibility(View.GONE)
        // Example: posted at time t, the error panel appears at t + 3000 ms unless clearViews
        // removes the task first.
        TaskUtil.postDelayedDirect(hideLoadingTask, 3000L)
        val retryView = stateView.findViewById<LuxButton?>(R.id.retry)
        if (retryView != null) {
            retryView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11921, 0).isSupported) return
                    AppMethodBeat.i(87546);
                    handleRetry()
                    AppMethodBeat.o(87546);
                }
            })
        }
        stateView.findViewById<ImageButton?>(R.id.btnClose)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11922, 0).isSupported) return
                AppMethodBeat.i(87553);
                val activity = context
                if (activity is Activity) {
                    // Finishes the host only when the context is an Activity that is not already
                    // finishing.
                    if (activity.isFinishing() == false) {
                        (context as Activity).finish()
                    }
                }
                AppMethodBeat.o(87553);
            }
        })
        AppMethodBeat.o(87590);
    }

    override fun attach(context: Context?, parent: ViewGroup?, superPlayer: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, parent, superPlayer), this, false, 11924, 2).isSupported) return

        AppMethodBeat.i(87586);
        super.attach(context, parent, superPlayer)
        AppMethodBeat.o(87586);
    }

    private fun handleRetry() {
        AppMethodBeat.i(87621);
        retryPlayback()
        AppMethodBeat.o(87621);
    }

    /**
     * With no network available the tap does nothing, and the error panel stays as it is.
     * Otherwise the delegate is used, and the elvis falls back to player.reload() when that call
     * yields null.
     */
    private fun retryPlayback() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11924, 5).isSupported) return

        AppMethodBeat.i(87602);
        if (NetworkUtils.isNetworkAvailable(context)) {
            startDelegate?.onStartPlay() ?: run { player?.reload() }
        }
        AppMethodBeat.o(87602);
    }

    companion object {
    }

    /**
     * Removing the task after the base cleanup stops a pending swap from toggling this state's
     * views after leaving the state.
     */
    override fun clearViews(curState: String?, nextState: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(curState, nextState), this, false, 11924, 3).isSupported) return

        AppMethodBeat.i(87589);
        super.clearViews(curState, nextState)

        TaskUtil.removeTask(hideLoadingTask)

        AppMethodBeat.o(87589);
    }
}
