/*
 * Derives encoder bitrates from a frame rate.
 */
package com.velvatra.sonalive

internal class Constants {
    companion object {

        // 码率按 fps 计算：fps * 921600 * 0.1 / 1000
        fun calculateBitrate(fps: Int) : Int {
            // fps 15 gives 1382. fps * 921600 is Int arithmetic, so fps must stay at or below
            // 2330.
            return (fps * 921600 * 0.1 / 1000).toInt()
        }

        // 低码率为上面码率的 0.7 倍
        fun calculateLowBitrate(fps: Int) : Int {
            // fps 15 gives 967.
            return (fps * 921600 * 0.1 / 1000 * 0.7).toInt()
        }
    }
}
