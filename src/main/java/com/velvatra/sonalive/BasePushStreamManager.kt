/*
 * Wraps another SonaComponent and forwards acquire, provide, observe, remove, clear and
 * dispatchMessage to it. On assembling it reads a VideoConfig and calls the subclass's initPush,
 * and on unAssembling it releases the music player before calling destroy. It holds the mix
 * transcoding config: setMixLayout fills it with four or nine placeholder slots, and updateMixUser
 * adds or moves real users in it. A timer polls the SEI provider and sends each payload as stream
 * data. Push stalls are tracked from StreamStatus samples and link stalls from TRTC remote
 * statistics, and push events are reported on new threads through pushEventBean.
 */
package com.velvatra.sonalive

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.app.audio.IAudioMixerInstance
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics
import com.ixrovio.beauty.bean.XYZMixUser
import com.ixrovio.beauty.bean.XYZVideoMixTranscodingConfig
import com.mivomex.common.util.ResourceUtil
import com.velvatra.memdia.statistics.MediaQualityReportUtil
import com.velvatra.memdia.statistics.MediaQualityScene
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.ILinkOtherRoom
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sona.component.video.IVideoCommonPush
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.bgm.ZegoMusicPlayer
import com.velvatra.sonalive.data.MediaQualityReportLinkEventBean
import com.velvatra.sonalive.data.MediaQualityReportPushEventBean
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.link.LinkListener
import com.velvatra.sonalive.link.MixUserPositionTransformer
import com.velvatra.sonalive.link.MixVideoViewportConfig
import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * 推流服务抽象类
 */
