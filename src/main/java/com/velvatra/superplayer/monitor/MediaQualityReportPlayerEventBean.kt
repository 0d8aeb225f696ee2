/*
 * Gathers the fields of one playback session and reports play error, stuck and success events
 * through MediaQualityReportUtil. Each event merges its own fields with a snapshot of the session
 * fields and the elapsed play duration. A success report waits until cdn_ip is known. Until then
 * reportPlaySuccess only stores the two durations, and setCdnIp sends them once the IP arrives.
 * reset starts a new session. It keeps cdn_ip only when the new pull URL equals the previous
 * stream_url.
 */
package com.velvatra.superplayer.monitor

import android.os.Parcelable
import com.alibaba.android.arouter.utils.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.memdia.statistics.MediaQualityEvent
import com.velvatra.memdia.statistics.MediaQualityReportUtil
import com.velvatra.memdia.statistics.MediaQualityScene
import kotlinx.android.parcel.Parcelize

/**
 * 功能描述：播放器事件上报
 */
@Parcelize
class MediaQualityReportPlayerEventBean : Parcelable {

    var session_id: String? = ""//"拉流监控统计用的sessionId"

    var stream_url: String? = ""//"拉流地址
    var category_id: String? = ""
    var anchor_uid: String? = ""
    var anchor_room: String? = ""
    private var cdn_ip: String? = ""

    var first_frame_duration: String? = ""
    var connect_duration: String? = ""
    var startTime: Long = System.currentTimeMillis()
    /**
     * One map is reused for every report. Each call to getMediaQualityReportHashMap overwrites the
     * same seven keys instead of building a new map.
     */
    private val monitorEventMap = HashMap<String, String?>()

    override fun describeContents(): Int {
        return 0
    }

    private fun getMediaQualityReportHashMap(): HashMap<String, String?> {
        AppMethodBeat.i(57697);
        return monitorEventMap.apply {
            put("session_id", session_id)
            put("stream_url", stream_url)
            put("category_id", category_id)
            put("anchor_uid", anchor_uid)
            put("anchor_room", anchor_room)
            put("cdn_ip", cdn_ip)
            // Measured in milliseconds since startTime. For example, startTime 1000 and a current
            // time of 4500 give "3500".
            put("play_duration", (System.currentTimeMillis() - startTime).toString())
            AppMethodBeat.o(57697);
        }
    }

    /**
     * 播放相关事件上报
     * @param event   错误码
     * @param msg    错误信息
     */
    fun reportPlayerError(event: Int, msg: String? = "") {
        AppMethodBeat.i(57717);
        val eventData = HashMap<String, String?>().apply {
            put("code", event.toString())
            // A null msg becomes the text "null", because toString on a nullable value returns
            // that string.
            put("msg", msg.toString())
            putAll(getMediaQualityReportHashMap())
        }
        MediaQualityReportUtil.reportEvent(
                MediaQualityScene.YppSorakaMediaScenePlay,
                MediaQualityEvent.YppSorakaMediaEventPlayError,
                eventData as Map<String, String>
        )
        AppMethodBeat.o(57717);
    }

    /**
     * 卡顿上报
     *
     * @param blockTime     卡顿时长
     * @param stuckType     卡顿类型
     */
    fun reportPlayStuck(blockTime: String, stuckType: String) {
        AppMethodBeat.i(57725);
        val eventData = HashMap<String, String?>().apply {
            put("stuck_duration", blockTime)
            put("stuck_type", stuckType)
            putAll(getMediaQualityReportHashMap())
        }
        MediaQualityReportUtil.reportEvent(
                MediaQualityScene.YppSorakaMediaScenePlay,
                MediaQualityEvent.YppSorakaMediaEventPlayStuck,
                eventData as Map<String, String>
        )
        AppMethodBeat.o(57725);
    }

    /**
     * 成功拉流事件上报
     *
     * @param firstFrameDuration  首帧耗时
     * @param preparingTime       连接耗时
     */
    fun reportPlaySuccess(firstFrameDuration: String, preparingTime: String) {
        AppMethodBeat.i(57724);
        // Without a CDN IP the durations are only stored and nothing is sent. setCdnIp replays
        // them once an IP is set.
        if (cdn_ip.isNullOrEmpty()) {
            first_frame_duration = firstFrameDuration
            connect_duration = preparingTime
            AppMethodBeat.o(57724);
            return
        }
        // The stored durations are cleared before reporting, so a later setCdnIp call cannot send
        // the same success event again.
        first_frame_duration = ""
        connect_duration = ""
        val eventData = HashMap<String, String?>().apply {
            put("first_frame_duration", firstFrameDuration)
            put("connect_duration", preparingTime)
            putAll(getMediaQualityReportHashMap())
        }
        MediaQualityReportUtil.reportEvent(
                MediaQualityScene.YppSorakaMediaScenePlay,
                MediaQualityEvent.YppSorakaMediaEventPlaySuccess,
                eventData as Map<String, String>
        )
        AppMethodBeat.o(57724);
    }

    fun reset(pullUrl: String? = "") {
        AppMethodBeat.i(57733);
        session_id = ""
        //播放地址变化了，重置cdn_ip
        if (TextUtils.isEmpty(pullUrl) || pullUrl != stream_url) {
            cdn_ip = ""
        }
        stream_url = ""
        category_id = ""
        anchor_uid = ""
        anchor_room = ""
        first_frame_duration = ""
        connect_duration = ""
        startTime = System.currentTimeMillis()
        AppMethodBeat.o(57733);
    }

    fun setCdnIp(cdnIp: String? = "") {
        AppMethodBeat.i(57713);
        cdn_ip = cdnIp
        // A report is sent only when the new IP is non-empty and both durations were stored by an
        // earlier deferred reportPlaySuccess.
        if (!cdnIp.isNullOrEmpty() && !first_frame_duration.isNullOrEmpty() && !connect_duration.isNullOrEmpty()) {
            reportPlaySuccess(
                    first_frame_duration.toString(),
                    connect_duration.toString()
            )
        }
        AppMethodBeat.o(57713);
    }
}
