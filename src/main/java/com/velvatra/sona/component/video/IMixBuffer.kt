/*
 * Declares one hook that mixes audio held in a ByteBuffer.
 */
package com.velvatra.sona.component.video

import java.nio.ByteBuffer

interface IMixBuffer {
    /**
     * 对音频数据进行混音处理
     */
    fun mixAudio(audioData: ByteBuffer?, bufferSize: Int): ByteBuffer?
}
