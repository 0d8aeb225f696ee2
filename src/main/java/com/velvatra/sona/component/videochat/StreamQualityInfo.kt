/*
 * Serializable pair of a direction code, TYPE_PLAY or TYPE_PUSH, and a quality that defaults to
 * Good.
 */
package com.velvatra.sona.component.videochat

import java.io.Serializable

class StreamQualityInfo : Serializable {

    companion object {
        const val TYPE_PLAY = 1
        const val TYPE_PUSH = 2
    }

    var type = 0//1:拉流，2:推流
    var quality = StreamQuality.Good
}
