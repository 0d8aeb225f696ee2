/*
 * Shows a live-stream preview inside a home-list cover, using one pooled player whose video view
 * is moved into a caller-supplied container. The caller attaches the video view with initView,
 * then starts it with startPlayer, or shows an AudioCover with startPlayAudio. Two listeners drive
 * the state: the live listener reads a privacy flag from stream data, and the state listener marks
 * the first rendered frame. firstFrameCallback fires only once both conditions are met.
 * homeItemInfo records the item being shown so that the isPlayingFor checks can match it, and
 * stopCoverPlay clears all per-item state and either keeps or releases the player.
 */
package com.ixrovio.lux.live.tools

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.video.GprsTipToastHelper
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.LiveRoomInfo
import com.ixrovio.lux.widget.home.AudioCover
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.PlayerUtils
import com.velvatra.superplayer.SimpleLiveListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.log.LogUtil
import java.util.UUID

class VideoCoverSinglePlay : AbsCoverPlayer() {
    private var videoContainer: ViewGroup? = null
    private var coverView: YppImageView? = null
    private var audioCover: AudioCover? = null
    private var videoPlayer: YPPSuperPlayer? = null
    private var homeItemInfo: HomeItemInfo? = null
    /**
     * Runs when a frame has been drawn and the privacy flag has been cleared. stopCoverPlay drops
     * it, so it must be set again for each new item.
     */
    var firstFrameCallback: (() -> Unit)? = null
    private var firstFrameRendered: Boolean = false //第一帧渲染完成
    /**
     * Starts as true and is set back to true on every start and stop. Until stream data clears it,
     * the first frame alone never fires the callback.
     */
    private var privacyRestricted: Boolean = true //隐私限制，默认受限


    /**
     * The static cover is reloaded only when the passed view differs from the current one, and
     * only when isVideo() returns false. A null room info counts as true and skips the reload.
     * After that, all per-item state is cleared whether or not a player exists.
     */
    override fun stopCoverPlay(isRecycle: Boolean, lastIvCover: YppImageView?) {
        AppMethodBeat.i(79784)
        LogUtil.log("[VideoCoverTools] stop $isRecycle  videoPlayer:$videoPlayer   homeItemInfo:$homeItemInfo ")
        if (lastIvCover != coverView) {
            homeItemInfo?.let { homeItemInfo ->
                val isAudioRoom = homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() ?: true
                if (!isAudioRoom) {
                    coverView?.resetRequestOptions()
                    val coverImage = getCoverUrl(homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO)
                    LogUtil.log("[VideoCoverTools] stop homeItemInfo:$homeItemInfo coverImage:$coverImage ivCover:$coverView")
                    coverView?.setPlaceholderDrawable(null)?.loadString(coverImage)
                }
            }
        }

        audioCover?.clearCover()
        audioCover?.let { PlayerUtils.removeFromParent(it) }
        firstFrameCallback = null
        videoContainer?.background = null
        videoContainer = null
        privacyRestricted = true
        firstFrameRendered = false
        homeItemInfo = null


        // coverView is cleared only when a player is held. A home-list-tagged player is reset and
        // stopped but kept for reuse unless isRecycle is set, in which case it leaves the pool.
        // Any other player is detached from both listeners and dropped.
        videoPlayer?.let {
            coverView = null
            if (videoPlayer?.matchesTag("homeList") == true) {
                videoPlayer?.resetPlayer()
                obtainPlayer()?.stop(true)
                if (isRecycle) {
                    PlayerPoolUtil.removeFromPool(videoPlayer, "homeList")
                    videoPlayer = null
                }
            } else {
                videoPlayer?.removeLiveListener(liveListener)
                videoPlayer?.removePlayerStateListener(playListener)
                videoPlayer = null
            }
        }

        AppMethodBeat.o(79784)
    }

    fun isPlaying(): Boolean {
        AppMethodBeat.i(79789)
        val result = videoPlayer?.isPlaying() == true
        AppMethodBeat.o(79789)
        return result
    }

    /**
     * Matches by equals against the stored item. The result is whatever setDataSource reports for
     * that item's pull-stream URL and mode, so a different item always gives false without calling
     * the player.
     */
    fun isPlayingFor(homeItemInfo: HomeItemInfo?, mode: Int): Boolean {
        AppMethodBeat.i(79796)
        var isPlayingFor = false
        if (this.homeItemInfo == homeItemInfo) {
            isPlayingFor = videoPlayer?.setDataSource(homeItemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.pullStreamUrl, mode) == true
        }
        AppMethodBeat.o(79796)
        return isPlayingFor
    }


