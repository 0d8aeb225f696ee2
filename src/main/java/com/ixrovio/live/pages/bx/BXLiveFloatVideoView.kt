/*
 * Plays a room's live stream in a floating view on the pooled home-list player. bindRoomInfo
 * starts setupPlayer, which picks a stream through getPullUrl and getDefaultStreamInfo, attaches
 * the player's video view and starts playback. Stream payloads arriving in liveListener go to
 * seiManager, and seiConsumer turns them into link flags and ratio data that drive
 * updateVideoLayout. stopPlayer tears everything down: it detaches the listeners, stops and
 * unpools the player, removes this view from its parent and drops seiManager.
 */
package com.ixrovio.live.pages.bx

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tencent.qgame.animplayer.util.MediaUtil
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.SimpleLiveListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.log.LogUtil

/**
 * Driven from outside through bindRoomInfo and onDestroy, and from inside by player errors, stops
 * and the close button, all of which end in stopPlayer.
 */
class BXLiveFloatVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context,attrs), IBXFloatView {

    init {
        View.inflate(context,R.layout.live_layout_float_video_player_bx_user_detail,this)
    }



    /**
     * Returns null when roomInfo is null or its stream list is empty; otherwise it always returns
     * an element of the list.
     */
    private fun getDefaultStreamInfo(): PullStreamInfo? {
        var defaultStreamInfo: PullStreamInfo? = null
        val hdlDefinitionId = LivePreference.getInstance().getLastModifiedDefinitionId()
        val pullStreamInfoList = roomInfo?.getPullStreamInfoList()
        if (pullStreamInfoList != null && pullStreamInfoList.isNotEmpty()) {
            pullStreamInfoList.forEach {
                // The returned protocol is ignored here; getPullUrl asks for it again after
                // defaults are rewritten.
                it.requestDefaultPullStreamProtocol()
                // 默认拉流协议
                var defaultHdlPullStreamProtocol: PullStreamProtocol? = null
                // 改变默认拉流地址
                var hdlPullStreamProtocol: PullStreamProtocol? = null
                for (pullStreamProtocol in it.getPullUrls()) {
                    if (pullStreamProtocol.getDefault() && pullStreamProtocol.getProtocol()
                            .equals("HDL")
                    ) {
                        defaultHdlPullStreamProtocol = pullStreamProtocol
                    }

                    // Matches against the definition id stored in LivePreference; if several
                    // protocols match, the last one in getPullUrls wins.
                    if (pullStreamProtocol.getDefinitionId() == hdlDefinitionId) {
                        hdlPullStreamProtocol = pullStreamProtocol
                    }
                }
                // Moves the default flag from the HDL default to the stored definition, so the
                // later requestDefaultPullStreamProtocol call can return the stored choice.
                if (hdlPullStreamProtocol != null) {
                    hdlPullStreamProtocol.setDefault(true)
                    if (defaultHdlPullStreamProtocol != null) {
                        defaultHdlPullStreamProtocol.setDefault(false)
                    }
                }
            }

            // 优先使用h265
            if (MediaUtil.checkSupportCodec("video/hevc")) {
                // On devices that report HEVC decoding support, the first hevc entry wins over any
                // default flag.
                defaultStreamInfo = pullStreamInfoList.firstOrNull { it?.getCodec() == "hevc" }
                if (defaultStreamInfo != null) {
                    return defaultStreamInfo
                }
            }

            // Fallback order is the first entry flagged default, then simply the first entry.
            defaultStreamInfo = pullStreamInfoList.firstOrNull { it.getDefault() }
            if (defaultStreamInfo == null) {
                defaultStreamInfo = pullStreamInfoList[0]
            }
        }
        return defaultStreamInfo
    }

    private fun getPullUrl(): String {
        val defaultStreamInfo = getDefaultStreamInfo()
        val protocol = defaultStreamInfo?.requestDefaultPullStreamProtocol()
        // Yields an empty string when there is no stream or protocol, which setupPlayer treats as
        // a reason to stop.
        val pullUrl = protocol?.getPullUrl().stringOrEmpty()
        return pullUrl
    }

    var roomInfo: RoomInfo?= null

    /**
     * Link state is derived only from SEI payloads and starts inactive, so the first layout uses
     * the room's landscape flag.
     */
    var anchorLinkActive = false
    var multiLinkActive = false
    var playerRatioData: SEIData.PlayerRatioData? = null
    var anchorMultiLinkData: SEIData.AnchorMultiLinkData? = null
    var anchorLinkData: SEIData.AnchorLinkData? = null

