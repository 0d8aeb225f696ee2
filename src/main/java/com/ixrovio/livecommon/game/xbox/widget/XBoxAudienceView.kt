/*
 * Hosts the live-room player's video view inside a FrameLayout. Start and resume fetch the room
 * player from YPPLivePlayerPool and add its view full-size, while stop and release remove all
 * children. When the view is added, the registered XboxGameViewListener is told to hide loading;
 * the listener is set through setXboxViewListener and dropped when the view leaves the window.
 * Each method first asks PatchDispatcher.dispatch, passing itself as the target, and returns early
 * when it reports isSupported; otherwise the body runs between paired AppMethodBeat calls. The
 * data, action and uid methods add nothing to the IXBoxView defaults.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer

class XBoxAudienceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IXBoxView {

    /**
     * Nullable because only setXboxViewListener sets it and detaching resets it to null. While it
     * is null, attachPlayerView skips showLoading.
     */
    @JvmField
    var xboxViewListener: XboxGameViewListener? = null

    init {
        AppMethodBeat.i(33575)
        AppMethodBeat.o(33575)
    }

    override fun start() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33562)
        super.start()
        // super.start is the empty IXBoxView default, so attaching the player view is the only
        // work.
        attachPlayerView()
        AppMethodBeat.o(33562)
    }

    override fun resume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33564)
        super.resume()
        // Re-attaches the player view that stop removed, so a stop/resume cycle ends with the view
        // back in place.
        attachPlayerView()
        AppMethodBeat.o(33564)
    }

    override fun stop() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 2).isSupported) {
            return
        }
        AppMethodBeat.i(33565)
        super.stop()
        clearPlayerViews()
        AppMethodBeat.o(33565)
    }

    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 4).isSupported) {
            return
        }
        AppMethodBeat.i(33568)
        // Does the same removal as stop, without calling the interface default.
        clearPlayerViews()
        AppMethodBeat.o(33568)
    }

    public override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 5).isSupported) {
            return
        }
        AppMethodBeat.i(33570)
        super.onDetachedFromWindow()
        // Dropping the listener means a later attachPlayerView cannot reach a listener from before
        // detachment.
        xboxViewListener = null
        AppMethodBeat.o(33570)
    }

    override fun setXboxViewListener(listener: XboxGameViewListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(listener), this, false, 7747, 3).isSupported) {
            return
        }
        AppMethodBeat.i(33566)
        xboxViewListener = listener
        AppMethodBeat.o(33566)
    }

    override fun getGameState(): GameState {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 10)
            if (result.isSupported) {
                return result.result as GameState
            }
            AppMethodBeat.i(33582)
            // Yields the interface default, PLAYING.
            val state = super.getGameState()
            AppMethodBeat.o(33582)
            return state
        }

    override fun setUid(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 7747, 11).isSupported) {
            return
        }
        AppMethodBeat.i(33584)
        super.setUid(uid)
        AppMethodBeat.o(33584)
    }

    override fun isUidValid(uid: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 7747, 13)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(33588)
        val valid = super.isUidValid(uid)
        AppMethodBeat.o(33588)
        return valid
    }

    fun clearPlayerViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 6).isSupported) {
            return
        }
        AppMethodBeat.i(33572)
        // Removes every child, not just the player view, so any other child added to this
        // container goes too.
        removeAllViews()
        AppMethodBeat.o(33572)
    }

    fun attachPlayerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7747, 7).isSupported) {
            return
        }
        AppMethodBeat.i(33574)
        // The pool lookup may return null; the safe calls then pass that along and view stays
        // null.
        val player: YPPSuperPlayer? = YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
        player?.setVideoScalingMode(0)
        val view: View? = player?.getVideoView()
        // 播放器视图可挂载时铺满加入本容器
        if (CommonUtils.isAttachable(view)) {
            // With MATCH_PARENT for width and height the player view fills this container.
            addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            // Loading is hidden only once a view has actually been added; if the view cannot be
            // attached, no listener call is made.
            xboxViewListener?.showLoading(false)
        }
        AppMethodBeat.o(33574)
    }

    override fun bindContainerData(data: XxqXboxContainerData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 7747, 8).isSupported) {
            return
        }
        AppMethodBeat.i(33579)
        // The IXBoxView default only runs its own guard and beat pair, so this view does not use
        // the data.
        super.bindContainerData(data)
        AppMethodBeat.o(33579)
    }

    override fun refreshContainerData(data: XxqXboxContainerData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 7747, 9).isSupported) {
            return
        }
        AppMethodBeat.i(33580)
        super.refreshContainerData(data)
        AppMethodBeat.o(33580)
    }

    override fun sendAction(action: String, dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(action, dataJson), this, false, 7747, 12).isSupported) {
            return
        }
        AppMethodBeat.i(33586)
        super.sendAction(action, dataJson)
        AppMethodBeat.o(33586)
    }
}