abstract class BasePushStreamManager(private val target: SonaComponent) : SonaComponent(), IVideoCommonPush, ILinkOtherRoom,
    LinkListener {

    /**
     * Only an AudioPushManager instance reports "AUDIO" and every other subclass reports "VIDEO".
     * The value labels the stuck and start-push reports.
     */
    private fun getMediaType() = if (this is AudioPushManager) "AUDIO" else "VIDEO"

    override fun setVideoConfig(videoConfig: VideoConfig) {

    }
    /**
     * Polled on every tick of the frequency timer. Only non-empty payloads are passed to
     * sendStreamData.
     */
    var seiProvider: SEIProvider? = null
        private set

    override fun setSeiProvider(provider: SEIProvider?) {
        seiProvider = provider
    }

    override fun setMixBuffers(ambientMix: IMixBuffer, bgmMix: IMixBuffer) {
        this.ambientMix = ambientMix
    }

    override fun startMusic() {
        musicPlayer?.pause()
    }

    override fun resumeMusic() {
        musicPlayer?.resume()
    }

    override fun stopLinkVideo() {
    }

    override fun setVolume(volume: Int) {
        musicPlayer?.setVolume(volume)
    }

    /**
     * Returns early only when both the layout and showType match the last call. FOUR_GRID builds
     * slots 0..3 and NINE_GRID builds slots 0..8, each placed inside the layout's viewport by
     * MixUserPositionTransformer. A real layout change replaces the whole config with an empty
     * mixUsers list. A change of showType alone swaps only the placeholders and keeps the users
     * already mixed.
     */
    override fun setMixLayout(mixLayoutModel: MixLayoutModel, showType: Int) {
        if (this.layoutModel == mixLayoutModel && this.showType == showType) {
            return
        }
        val mixUser = arrayListOf<XYZMixUser>()
        // showType 1 passes 0 as the sixth MixUser argument; any other value passes -1.
        val isMeOnTop = showType == 1
        when (mixLayoutModel) {
            MixLayoutModel.FOUR_GRID -> {
                val viewportInfo = MixVideoViewportConfig.getViewportInfo(mixLayoutModel)
                // The grid bitmap is decoded once and cached with its size. If decoding yields
                // null, the size stays 0 and the next call tries again.
                if (fourGridBitmap == null) {
                    fourGridBitmap = BitmapFactory.decodeResource(ResourceUtil.getResources(), R.drawable.sonalive_multi_link_4_3)
                    fourGridWidth = fourGridBitmap?.width ?: 0
                    fourGridHeight = fourGridBitmap?.height ?: 0
                }

                for (i in 0..3) {
                    MixUser("", -1, fourGridWidth, fourGridHeight, i, if (isMeOnTop) 0 else -1, false).also { user ->
                        MixUserPositionTransformer.transform(mixLayoutModel, user, viewportInfo.width, viewportInfo.height).apply {
                            placeholderBitmap = fourGridBitmap
                            mixUser.add(this)
                        }
                    }
                }
                // layoutModel still holds the previous layout here, because it is updated only at
                // the end of this method.
                if (layoutModel != mixLayoutModel) {
                    transcodingConfig = XYZVideoMixTranscodingConfig(
                        viewportInfo.width,
                        viewportInfo.height,
                        arrayListOf(),
                        mixUser,
                        BitmapFactory.decodeResource(ResourceUtil.getResources(), R.drawable.sonalive_multi_link_bg)
                    )
                } else {
                    transcodingConfig?.mixPlaceholder = mixUser
                }
            }
            MixLayoutModel.NINE_GRID -> {
                if (nineGridBitmap == null) {
                    nineGridBitmap = BitmapFactory.decodeResource(ResourceUtil.getResources(), R.drawable.sonalive_multi_link_10_9)
                    nineGridWidth = nineGridBitmap?.width ?: 0
                    nineGridHeight = nineGridBitmap?.height ?: 0
                }
                val viewportInfo = MixVideoViewportConfig.getViewportInfo(mixLayoutModel)
                for (i in 0..8) {
                    MixUser("", -1, nineGridWidth, nineGridHeight, i, if (isMeOnTop) 0 else -1, false).also { user ->
                        MixUserPositionTransformer.transform(mixLayoutModel, user, viewportInfo.width, viewportInfo.height).apply {
                            placeholderBitmap = nineGridBitmap
                            mixUser.add(this)
                        }
                    }
                }
                if (layoutModel != mixLayoutModel) {
                    transcodingConfig = XYZVideoMixTranscodingConfig(
                        viewportInfo.width,
                        viewportInfo.height,
                        arrayListOf(),
                        mixUser,
                        BitmapFactory.decodeResource(ResourceUtil.getResources(), R.drawable.sonalive_multi_link_bg)
                    )
                } else {
                    transcodingConfig?.mixPlaceholder = mixUser
                }
            }
            else -> {
                // Any other layout, such as the default FULL, empties both lists but keeps the
                // config object.
                transcodingConfig?.mixUsers?.clear()
                transcodingConfig?.mixPlaceholder?.clear()
            }
        }
        // Stored only after the config is built, so the early return and the layout comparison in
        // the next call see this call's values.
        layoutModel = mixLayoutModel
        this.showType = showType
    }

    /**
     * While frequencyDisposable is non-null, startFrequencyTimer returns at once, so a new
     * frequency has no effect.
     */
    override fun setAudioVolumeIndication(frequency: Int) {
        startFrequencyTimer(frequency)
    }

    /**
     * Stays null until a grid layout is set. Until then updateMixUser has no list to add users to.
     */
    var transcodingConfig: XYZVideoMixTranscodingConfig? = null
        private set
    var mixWidth = 0

    var ambientMix: IMixBuffer? = null
        private set

    var mixHeight = 0
    private var fourGridBitmap: Bitmap? = null
    private var nineGridBitmap: Bitmap? = null
    private var fourGridWidth = 0
    private var fourGridHeight = 0
    private var nineGridWidth = 0
    private var nineGridHeight = 0
    /**
     * Set in onSubscribe. Its presence is what stops startFrequencyTimer from starting a second
     * timer.
     */
    var frequencyDisposable: Disposable? = null

    /**
     * Kept here so a callback set before initMusicPlayer still reaches the player created later.
     */
    private var musicPlayerCallback: IMusicPlayerCallback? = null
    var musicPlayer: IMusicPlayer? = null
        private set

    abstract fun initPush(videoConfig: VideoConfig)
    /**
     * category_id goes through toString, so a missing key is stored as the text "null".
     * reportStartPush later sends this value.
     */
    open fun onDataScene(dataScene: ComponentDataScene, data: Any?) {
        when (dataScene) {
            ComponentDataScene.ANCHOR_ROOM_CATEGORY_ID -> {
                if (data is HashMap<*, *>) {
                    categoryId = data["category_id"].toString()
                }
            }
            else -> {
            }
        }
    }

    abstract fun destroy()

    fun initMusicPlayer() {
        val sonaRoomData = acquire(SonaRoomData::class.java)
        if (!TextUtils.isEmpty(sonaRoomData?.copyrightedMusicPid)) {
            val json = "copyrighted_music_pid_vendor2=${sonaRoomData?.copyrightedMusicPid}"
            ZegoLiveRoom.setConfig(json)
        }
        musicPlayer = ZegoMusicPlayer()
        musicPlayer?.setCallback(musicPlayerCallback)
    }

    override fun <T : Any?> observe(clazz: Class<T>?): com.velvatra.pattern.Observable<T>? {
        return target.observe(clazz)
    }

    /**
     * initPush runs only if the wrapped target can provide a VideoConfig. Otherwise nothing is
     * initialized.
     */
    override fun assembling() {
        acquire(VideoConfig::class.java)?.let {
            initPush(it)
        }
    }

    override fun setMusicPlayerCallback(callback: IMusicPlayerCallback?) {
        this.musicPlayerCallback = callback
        musicPlayer?.setCallback(callback)
    }

    override fun <T : Any?> acquire(clazz: Class<T>?): T? {
        return target.acquire(clazz)
    }

    override fun playMusic(musicId: String, playToken: String, bitrateDefinition: String) {
        musicPlayer?.play(musicId, playToken, bitrateDefinition)
    }

    /**
     * The music player is released before the subclass's destroy runs.
     */
    override fun unAssembling() {
        musicPlayer?.release()
        destroy()
    }

    override fun clear() {
        target.clear()
    }

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        target.dispatchMessage(roomMessage, message)
    }

    override fun provide(value: Any) {
        target.provide(value)
    }

    override fun <T : Any?> remove(clazz: Class<T>?) {
        target.remove(clazz)
    }

    /**
     * A frequency of 0 or less becomes 50. The period is 1000 / frequency in whole milliseconds,
     * but never below 50. For example, 10 gives 100 ms, 3 gives 333 ms, and 50 gives 20, which is
     * raised to 50 ms.
     */
    fun startFrequencyTimer(frequency: Int) {
        var newFrequency = frequency
        if (frequencyDisposable != null) return
        if (newFrequency <= 0) newFrequency = 50
        Observable.interval(
            (if (1000 / newFrequency < 50) 50 else 1000 / newFrequency).toLong(), TimeUnit.MILLISECONDS
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {


            // Storing the disposable here makes a later call return early at the null check.
            override fun onSubscribe(d: Disposable) {
                frequencyDisposable = d
            }

            override fun onNext(t: Long) {
                val cur = seiProvider?.get()
                if (!cur.isNullOrEmpty()) {
                    sendStreamData(cur, 1)
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Reports STOP while no player has been created.
     */
    override fun getMusicPlayerStatus(): IMusicPlayer.Status {
        return musicPlayer?.state ?: IMusicPlayer.Status.STOP
    }

    private var stateStartMillis = 0L
    var layoutModel: MixLayoutModel = MixLayoutModel.FULL
    private var showType: Int? = null

    /**
     * Audio counts as stuck when its bitrate is 5000 or less. Video counts as stuck when the sent
     * fps is at most half the capture fps. With a capture fps of 30, a videoFps of 15 is stuck and
     * 16 is not; with 25 the limit is 12 because of integer division.
     */
    private fun isStreamStuck(state: StreamStatus): Boolean {
        return if (this is AudioPushManager) {
            !(state.audioBitrate.toInt() > 5000)
        } else {
            !(state.videoFps.toInt() > state.captureVideoFps / 2)
        }
    }

    /**
     * Samples where either capture fps is zero are skipped. The counter moves up by one per stuck
     * sample and down by one per good sample, within 0..5. Stuck state starts when the counter
     * reaches 5 and ends only when it falls back to 0. For example, five stuck samples report the
     * begin, and five good samples then report the end with the elapsed time.
     */
    fun updateQualityState(state: StreamStatus) {
        if ((state.captureVideoFps == 0) || (state.captureAudioFps == 0)) {
            return
        }
        if (isStreamStuck(state)) {
            if (qualityCounter < 5) {
                qualityCounter++
            }
            if (qualityCounter == 5 && qualityLevel == 0) {
                qualityLevel = 5
                // The zero check on stateStartMillis allows only one begin report per stuck
                // episode.
                if (stateStartMillis == 0L) {
                    stateStartMillis = System.currentTimeMillis()
                    pushEventBean.reportStuckBegin(getMediaType())
                }
            }
        } else {
            if (qualityCounter > 0) {
                qualityCounter--
            }
            if (qualityCounter == 0 && qualityLevel == 5) {
                qualityLevel = 0
                if (stateStartMillis != 0L) {
                    val stuckDuration = System.currentTimeMillis() - stateStartMillis
                    pushEventBean.reportStuckEnd(getMediaType(), stuckDuration.toString())
                    stateStartMillis = 0L
                }
            }
        }
    }

    private var qualityLevel = 0 // 0表示没有卡顿，5表示卡顿
    /**
     * Kept between 0 and 5 by updateQualityState.
     */
    private var qualityCounter = 0
    var lastUpdateMillis = 0L

    /**
     * Java callers see the getter as pushStreamStatus(). reportStartPush reads the protocol from
     * it.
     */
    @get:JvmName("pushStreamStatus")
    var streamStatus = StreamStatus()
        private set
    var videoLinkData: VideolinkData = VideolinkData()
    /**
     * Filled through addToComposite. clearDisposables disposes every entry, and the composite can
     * still accept new entries afterwards.
     */
    private val disposables = CompositeDisposable()

    /**推流质量上报相关数据**/
    fun reportLinkStop() {
        // The link bean is reset before the link scene ends.
        linkEventBean.reset()
        MediaQualityReportUtil.endScene(MediaQualityScene.YppSorakaMediaSceneLink)
    }

    /**连线过程中发送了异常，关闭媒体事件上报，上报异常*/
    fun reportLinkError(code: String?, message: String?) {
        // The failure is reported first, while the bean still holds this link's data, because
        // reportLinkStop then resets it.
        linkEventBean.reportLinkFail(code, message)
        reportLinkStop()
    }

    /**
     * Measures the time elapsed since the start time set in reportLinkStart.
     */
    override fun reportLinkDuration() {
        linkEventBean.setEnterDuration(System.currentTimeMillis() - linkEventBean.getStartTime())
    }

    /**开始计时*/
    fun reportLinkStart(bizId: String?, rtcRoomId: String?) {
        // Resetting first keeps fields from an earlier link out of this report.
        linkEventBean.reset()
        linkEventBean.setBizId(bizId)
        linkEventBean.setRoomId(rtcRoomId)
        linkEventBean.setStartTime(System.currentTimeMillis())
        MediaQualityReportUtil.startScene(MediaQualityScene.YppSorakaMediaSceneLink)
        linkEventBean.reportStart()
    }

    /**
     * Reports link success on the bean. onLinkReset calls this method.
     */
    fun resetLinkReport() {
        linkEventBean.reportSuccess()
    }

    /**
     * Returns the same disposable so the caller can keep using it.
     */
    fun addToComposite(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }


    fun clearDisposables() {
        disposables.clear()
    }

    /**上报推流错误*/
    fun reportPushError(
        errorCode: Int,
        moduleType: String?,
        state: String?
    ) {
        // Reporting runs on Schedulers.newThread(), not on the caller's thread.
        Schedulers.newThread().scheduleDirect {
            // A null state is sent as the text "null".
            pushEventBean.reportError("PUSHER", errorCode.toString(), moduleType, state.toString())
        }
    }

    fun reportPushInfo(type: Int, infoCode: String?, errorMsg: String?) {
        // A null errorMsg is sent as the text "null".
        Schedulers.newThread().scheduleDirect {
            pushEventBean.reportWarning("PUSHER", type.toString(), infoCode, errorMsg.toString())
        }
    }

    fun reportPushSuccess(fromUrl: String? = "", toUrl: String? = "") {
        Schedulers.newThread().scheduleDirect {
            // Nothing is reported when fromUrl is null or empty. toUrl is passed on as it is.
            if (!fromUrl.isNullOrEmpty()) {
                pushEventBean.reportSuccess(fromUrl.toString(), toUrl)
            }
        }
    }

    /**
     * All bean work runs on a new thread. The bean is reset, filled from videoLinkData and
     * streamStatus, and given "UNKNOWN" as the supplier when none is set. The push scene starts
     * before the start event is sent, and the fixed numbers are passed as strings.
     */
    fun reportStartPush(
        audioCapture: String? = "",
        localIp: String? = "",
        audioRenderer: String? = "",
        width: Int = 720, height: Int = 1270, protocols: String? = "h264"
    ) {
        Schedulers.newThread().scheduleDirect {
            pushEventBean.reset()
            // videoLinkData and streamStatus are read when the task runs, not when reportStartPush
            // is called.
            pushEventBean.setStreamId(videoLinkData.streamId ?: "")
            pushEventBean.setStreamUrl(videoLinkData.streamUrl ?: "")

            pushEventBean.setStreamType(getMediaType())
            pushEventBean.setSupplier(videoLinkData.supplier ?: "UNKNOWN")
            pushEventBean.setProtocol(streamStatus.protocol)
            pushEventBean.setStartTime(System.currentTimeMillis())
            pushEventBean.setCategoryId(categoryId)

            pushEventBean.setCdnIp(pushEventBean.resolveCdnIp())

            MediaQualityReportUtil.startScene(MediaQualityScene.YppSorakaMediaScenePush)
            pushEventBean.reportStartPush(
                audioCapture, localIp, audioRenderer, width.toString(), height.toString(), 2.toString(),
                48000.toString(), 2.toString(), protocols
            )
        }
    }

    /**
     * Holds the latest statistics that had a non-empty local array. It is cleared after a stuck-up
     * report, so a report made with no newer sample sends the text "null" for each value.
     */
    private var lastStatistics: TRTCStatistics? = null
    private var categoryId = ""


    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {

    }

    /**
     * Keyed by remote userId: the previous remote sample, the block time gathered so far, and the
     * users currently marked as blocked.
     */
    private var lastRemoteStats: HashMap<String, TRTCStatistics.TRTCRemoteStatistics> = hashMapOf()
    private var audioBlockMap: HashMap<String, Int> = hashMapOf()
    private var videoBlockMap: HashMap<String, Int> = hashMapOf()
    private var blockedUserIds = hashSetOf<String>()

    override fun onNetworkQuality(
        localQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
        // Only quality values 5 and 6 produce a stuck-up report, using the loss and rtt values
        // from the last stored statistics.
        if (localQuality != null && (localQuality.quality == 5 || localQuality.quality == 6)) {
            linkEventBean.reportStuckUp(
                localQuality.quality.toString(),
                lastStatistics?.upLoss.toString(),
                lastStatistics?.downLoss.toString(),
                lastStatistics?.rtt.toString()
            )
            lastStatistics = null
        }
    }

    @Throws(JSONException::class)
    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {

    }

    var currentLinkObserver: LinkObserver? = null

    override fun setLinkObserver(observer: LinkObserver?) {
        currentLinkObserver = observer
    }

    @Throws(JSONException::class)
    override fun onRemoteUserEnterRoom(userId: String) {
        currentLinkObserver?.onRemoteUserEnterRoom(userId)
    }

    @Throws(JSONException::class)
    override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
        currentLinkObserver?.onRemoteUserLeaveRoom(userId, reason)
    }

    override fun onLinkReset() {
        resetLinkReport()
    }

    /**
     * Block totals are cumulative, so each new sample is compared with the previous one for the
     * same user. A rise of at least 400 in audio or 800 in video marks the user as blocked and
     * adds the rise to that user's total. The first calm sample then adds its own rise, reports
     * the total and resets it. For example, audio totals of 0, 500 and 600 give a rise of 500,
     * which blocks the user, and then 100, which reports 600.
     */
    override fun onStatistics(statistics: TRTCStatistics?) {
        if (statistics?.localArray?.isNotEmpty() == true) {
            lastStatistics = statistics
        }

        if (statistics?.remoteArray == null || statistics.remoteArray.isEmpty()) {
            return
        }
        statistics.remoteArray.forEach {
            // Entries with a null or empty userId are skipped and never stored.
            if (it.userId.isNullOrEmpty()) {
                return@forEach
            }
            // The first sample seen for a user is only stored, because there is nothing yet to
            // compare it with.
            lastRemoteStats.get(it.userId)?.let { last ->
                if (it.audioTotalBlockTime - last.audioTotalBlockTime >= 400 || it.videoTotalBlockTime - last.videoTotalBlockTime >= 800) {
                    val audioBlock = audioBlockMap[it.userId] ?: 0
                    val videoBlock = videoBlockMap[it.userId] ?: 0

                    audioBlockMap[it.userId] = audioBlock + (it.audioTotalBlockTime - last.audioTotalBlockTime)
                    videoBlockMap[it.userId] = videoBlock + (it.videoTotalBlockTime - last.videoTotalBlockTime)
                    blockedUserIds.add(it.userId)
                }

                if (blockedUserIds.contains(it.userId) && it.audioTotalBlockTime - last.audioTotalBlockTime < 400 && it.videoTotalBlockTime - last.videoTotalBlockTime < 800) {
                    val audioBlock = audioBlockMap[it.userId] ?: 0
                    val videoBlock = videoBlockMap[it.userId] ?: 0

                    val newAudioBlock = audioBlock + (it.audioTotalBlockTime - last.audioTotalBlockTime)
                    val newVideoBlock = videoBlock + (it.videoTotalBlockTime - last.videoTotalBlockTime)

                    audioBlockMap[it.userId] = 0
                    videoBlockMap[it.userId] = 0
                    blockedUserIds.remove(it.userId)

                    linkEventBean.reportStuckDown(it.userId, newAudioBlock.toString(), newVideoBlock.toString())
                }
            }
            // Stored after the comparison, so the next sample is measured against this one.
            lastRemoteStats[it.userId] = it
        }
    }

    override fun joinSubRoom(subCloudRoomData: SubCloudRoomData) {
    }

    override fun leaveSubRoom(subCloudRoomData: SubCloudRoomData) {
    }

    /**
     * Reuses the texture of an already mixed user when its bitmap size is unchanged,
     * then repositions it for the current layout or appends it as a new mixed user.
     */
    fun updateMixUser(mixUser: MixUser) {
        // Users are matched by uid. The texture is reused only when both bitmaps exist and have
        // the same width and height. Otherwise the existing entry takes the new bitmap and its
        // textureId is set to -1.
        val existUser = transcodingConfig?.mixUsers?.firstOrNull { it.uid == mixUser.uid }
        if (existUser != null) {
            val oldBitmap = existUser.userBitmap
            if (oldBitmap != null) {
                val newBitmap = mixUser.avatarBitmap
                if (newBitmap != null) {
                    if (oldBitmap.width == newBitmap.width && oldBitmap.height == newBitmap.height) {
                        mixUser.textureId = existUser.textureId
                    } else {
                        existUser.userBitmap = mixUser.avatarBitmap
                        existUser.textureId = -1
                    }
                }
            }
        }
        // The 720x1280 fallback is used only when there is no config, and in that case the add
        // below has no list to add to.
        val width = transcodingConfig?.videoWidth ?: 720
        val height = transcodingConfig?.videoHeight ?: 1280
        val positionedUser = MixUserPositionTransformer.transform(layoutModel, mixUser, width, height)
        if (existUser == null) {
            transcodingConfig?.mixUsers?.add(positionedUser)
        } else {
            // The existing entry stays in the list. Only its position, size, scale and texture id
            // are copied from the transformed user.
            existUser.posX = positionedUser.posX
            existUser.posY = positionedUser.posY
            existUser.videoWidth = positionedUser.videoWidth
            existUser.videoHeight = positionedUser.videoHeight
            existUser.videoScaleX = positionedUser.videoScaleX
            existUser.textureId = positionedUser.textureId
        }
    }

    var pushEventBean = MediaQualityReportPushEventBean()
        private set
    private var linkEventBean = MediaQualityReportLinkEventBean()
    /**
     * A null mixBuffer returns inBuffer unchanged. Otherwise inBufferLength bytes are read from
     * inBuffer, which moves its position forward. They are mixed with mixBuffer through process1
     * into a new array, and the result is copied into a new direct buffer.
     */
    fun mixAudioBuffer(inBuffer: ByteBuffer, inBufferLength: Int,mixBuffer :ByteArray?):ByteBuffer? {
        if(mixBuffer !=null){
            val buffer = ByteArray(inBufferLength)
            inBuffer.get(buffer, 0, inBufferLength)

            val mixAudioData = ByteArray(inBufferLength)
            IAudioMixerInstance.process1(buffer, mixBuffer, mixAudioData)

            val byteBufferDirect = ByteBuffer.allocateDirect(inBufferLength)
            byteBufferDirect.clear()
            byteBufferDirect.put(mixAudioData)
            return byteBufferDirect

        }
        return inBuffer
    }

    companion object

}
