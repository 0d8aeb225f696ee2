/*
 * Maps a broadcast kind to the width/height pair put into the SEI layout. Kind 2 gives 16:9, kind
 * 4 gives 4:3, and every other kind gives 9:16.
 */
package com.ixrovio.streaming.sei

import android.util.ArrayMap

/**
 * SEI 中的画面比例：0 视频开播、1 语音开播（竖屏 9:16），2 投屏（横屏 16:9），4 多人连麦（4:3）
 */
object StmSEIUtils {

    val instance: StmSEIUtils
        get() = this

    fun getVideoRatio(kind: Int): Map<String, Any?> {
        val ratio = ArrayMap<String, Any?>()
        when (kind) {
            2 -> {
                ratio["w"] = 16.0f
                ratio["h"] = 9.0f
            }
            4 -> {
                ratio["w"] = 4.0f
                ratio["h"] = 3.0f
            }
            else -> {
                ratio["w"] = 9.0f
                ratio["h"] = 16.0f
            }
        }
        return ratio
    }

    fun buildSeiInfo(kind: Int): Map<String, Any?> = getVideoRatio(kind)
}
