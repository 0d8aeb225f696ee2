/*
 * Drives a floating mini-player for a live room: it holds the window's views and a pooled
 * YPPSuperPlayer, changes those views from player callbacks and tears everything down on release.
 * Player events arrive through playerBaseListener, which maps prepared, completed and error onto
 * updateViewState, and that method posts the view changes onto rootView's queue. The click
 * listeners in this package share one helper instance, read and write muted, and call release,
 * setMute and openLivePlugin. After release the room id, extra info and avatar are empty strings
 * and the window type is back to portrait video.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.utils.PlayerPoolUtil

internal class FloatWindowViewHelper {

    private var rootView: View? = null
    private var playerContainer: ConstraintLayout? = null
    private var placeholderView: View? = null
    private var coverImage: YppImageView? = null
    private var muteText: TextView? = null

    var player: YPPSuperPlayer? = null
    var isLoaded = false
    var windowType = FloatWindowType.VIDEO_PORTRAIT

    var muted = false // 是否静音
    var liveRoomId = ""
    var extraInfo = ""
    var anchorAvatar = ""

    /**
     * Prepared only stops the cover spin, completed shows a spinning cover over a visible player,
     * and error stops the spin and swaps the player for the placeholder.
     */
    val playerBaseListener = object : IPlayerStateListener {
        override fun onPrepared() {
            updateViewState(true, false)
        }

        override fun onStarted() {}

        override fun onPaused() {}

        override fun onCompleted() {
            updateViewState(false, false)
        }

        override fun onError(code: Int, msg: String) {
            updateViewState(false, true)
        }
    }

    fun release() {
        // The listener is removed before the player is handed to PlayerPoolUtil under the
        // "liveRoom" key, so its callbacks no longer reach updateViewState.
        player?.let {
            it.removePlayerStateListener(playerBaseListener)
            PlayerPoolUtil.removeFromPool(it, "liveRoom")
            player = null
        }
        playerContainer?.run {
            removeAllViews()
            playerContainer = null
        }
        coverImage?.run {
            clearAnimation()
            coverImage = null
        }
        placeholderView = null
        windowType = FloatWindowType.VIDEO_PORTRAIT
        liveRoomId = ""
        extraInfo = ""
        anchorAvatar = ""
        isLoaded = false
        // This runs after all other state is cleared; rootView keeps its reference and only its
        // parent link is removed.
        CommonUtils.instance.removeFromParent(rootView)
    }

    fun reset(){
        release()
    }

    fun setMute(toMute: Boolean){
        // The flag is stored even when there is no player, so the field and the label stay in
        // step, and the label picks one of two string resources by toMute.
        muted = toMute
        player?.mute(toMute)
        muteText?.setText(if(toMute) R.string.llux_xe696 else R.string.llux_xe698)
    }

    fun openLivePlugin() {
        // The avatar is URL-encoded so characters such as & or ? cannot split the query, and
        // landscape is true only for VIDEO_LANDSCAPE; for example, room 42 in portrait ends with
        // liveRoomId=42&anchorAvatar=...&landscape=false.
        val uri = Uri.parse("xiaoxingqiu://plugin/LivePlugin" +
                "?liveRoomId=" + liveRoomId +
                "&anchorAvatar=" + Uri.encode(anchorAvatar) +
                "&landscape=" + (windowType == FloatWindowType.VIDEO_LANDSCAPE))
        ARouter.getInstance().build(uri).navigation()
    }

    private fun updateViewState(stopAnimation: Boolean, showError: Boolean) {
        // Posting runs the changes on the view's message queue, and when rootView is null the
        // update is dropped.
        rootView?.post {
            if (stopAnimation) {
                coverImage?.clearAnimation()
            } else {
                if (showError) {
                    coverImage?.visibility = View.VISIBLE
                    coverImage?.clearAnimation()
                    playerContainer?.visibility = View.INVISIBLE
                    placeholderView?.visibility = View.VISIBLE
                } else {
                    coverImage?.visibility = View.VISIBLE
                    coverImage?.startAnimation(createRotateAnimation())
                    playerContainer?.visibility = View.VISIBLE
                    placeholderView?.visibility = View.GONE
                }
            }
        }
    }

    private fun createRotateAnimation(): Animation{
        // The cover makes one full turn about its own centre every 5000 ms and repeats without
        // end, the linear interpolator keeps the speed constant, and fillAfter keeps the transform
        // applied once the animation ends.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.interpolator = LinearInterpolator()
        animation.fillAfter = true
        animation.repeatCount = Animation.INFINITE
        animation.duration = 5 * 1000L
        return animation
    }
}
