/*
 * Holds the fields that describe one stream push and sends push-scene quality events through
 * MediaQualityReportUtil. buildParams returns a new map of those fields, and each report method
 * builds its own event values and merges that map in. reportError, reportWarning and both stuck
 * reports build and send on a new RxJava thread, so they read the stream fields when the task
 * runs, not when called; reportSuccess and reportStartPush send on the caller's thread.
 * reportSuccess sends once until reset. resolveCdnIp looks up the stream host's address and
 * returns it without storing it in cdnIp.
 */
package com.velvatra.sonalive.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.memdia.statistics.MediaQualityEvent
import com.velvatra.memdia.statistics.MediaQualityReportUtil
import com.velvatra.memdia.statistics.MediaQualityScene
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.net.URL

class MediaQualityReportPushEventBean {
    /**
     * All fields start as empty strings and go into every event through buildParams; setters may
     * store null, which then reaches the map as a null value.
     */
    private var streamId: String? = ""
    private var streamUrl: String? = ""
    private var streamType: String? = ""
    private var supplier: String? = ""
    private var categoryId: String? = ""
    private var protocol: String? = ""
    private var cdnIp: String? = ""
    /**
     * Set at construction and changed only by setStartTime; nothing here reads it except
     * getStartTime, and reset leaves it.
     */
    private var startTime: Long = System.currentTimeMillis()

    companion object {
        // Static entry to buildParams, used by the background tasks below and by
        // ReportPushDegradeRunnable; it brackets the call with its own AppMethodBeat markers.
        @JvmStatic
        fun paramsOf(bean: MediaQualityReportPushEventBean): HashMap<String, String?> {
            AppMethodBeat.i(86317)
            val map = bean.buildParams()
            AppMethodBeat.o(86317)
            return map
        }
    }



    /**
     * Guards reportSuccess so a push success is sent once; only reset clears it.
     */
    private var successReported = false

    /**
     * Returns the textual IP of the stream URL's host, or an empty string when the URL is null or
     * any step throws; the result is not stored in cdnIp.
     */
    fun resolveCdnIp(): String? {
        val result: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10776, 9)
        if (result.isSupported) {
            return result.result as String?
        }
        AppMethodBeat.i(86293)

