/*
 * Mutable push statistics that VideoPushManager overwrites in place on each update. Bitrates and
 * frame rates are strings starting at "0", and capture rates are integers.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 推流状态：协议、开始推流时间、发送码率和帧率（字符串），采集帧率
 */
class StreamStatus : Serializable {
    var protocol: String = ""
    /**
     * Milliseconds since the epoch when pushing started; zero until set.
     */
    var startPushTs: Long = 0
    var audioBitrate: String = "0"
    var audioFps: String = "0"
    var videoBitrate: String = "0"
    var videoFps: String = "0"
    var captureAudioFps: Int = 0
    var captureVideoFps: Int = 0

    override fun toString(): String {
        return "StreamStatus(protocol=$protocol, startPushTs=$startPushTs, audioBitrate=$audioBitrate, videoBitrate=$videoBitrate, videoFps=$videoFps, captureAudioFps=$captureAudioFps, captureVideoFps=$captureVideoFps)"
    }
}
