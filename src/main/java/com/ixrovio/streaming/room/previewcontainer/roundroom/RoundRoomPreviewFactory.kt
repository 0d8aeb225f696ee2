/*
 * Maps a preview type number to a RoundRoomPreview built on the given container: 1 is video, 2
 * audio, 3 PC, and any other value falls back to video.
 */
package com.ixrovio.streaming.room.previewcontainer.roundroom

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 配置圆桌间预览类型的工厂
 * 预览类型分为视频，音频，PC直播
 */
object RoundRoomPreviewFactory {
    fun create(type: Int, parentView: ViewGroup): RoundRoomPreview {
        AppMethodBeat.i(97197)
        val result = when (type) {
            1 -> RoundRoomVideoPreview(
                parentView
            )
            2 -> RoundRoomAudioPreview(
                parentView
            )
            3 -> RoundRoomPCPreview(
                parentView
            )
            else -> RoundRoomVideoPreview(
                parentView
            )
        }
        AppMethodBeat.o(97197)
        return result
    }
}
