/*
 * Shows a video preview for a list cover through one pooled player per instance. getLivePlayer
 * acquires a "homeList" player from YPPLivePlayerPool on first use, suspends it and attaches
 * playListener. initView moves that player's video view into a container, startPlayer plays a URL,
 * and stop either only halts playback or also hands the player back to the pool and forgets it.
 * The list position is kept in a companion field shared by every instance. When the player reports
 * empty, stateCallback receives true with that position; errors stop playback through resetView,
 * and completion off Wi-Fi shows a mobile data tip.
 */
package com.ixrovio.live.pages.tools

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.lux.live.tools.CoverVideoInterface
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.base.NetworkUtils

class VideoCoverTools : CoverVideoInterface {

    /**
     * Null until getLivePlayer acquires a player, and set back to null by stop(true) after the
     * player leaves the pool, so the next getLivePlayer call acquires and configures a fresh one.
     */
    var player: YPPSuperPlayer? = null

    /**
     * Invoked only from onEmpty, always with isLiveOff true and the companion position, which is
     * still RecyclerView.NO_POSITION if no position was stored.
     */
    var stateCallback: ((isLiveOff: Boolean, position: Int?) -> Unit)? = null

    companion object{
        /**
         * Lives in the companion, so every VideoCoverTools instance reads and writes this one
         * value; it starts at RecyclerView.NO_POSITION (-1) and may also be set to null.
         */
        private var currentPosition: Int? = RecyclerView.NO_POSITION

        fun getCurrentPosition():Int?{

            AppMethodBeat.i(103688); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.getCurrentPosition ()Ljava.lang.Integer;
            var position=currentPosition
            AppMethodBeat.o(103688); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.getCurrentPosition ()Ljava.lang.Integer;
            return position
        }

        fun setCurrentPosition(currentPosition: Int?) {
            AppMethodBeat.i(103689); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.setCurrentPosition (Ljava.lang.Integer;)V
            Companion.currentPosition = currentPosition
            AppMethodBeat.o(103689); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.setCurrentPosition (Ljava.lang.Integer;)V
        }

        fun updatePosition(position: Int?) {
            AppMethodBeat.i(103690); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.updatePosition (Ljava.lang.Integer;)V
                setCurrentPosition(position)
            AppMethodBeat.o(103690); //com.ixrovio.live.pages.tools.VideoCoverTools.Companion.updatePosition (Ljava.lang.Integer;)V
        }
    }


    private val playListener =
        object : AbsIPlayerStateListener() {
            override fun onPrepared() {
            }

            override fun onStarted() {

            }

            override fun onPaused() {
            }

            override fun onCompleted() {
                AppMethodBeat.i(103691); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onCompleted ()V
                LogUtil.debug("[VideoCoverTools] onPlaying  ")
                // A null type name becomes the empty string, and the empty case shows no tip, so
                // an unknown network is treated like Wi-Fi.
                val nativeNet =
                    NetworkUtils.getNetworkTypeName(EnvironmentService.getInstance().context) ?: ""
                // not on wifi: show the mobile data tip
                if (nativeNet.isNotEmpty() && nativeNet != "wifi") {
                    GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
                }
                AppMethodBeat.o(103691); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onCompleted ()V
            }

            override fun onError(code: Int, msg: String) {
                AppMethodBeat.i(103692); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onError (ILjava.lang.String;)V
                LogUtil.debug("[VideoCoverTools] onError  ")
                // An error is handled like a view reset: resetView calls stop with the isRecycle
                // default that CoverVideoInterface declares.
                resetView()
                AppMethodBeat.o(103692); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onError (ILjava.lang.String;)V
            }

            override fun onEmpty() {
                AppMethodBeat.i(103693); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onEmpty ()V
                super.onEmpty()
                LogUtil.debug("[VideoCoverTools] onFirstFrameRender  ")
                // The position passed is the shared companion value, not one owned by this
                // instance.
                stateCallback?.invoke(true, getCurrentPosition())

                AppMethodBeat.o(103693); //com.ixrovio.live.pages.tools.VideoCoverTools$playListener$1.onEmpty ()V
            }


        }

