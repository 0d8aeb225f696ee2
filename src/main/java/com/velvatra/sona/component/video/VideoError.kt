/*
 * Holds a video error code that only this object can change.
 */
package com.velvatra.sona.component.video

/**
 * 视频播放错误码
 */
object VideoError {
    var errorCode = 70001
        private set
}
