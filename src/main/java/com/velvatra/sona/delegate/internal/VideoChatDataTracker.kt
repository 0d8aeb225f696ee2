/*
 * Holds flags for a video chat session; unlike AudioDataTracker, videoEnabled starts true here.
 */
package com.velvatra.sona.delegate.internal

/**
 * @功能描述：对音视频数据进行记录并管理
 */
class VideoChatDataTracker {
    var audioEnabled = false // 当前主播是否可以收集直播信息
    var reportEnabled = false // 是否允许直播信息上报
    var tracking = true
    var ready = false // 音视频连接是否准备就绪
    var videoEnabled = true // 是否允许直播

}
