/*
 * Tracks one link session's ids and timing and sends link-scene quality events through
 * MediaQualityReportUtil. Each report method builds its own map of event values and merges
 * buildParams into it, which writes supplier, biz_id and rtc_room_id into one map held by the
 * bean. Setters fill the ids and timing; reset clears them and restarts the clock at the current
 * time. reportSuccess measures first-packet time from startTime and sends it only while
 * firstPacketDuration is still 0.
 */
package com.velvatra.sonalive.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.memdia.statistics.MediaQualityEvent
import com.velvatra.memdia.statistics.MediaQualityReportUtil
import com.velvatra.memdia.statistics.MediaQualityScene

class MediaQualityReportLinkEventBean {
    private var enterDuration: Long = 0
    private var firstPacketDuration : Long = 0
    /**
     * No method in this class changes supplier, and reset keeps it, so every event carries this
     * default.
     */
    private var supplier: String? = "TENCENT"
    private var bizId: String? = ""
    private var roomId: String? = ""
    /**
     * Set at construction and again by reset or setStartTime; reportSuccess subtracts it from the
     * current time.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * One map reused by every buildParams call; each call overwrites the same three keys and
     * returns this instance, not a copy.
     */
    private val params: HashMap<String, String?> = HashMap()

    fun buildParams(): HashMap<String, String?> {
        val result: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10770, 0)
        if (result.isSupported) {
            return result.result as HashMap<String, String?>
        }
        AppMethodBeat.i(86010)

        params["supplier"] = supplier
        params["biz_id"] = bizId
        params["rtc_room_id"] = roomId

        AppMethodBeat.o(86010)
        return params
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun reportLinkFail(code: String?, msg: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 10770, 6).isSupported) {
            return
        }
        AppMethodBeat.i(86054)

        val params = HashMap<String, String?>()
        // toString on a null argument gives the text "null", so these entries are never null;
        // bizId or roomId from buildParams may still be null after a setter stored null.
        params["code"] = code.toString()
        params["msg"] = msg.toString()
        params.putAll(buildParams())

        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaSceneLink,
            MediaQualityEvent.YppSorakaMediaEventLinkFail,
            params as Map<String, String>
        )

        AppMethodBeat.o(86054)
    }

    fun reportStuckDown(uid: String?, audioDuration: String?, videoDuration: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, audioDuration, videoDuration), this, false, 10770, 5).isSupported) {
            return
        }
        AppMethodBeat.i(86036)

        val params = HashMap<String, String?>()

        params["uid"] = uid.toString()
        params["audio_duration"] = audioDuration.toString()
        params["video_duration"] = videoDuration.toString()
        params.putAll(buildParams())

        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaSceneLink,
            MediaQualityEvent.YppSorakaMediaEventLinkStuckDown,
            params as Map<String, String>
        )

        AppMethodBeat.o(86036)
    }

    fun reportStuckUp(quality: String?, upLoss: String?, downLoss: String?, rtt: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(quality, upLoss, downLoss, rtt), this, false, 10770, 4).isSupported) {
            return
        }
        AppMethodBeat.i(86032)

        val params = HashMap<String, String?>()
        params["quality"] = quality.toString()
        params["up_loss"] =upLoss.toString()
        params["down_loss"] =downLoss.toString()
        params["rtt"] = rtt.toString()
        params.putAll(buildParams())
        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaSceneLink,
            MediaQualityEvent.YppSorakaMediaEventLinkStuckUp,
            params as Map<String, String>
        )

        AppMethodBeat.o(86032)
    }

    // 连麦成功上报，首包耗时只记录一次
    fun reportSuccess() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10770, 3).isSupported) {
            return
        }
        AppMethodBeat.i(86018)

        // A nonzero firstPacketDuration means success was already sent, and only reset sets it
        // back to 0. The early return closes the AppMethodBeat bracket itself.
        if (firstPacketDuration != 0L) {
            AppMethodBeat.o(86018)
            return
        }
        // Example: startTime 10000 and a current time of 10350 give 350 ms. A result of exactly 0
        // leaves the guard open, so a later call would report again.
        firstPacketDuration = System.currentTimeMillis() - startTime

        val params = HashMap<String, String?>()
        // enterDuration comes only from setEnterDuration and is 0 if it was never set.
        params["enter_duration"] = enterDuration.toString()
        params["first_packet_duration"] = firstPacketDuration.toString()
        params.putAll(buildParams())

        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaSceneLink,
            MediaQualityEvent.YppSorakaMediaEventLinkSuccess,
            params as Map<String, String>
        )
        AppMethodBeat.o(86018)
    }

    fun reportStart() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10770, 2).isSupported) {
            return
        }
        AppMethodBeat.i(86016)

        // Unlike the other reports, this sends the shared params map itself rather than a merged
        // map.
        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaSceneLink,
            MediaQualityEvent.YppSorakaMediaEventStartLink,
            buildParams() as Map<String, String>
        )
        AppMethodBeat.o(86016)
    }

    // 重置计时变量
    fun reset() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10770, 1).isSupported) {
            return
        }
        AppMethodBeat.i(86013)

        bizId = ""
        roomId = ""
        enterDuration = 0
        firstPacketDuration = 0
        // Restarting the clock here makes the next reportSuccess measure from this reset; supplier
        // is left unchanged.
        startTime = System.currentTimeMillis()

        AppMethodBeat.o(86013)
    }

    fun setBizId(bizId: String?) {
        this.bizId = bizId
    }

    fun setEnterDuration(enterDuration: Long) {
        this.enterDuration = enterDuration
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }
}
