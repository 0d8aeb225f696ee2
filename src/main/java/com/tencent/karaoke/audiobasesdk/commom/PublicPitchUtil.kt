/*
 * Holds one process-wide on/off flag, true by default, which enablePublichPitch sets and
 * isOpenPublicPitch reads back.
 */
package com.tencent.karaoke.audiobasesdk.commom

/**
 * recorder中是否启用动态歌词
 */
object PublicPitchUtil {
    private var isOpenPublicPitch = true

    fun enablePublichPitch(enable: Boolean) {
        isOpenPublicPitch = enable
    }

    fun isOpenPublicPitch(): Boolean {
        return isOpenPublicPitch
    }
}