    /**
     * If the view still shows a bitmap that has not been recycled, that bitmap becomes the
     * placeholder. Drawing a recycled bitmap would fail. Otherwise no placeholder is set before
     * the new cover URL loads.
     */
    @SuppressLint("CheckResult")
    fun setCoverView(ivCover: YppImageView?) {
        AppMethodBeat.i(79801)
        coverView = ivCover
        LogUtil.log("[VideoCoverTools] setCoverView homeItemInfo $homeItemInfo")
        homeItemInfo?.let { homeItemInfo ->
            val isAudioRoom = homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() ?: true
            if (!isAudioRoom) {
                val coverImage = getCoverUrl(homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO)
                LogUtil.log("[VideoCoverTools] setCoverView : $coverImage  ivCover:$coverView")
                coverView?.setPlaceholderDrawable(null)
                if (coverView?.drawable is BitmapDrawable) {
                    val bitmapDrawable = coverView?.drawable as BitmapDrawable?
                    bitmapDrawable?.bitmap?.let {
                        if (!it.isRecycled) {
                            coverView?.setPlaceholderDrawable(bitmapDrawable)
                        }
                    }
                }
                coverView?.loadString(coverImage)
            }
        }

        AppMethodBeat.o(79801)
    }

    /**
     * True only for the same item and only while the audio cover's voice indicator is visible. A
     * missing audio cover gives false.
     */
    fun isAudioPlayingFor(homeItemInfo: HomeItemInfo?): Boolean {
        AppMethodBeat.i(79798)
        LogUtil.log("[VideoCoverTools] homeItemInfo: $homeItemInfo  this.homeItemInfo:${this.homeItemInfo} audioCover:$audioCover  audioCover.isPlaying ${audioCover?.isVoiceVisible} ")
        val voiceVisible = audioCover?.isVoiceVisible
        val result = homeItemInfo == this.homeItemInfo && (voiceVisible ?: false)
        AppMethodBeat.o(79798)
        return result
    }

    fun isAudioPlaying(): Boolean {
        AppMethodBeat.i(79799)
        val result = audioCover?.isVoiceVisible == true
        AppMethodBeat.o(79799)
        return result
    }

    fun getCoverView(): YppImageView? {
        return coverView
    }

    /**
     * Creates the player lazily from the pool's home-list slot. It is suspended and given
     * playListener only when it is first obtained, so a kept player keeps its listener across
     * items.
     */
    private fun obtainPlayer(): YPPSuperPlayer? {
        AppMethodBeat.i(79787)
        if (videoPlayer == null) {
            videoPlayer = YPPLivePlayerPool.getInstance().getHomeListPlayer()
            videoPlayer?.apply {
                suspend()
                setPlayerStateListener(playListener)
            }
            LogUtil.log("[XYZPlayMainComponent] VideoCoverTools getLivePlayer is null $videoPlayer")
        }
        AppMethodBeat.o(79787)
        return videoPlayer
    }

    /**
     * resetView runs stopCoverPlay before the video view is added. detachFromParent must succeed
     * before addView, because a view that still has a parent cannot be added. The view fills the
     * container and is centred.
     */
    fun initView(videoContains: ViewGroup?) {
        AppMethodBeat.i(79780)
        this.videoContainer = videoContains
        if (videoContains != null) {
            LogUtil.log("[VideoCoverTools] initView  ")
            resetView()
            val videoView = obtainPlayer()?.videoView
            if (detachFromParent(videoView)) {
                videoContains.addView(obtainPlayer()?.videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply { this.gravity = Gravity.CENTER })
            }
        }
        AppMethodBeat.o(79780)
    }

