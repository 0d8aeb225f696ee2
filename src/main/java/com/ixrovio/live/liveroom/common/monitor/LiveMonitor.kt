/*
 * Singleton that gathers monitoring values into several maps. updateRoomInfo replaces baseParams
 * as a whole, while the report and track methods merge into their own concurrent maps. start
 * resets the subscriptions, ticks three mappers on a 10-second interval into their consumers and
 * opens a Soraka scene. getMonitor(type) must run before start when the type matters, because
 * localParams picks liveParams or nonLiveParams by type. releaseAll stops everything and empties
 * the maps, but it leaves type unchanged.
 */
package com.ixrovio.live.liveroom.common.monitor

import com.bx.soraka.Soraka
import com.bx.soraka.monitor.Scene
import com.ixrovio.live.liveroom.common.LiveRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * 直播间监控：观众端(LIVE)与主播端(PUSH)的房间、播放与推流参数，定时发心跳并交给 Soraka 采样
 */
object LiveMonitor {

    enum class Type {
        LIVE,
        PUSH
    }

    private const val SCENE_NAME = "LiveMonitor"
    /**
     * The first tick comes after one full period, not at once.
     */
    private const val HEARTBEAT_SECONDS = 10L

    /**
     * Returns the object itself, the same one getMonitor returns.
     */
    val instance: LiveMonitor
        get() = this

    /**
     * Volatile because localParams reads it from the interval's scheduler thread.
     */
    @Volatile
    var type = Type.LIVE

    @Volatile
    var started = false

    /**
     * Null before updateRoomInfo, after releaseAll, or when the roomId passed in was null.
     */
    val roomId: String?
        get() = baseParams?.get("roomId") as? String

    /** 开播记录id */
    val liveId: String?
        get() = LiveRepository.instance.liveId

    /** 房间信息，updateRoomInfo 之前为 null */
    var baseParams: MutableMap<String, Any>? = null

    /** 场景、品类 */
    val commonParams: MutableMap<String, Any> = ConcurrentHashMap()

    /** 最近一次播放器采样 */
    val sampleParams: MutableMap<String, Any> = ConcurrentHashMap()

    /** 观众端：观看与切流的 id */
    val liveParams: MutableMap<String, Any> = ConcurrentHashMap()

    /** 主播端：推流参数 */
    val nonLiveParams: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * Built fresh on each read and holds only the current time in ms.
     */
    val uploadParams: Map<String, Any>
        get() = mapOf("timestamp" to System.currentTimeMillis())

    /**
     * Returns sampleParams itself, not a copy, so later reports show through.
     */
    val sharedParams: Map<String, Any>
        get() = sampleParams

    val localBaseParams: Map<String, Any>?
        get() = baseParams

    /**
     * A new merged map in which the right-hand entries win on duplicate keys.
     */
    val localParams: Map<String, Any>
        get() = commonParams + if (type == Type.LIVE) liveParams else nonLiveParams

    /** 最近一次交给 Soraka 采样的参数 */
    @Volatile
    var cloudParams: Map<String, Any> = emptyMap()

    /**
     * Example: a networkSpeed of 512 becomes "512".
     */
    val cloudRecordMap: Map<String, String>
        get() = cloudParams.mapValues { it.value.toString() }

    /**
     * clear() disposes the subscriptions but keeps the composite usable for the next start.
     */
    private val disposables = CompositeDisposable()

    fun getMonitor(type: Type): LiveMonitor {
        this.type = type
        return this
    }

    /**
     * 开始监控：block 在每次心跳前执行，可用来刷新参数
     */
    fun start(block: LiveMonitor.() -> Unit = {}) {
        // Drops earlier timers, so calling start twice does not double the heartbeats.
        disposables.clear()
        started = false
        // interval is cold, so each of the three subscriptions below runs its own timer.
        val ticks = Observable.interval(HEARTBEAT_SECONDS, TimeUnit.SECONDS)
        disposables.add(ticks.map(LiveMonitorSourceParamsMapper(block)).subscribe(LiveMonitorUploader()))
        disposables.add(ticks.map(LiveMonitorLiveParamsMapper).subscribe(LiveMonitorLogConsumer()))
        disposables.add(ticks.map(LiveMonitorMergedParamsMapper(block)).subscribe(LiveMonitorReporter))
        // If performanceDataMonitor is null, no scene starts but the heartbeats still run.
        Soraka.instance.performanceDataMonitor?.startScene(Scene(SCENE_NAME, LiveMonitorCloudRecordCallback()))
    }

