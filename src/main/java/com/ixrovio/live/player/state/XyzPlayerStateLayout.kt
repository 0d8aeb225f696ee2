/*
 * A FrameLayout that inflates the player state layout into itself and passes its state operations
 * (switching, adding, removing and querying states, finding a state view, and setting the state
 * listener) to an XyzPlayerStateManager created with it. Listeners are registered when a
 * YPPSuperPlayer is bound. Binding a different player unregisters them first, and detaching from
 * the window unregisters them as well.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.live.player.R
import com.velvatra.superplayer.YPPSuperPlayer

class XyzPlayerStateLayout : FrameLayout, PlayerStateObserver, PlayerStateLoader {

    /**
     * Set by initView from every constructor; until then the ?. calls fall back to null, or to
     * false for applyState and removeState.
     */
    private var stateManager: XyzPlayerStateManager? = null

    var superPlayer: YPPSuperPlayer? = null
        private set


    constructor(context: Context): super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.xxq_player_state_view, this)
        stateManager = XyzPlayerStateManager.create(context, this)
    }

    // a null player is ignored and keeps the current one
    fun bindSuperPlayer(yppSuperPlayer: YPPSuperPlayer?) {
        if (yppSuperPlayer != null) {
            // Switching to a different player calls unregisterListeners before registering again,
            // while rebinding the same instance skips the unregister step.
            if (superPlayer != null && superPlayer !== yppSuperPlayer) {
                stateManager?.unregisterListeners()
            }
            superPlayer = yppSuperPlayer
            stateManager?.registerListeners()
        }
    }

    override fun setCurrentState(state: String) {
        stateManager?.switchState(state)
    }

    override fun applyState(state: BasePlayerState): Boolean {
        return stateManager?.addState(state) ?: false
    }

    override fun removeState(state: String?): Boolean {
        return stateManager?.removeState(state) ?: false
    }

    override fun getCurrentState(): String? {
        return stateManager?.getCurrentState()
    }

    override fun findStateView(stateName: String): View? {
        return stateManager?.createStateView(stateName)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Attaching again does not register the listeners again; only another bindSuperPlayer call
        // does.
        stateManager?.unregisterListeners()
    }

    override fun setOnCoreStateListener(listener: PlayerStateListener?) {
        stateManager?.setStateListener(listener)
    }

    var startPlayDelegate: XxqStartPlayDelegate? = null
}