    /**
     * The audio cover is created once from the container's context and re-added only when
     * PlayerUtils.removeFromParent reports true. Storing homeItemInfo here lets isAudioPlayingFor
     * recognise the item.
     */
    fun startPlayAudio(homeItemInfo: HomeItemInfo, videoContainer: ViewGroup?) {
        AppMethodBeat.i(79807)
        LogUtil.log("[VideoCoverTools] startPlayAudio  videoContainer: $videoContainer")
        videoContainer?.let {
            LogUtil.log("[VideoCoverTools] initView  homeItemInfo: $homeItemInfo")
            if (audioCover == null) {
                audioCover = AudioCover(videoContainer.context)
            }
            if (PlayerUtils.removeFromParent(audioCover)) {
                videoContainer.addView(audioCover, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                audioCover?.clearCover()
            }
            this.homeItemInfo = homeItemInfo
            audioCover?.bindRoomInfo(homeItemInfo)
        }
        AppMethodBeat.o(79807)
    }

    /**
     * Any missing link in the item chain gives an empty URL, which is still passed to play.
     */
    fun startPlayer(itemInfo: HomeItemInfo?) {
        AppMethodBeat.i(79782)
        val url = itemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.pullStreamUrl?.orEmpty()?:""
        this.homeItemInfo = itemInfo
        LogUtil.log("[VideoCoverTools] startPlayer $url ")
        val videoCoverRatio = itemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO?.listVideoCoverRatio()
        // A ratio of null is not "default", becomes the string "null", and so is sized as 16:9.
        // Sizing is posted so that it reads the view's measured size after layout.
        if (videoCoverRatio != "default") {
            obtainPlayer()?.videoView?.post {
                if (itemInfo?.itemType == 108) {
                    // Here the height is fixed and the width is derived from it. For example, a
                    // 300 px height with "4:3" gives a width of 300 × 4/3 = 400.
                    val height = (obtainPlayer()?.videoView?.height ?: 0) * parseRatio(videoCoverRatio.toString()) //以高为基准、宽度适配
                    obtainPlayer()?.videoView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    obtainPlayer()?.videoView?.layoutParams?.width = height.toInt()

                } else {
                    // Here the width is fixed and the height is derived from it. For example, a
                    // 360 px width with "16:9" gives 360 / 1.777… = 202.5, which toInt truncates
                    // to 202.
                    val width = (obtainPlayer()?.videoView?.width ?: 0) / parseRatio(videoCoverRatio.toString()) //以宽为基准、高度适配
                    obtainPlayer()?.videoView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    obtainPlayer()?.videoView?.layoutParams?.height = width.toInt()

                }
            }
            videoContainer?.let {
                it.background = it.context?.let { context ->
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.llux_bg_list_link_bg
                    )
                }
            }
        } else {
            videoContainer?.background = null
            obtainPlayer()?.videoView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            obtainPlayer()?.videoView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        obtainPlayer()?.setVideoScalingMode(0)
        // Both gates are reset before play. Otherwise flags left over from the previous stream
        // could fire the callback on the first new event.
        privacyRestricted = true
        firstFrameRendered = false
        obtainPlayer()?.resetPlayer()
        obtainPlayer()?.setLiveListener(liveListener)
        reportStreamInfo(itemInfo)
        obtainPlayer()?.play(url, 2, true)

        AppMethodBeat.o(79782)
    }


    /**
     * Returns width divided by height for the four known strings. Any other value, including
     * "null", falls back to 16/9.
     */
    private fun parseRatio(videoCoverRatio: String): Float {
        AppMethodBeat.i(79810)
        val result = when (videoCoverRatio) {
            "4:3" -> 4 / 3f
            "5:4" -> 5 / 4f
            "10:9" -> 10 / 9f
            else -> 16 / 9f
        }
        AppMethodBeat.o(79810)
        return result
    }

    fun resetView() {
        AppMethodBeat.i(79791)
        LogUtil.log("[VideoCoverTools] resetView  ")
        stopCoverPlay(false)
        AppMethodBeat.o(79791)
    }

    /**
     * Returns true when the view has no parent or was removed from it. Returns false for a null
     * view, or when the parent does not list it as a child, so initView then skips addView.
     */
    fun detachFromParent(child: View?): Boolean {
        AppMethodBeat.i(79794)
        if (child != null) {
            if (child.parent != null) {
                child.clearAnimation()
                (child.parent as ViewGroup?)?.endViewTransition(child)
                val index = (child.parent as ViewGroup?)?.indexOfChild(child)
                if ((index ?: -1) >= 0) {
                    (child.parent as ViewGroup?)?.removeView(child)
                } else {
                    AppMethodBeat.o(79794)
                    return false
                }
            }
            AppMethodBeat.o(79794)
            return true
        }
        AppMethodBeat.o(79794)
        return false
    }


    /**
     * Rectangle covers are used for zero-position rooms and vertical covers for all others. A null
     * room gives null.
     */
    fun getCoverUrl(liveRoomInfo: LiveRoomInfo?): String? {
        AppMethodBeat.i(79804)
        var coverImgUrl: String? = null
        if (liveRoomInfo?.isZeroPosition==true) {
            coverImgUrl = liveRoomInfo.liveRoomCoverInfoVO?.coverImageUrlOfRectangle
        } else {
            coverImgUrl = liveRoomInfo?.liveRoomCoverInfoVO?.coverImgUrlOfVertical
        }
        AppMethodBeat.o(79804)
        return coverImgUrl
    }

    private val liveListener = object : SimpleLiveListener() {
        override fun onPlayResult(success: Boolean) {
            //播放结果回调
        }

        // Null or empty data changes nothing. The text is cut down to its outermost braces before
        // parsing. If it has no '{', indexOfFirst gives -1, substring throws, and the catch clears
        // the restriction.
        override fun onDataReceived(data: ByteArray?) {
            AppMethodBeat.i(79728)
            if (data != null && data.isNotEmpty()) {
                try {
                    // 截取数据中的 JSON 部分，读取 b.privacy.privacy 隐私标记
                    var str = String(data)
                    if (!str.startsWith("{")) {
                        str = str.substring(str.indexOfFirst { it == '{' })
                    }
                    if (!str.endsWith("}")) {
                        str = str.substring(0, str.lastIndexOf("}") + 1)
                    }
                    // The flag is nested three levels deep: top-level "b" is parsed again, then
                    // its "privacy" entry, then that object's "privacy" string. A missing "b"
                    // causes a null dereference that lands in the catch.
                    val extraData = JSON.parseObject(str)
                    val extraInfoStr = extraData.getString("b")
                    val extraInfo = JSON.parseObject(extraInfoStr)
                    val privacyObj = extraInfo.getString("privacy")
                    val privacyInfo = JSON.parseObject(privacyObj)
                    if (privacyInfo != null) {
                        val privacy = privacyInfo.getString("privacy")
                        // "1" restricts and stops the player, and any other non-empty value lifts
                        // the restriction. An empty value leaves the flag and the callback
                        // untouched. Each qualifying message that arrives after the first frame
                        // calls the callback again.
                        if (!TextUtils.isEmpty(privacy)) {
                            privacyRestricted = TextUtils.equals("1", privacy)
                            if (privacyRestricted) {
                                videoPlayer?.stop(true)
                            }
                            invokeCallbackIfReady()
                        }
                    } else {
                        privacyRestricted = false
                        invokeCallbackIfReady()
                    }
                } catch (ex: Exception) {
                    privacyRestricted = false
                    invokeCallbackIfReady()
                }
            }
            AppMethodBeat.o(79728)
        }

        /**
         * 播放器监测信息回调
         */
        override fun onMonitor(monitor: PlayerMonitor) {
            AppMethodBeat.i(79736)
            AppMethodBeat.o(79736)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }
    }

    private val playListener = object : AbsIPlayerStateListener() {
        override fun onPrepared() {
        }

        override fun onCompleted() {
        }

        override fun onEmpty() {
        }

        // Shows the limited-network tip only when the reported network type is non-empty and not
        // "wifi". A null or empty type shows nothing.
        override fun onPlaying() {
            AppMethodBeat.i(79749)
            LogUtil.log("[VideoCoverTools] onPlaying  ")
            val context: Context = EnvironmentService.getInstance().getContext()
            val netType = NetworkUtils.getNetworkType(context)
            if (netType != null) {
                if (netType.length > 0) {
                    if (netType != "wifi") {
                        GprsTipToastHelper.getInstance().showLimitedTip(1)
                    }
                }
            }

            AppMethodBeat.o(79749)
        }

        override fun onStopped() {
            AppMethodBeat.i(79756)
            super.onStopped()
            stop(true)
            AppMethodBeat.o(79756)
        }

        // The first frame may arrive before or after the privacy data. Both paths check both
        // flags, so the callback fires from whichever event comes second.
        override fun onFirstFrameRender() {
            AppMethodBeat.i(79754)
            super.onFirstFrameRender()
            LogUtil.log("[VideoCoverTools] onFirstFrameRender  ")
            firstFrameRendered = true
            if (!privacyRestricted && firstFrameRendered) {
                firstFrameCallback?.invoke()
            }
            AppMethodBeat.o(79754)
        }

        // On any player error, resetView runs stopCoverPlay with isRecycle false, so a home-list
        // player is stopped but kept in the pool.
        override fun onError(code: Int, msg: String) {
            AppMethodBeat.i(79751)
            LogUtil.log("[VideoCoverTools] onError  ")
            resetView()
            AppMethodBeat.o(79751)
        }
    }

    /**
     * 针对播放匹配用户约束状态返回
     */
    private fun invokeCallbackIfReady() {
        AppMethodBeat.i(79731)
        if (!privacyRestricted && firstFrameRendered) {
            firstFrameCallback?.invoke()
        }
        AppMethodBeat.o(79731)
    }

    /**
     * The media-quality monitor bean is filled only when the player returns that bean type. Each
     * start gets a new random session id. A missing pull-stream URL is recorded as the string
     * "null".
     */
    private fun reportStreamInfo(homeItemInfo: HomeItemInfo?) {
        AppMethodBeat.i(79813)
        val liveRoomInfoVO = homeItemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO
        val streamUrl = liveRoomInfoVO?.liveRoomPreviewInfo?.pullStreamUrl.toString()
        val bean: MediaQualityReportPlayerEventBean? = obtainPlayer()?.getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean
        bean?.reset(streamUrl)
        bean?.session_id = UUID.randomUUID().toString()
        bean?.stream_url = streamUrl
        bean?.category_id = liveRoomInfoVO?.liveRoomCategoryInfoVO?.topCategoryId
        bean?.anchor_uid = liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
        bean?.anchor_room = liveRoomInfoVO?.liveRoomId
        AppMethodBeat.o(79813)
    }
}
