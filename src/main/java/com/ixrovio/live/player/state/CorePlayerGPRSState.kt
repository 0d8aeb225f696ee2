/*
 * Shows a mobile-data warning overlay before playback, and decides when it attaches whether to
 * show it at all. In only-show mode, or while a saved opt-out time is still recent, onAttached
 * keeps the overlay hidden and starts playback if the player is idle. Otherwise it shows the
 * overlay over a screenshot, wires the close, back, keep-play and tip-select controls, and stops
 * the player. The selected flag, flipped from the tips row, decides whether keep-play saves the
 * timestamp that later suppresses the overlay. Keep-play also registers playerListener, which
 * removes itself when playback completes.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.YPPSuperPlayer

class CorePlayerGPRSState : BasePlayerState() {
    private var closeButton: ImageButton? = null
    private var backButton: TextView? = null
    private var selectView: TextView? = null
    private var keepPlayButton: LuxButton? = null
    /**
     * Starts false, is flipped only by toggleSelect, and is read by resumePlayback to decide
     * whether to persist the opt-out timestamp.
     */
    private var selected = false

    override fun getLayoutId(): Int {
        return R.layout.xxq_player_gprs_state_view
    }

    override fun getStateName(): String {
        return "onGPRSState"
    }

    override fun attach(context: Context?, parent: ViewGroup?, superPlayer: YPPSuperPlayer?) {
        // When the dispatcher reports the call as handled, the override returns before
        // super.attach, so none of the base attach logic runs.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, parent, superPlayer), this, false, 11917, 1).isSupported) return

        AppMethodBeat.i(87448);
        super.attach(context, parent, superPlayer)
        AppMethodBeat.o(87448);
    }

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 2).isSupported) return

        AppMethodBeat.i(87449);
        super.onAttached()
        backButton = stateView?.findViewById<TextView>(R.id.btnBack)
        closeButton = stateView?.findViewById<ImageButton>(R.id.btnClose)
        selectView = stateView.findViewById<TextView>(R.id.tvSelect)
        keepPlayButton = stateView.findViewById<LuxButton>(R.id.keepPlay)
        // The whole tips row is the click target, not just the icon text, so a tap anywhere on it
        // toggles selection.
        stateView?.findViewById<LinearLayout>(R.id.tips_select_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11910, 0).isSupported) return
                AppMethodBeat.i(87316);
                handleSelectClick()
                AppMethodBeat.o(87316);
            }

        })
        // Hidden first so that the only-show branch below leaves the overlay invisible; it is made
        // visible only after both early exits are passed.
        stateView?.setVisibility(View.GONE)
        stateView.setOnClickListener(View.OnClickListener {
            // 拦截点击，防止穿透到下层
        })
        IconFontUtils.applyIconFont(backButton)
        IconFontUtils.applyIconFont(selectView)
        val singletonRepository = PlayerStateRepository.getInstanceLazy()
        // Only-show mode skips the overlay entirely and only raises the limited toast; no
        // listeners are wired and the player is not stopped.
        if (singletonRepository.isOnlyShow()) {
            GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
            if (player == null || player?.isPlaying() == false) {
                // The elvis runs player.reload() whenever the delegate call yields null, including
                // when startDelegate is null; if player is also null, nothing starts.
                startDelegate?.onStartPlay() ?: run { player?.reload() }
            }
            AppMethodBeat.o(87449);
            return
        }
        // The time is stored as a string; if it is absent it becomes 0, so 0 + 302400000 lies far
        // in the past and the overlay is shown. Example: saved at 1,000,000,000,000 ms, the
        // overlay stays suppressed until 1,000,302,400,000 ms.
        val timeStamp = SharePreferenceUtils.getInstance(context).getValue("timeStamp")?.toLong() ?: 0L
        // 302400000 ms = 3.5 天内不再提示
        if ((timeStamp + 302400000L) > System.currentTimeMillis()) {
            if (player == null || player?.isPlaying() == false) {
                startDelegate?.onStartPlay() ?: run { player?.reload() }
            }
            stateView.setVisibility(View.GONE)
            AppMethodBeat.o(87449);
            return
        }
        stateView.setVisibility(View.VISIBLE)
        // The screenshot arrives through a callback; a null bitmap leaves the blur view without an
        // image.
        player?.captureScreenshot(context) { bm ->
            AppMethodBeat.i(87341);
            bm?.let {
                val blurView = stateView.findViewById<ImageView>(R.id.blurView)
                blurView?.setImageBitmap(it)
            }
            AppMethodBeat.o(87341);
        }

        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11913, 0).isSupported) return
                AppMethodBeat.i(87352);
                // Finishes the host only when the context is an Activity that is not already
                // finishing; with any other context the tap does nothing.
                val activity = context
                if (activity is Activity) {
                    if (!activity.isFinishing()) {
                        (context as Activity).finish()
                    }
                }
                AppMethodBeat.o(87352);
            }

        })
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11914, 0).isSupported) return
                AppMethodBeat.i(87356);
                val activity = context
                if (activity is Activity) {
                    // Acts only when the requested orientation is exactly landscape: it switches
                    // to portrait and hides the back button. Unspecified or any other requested
                    // orientation leaves the tap without effect.
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        if ((context as Activity).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            (context as Activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            backButton?.setVisibility(View.GONE)
                        }
                    }
                }
                AppMethodBeat.o(87356);
            }

        })
        // The back button shows only when the current configuration is not portrait, judged once
        // at attach time.
        if (isPortrait) {
            backButton?.setVisibility(View.GONE)
        } else {
            backButton?.setVisibility(View.VISIBLE)
        }
        keepPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(v), this, false, 11915, 0).isSupported) return
                AppMethodBeat.i(87384);
                handleKeepPlay()
                AppMethodBeat.o(87384);
            }

        })
        // Playback is halted while the warning is visible; it resumes only through keep-play.
        player?.stop(false)
        AppMethodBeat.o(87449);
    }

    /**
     * A handled dispatch supplies the value directly. Otherwise the value comes from the
     * configuration orientation, which defaults to portrait when the context or resources are
     * missing, so landscape and undefined both count as not portrait.
     */
    private val isPortrait: Boolean
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 0)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(87437);
            val orientation: Int = context?.resources?.configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            val portrait = orientation == Configuration.ORIENTATION_PORTRAIT
            AppMethodBeat.o(87437);
            return portrait
        }

    private fun handleSelectClick() {
        AppMethodBeat.i(87478);
        toggleSelect()
        AppMethodBeat.o(87478);
    }

    private fun handleKeepPlay() {
        AppMethodBeat.i(87482);
        resumePlayback()
        AppMethodBeat.o(87482);
    }

    /**
     * Each call swaps the icon-font glyph and colour together with the flag, so the first tap
     * shows the selected glyph in the lux_c40 colour and a second tap restores the unselected one.
     */
    private fun toggleSelect() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 4).isSupported) return

        AppMethodBeat.i(87456);
        if (selected) {
            IconFontUtils.applyIconFontString(selectView, context.getString(R.string.live_universe_btn_unselect))
            selectView?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
            selected = false
        } else {
            IconFontUtils.applyIconFontString(selectView, context.getString(R.string.live_universe_btn_select))
            selectView?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
            selected = true
        }
        AppMethodBeat.o(87456);
    }

    /**
     * Built once in init so that registerListener and unregisterListener pass the same instance to
     * the player.
     */
    private val playerListener: IPlayerStateListener

    init {
        AppMethodBeat.i(87476);
        playerListener = object : IPlayerStateListener {
            override fun onPrepared() {}
            override fun onStarted() {}
            override fun onPaused() {}
            override fun onStopped() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11916, 2).isSupported) return
                AppMethodBeat.i(87433);
                super.onPrepared()

                AppMethodBeat.o(87433);
            }

            // On completion, shows the limited toast and detaches this listener from the player.
            override fun onCompleted() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11916, 0).isSupported) return
                AppMethodBeat.i(87422);
                GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
                handleUnregister()
                AppMethodBeat.o(87422);
            }

            override fun onError(code: Int, msg: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(code, msg), this, false, 11916, 1).isSupported) return
                AppMethodBeat.i(87430);

                AppMethodBeat.o(87430);
            }
        }
        AppMethodBeat.o(87476);
    }

    /**
     * Saves the current time only when the tips row is selected; onAttached reads it on the next
     * attach to skip the overlay. The listener is registered before playback is started.
     */
    private fun resumePlayback() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 3).isSupported) return

        AppMethodBeat.i(87455);
        if (selected) {
            SharePreferenceUtils.getInstance(context).putValue("timeStamp", System.currentTimeMillis().toString())
        }
        registerListener()
        startDelegate?.onStartPlay() ?: run { player?.reload() }
        AppMethodBeat.o(87455);
    }

    private fun registerListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 5).isSupported) return

        AppMethodBeat.i(87457);
        player?.setPlayerStateListener(playerListener)
        AppMethodBeat.o(87457);
    }

    private fun unregisterListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11917, 6).isSupported) return

        AppMethodBeat.i(87463);
        player?.removePlayerStateListener(playerListener)
        AppMethodBeat.o(87463);
    }

    private fun handleUnregister() {
        AppMethodBeat.i(87486);
        unregisterListener()
        AppMethodBeat.o(87486);
    }

    companion object {
    }
}