        val url = streamUrl
        if (url == null) {
            AppMethodBeat.o(86293)
            return ""
        }
        var s: String? = ""
        try {
            var httpsUrl = url
            // java.net.URL has no handler for rtmp or srt and throws MalformedURLException for
            // them, so the first occurrence is swapped for https only to let URL parse out the
            // host.
            if (url.contains("rtmp")) {
                httpsUrl = httpsUrl.replaceFirst("rtmp", "https")
            }
            if (httpsUrl.contains("srt")) {
                httpsUrl = httpsUrl.replaceFirst("srt", "https")
            }
            val host = URL(httpsUrl).host
            // getByName resolves the host by name lookup on the calling thread and may block; a
            // host given as a literal IP is taken as-is.
            val cdnIp = InetAddress.getByName(host)
            if (cdnIp != null) {
                s = cdnIp.hostAddress
            }
        } catch (e: Exception) {

        }
        AppMethodBeat.o(86293)
        return s
    }

    /**
     * Returns a new map of the stream fields. Callers copy it with putAll before adding their own
     * keys.
     */
    fun buildParams(): HashMap<String, String?> {
        val result: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10776, 0)
        if (result.isSupported) {
            return result.result as HashMap<String, String?>
        }

        AppMethodBeat.i(86211)
        // A new map each call, so callers can add keys to their copy without touching this bean or
        // other events.
        val map = HashMap<String, String?>()
        map["stream_id"] = streamId
        map["stream_url"] = streamUrl
        map["stream_type"] = streamType
        map["supplier"] = supplier
        map["category_id"] = categoryId
        map["protocol"] = protocol
        map["cdn_ip"] = cdnIp
        AppMethodBeat.o(86211)
        return map
    }

    fun getStartTime(): Long {
        return startTime
    }


    fun reportError(module: String?, code: String?, msg: String?, extraInfo: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(module, code, msg, extraInfo), this, false, 10776, 8).isSupported) {
            return
        }
        AppMethodBeat.i(86289)

        // 工作线程运行
        Schedulers.newThread().scheduleDirect(object : Runnable {
            override fun run() {
                // Here this is the anonymous Runnable, so the dispatcher receives the task object;
                // the bean is reached through this@MediaQualityReportPushEventBean.
                if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10772, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86088)
                val params = HashMap<String, String?>()
                // toString on a null argument gives the text "null", so these entries are never
                // null.
                params["module"] = module.toString()
                params["code"] = code.toString()
                params["msg"] = msg.toString()
                params["extra_info"] = extraInfo.toString()
                // Stream fields are merged last; their keys do not collide with the event keys
                // above.
                params.putAll(paramsOf(this@MediaQualityReportPushEventBean))

                MediaQualityReportUtil.reportEvent(
                    MediaQualityScene.YppSorakaMediaScenePush,
                    MediaQualityEvent.YppSorakaMediaEventPushError,
                    params as Map<String, String>
                )

                AppMethodBeat.o(86088)
            }

            })
        AppMethodBeat.o(86289)
    }

    fun reportStuckBegin(stuckType: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stuckType), this, false, 10776, 3).isSupported) {
            return
        }
        AppMethodBeat.i(86246)

        // 工作线程运行
        Schedulers.newThread().scheduleDirect(object : Runnable {
            override fun run() {
                // Same thread hand-off as reportError: stuckType is captured at call time, the
                // stream fields at run time.
                if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10773, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86096)
                val params = HashMap<String, String?>()

                params["stuck_type"] = stuckType.toString()
                params.putAll(paramsOf(this@MediaQualityReportPushEventBean))
                MediaQualityReportUtil.reportEvent(
                    MediaQualityScene.YppSorakaMediaScenePush,
                    MediaQualityEvent.YppSorakaMediaEventPushStuckBegin,
                    params as Map<String, String>
                )

                AppMethodBeat.o(86096)
            }

            })
        AppMethodBeat.o(86246)
    }


    fun reportStuckEnd(stuckType: String?, stuckDuration: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stuckType, stuckDuration), this, false, 10776, 4).isSupported) {
            return
        }
        AppMethodBeat.i(86250)

        // 工作线程运行
        Schedulers.newThread().scheduleDirect(object : Runnable {
            override fun run() {
                // stuckDuration is forwarded as given; no timing is computed here.
                if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10774, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86122)
                val params = HashMap<String, String?>()
                params["stuck_type"] = stuckType.toString()
                params["stuck_duration"] = stuckDuration.toString()
                params.putAll(paramsOf(this@MediaQualityReportPushEventBean))

                MediaQualityReportUtil.reportEvent(
                    MediaQualityScene.YppSorakaMediaScenePush,
                    MediaQualityEvent.YppSorakaMediaEventPushStuckEnd,
                    params as Map<String, String>
                )

                AppMethodBeat.o(86122)
            }

            })
        AppMethodBeat.o(86250)
    }


    fun reportSuccess(connectDuration: String?, firstPacketDuration: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(connectDuration, firstPacketDuration), this, false, 10776, 2).isSupported) {
            return
        }
        AppMethodBeat.i(86223)

        // The early return closes the AppMethodBeat bracket itself before leaving.
        if (successReported) {
            AppMethodBeat.o(86223)
            return
        }
        val params = HashMap<String, String?>()
        params["connect_duration"] = connectDuration.toString()
        params["first_packet_duration"] = firstPacketDuration.toString()
        params.putAll(buildParams())
        // The flag is set before reportEvent is called, so a throw from reportEvent still blocks
        // later success reports until reset.
        successReported = true

        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaScenePush,
            MediaQualityEvent.YppSorakaMediaEventPushSuccess,
            params as Map<String, String>
        )
        AppMethodBeat.o(86223)
    }

    fun reportWarning(module: String?, code: String?, msg: String?, extraInfo: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(module, code, msg, extraInfo), this, false, 10776, 7).isSupported) {
            return
        }
        AppMethodBeat.i(86286)

        // 工作线程运行
        Schedulers.newThread().scheduleDirect(object : Runnable {
            override fun run() {
                // Runs on its own thread like reportError; only the event type differs.
                if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10775, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(86125)
                val params = HashMap<String, String?>()

                params["module"] = module.toString()
                params["code"] = code.toString()
                params["msg"] = msg.toString()
                params["extra_info"] = extraInfo.toString()
                params.putAll(paramsOf(this@MediaQualityReportPushEventBean))

                MediaQualityReportUtil.reportEvent(
                    MediaQualityScene.YppSorakaMediaScenePush,
                    MediaQualityEvent.YppSorakaMediaEventPushWarning,
                    params as Map<String, String>
                )
                AppMethodBeat.o(86125)
            }
        })
        AppMethodBeat.o(86286)
    }

    /**
     * Sends the preset encoder settings with the stream fields synchronously on the caller's
     * thread, every time it is called.
     */
    fun reportStartPush(
        presetVideoFps: String?, presetVideoBitrate: String?, presetAudioBitrate: String?,
        width: String?, height: String?, gop: String?, sampleRate: String?, channel: String?, videoCodec: String?
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    presetVideoFps,
                    presetVideoBitrate,
                    presetAudioBitrate,
                    width,
                    height,
                    gop,
                    sampleRate,
                    channel,
                    videoCodec
                ), this, false, 10776, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(86216)

        val params = HashMap<String, String?>()
        params["preset_video_fps"] = presetVideoFps.toString()
        params["preset_video_bitrate"] = presetVideoBitrate.toString()
        params["preset_audio_bitrate"] = presetAudioBitrate.toString()
        params["width"] = width.toString()
        params["height"] = height.toString()
        params["gop"] = gop.toString()
        params["sample_rate"] = sampleRate.toString()
        params["channel"] = channel.toString()
        params["video_codec"] = videoCodec.toString()
        params.putAll(buildParams())

        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaScenePush,
            MediaQualityEvent.YppSorakaMediaEventStartPush,
            params as Map<String, String>
        )
        AppMethodBeat.o(86216)
    }


    // 重置计时变量
    fun reset() {
        // Clears the stream fields to empty strings and re-arms reportSuccess; startTime is left
        // as it was.
        streamId = ""
        streamUrl = ""
        streamType = ""
        supplier = ""
        categoryId = ""
        protocol = ""
        cdnIp = ""
        successReported = false
    }

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setCdnIp(cdnIp: String?) {
        this.cdnIp = cdnIp
    }

    fun setProtocol(protocol: String?) {
        this.protocol = protocol
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    fun setStreamId(streamId: String?) {
        this.streamId = streamId
    }

    fun setStreamType(streamType: String?) {
        this.streamType = streamType
    }

    /**
     * streamUrl also feeds resolveCdnIp.
     */
    fun setStreamUrl(streamUrl: String?) {
        this.streamUrl = streamUrl
    }

    fun setSupplier(supplier: String?) {
        this.supplier = supplier
    }

}