    override fun bindRoomInfo(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo
        // Plays only for a room that is live and a video room; otherwise the view stays inert.
        if(roomInfo.isLiving().booleanOrFalse() && roomInfo.isLiveVideo()){
            setupPlayer()
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                stopPlayer()
            }

        }
    }


    private var superPlayer: YPPSuperPlayer? = null

    /**
     * Lazily borrows the shared home-list player, clears its state and attaches this view's
     * listeners. Later calls reuse it until stopPlayer drops the reference.
     */
    private fun getSuperPlayer(): YPPSuperPlayer?  {
        if (superPlayer == null) {
            // The home-list player is shared with the pool, so its previous state is suspended and
            // reset before this view's listeners are installed.
            superPlayer = YPPLivePlayerPool.getInstance().getHomeListPlayer()
            if (superPlayer != null) {
                superPlayer!!.suspend()
                superPlayer!!.resetPlayer()
                superPlayer!!.setPlayerStateListener(playListener)
                superPlayer!!.setLiveListener(liveListener)
            }
            LogUtil.advance( "[BXLiveFloatVideoView]  getLivePlayer is null " + superPlayer)
        }
        return superPlayer
    }

    private var seiManager: SEIManager? = SEIManager()

    val liveListener = object : SimpleLiveListener() {
        override fun onPlayResult(result: Boolean) {

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {

        }

        override fun onMonitor(monitor: PlayerMonitor) {

        }

        // Null or empty payloads are skipped, and parse exceptions are swallowed, so a malformed
        // SEI frame does not interrupt playback.
        override fun onDataReceived(data: ByteArray?) {
            if (data == null || data.isEmpty()) {
                return
            }
            try {
                seiManager?.parseSei(data)
            } catch (e: Exception) {

            }
        }
    }

    val playListener = object : AbsIPlayerStateListener() {
        override fun onPrepared() {

        }

        override fun onStarted() {

        }

        override fun onPaused() {

        }

        override fun onPlaying() {
            LogUtil.advance("[BXLiveFloatVideoView] onPlaying  ")
            //避免没有网络就播放gprs
            val startNetwork = NetworkUtils.getNetworkType(EnvironmentService.getInstance().getContext())
            // A null or empty network type counts as no network, so the toast appears only on a
            // known non-wifi connection.
            val active = !(startNetwork.isNullOrEmpty())
            if (active && startNetwork != "wifi") {
                GprsTipToastHelper.getInstanceLazy().showWithLimit(1)
            }
        }

        override fun onFirstFrameRender() {
            super.onFirstFrameRender()
            LogUtil.advance("[BXLiveFloatVideoView] onFirstFrameRender  ")
            // Reverses the alpha of 0 set in setupPlayer, keeping the view invisible until a frame
            // is actually drawn.
            alpha = 1F
        }

        override fun onError(code: Int, msg: String) {
            LogUtil.advance("[BXLiveFloatVideoView] onError  ")
            // Errors and stops both end in stopPlayer, which also removes this view from its
            // parent.
            stopPlayer()
        }

        override fun onStopped() {
            super.onStopped()
            stopPlayer()
        }
    }


    private fun setupPlayer() {
        // Hidden until onFirstFrameRender, so the black surface is not shown while connecting.
        this.alpha = 0F
        val pullLiveUrl = getPullUrl()
        // The video view is added to the container only when removeFromParent reports true.
        if (CommonUtils.instance.removeFromParent(getSuperPlayer()?.videoView)) {
            val frameParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            frameParams.gravity = Gravity.CENTER
            findViewById<FrameLayout>(R.id.clVideoViewContainer)?.addView(getSuperPlayer()?.videoView, frameParams)
        }

        // With no usable URL the view tears itself down instead of playing.
        if (TextUtils.isEmpty(pullLiveUrl)) {
            stopPlayer()
        } else {
            updateVideoLayout()
            getSuperPlayer()?.setVideoScalingMode(0)
            // The manager is reset and the consumer re-added before play, so SEI data from this
            // stream reaches the handlers below.
            seiManager?.reset()
            seiManager?.addConsumer(seiConsumer)
            seiManager?.setParams("","")
            getSuperPlayer()?.play(pullLiveUrl, 2, true)
        }

    }


    fun handlePlayerRatioData(data: SEIData?) {
        when (data) {
            is SEIData.PlayerRatioData -> {
                playerRatioData = data
            }
        }
    }

    fun handleLinkData(data: SEIData?) {
        when (data) {
            is SEIData.AnchorLinkData -> {
                anchorLinkData = data
                // A non-empty faceId means an anchor link is active; a null faceId counts as
                // false.
                val linking = data.faceId?.isNotEmpty().booleanOrFalse()
                // Layout is recomputed only when the flag changes, not on every repeated SEI
                // frame.
                if (anchorLinkActive != linking) {
                    anchorLinkActive = linking
                    updateVideoLayout()
                }
            }

        }
    }

    fun handleMultiLinkData(data: SEIData?) {
        when (data) {
            is SEIData.AnchorMultiLinkData -> {
                anchorMultiLinkData = data
                // Same pattern as handleLinkData, keyed on a non-empty multiLinkId.
                val linking = data.multiLinkId?.isNotEmpty().booleanOrFalse()
                if (multiLinkActive != linking) {
                    multiLinkActive = linking
                    updateVideoLayout()
                }
            }
        }
    }

    /**
     * Returns "default" only when no link is active and the room is not landscape;
     * updateVideoLayout uses that value to pick the portrait branch.
     */
    fun getRatioString(): String {
        if (anchorLinkActive || multiLinkActive) {
            if (playerRatioData != null) {
                // Missing width or height falls back to 4 or 3, so a ratio payload without sizes
                // gives "4:3".
                return "${playerRatioData?.width.intOrDefault(4)}:${playerRatioData?.height.intOrDefault(3)}"
            } else if (multiLinkActive) {
                // Null layout sizes produce "null:null", which parseRatio treats as 16:9.
                return "${anchorMultiLinkData?.layoutWidth}:${anchorMultiLinkData?.layoutHeight}"
            }
            return "4:3"
        } else {
            return if (roomInfo?.getLandscape().booleanOrFalse()) "16:9" else "default"
        }
    }

    fun updateVideoLayout() {
        val ratioString = getRatioString()
        val isLive = ratioString != "default"
        if (isLive) {
            //直连、多连、直播走这里
            getSuperPlayer()?.videoView?.post  {
                // Example: screen height 2000 gives 2000 * 0.62 * 0.9 = 1116 px wide.
                val targetWidth = (LuxScreenUtil.getScreenHeight() * 0.62f * 0.9).toInt()

                // Example: "4:3" with width 1116 gives 1116 / 1.333 = 837 px high.
                val targetHeight = targetWidth / parseRatio(ratioString)
                getSuperPlayer()?.videoView?.layoutParams?.width = targetWidth

                getSuperPlayer()?.videoView?.layoutParams?.height = targetHeight.toInt()

                getSuperPlayer()?.videoView?.requestLayout()
            }

            findViewById<FrameLayout>(R.id.clVideoViewContainer)?.background =
                context?.let { ContextCompat.getDrawable(it, R.drawable.live_bg_user_detail_float_link_bg) }
        } else {
            //无连麦，走这里
            findViewById<FrameLayout>(R.id.clVideoViewContainer)?.background = null

            val rawWidth = (LuxScreenUtil.getScreenHeight() * 0.62f * 0.9).toInt()
            // Portrait 9:16 box: for rawWidth 1116, width = 10044 / 16 = 627 (integer division)
            // and height = 1116.
            val width = rawWidth * 9 / 16
            val height = (rawWidth )
            getSuperPlayer()?.videoView?.layoutParams?.width = width
            getSuperPlayer()?.videoView?.layoutParams?.height = height

            getSuperPlayer()?.videoView?.requestLayout()

        }
    }

    /**
     * Only four strings are recognised; any other value, including SEI sizes such as "1280:720",
     * falls back to 16/9.
     */
    fun parseRatio(videoCoverRatio: String?): Float {
        val mediaRatio = when (videoCoverRatio) {
            "4:3" -> 4f / 3f
            "16:9" -> 16f / 9f
            "10:9" -> 10f / 9f
            "5:4" -> 5f / 4f
            else -> 16f / 9f
        }
        return mediaRatio
    }

    var seiConsumer: SEIConsumer<SEIData> = object : SEIConsumer<SEIData> {
        // Each payload is offered to all three handlers, and each one acts only on its own SEIData
        // subtype.
        override fun accept(t: SEIData?) {
            handlePlayerRatioData(t)
            handleLinkData(t)
            handleMultiLinkData(t)
        }
    }

    override fun onDestroy() {
        stopPlayer()

    }

    fun stopPlayer() {
        LogUtil.advance("[BXLiveFloatVideoView] stop ")
        // The link background is cleared even when no player is held.
        findViewById<FrameLayout>(R.id.clVideoViewContainer)?.background = null
        // The rest of the teardown runs only while a player reference exists, so a repeated
        // stopPlayer does nothing more.
        superPlayer?.let {
            superPlayer?.removePlayerStateListener(playListener)
            superPlayer?.removeLiveListener(liveListener)
            // A player carrying the "homeList" tag is stopped and removed from the pool rather
            // than returned for reuse.
            if (superPlayer!!.matchesTag("homeList")) {
                getSuperPlayer()?.stop(true)
                PlayerPoolUtil.removeFromPool(superPlayer,"homeList")
            }
            // Clearing the reference makes the next getSuperPlayer call borrow and reset a fresh
            // player.
            superPlayer = null
            CommonUtils.instance.removeFromParent(this)
            seiManager?.removeConsumer(seiConsumer)
            seiManager?.reset()
            // After this, setupPlayer's seiManager calls are skipped, so SEI parsing stays off for
            // this view.
            seiManager = null

        }
    }

    companion object
}
