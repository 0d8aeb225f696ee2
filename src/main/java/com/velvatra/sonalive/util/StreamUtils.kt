/*
 * Stateless push helpers: pusher creation, I420 frame conversion, PCM copying and a loudness
 * estimate. Each call works only on its arguments.
 */
package com.velvatra.sonalive.util

import android.content.Context
import android.graphics.Bitmap
import com.tencent.live2.V2TXLivePusher
import java.nio.ByteBuffer
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * 推流用的工具：创建推流器，位图转 I420，PCM 拷贝和音量计算
 */
object StreamUtils {

    /**
     * 连麦/音频推流用的推流器
     */
    fun createPusher(context: Context): V2TXLivePusher {
        return V2TXLivePusher(context)
    }

    /**
     * 录屏推流用的推流器
     */
    fun createLivePusher(context: Context): V2TXLivePusher {
        return V2TXLivePusher(context)
    }

    /**
     * ARGB 位图转 I420（Y 平面后接 U、V 平面，色度 2x2 采样）
     */
    fun bitmapToI420(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        // Rounds up so odd sizes keep the last chroma column or row, e.g. width 5 gives 3.
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val ySize = width * height
        val uvSize = chromaWidth * chromaHeight
        val i420 = ByteArray(ySize + uvSize * 2)
        for (j in 0 until height) {
            for (i in 0 until width) {
                val color = argb[j * width + i]
                val r = (color shr 16) and 0xff
                val g = (color shr 8) and 0xff
                val b = color and 0xff
                // Integer BT.601 limited-range luma; the +128 rounds before the shift, so white
                // gives 235 and black gives 16.
                val y = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                i420[j * width + i] = y.coerceIn(0, 255).toByte()
                // Chroma comes from the top-left pixel of each 2x2 block and is not averaged.
                if (j % 2 == 0 && i % 2 == 0) {
                    val u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                    val v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
                    val index = (j / 2) * chromaWidth + i / 2
                    i420[ySize + index] = u.coerceIn(0, 255).toByte()
                    i420[ySize + uvSize + index] = v.coerceIn(0, 255).toByte()
                }
            }
        }
        return i420
    }

    /**
     * 把 src 的全部内容拷贝到 dst（从头写起），不改变 src 的读取位置
     */
    fun copy(src: ByteBuffer, dst: ByteBuffer) {
        // duplicate has its own position and limit, so rewinding it leaves the position of src
        // unchanged.
        val source = src.duplicate()
        source.rewind()
        dst.clear()
        // Caps the copy at the capacity of dst, e.g. 100 bytes into a 64-byte dst copies the first
        // 64.
        source.limit(minOf(source.limit(), dst.capacity()))
        dst.put(source)
        // Makes dst readable from 0 to the number of bytes copied.
        dst.flip()
    }

    /**
     * 16 位小端 PCM 的音量，单位分贝（相对满幅，0 到约 90），静音为 0
     */
    fun calculateVolume(pcm: ByteArray): Double {
        var sum = 0.0
        val samples = pcm.size / 2
        if (samples == 0) {
            return 0.0
        }
        for (k in 0 until samples) {
            // The low byte is masked and the high byte sign-extended, giving a signed sample from
            // -32768 to 32767; an odd trailing byte is skipped.
            val sample = (pcm[2 * k].toInt() and 0xff) or (pcm[2 * k + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        val rms = sqrt(sum / samples)
        // Below 1 the log would be negative or undefined; RMS 1000 gives 60 dB, and full scale
        // gives about 90.3.
        return if (rms < 1.0) 0.0 else 20 * log10(rms)
    }
}
