/*
 * Holds one player's trace identity, the current event fields and the latest stream numbers, and
 * posts each event as a JSON body to PlayerApi.postAudienceEvent on the io scheduler. The event
 * fields persist between sends: update and record set them, reportEvent resets them and throttles
 * by event name, and sendEvent copies every field into the body. Until beginTrace or
 * reportPlayStart runs, the trace fields are null and elapsed counts from construction. Stream
 * numbers set through the setters stay until overwritten and go out with every later event.
 */
package com.velvatra.superplayer.monitor

import android.os.SystemClock
import com.alibaba.fastjson.JSONObject
import com.elralix.net.ApiServiceManager
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.reactivestreams.Subscriber

/**
 * Playback monitor of one player: keeps the current trace (room, url, supplier), the stream
 * numbers the player reports, and sends each recorded event to PlayerApi.
 */
class PlayerEventMonitor {

    enum class EventType {
        START,
        PREPARE,
        FIRST_BUFFER,
        BLOCK,
        EXCEPTION,
        SPEAK
    }

    enum class PlayerMonitorScene {
        MEDIA_QUALITY_REPORT
    }

    private var traceId: String? = null
    private var roomId: String? = null
    private var url: String? = null
    private var supplier: String? = null
    private var traceStart = SystemClock.elapsedRealtime()
    private var dataProvider: IPlayerMonitorDataProvider? = null
    /**
     * Last send time per event name, used by the reportEvent throttle; entries are kept for the
     * life of the monitor.
     */
    private val lastEventTimes = HashMap<String, Long>()

    private var eventType: String? = null
    /**
     * -1 marks a cost that does not apply to the current event.
     */
    private var cost = -1L
    private var prepareCost = -1L
    private var bufferCost = -1L
    private var blockCost = -1L
    private var details: String? = null
    private var cdnIP: String? = null
    private var svrRTT: Int? = null

    /**
     * These stay 0 until a setter runs.
     */
    private var videoBitrate = 0
    private var videoFps = 0
    private var audioBitrate = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var dnsAnalysisTime = 0
    private var firstPacketTime = 0
    private var formatOpenTime = 0
    private var formatReadTime = 0

    /**
     * Starts a new trace; elapsedTime counts from here.
     */
    fun beginTrace(traceId: String?, roomId: String?, url: String?, supplier: String?) {
        this.traceId = traceId
        this.roomId = roomId
        this.url = url
        this.supplier = supplier
        // Only the clock and the trace identity change; event fields and stream numbers from the
        // previous trace remain.
        traceStart = SystemClock.elapsedRealtime()
    }

    /**
     * Sends START without a throttle, since maxInterval defaults to 0.
     */
    fun reportPlayStart(traceId: String?, roomId: String?, url: String?, supplier: String? = null) {
        beginTrace(traceId, roomId, url, supplier)
        reportEvent(EventType.START.name)
    }

    fun setMonitorDataProvider(provider: IPlayerMonitorDataProvider?) {
        dataProvider = provider
    }

    /**
     * Milliseconds since the trace began.
     */
    fun elapsedTime(): Long = SystemClock.elapsedRealtime() - traceStart

    /**
     * Sets the given fields of the event being recorded; the others keep their values.
     */
    fun update(
        eventType: String? = this.eventType,
        cost: Long = this.cost,
        prepareCost: Long = this.prepareCost,
        bufferCost: Long = this.bufferCost,
        blockCost: Long = this.blockCost,
        details: String? = this.details,
        cdnIP: String? = this.cdnIP,
        svrRTT: Int? = this.svrRTT
    ) {
        // Each default reads the current field, so update(blockCost = 500) changes only blockCost.
        this.eventType = eventType
        this.cost = cost
        this.prepareCost = prepareCost
        this.bufferCost = bufferCost
        this.blockCost = blockCost
        this.details = details
        this.cdnIP = cdnIP
        this.svrRTT = svrRTT
    }

    /**
     * Lets block fill in one event through update, then sends it.
     */
    fun record(block: (PlayerEventMonitor) -> Unit) {
        // Nothing is reset first, so fields from the previous event carry over unless block
        // overwrites them.
        block(this)
        sendEvent { }
    }

    /**
     * Sends the named event, at most once per maxInterval milliseconds for the same name.
     */
    fun reportEvent(eventName: String, maxInterval: Long = 0) {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle.
        val now = SystemClock.elapsedRealtime()
        val last = lastEventTimes[eventName]
        // With maxInterval 0 this never returns. With 5000 and a last send at 10000, a call at
        // 12000 returns and a call at 15000 sends.
        if (last != null && now - last < maxInterval) {
            return
        }
        // The time is stored before the asynchronous send, so a failed request still counts toward
        // the throttle.
        lastEventTimes[eventName] = now
        // Clears costs and details left behind by an earlier record call.
        update(eventType = eventName, cost = -1L, prepareCost = -1L, bufferCost = -1L, blockCost = -1L, details = "")
        sendEvent { }
    }

    /**
     * Builds the event body, hands it to fill for extra fields, and posts it.
     */
    fun sendEvent(fill: (JSONObject) -> Unit) {
        val body = JSONObject()
        body["traceId"] = traceId
        body["roomId"] = roomId
        body["url"] = url
        body["supplier"] = supplier
        body["eventType"] = eventType
        body["cost"] = cost
        body["prepareCost"] = prepareCost
        body["bufferCost"] = bufferCost
        body["blockCost"] = blockCost
        body["details"] = details
        body["cdnIP"] = cdnIP
        body["svrRTT"] = svrRTT
        body["elapsed"] = elapsedTime()
        body["videoBitrate"] = videoBitrate
        body["videoFps"] = videoFps
        body["audioBitrate"] = audioBitrate
        body["videoWidth"] = videoWidth
        body["videoHeight"] = videoHeight
        body["dnsAnalysisTime"] = dnsAnalysisTime
        body["firstPacketTime"] = firstPacketTime
        body["formatOpenTime"] = formatOpenTime
        body["formatReadTime"] = formatReadTime
        // null when no provider is set.
        body["monitorData"] = dataProvider?.getMonitorData()
        // fill runs after the standard keys are set, so it can add keys or overwrite them.
        fill(body)
        // The body is built on the calling thread; subscribeOn moves only the request to the io
        // scheduler.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString())
        ApiServiceManager.getInstance().obtainService(PlayerApi::class.java)
            .postAudienceEvent(requestBody)
            .subscribeOn(Schedulers.io())
            .subscribeWith(PlayerEventMonitorAudienceEventSubscriber() as Subscriber<Any>)
    }

    /**
     * Stored only; the value goes out with the next event sent.
     */
    fun setVideoBitrate(value: Int) {
        videoBitrate = value
    }

    fun setVideoFps(value: Int) {
        videoFps = value
    }

    fun setAudioBitrate(value: Int) {
        audioBitrate = value
    }

    fun setVideoWidth(value: Int) {
        videoWidth = value
    }

    fun setVideoHeight(value: Int) {
        videoHeight = value
    }

    /**
     * Timing values are sent as given, in the units the caller uses.
     */
    fun setDnsAnalysisTime(value: Int) {
        dnsAnalysisTime = value
    }

    fun setFirstPacketTime(value: Int) {
        firstPacketTime = value
    }

    fun setFormatOpenTime(value: Int) {
        formatOpenTime = value
    }

    fun setFormatReadTime(value: Int) {
        formatReadTime = value
    }
}
