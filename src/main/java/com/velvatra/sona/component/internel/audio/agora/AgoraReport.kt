/*
 * Sends login and stream-pull timing events and failure events for the audio room to SonaReport.
 * The mark functions store wall-clock start times. The matching duration reports compute the
 * elapsed time and then reset the mark to -1, so each mark yields at most one report. Both pull
 * duration reports share pullStartTime, so whichever runs first consumes it. The failure reporters
 * read no marks; each sends a fixed event code together with the SDK code passed in.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

object AgoraReport {

    /**
     * Epoch milliseconds; 0 (initial) or -1 (consumed) means no measurement is pending.
     */
    var loginStartTime = 0L
    var pullStartTime = 0L

    fun markLoginStart() {
        AppMethodBeat.i(6482)
        loginStartTime = System.currentTimeMillis()
        AppMethodBeat.o(6482)
    }

    fun reportLoginDuration() {
        AppMethodBeat.i(6487)
        // Returns when no mark is pending, so a report without a fresh markLoginStart is dropped.
        if (loginStartTime <= 0) {
            AppMethodBeat.o(6487)
            return
        }
        val now = System.currentTimeMillis()
        val duration = now - loginStartTime
        // A clock set backwards, or a report within the same millisecond, gives a non-positive
        // duration; the event is dropped and the mark is kept for a later call.
        if (duration <= 0) {
            AppMethodBeat.o(6487)
            return
        }
        val map = HashMap<String, String>()
        map["beginTime"] = loginStartTime.toString()
        map["endTime"] = now.toString()
        map["duration"] = duration.toString()
        val report = SonaReportEvent.Builder()
            .setContent("login tencent room cost time $duration")
            .setEvent("AUDIO_LOGIN_DURATION")
            .setExt(map)
            .setType(19)
            .build()
        SonaReport.report(report)
        // Consumes the mark, so a second call without a new mark reports nothing.
        loginStartTime = -1L
        AppMethodBeat.o(6487)
    }

    /**
     * Can be sent any number of times; it reads and clears no mark.
     */
    fun reportPullMixFailure(streamId: String, skdCode: Int) {
        AppMethodBeat.i(6489)
        val report = SonaReportEvent.Builder()
            .setCode(-140002)
            .setSdkCode(skdCode)
            .setContent("拉混流失败 streamId $streamId")
            .setEvent("PULL_MIX_STREAM_FAIL")
            .setType(3)
            .build()
        SonaReport.report(report)
        AppMethodBeat.o(6489)
    }

    fun reportPullMultiFailure(streamId: String, skdCode: Int) {
        AppMethodBeat.i(6491)
        val report = SonaReportEvent.Builder()
            .setCode(-140003)
            .setSdkCode(skdCode)
            .setContent("拉流回调失败 streamId $streamId")
            .setEvent("PULL_MULTI_STREAM_FAIL")
            .setType(23)
            .build()
        SonaReport.report(report)
        AppMethodBeat.o(6491)
    }

    fun markPullStart() {
        AppMethodBeat.i(6494)
        pullStartTime = System.currentTimeMillis()
        AppMethodBeat.o(6494)
    }

    fun reportPullMixedDuration(streamId: String) {
        AppMethodBeat.i(6497)
        if (pullStartTime <= 0) {
            AppMethodBeat.o(6497)
            return
        }
        val now = System.currentTimeMillis()
        val map = HashMap<String, String>()
        map["beginTime"] = pullStartTime.toString()
        map["endTime"] = now.toString()
        // Unlike the login report, there is no positivity check: start 1000 and now 1450 give
        // duration 450, and a clock change could yield a negative value.
        map["duration"] = (now - pullStartTime).toString()
        val report = SonaReportEvent.Builder()
            .setContent("pull stream $streamId cost time ${now - pullStartTime}")
            .setEvent("PULL_MIXED_DURATION")
            .setExt(map)
            .setType(19)
            .build()
        SonaReport.report(report)
        pullStartTime = -1L
        AppMethodBeat.o(6497)
    }

    /**
     * Gated on the shared pull mark, but the times come from cost: with now 5000 and cost 300,
     * beginTime is 4700 and duration is 300. Clearing the mark then makes a later mixed-duration
     * report return early.
     */
    fun reportPullMultiDuration(streamId: String, cost: Int) {
        AppMethodBeat.i(6500)
        if (pullStartTime <= 0) {
            AppMethodBeat.o(6500)
            return
        }
        val now = System.currentTimeMillis()
        val map = HashMap<String, String>()
        map["beginTime"] = (now - cost).toString()
        map["endTime"] = now.toString()
        map["duration"] = cost.toString()

        val report = SonaReportEvent.Builder()
            .setContent("pull stream userId $streamId cost time $cost")
            .setEvent("PULL_MULTI_DURATION")
            .setExt(map)
            .setType(19)
            .build()
        SonaReport.report(report)
        pullStartTime = -1L
        AppMethodBeat.o(6500)
    }

    fun reportLoginFailure(sdkCode: Int) {
        AppMethodBeat.i(6480)
        val report = SonaReportEvent.Builder()
            .setCode(-140001)
            .setSdkCode(sdkCode)
            .setContent("登录房间失败")
            .setEvent("LOGIN_FAIL")
            .setType(23)
            .build()
        SonaReport.report(report)
        AppMethodBeat.o(6480)
    }

    /**
     * The SDK code appears only in the content text; unlike the other failure reports, setSdkCode
     * is not called.
     */
    fun reportRoomError(sdkCode: Int, msg: String) {
        AppMethodBeat.i(6503)
        val report = SonaReportEvent.Builder()
            .setCode(-140004)
            .setContent("房间出错: $sdkCode , errMsg =  $msg")
            .setEvent("AUDIO_ROOM_DISCONNECTION")
            .setType(23)
            .build()
        SonaReport.report(report)
        AppMethodBeat.o(6503)
    }
}
