/*
 * On-demand playback controls: seeking, pause, resume, duration query and muting.
 */
package com.velvatra.superplayer

interface IVodPlayer {
    fun seek(time: Int)

    fun pause()

    fun resume()

    fun getDuration():Float

    fun mute(toMute: Boolean)
}
