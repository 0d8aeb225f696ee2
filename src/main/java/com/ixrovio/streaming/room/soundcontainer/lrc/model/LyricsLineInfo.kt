/*
 * Mutable line record; wordsDisInterval holds one duration in milliseconds for each entry of
 * lyricsWords, at the same index.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.model

/**
 * 一行歌词：开始时间（毫秒）、歌词文本、逐字的文本和时长；
 * splitLyricsLineList 是这一行按显示宽度分割后的各段（不超宽时只有它自己）
 */
class LyricsLineInfo {
    var startTime: Int = 0
    var lineLyrics: String? = null
    var lyricsWords: Array<String> = emptyArray()
    var wordsDisInterval: IntArray = IntArray(0)
    var splitLyricsLineList: List<LyricsLineInfo>? = null
}
