package com.velvatra.sona.component.video

import java.io.Serializable

/**
 * 音视频状态
 */
class VideoStreamStatus (
    /**
     * 音频FPS
     */
    var audioFps: Int = 0,
    /**
     * 视频FPS
     */
    var videoFps: Int = 0,
    /**
     * 码率
     */
    var totalAVBitrate: Int = 0,
    var audioBitrate: Int = 0,
    var videoBitrate: Int = 0,
    /**
     * TCP延迟
     */
    var meanTcpSendTimeInMilliseconds: Float = 0f,
    /**
     * 产出码率
     */
    var totalAVBitrateProduce: Int = 0
) : Serializable
