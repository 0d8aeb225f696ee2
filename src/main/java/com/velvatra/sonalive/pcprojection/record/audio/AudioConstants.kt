/*
 * Holds the fixed audio chunk size, in bytes, used for every read.
 */
package com.velvatra.sonalive.pcprojection.record.audio

class AudioConstants {
    companion object {

        // 每次读取的音频数据大小(字节)
        fun getBufferSize() = 1920

    }
}