    fun initView(videoContains: ViewGroup?) {
        AppMethodBeat.i(103695); //com.ixrovio.live.pages.tools.VideoCoverTools.initView (Landroid.view.ViewGroup;)V
        if (null == videoContains) {
            AppMethodBeat.o(103695); //com.ixrovio.live.pages.tools.VideoCoverTools.initView (Landroid.view.ViewGroup;)V
            return
        }
        LogUtil.debug("[VideoCoverTools] initView  ")
        // Stops current playback before the view moves; if no player has been acquired yet, stop
        // returns early and nothing happens.
        this.resetView()
        // getLivePlayer may acquire the player here for the first time, and the video view is
        // added to the container only when removeFromParent returns true.
        if (CommonUtils.removeFromParent(getLivePlayer()?.videoView)) {
            // With MATCH_PARENT in both directions the video fills the container.
            videoContains.addView(getLivePlayer()?.videoView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        AppMethodBeat.o(103695); //com.ixrovio.live.pages.tools.VideoCoverTools.initView (Landroid.view.ViewGroup;)V
    }

    fun startPlayer(url: String?) {
        AppMethodBeat.i(103696); //com.ixrovio.live.pages.tools.VideoCoverTools.startPlayer (Ljava.lang.String;)V
        LogUtil.debug("[VideoCoverTools] startPlayer $url ")
        // A null URL is ignored and leaves any current playback running.
        if(null==url) {
            AppMethodBeat.o(103696); //com.ixrovio.live.pages.tools.VideoCoverTools.startPlayer (Ljava.lang.String;)V
            return
        }
        // This can be the call that first acquires the player; if the pool yields none, nothing is
        // played.
        getLivePlayer()?.play(url, 2, true);

        AppMethodBeat.o(103696); //com.ixrovio.live.pages.tools.VideoCoverTools.startPlayer (Ljava.lang.String;)V
    }

    fun isPlaying(): Boolean {
        AppMethodBeat.i(103700); //com.ixrovio.live.pages.tools.VideoCoverTools.isPlaying ()Z
        // Comparing with true turns a missing player into false.
        var playing=getLivePlayer()?.isPlaying() == true
        AppMethodBeat.o(103700); //com.ixrovio.live.pages.tools.VideoCoverTools.isPlaying ()Z
        return playing
    }

    fun getLivePlayer(): YPPSuperPlayer? {
        AppMethodBeat.i(103698); //com.ixrovio.live.pages.tools.VideoCoverTools.getLivePlayer ()Lcom.velvatra.superplayer.YPPSuperPlayer;
        // A player already in use under the "homeList" tag is preferred, and the pool's home list
        // player is used only when none is found.
        if (player == null) {
            player = YPPLivePlayerPool.getInstance()
                    .acquireSuperPlayerFromInUseList("homeList")
                    ?: YPPLivePlayerPool.getInstance().getHomeListPlayer()
            player?.let {
                // Suspension and the listener are applied only here, once per acquired player; a
                // player already held in the field is not configured again.
                it.suspend()
                it.setPlayerStateListener(playListener)
            }
            LogUtil.debug("[XYZPlayMainComponent] VideoCoverTools getLivePlayer is null $player")
        }
        AppMethodBeat.o(103698); //com.ixrovio.live.pages.tools.VideoCoverTools.getLivePlayer ()Lcom.velvatra.superplayer.YPPSuperPlayer;
        return player
    }

    fun resetView() {
        AppMethodBeat.i(103701); //com.ixrovio.live.pages.tools.VideoCoverTools.resetView ()V
        LogUtil.debug("[VideoCoverTools] resetView  ")
        stop()
        AppMethodBeat.o(103701); //com.ixrovio.live.pages.tools.VideoCoverTools.resetView ()V
    }

    /**
     * Writes the companion field, so the new position is seen by all instances and by later
     * stateCallback calls.
     */
    fun updatePosition(position: Int?) {
        AppMethodBeat.i(103699); //com.ixrovio.live.pages.tools.VideoCoverTools.updatePosition (Ljava.lang.Integer;)V
        Companion.updatePosition(position)
        AppMethodBeat.o(103699); //com.ixrovio.live.pages.tools.VideoCoverTools.updatePosition (Ljava.lang.Integer;)V
    }

    override fun stop(isRecycle: Boolean) {
        AppMethodBeat.i(103697); //com.ixrovio.live.pages.tools.VideoCoverTools.stop (Z)V
        LogUtil.debug("[VideoCoverTools] stop $isRecycle  videoPlayer:$player    ")

        // Reads the field instead of calling getLivePlayer, so stopping never acquires a player
        // that was not already held.
        if(null==player) {
            AppMethodBeat.o(103697); //com.ixrovio.live.pages.tools.VideoCoverTools.stop (Z)V
            return;
        }

        // The player is stopped with true in every case; isRecycle only decides whether it is also
        // given up.
        getLivePlayer()?.stop(true);

        if (isRecycle) {
            // Removing the player from the pool under "homeList" and clearing the field go
            // together, so the next getLivePlayer acquires and sets up a new player.
            PlayerPoolUtil.removeFromPool(player, "homeList");
            player = null;
        }
        AppMethodBeat.o(103697); //com.ixrovio.live.pages.tools.VideoCoverTools.stop (Z)V
    }




}
