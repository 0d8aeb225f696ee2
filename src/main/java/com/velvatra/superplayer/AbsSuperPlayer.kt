package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import com.velvatra.superplayer.data.StreamType
import com.velvatra.superplayer.monitor.MediaQualityReportPlayerEventBean
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shared state of the concrete players: the current url and mode, the play status, the listeners,
 * the stall detection values and the monitors. Each engine overrides the calls it performs and
 * calls super so this state stays current.
 */
abstract class AbsSuperPlayer : ISuperPlayer {

    /**
     * Numbers from the engine's network status, in the units the engine reports them.
     */
    class MediaInfo {
        var videoBitrate = 0
        var videoFps = 0
        var audioBitrate = 0
        var videoWidth = 0
        var videoHeight = 0
        var netSpeed = 0
    }

    var url: String = ""
        protected set
    var mode: Int = -1
        protected set

    @JvmField
    var scene: Int = 0

    @JvmField
    var status: PlayerStatus = PlayerStatus.IDLE

    /**
     * True from play until the first success or error, so onPlayResult is reported once per load.
     */
    protected var preparing: Boolean? = false

    /**
     * Time of the last frame or audio buffer, 0 until the next one seeds it.
     */
    protected var position = 0L

    /**
     * A gap between frames longer than this, in milliseconds, counts as a block.
     */
    protected var stuckThreshold = 1000L

    protected var lastUpdateTime = 0L
    @JvmField
    protected var videoScalingMode = 0
    protected var streamType: StreamType? = null
    protected val mediaInfo = MediaInfo()

    @JvmField
    val playerMonitor = PlayerEventMonitor()
    protected val playerMonitor2: PlayerEventMonitor
        get() = playerMonitor
    private val mediaQualityReport = MediaQualityReportPlayerEventBean()

    protected val stateListeners = CopyOnWriteArrayList<IPlayerStateListener?>()
    protected val liveListeners = CopyOnWriteArrayList<ILiveListener?>()
    protected val vodListeners = CopyOnWriteArrayList<IVodListener?>()

    private var tag: String? = null
    private var looping = false

    fun getScene(): Int = scene

    fun setStatus(status: PlayerStatus) {
        this.status = status
    }

    /**
     * Stores url and mode; returns true when both equal the ones already set.
     */
    override fun setDataSource(url: String?, mode: Int): Boolean {
        val same = url == this.url && mode == this.mode
        this.url = url ?: ""
        this.mode = mode
        return same
    }

    override fun play(url: String, mode: Int, refresh: Boolean) {
        this.url = url
        if (mode != -1) {
            this.mode = mode
        }
        lastUpdateTime = System.currentTimeMillis()
        position = 0
        preparing = true
        status = PlayerStatus.LOADING
        stateListeners.forEach { it?.onPrepared() }
    }

    override fun prepare() {
        status = PlayerStatus.LOADING
    }

    override fun suspend() {
        pause()
    }

    override fun pause() {
        status = PlayerStatus.PAUSE
        stateListeners.forEach { it?.onPaused() }
        vodListeners.forEach { it?.onPause() }
    }

    override fun resume() {
        status = PlayerStatus.PLAYING
        stateListeners.forEach { it?.onStarted() }
        vodListeners.forEach { it?.onResume() }
    }

    override fun stop(clear: Boolean) {
        status = PlayerStatus.IDLE
        preparing = false
        position = 0
        stateListeners.forEach { it?.onStopped() }
    }

    override fun release() {
        stop(true)
        clearListeners()
    }

    override fun resetPlayer() {
        stop(true)
        url = ""
        mode = -1
    }

    override fun setScene(scene: Int) {
        this.scene = scene
    }

    override fun setLooping(loop: Boolean) {
        looping = loop
    }

    override fun setVideoScalingMode(scaleMode: Int) {
        videoScalingMode = scaleMode
    }

    override fun setBufferThreshold(threshold: Int) {
        stuckThreshold = threshold.toLong()
    }

    /**
     * Points the player at a new url of the same stream; the engine swaps the stream itself.
     */
    open fun switchResolutionWithURL(url: String, func: (Bitmap) -> Unit) {
        this.url = url
        lastUpdateTime = System.currentTimeMillis()
        position = 0
    }

    /**
     * Takes the current frame; engines without snapshots return nothing.
     */
    open fun capture(ctx: Context, func: (Bitmap?) -> Unit) {
    }

    override fun captureScreenshot(ctx: Context, func: (Bitmap) -> Unit) {
        capture(ctx) { it?.let(func) }
    }

    override fun captureFrame(url: String, func: (Bitmap) -> Unit) {
        if (url == this.url) {
            capture(playerContext()) { it?.let(func) }
        }
    }

    private fun playerContext(): Context {
        return com.velvatra.environment.EnvironmentService.getInstance().context
    }

    /**
     * Audio-only streams carry "audio" in their url.
     */
    protected fun parseStreamType() {
        streamType = if (url.contains("audio", ignoreCase = true)) StreamType.AUDIO else StreamType.VIDEO
    }

    /**
     * A stall of cost milliseconds: the player goes back to loading and the block is recorded.
     */
    protected fun reportBlock(cost: Long) {
        status = PlayerStatus.LOADING
        stateListeners.forEach { it?.onPrepared() }
        playerMonitor.record { monitor ->
            monitor.update(eventType = PlayerEventMonitor.EventType.BLOCK.name, cost = -1L, prepareCost = -1L,
                bufferCost = -1L, blockCost = cost, details = "")
        }
    }

    override fun getPlayerMonitor(): PlayerEventMonitor? = playerMonitor

    override fun getMonitorValue(scene: PlayerEventMonitor.PlayerMonitorScene): Any? {
        return when (scene) {
            PlayerEventMonitor.PlayerMonitorScene.MEDIA_QUALITY_REPORT -> mediaQualityReport
        }
    }

    override fun isAvailable(): Boolean = status == PlayerStatus.PLAYING

    override fun getDuration(): Float = 0f

    override fun getCurrentUrl(): String = url

    override fun setTag(tag: String) {
        this.tag = tag
    }

    override fun matchesTag(tag: String): Boolean = this.tag == tag

    override fun setLiveListener(listener: ILiveListener?) {
        if (listener != null && !liveListeners.contains(listener)) {
            liveListeners.add(listener)
        }
    }

    override fun removeLiveListener(listener: ILiveListener?) {
        liveListeners.remove(listener)
    }

    override fun setPlayerStateListener(listener: IPlayerStateListener?) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    override fun removePlayerStateListener(listener: IPlayerStateListener?) {
        stateListeners.remove(listener)
    }

    override fun addVodListener(listener: IVodListener?) {
        if (listener != null && !vodListeners.contains(listener)) {
            vodListeners.add(listener)
        }
    }

    override fun removeVodListener(listener: IVodListener?) {
        vodListeners.remove(listener)
    }

    override fun clearListeners() {
        stateListeners.clear()
        liveListeners.clear()
        vodListeners.clear()
    }
}
