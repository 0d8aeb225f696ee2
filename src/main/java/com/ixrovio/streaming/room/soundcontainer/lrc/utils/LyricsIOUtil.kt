/*
 * Returns a new LyricsFileReader on each call.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.utils

import java.io.File

/**
 * 按歌词文件取得对应的读取器
 */
class LyricsIOUtil {
    companion object {
        fun getLyricsFileReader(file: File): LyricsFileReader = LyricsFileReader()
    }
}
