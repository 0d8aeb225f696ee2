/*
 * Shows one slide page's live stream inside a ConstraintLayout, while a single pooled
 * YPPSuperPlayer and the play-direction mode are shared by every instance through the companion
 * object. Callers bind room data with bindLiveRoomInfo, then initVideoView acquires the player and
 * sizes the container, and startPlay moves the player's video view into clContainer, registers
 * both listeners and plays the pull URL; recyclePlayer hands the player back to the pool and
 * rearms the one-time setup. The container size comes either from room flags in modifyVideoView
 * or, when the remote config flag is on, from SEI ratio data parsed out of the stream, with a
 * 3-second fallback if none arrives. Most methods first ask PatchDispatcher and, when it reports
 * isSupported, return its result instead of running their own body.
 */
package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.extension.orDefault
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.sei.SEIConsumer
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.SimpleLiveListener
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Keeps per-page room data and SEI state, while the player itself lives in the companion object,
 * so only one page at a time can hold the playing stream; whichever instance last ran bindPlayer,
 * initVideoPlayer or recyclePlayer decides which player that is.
 */
class VideoPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val TAG = VideoPlayView::class.simpleName

    private var liveRoomInfo: SlideInfo.LiveRoomInfo? = null

    private var isFirstCome = false
    private var layoutDisposable: Disposable? = null

    /**
     * The shorter screen side, so SEI-driven widths stay at the portrait width even when the
     * device reports landscape dimensions; only applySeiLayoutData reads it.
     */
    val screenWidth =
        LuxScreenUtil.getScreenWidth().coerceAtMost(LuxScreenUtil.getScreenHeight())

    /**
     * Per-instance parser: raw SEI bytes from liveListener.onDataReceived go in, and parsed
     * objects come back through seiConsumer, which init registers.
     */
    private val seiManager = SEIManager()

    companion object {
        // Shared by all instances; null until initVideoPlayer or bindPlayer sets it, and set back
        // to null by recyclePlayer.
        private var videoPlayer: YPPSuperPlayer? = null
        // -1 means no mode yet; startPlay stores 1 when isUp and 2 otherwise, and a change stops
        // the player before it plays again.
        private var playMode = -1

        fun getVideoPlayer(): YPPSuperPlayer? {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4943, 0)
            if (patchResult.isSupported) {
                return patchResult.result as YPPSuperPlayer?
            }
            return videoPlayer
        }
    }

    /**
     * The last layout applied from SEI or from the fallback; while it is non-null no fallback
     * timer is scheduled, and recyclePlayer clears it.
     */
    var seiLayoutData: SEIData.PlayerRatioData? = null
    /**
     * Pending 3-second fallback from delayGenerateObsSeiLayoutJob; disposed once real SEI data
     * arrives or the player is recycled.
     */
    private var delayJob: Disposable? = null

    private val seiConsumer = object : SEIConsumer<SEIData> {
        override fun accept(data: SEIData?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4948, 0).isSupported) return
            // Only ratio data acts, and only with the config flag on; disposing delayJob after
            // storing the data keeps the fallback from overwriting a layout that came from the
            // stream.
            if (data is SEIData.PlayerRatioData && appConfigUserSEI) {
                LogUtil.i("[VideoPlayView] VideoLayout ConfigUserSEI onReceiveSEI useSEI $data")
                applySeiLayoutData(data)
                seiLayoutData = data
                delayJob?.dispose()
            }
        }
    }

    init {
        seiManager.registerConsumer(seiConsumer)
        // Inflated with attachToRoot true, so the layout's views become children of this view; the
        // loading cover starts hidden and is shown later by onPaused.
        LayoutInflater.from(context).inflate(R.layout.live_item_slide_video_view, this, true)
        findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.GONE
        // Arms the one-time setup in initVideoView; recyclePlayer sets it again.
        isFirstCome = true
    }

    private val liveListener = object : SimpleLiveListener() {
        override fun onMonitor(monitor: PlayerMonitor) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(monitor), this, false, 4945, 1).isSupported) return
        }

        override fun onPlayResult(success: Boolean) {

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(width, height), this, false, 4945, 2).isSupported) return
            // 真实分辨率的比例和正常直播流的比例不一样，就是表示 PK 状态来了
            val isPKResolution =
                ((width.coerceAtLeast(height).toFloat() / width.coerceAtMost(height)) * 10 - 13.333334f).toInt() == 0
            // Only a change of the flag triggers a relayout; with the SEI flag on, the layout
            // comes from SEI data instead of modifyVideoView.
            if (liveRoomInfo?.isPKResolution != isPKResolution) {
                liveRoomInfo?.isPKResolution = isPKResolution
                if (!appConfigUserSEI) {
                    modifyVideoView()
                }
            }
            // Every size change with SEI on tries to arm the fallback, which does nothing once SEI
            // data or a pending job exists.
            if (appConfigUserSEI) {
                delayGenerateObsSeiLayoutJob()
            }
        }

        override fun onDataReceived(data: ByteArray?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 4945, 0).isSupported) return
            // Null or empty payloads are dropped, and parse exceptions are swallowed so one bad
            // frame does not escape the player callback.
            if (data == null || data.isEmpty()) return
            try {
                seiManager.parseSei(data, "")
            } catch (e: Exception) {
                // SEI 数据解析失败时忽略
            }
        }
    }

    fun attachPlayerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4949, 3).isSupported) return
        val videoView = videoPlayer?.videoView
        // Already in this container: leaving early keeps repeated startPlay calls from resetting
        // alpha or re-adding the view.
        if (videoView?.parent == findViewById<ConstraintLayout>(R.id.clContainer)) return
        val clContainer = findViewById<ConstraintLayout>(R.id.clContainer)
        clContainer.visibility = View.VISIBLE
        // With SEI off, a non-video room that is not multi-linked keeps the container transparent,
        // while video or multi-link rooms show it at once. With SEI on it stays transparent until
        // applySeiLayoutData sets alpha 1.
        if (!appConfigUserSEI) {
            if (!isVideoLive && !liveRoomInfo?.isMultiLink.orFalse()) {
                clContainer.alpha = 0f
            } else {
                clContainer.alpha = 1f
            }
        } else {
            clContainer.alpha = 0f
        }

        // The view is added only when removeFromParent reports true.
        if (CommonUtils.removeFromParent(videoView)) {
            clContainer.addView(videoView)
        }
    }

    /**
     * True when no room info is bound or liveStatus is anything but 0; startPlay plays only when
     * this is true, and modifyVideoView picks the 16:9 branch when it is false.
     */
    val isNotLiving: Boolean
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 10)
            if (patchResult.isSupported) {
                return (patchResult.result as Boolean?)!!
            }
            return liveRoomInfo == null || liveRoomInfo?.liveStatus != 0
        }

    /**
     * Missing room info or liveType falls back to type value 0.
     */
    val isVideoLive: Boolean
        get() {
            val patchResult =
                PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 11)
            if (patchResult.isSupported) {
                return (patchResult.result as Boolean?)!!
            }
            return LiveType.fromValue(liveRoomInfo?.liveType ?: 0).isVideo
        }

    /**
     * Status bar height, or 24dp when no context is available, plus LiveSpace.chatBottomSpace, so
     * the video starts below the status bar area.
     */
    private fun computeTopMargin(isLandscape: Boolean): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(isLandscape), this, false, 4949, 6)
        if (patchResult.isSupported) {
            return (patchResult.result as Int?)!!
        }
        val statusBarHeight = context?.let { LuxStatusBarHelper.getStatusBarHeight(it) } ?: LuxScreenUtil.dp2px(24f)
        return statusBarHeight + LiveSpace.chatBottomSpace
    }

    /**
     * Top-anchored 4:3 box at full screen width with no bottom constraint; a 1080px width gives
     * 1080*3/4 = 810px height.
     */
    private fun applyFourThreeLayout(layoutParams: LayoutParams, isVideoLive: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(layoutParams, isVideoLive), this, false, 4949, 5
            ).isSupported
        ) return
        layoutParams.topMargin = computeTopMargin(isVideoLive)
        layoutParams.width = LuxScreenUtil.getScreenWidth()
        layoutParams.height = layoutParams.width * 3 / 4
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.UNSET
    }

    /**
     * Fills the parent and pins both top and bottom, clearing any margin left by the boxed
     * layouts.
     */
    private fun applyFullScreenParams(layoutParams: LayoutParams) {
        layoutParams.topMargin = 0
        layoutParams.width = LayoutParams.MATCH_PARENT
        layoutParams.height = LayoutParams.MATCH_PARENT
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
    }

    /**
     * Picks the container layout from room flags; the first matching case wins, in this order:
     * liveStatus 0, face link, multi-link, PK resolution, landscape, else full screen.
     */
    @SuppressLint("CheckResult")
    fun modifyVideoView(isUp: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isUp), this, false, 4949, 4).isSupported) return
        // Returns quietly when the container is not found.
        val clContainer = findViewById<ConstraintLayout>(R.id.clContainer)?:return
        val isLiving = isNotLiving
        val layoutParams = clContainer.layoutParams as LayoutParams
        val currentIsVideoLive = isVideoLive
        val isAVLinking = liveRoomInfo?.faceLinkInfo?.hasFaceLink.orFalse()
        val isMultiLinking = liveRoomInfo?.isMultiLink.orFalse()
        val isLandScape = liveRoomInfo?.landscape ?: false
        var isPKResolution = liveRoomInfo?.isPKResolution ?: false
        liveRoomInfo?.isPKResolution = isPKResolution


        LogUtil.d(
            TAG,
            "modifyVideoView isUp:$isUp isLiving: $isLiving  isAVLinking:$isAVLinking    video:$currentIsVideoLive  landscape:$isLandScape isPKResolution:$isPKResolution"
        )
        // Stops any polling left from an earlier call so it cannot override the layout chosen now.
        layoutDisposable?.dispose()
        when {
            !isLiving -> {
                layoutParams.apply {
                    topMargin = computeTopMargin(currentIsVideoLive)
                    width = LuxScreenUtil.getScreenWidth()
                    // A 1080px width gives 1080*9/16 = 607px with integer division.
                    height = width * 9 / 16
                    startToStart = LayoutParams.PARENT_ID
                    endToEnd = LayoutParams.PARENT_ID
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.UNSET
                }
            }
            isAVLinking -> {
                applyFourThreeLayout(layoutParams, currentIsVideoLive)
            }
            isMultiLinking -> applyFourThreeLayout(layoutParams, currentIsVideoLive)
            isPKResolution -> applyFourThreeLayout(layoutParams, currentIsVideoLive)
            isLandScape -> {
                layoutParams.apply {
                    topMargin = computeTopMargin(currentIsVideoLive)
                    width = LuxScreenUtil.getScreenWidth()
                    height = width * 9 / 16
                    startToStart = LayoutParams.PARENT_ID
                    endToEnd = LayoutParams.PARENT_ID
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.UNSET
                }
            }
            !isPKResolution -> {
                applyFullScreenParams(layoutParams)
            }
            isPKResolution -> {
                layoutDisposable = Observable.interval(0, 1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4946, 0).isSupported) return@subscribe
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        layoutDisposable?.dispose()
                        return@subscribe
                    }
                    if (!isPKResolution) {
                        layoutDisposable?.dispose()
                        applyFullScreenParams(layoutParams)
                    }
                }
            }
        }
        // Reassigning the params, not just mutating them, is what makes the container request a
        // new layout.
        clContainer.layoutParams = layoutParams
    }

    /**
     * Acquires a player from the pool only when none is shared yet, and starts it muted with the
     * video background set.
     */
    private fun initVideoPlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 13).isSupported) return
        LogUtil.d(TAG, "initVideoPlayer  videoPlayer: $videoPlayer ")
        if (videoPlayer == null) {
            videoPlayer = YPPLivePlayerPool.getInstance().acquireSuperPlayer()
            videoPlayer?.let {
                it.videoView?.setBackgroundResource(R.drawable.superplayer_video_view_bg)
                it.mute(true)
            }
            LogUtil.d(TAG, "initVideoPlayer   ...  videoPlayer is null videoPlayer:$videoPlayer")
        }
    }

    /**
     * Runs its body once per bind cycle: the first call after construction or recyclePlayer loads
     * the cover and background, acquires the player and, with SEI off, applies the layout.
     */
    fun initVideoView(isUp: Boolean = false, canPlayMusic: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isUp), this, false, 4949, 7).isSupported) return
        LogUtil.d(
            TAG,
            "initVideoView isFirstCome: $isFirstCome isVideo:${isVideoLive}  liveRoomInfo:${liveRoomInfo} "
        )
        // 第一次初始化VideoView才会初始化播放器
        if (isFirstCome) {
            isFirstCome = false
            // The blurred cover goes into the loading view, which stays hidden until onPaused
            // shows it.
            findViewById<YppImageView>(R.id.ivSwipeVideoLoading)
                .transforms(BlurTransformation(25, 2), CenterCrop())
                .loadString(liveRoomInfo?.coverImg)
            // Non-video rooms get the room background image or gif; video rooms get a transparent
            // one so nothing shows behind the stream.
            if (!isVideoLive) {
                RoomBackgroundLoader.loadBackground(
                    liveRoomInfo?.background, liveRoomInfo?.gif ?: 0,
                    findViewById<YppImageView>(R.id.ivSwipeVideoBg), 0
                )
            } else {
                findViewById<YppImageView>(R.id.ivSwipeVideoBg).loadDrawable(
                    ResourceUtil.getDrawable(R.drawable.transparent_drawable)
                )
            }
            initVideoPlayer()
            //若干滑屏的时候，布局没有修改，先修改布局
            if (!appConfigUserSEI) {
                modifyVideoView(isUp)
            }
        }
    }

    /**
     * Starts a new media quality report session for a URL: a fresh random session id, with the
     * stream URL and room fields set on the player's monitor bean; if the bean is not a
     * MediaQualityReportPlayerEventBean, the safe cast gives null and nothing is written.
     */
    private fun updateMediaQualityReport(videoUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoUrl), this, false, 4949, 9).isSupported) return
        val sessionId = UUID.randomUUID().toString()
        val bean =
            videoPlayer?.getMonitorValue(PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT) as? MediaQualityReportPlayerEventBean
        bean?.reset(videoUrl)
        bean?.session_id = sessionId
        bean?.stream_url = videoUrl
        // With no room info bound, toString on null gives the text "null".
        bean?.category_id = liveRoomInfo?.topCategoryId.toString()
        bean?.anchor_uid = ""
        bean?.anchor_room = liveRoomInfo?.liveRoomId.toString()
    }

    fun startPlay(replay: Boolean = false, isUp: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(replay, isUp), this, false, 4949, 8).isSupported) return
        LogUtil.d(
            TAG,
            "startPlay isUp:$isUp startPlay width ${findViewById<ConstraintLayout>(R.id.clContainer).width}  height:${findViewById<ConstraintLayout>(R.id.clContainer).height} "
        )
        // Switching between 1 and 2 stops the shared player first, so the next play starts fresh
        // in the new direction.
        val playMode = if (isUp) 1 else 2
        if (VideoPlayView.playMode != playMode) {
            videoPlayer?.stop(true)
            VideoPlayView.playMode = playMode
        }
        attachPlayerView()
        // Removing before setting lets the shared player report to this view's listeners even
        // after another page used it.
        videoPlayer?.removePlayerStateListener(playerBaseListener)
        videoPlayer?.removeLiveListener(liveListener)
        videoPlayer?.setPlayerStateListener(playerBaseListener)
        videoPlayer?.setLiveListener(liveListener)
        val videoUrl = liveRoomInfo?.pullUrl ?: ""
        // An empty URL while playing stops playback; an empty URL while idle reaches the else
        // branch and only logs.
        if (TextUtils.isEmpty(videoUrl) && videoPlayer?.isPlaying().orFalse()) {
            LogUtil.d(TAG, "VideoView pullUrl is empty ....$videoUrl")
            videoPlayer?.stop(true)
            return
        }
        if (!TextUtils.isEmpty(videoUrl) && isNotLiving) {
            LogUtil.d(TAG, "play(pullUrl:$videoUrl, replay:$replay)")
            val scene =
                if (LiveType.fromValue(liveRoomInfo?.liveType ?: 0).isPlayBack) 3 else 2
            val isMultiLinking = liveRoomInfo?.isMultiLink.orFalse()
            // With SEI off, landscape rooms that are not multi-linked use scaling mode 1 and
            // everything else uses mode 0; with SEI on, applySeiLayoutData sets the mode from
            // isFit.
            if (!appConfigUserSEI) {
                if (liveRoomInfo?.landscape.orFalse() && !isMultiLinking) {
                    videoPlayer?.setVideoScalingMode(1)
                } else {
                    videoPlayer?.setVideoScalingMode(0)
                }
            }
            // Only a new URL opens a new report session and rebinds the SEI manager to the room
            // id; replaying the same URL keeps both.
            if (videoPlayer?.getCurrentUrl() != videoUrl) {
                updateMediaQualityReport(videoUrl)
                seiManager.bindRoom(liveRoomInfo?.liveRoomId.stringOrEmpty(), "")
            }
            videoPlayer?.play(videoUrl, scene, replay)
        } else {
            LogUtil.d(TAG, "VideoView pullUrl is empty ....$videoUrl")
        }
    }

    /**
     * A getter with side effects: each read resets, suspends and strips listeners and state from
     * the shared player, then returns it still referenced here.
     */
    val cleanVideoPlayer: YPPSuperPlayer?
        get() {
            PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 2).run {
                    if (isSupported) {
                        return result as YPPSuperPlayer?
                    }
                }
            videoPlayer?.resetPlayer()
            videoPlayer?.suspend()
            videoPlayer?.clearListeners()
            videoPlayer?.clearState()
            return videoPlayer
        }

    /**
     * A null player is ignored; otherwise the shared player is replaced and left reset, muted and
     * stopped until startPlay runs.
     */
    fun bindPlayer(player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(player),
            this,
            false,
            4949,
            1).isSupported) return
        if (player != null) {
            videoPlayer = player
            player.resetPlayer()
            videoPlayer?.suspend()
            videoPlayer?.clearListeners()
            videoPlayer?.clearState()
            videoPlayer?.mute(true)//默认均是静音
            videoPlayer?.stop(true)
        }
    }

    /**
     * Drives the loading cover: shown on pause, hidden on completion, error or empty.
     */
    private val playerBaseListener = object : AbsIPlayerStateListener() {

        override fun onPrepared() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4947, 2).isSupported) return
            LogUtil.i("[$TAG]  onLoading ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")
        }

        override fun onStarted() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4947, 1).isSupported) return
            LogUtil.i("[$TAG]  onIdle ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")
        }

        override fun onPaused() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4947, 0).isSupported) return
            LogUtil.i("[$TAG]  onPreparing ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")

            findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.VISIBLE
        }

        override fun onCompleted() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4947, 3).isSupported) return
            LogUtil.i("[$TAG]  onPlaying ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")
            findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.GONE
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(errorCode, errorMsg), this, false, 4947, 4).isSupported) return
            LogUtil.i("[$TAG]  onError ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")
            findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.GONE
        }

        override fun onEmpty() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4947, 5).isSupported) return
            super.onEmpty()
            LogUtil.i("[$TAG]  onFirstFrameRender ...  ${isNotLiving}  ${Thread.currentThread().isMainThread}")
            findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.GONE
        }
    }

    fun getLiveRoomInfo(): SlideInfo.LiveRoomInfo? {
        return liveRoomInfo
    }

    /**
     * Acts on the shared player, whichever instance started it.
     */
    fun pauseVideo() {
        videoPlayer?.pause()
    }

    /**
     * 滑动时切换播放方向：second 为下滑(2)，否则上滑(1)，方向变化时重新播放
     */
    fun updatePlayMode(second: Boolean = false) {
        // second=true expects mode 2; if the stored mode is 1, startPlay(isUp = false) stops the
        // player, stores 2 and plays again.
        if (playMode != (if (second) 2 else 1)) {
            startPlay(isUp = !second)
        }
    }

    /**
     * Only stores the data; nothing is laid out or played until initVideoView, modifyVideoView or
     * startPlay runs.
     */
    fun bindLiveRoomInfo(roomInfo: SlideInfo.LiveRoomInfo?) {
        liveRoomInfo = roomInfo
    }

    /**
     * Rearms initVideoView, hides the container, drops the shared player from the pool and clears
     * layout polling, play mode and SEI state, so the next page starts from scratch.
     */
    fun recyclePlayer() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 12).isSupported) return
        //isFirstCome用于控制视频layout的初始化
        LogUtil.d(
            TAG,
            "recyclePlay  videoPlayer: $videoPlayer isFirstCome:$isFirstCome "
        )
        isFirstCome = true
        LogUtil.i("[${YPPLivePlayerPool.getTag()}] recycle  videoPlayView")
        findViewById<ConstraintLayout>(R.id.clContainer).visibility = View.GONE
        // With the shared reference nulled, the next initVideoPlayer acquires a new player from
        // the pool.
        PlayerPoolUtil.removeFromPool(videoPlayer)
        videoPlayer = null
        layoutDisposable?.dispose()
        // Resetting to -1 makes the next startPlay count as a mode change.
        playMode = -1
        delayJob?.dispose()
        seiLayoutData = null
    }

    /**
     * Sizes the container from SEI ratio data: full screen fills the parent; otherwise it sits
     * below computeTopMargin at screenWidth, with height scaled by the ratio or hidden at alpha 0
     * when either dimension is 0.
     */
    private fun applySeiLayoutData(data: SEIData.PlayerRatioData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4949, 0).isSupported) return
        val clContainer = findViewById<ConstraintLayout>(R.id.clContainer)
        if (clContainer == null) {
            return
        }
        val layoutParams = clContainer.layoutParams as LayoutParams
        layoutParams.width = screenWidth
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        layoutParams.topToTop = LayoutParams.PARENT_ID
        if (data.isFullScreen) {
            layoutParams.topMargin = 0
            layoutParams.height = LayoutParams.MATCH_PARENT
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID
            clContainer.alpha = 1f
        } else {
            layoutParams.topMargin = computeTopMargin(LiveRepository.getInstance().getLiveTypeEnum().isVideo)
            if (data.height == 0 || data.width == 0) {
                clContainer.alpha = 0f
                layoutParams.height = LayoutParams.MATCH_PARENT
            } else {
                layoutParams.bottomToBottom = LayoutParams.UNSET
                // For screenWidth 1080 with width 16 and height 9, the height is 1080*9/16 =
                // 607px.
                layoutParams.height = layoutParams.width * data.height / data.width
                clContainer.alpha = 1f
            }
        }
        clContainer.layoutParams = layoutParams
        // isFit picks scaling mode 1, otherwise mode 0.
        if (data.isFit) {
            videoPlayer?.setVideoScalingMode(1)
        } else {
            videoPlayer?.setVideoScalingMode(0)
        }
        //SEI获取到数据后，封面图隐藏
        findViewById<YppImageView>(R.id.ivSwipeVideoLoading).visibility = View.GONE
    }

    /**
     * Schedules a one-off 3-second fallback layout when the SEI flag is on and no SEI layout has
     * arrived, so the container does not stay transparent on streams that carry no ratio data.
     */
    @SuppressLint("CheckResult")
    private fun delayGenerateObsSeiLayoutJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 15).isSupported) return
        if (appConfigUserSEI && seiLayoutData == null) {
            // With no job yet, orDefault(true) counts it as disposed, so a job is scheduled; a
            // pending job is left alone.
            if (delayJob?.isDisposed.orDefault(true)) {
                delayJob = 3L.runAfterDelay(TimeUnit.SECONDS) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4944, 0).isSupported) return@runAfterDelay
                    // Checked again inside the job, since SEI data may arrive during the 3
                    // seconds.
                    if (seiLayoutData == null) {
                        seiLayoutData = if (isVideoLive) SEIData.PlayerRatioData(false, true, 16, 9)
                        else SEIData.PlayerRatioData(false, true, 0, 0)
                        seiLayoutData?.also { applySeiLayoutData(it) }
                    }
                }
            }
        }
    }

    /**
     * Remote switch choosing between SEI-driven and flag-driven layout; it defaults to false and
     * is queried on every access, not cached here.
     */
    private val appConfigUserSEI: Boolean
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4949, 14)
            if (patchResult.isSupported) {
                return (patchResult.result as Boolean?)!!
            }

            return ConfigService.getInstance().getBoolean("kPlayerLayoutUseSEI", false)
        }
}