    fun releaseAll() {
        disposables.clear()
        Soraka.instance.performanceDataMonitor?.endScene(SCENE_NAME)
        started = false
        baseParams = null
        cloudParams = emptyMap()
        commonParams.clear()
        sampleParams.clear()
        liveParams.clear()
        nonLiveParams.clear()
    }

    /**
     * 参数按位置传入，没有的值传 null
     */
    fun updateRoomInfo(
        roomId: String?,
        anchorUid: String?,
        anchorShowNo: String?,
        pullUrl: String?,
        liveType: String?,
        protocol: String?,
        pushUrl: String?,
        codec: String?,
        resolution: String?,
        bitrate: String?,
        definition: String?,
        fps: String?,
        streamId: String?,
        cdnIp: String?,
        supplier: String?,
        deviceModel: String?,
        osVersion: String?,
        netType: String?,
        firstCategoryId: String?,
        topCategoryId: Any?,
        categoryId: Any?
    ) {
        // Null arguments are dropped, so their keys are absent rather than mapped to null.
        baseParams = notNull(
            "roomId" to roomId, "anchorUid" to anchorUid, "anchorShowNo" to anchorShowNo, "pullUrl" to pullUrl,
            "liveType" to liveType, "protocol" to protocol, "pushUrl" to pushUrl, "codec" to codec,
            "resolution" to resolution, "bitrate" to bitrate, "definition" to definition, "fps" to fps,
            "streamId" to streamId, "cdnIp" to cdnIp, "supplier" to supplier, "deviceModel" to deviceModel,
            "osVersion" to osVersion, "netType" to netType, "firstCategoryId" to firstCategoryId,
            "topCategoryId" to topCategoryId, "categoryId" to categoryId
        )
    }

    fun setLiveScene(scene: String) {
        commonParams["liveScene"] = scene
    }

    fun record(scene: String) = setLiveScene(scene)

    fun updateLiveParams(firstCateId: Any? = null) {
        // A null argument keeps any earlier value.
        if (firstCateId != null) commonParams["firstCateId"] = firstCateId
    }

    /**
     * 主播开播：记录品类并开始主播端监控
     */
    fun pushARoomStart(categoryId: Any? = null) {
        // The category is recorded before monitoring starts.
        updateLiveParams(firstCateId = categoryId)
        getMonitor(Type.PUSH).start()
    }

    fun reportPushInfo(push_speed: Int? = null) {
        // A null argument keeps the previous speed.
        if (push_speed != null) nonLiveParams["push_speed"] = push_speed
    }

    fun reportPlayerInfo(
        videoBitrate: String? = null,
        videoFps: String? = null,
        audioBitrate: String? = null,
        audioFps: String? = null,
        videoResolution: String? = null,
        networkSpeed: Int? = null
    ) {
        // Merge: a parameter passed as null keeps its earlier value, so a videoFps of "30" stays
        // after a later call without it.
        sampleParams.putAll(notNull(
            "videoBitrate" to videoBitrate, "videoFps" to videoFps, "audioBitrate" to audioBitrate,
            "audioFps" to audioFps, "videoResolution" to videoResolution, "networkSpeed" to networkSpeed
        ))
    }

    /**
     * The same as reportPlayerInfo without networkSpeed.
     */
    fun report(
        videoBitrate: String? = null,
        videoFps: String? = null,
        audioBitrate: String? = null,
        audioFps: String? = null,
        videoResolution: String? = null
    ) = reportPlayerInfo(videoBitrate, videoFps, audioBitrate, audioFps, videoResolution)

    fun reportStartWatch(watchId: String) {
        liveParams["watchId"] = watchId
    }

    fun track(traceId: String) {
        liveParams["traceId"] = traceId
    }

    /**
     * Builds a new map without the null values; with duplicate keys, the later pair wins.
     */
    private fun notNull(vararg pairs: Pair<String, Any?>): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        pairs.forEach { (key, value) -> if (value != null) map[key] = value }
        return map
    }
}
