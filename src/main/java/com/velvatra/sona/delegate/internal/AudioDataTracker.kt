/*
 * Holds per-room audio tracking flags and the state of the current player. RoomInfoReport acquires
 * this object from the room driver and sends nothing while audioEnabled is false.
 */
package com.velvatra.sona.delegate.internal

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

/**
 * @功能描述：收集音频主播的数据信息
 */
class AudioDataTracker {
    var audioEnabled = false // 当前主播是否可以收集直播信息
    var reportEnabled = false // 是否允许直播信息上报
    var tracking = true
    var videoEnabled = false

    // 当前播放的歌曲
    var player: Player? = null

    /**
     * The setters of playPattern and status only wrap the assignment in trace calls. index and
     * timestamp start at -1.
     */
    inner class Player {
        var playPattern = IAudioPlayer.PlayPattern.LOCAL // 播放模式
            set(value) {
                AppMethodBeat.i(92303)
                field = value
                AppMethodBeat.o(92303)
            }
        var status = IAudioPlayer.Status.IDLE // 播放状态
            set(value) {
                AppMethodBeat.i(92311)
                field = value
                AppMethodBeat.o(92311)
            }
        var index = -1 // 音频下标
        var timestamp = -1L // 时间戳
        var streamUrl: String? = null // 流Url
        var observer: AudioPlayerObserver? = null// 观察者
    }
}
