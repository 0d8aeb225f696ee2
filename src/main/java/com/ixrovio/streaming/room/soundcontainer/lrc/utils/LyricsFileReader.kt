/*
 * Parses a text file line by line into a LyricsInfo. Leading bracket tags on each line are split
 * into time stamps, kept in a time-sorted map, and key:value tags, stored as metadata. The text
 * left after the tags becomes that line's lyric. A second pass turns the sorted times into
 * LyricsLineInfo entries numbered from 0, with one word per character.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.utils

import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsInfo
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsLineInfo
import java.io.File
import java.util.TreeMap

/**
 * 读取 lrc 歌词文件：[mm:ss.xx] 时间标签的行按时间排序，[key:value] 标签存入 lyricsTags。
 * 每行的结束时间是下一行的开始时间，行内各字平分这一行的时长。
 */
class LyricsFileReader {

    fun readLyricsFile(file: File): LyricsInfo {
        val info = LyricsInfo()
        val timed = TreeMap<Int, String>()
        // Reads the whole file as UTF-8; an I/O error propagates to the caller.
        file.forEachLine(Charsets.UTF_8) { raw ->
            val line = raw.trim()
            var rest = line
            val times = mutableListOf<Int>()
            // One line may carry several stamps, e.g. "[00:12.00][01:30.50]chorus" stores the text
            // at both 12000 and 90500 ms.
            while (rest.startsWith("[")) {
                val end = rest.indexOf(']')
                // An unclosed bracket ends tag parsing, and the rest, bracket included, becomes
                // the text.
                if (end < 0) break
                val tag = rest.substring(1, end)
                val time = parseTime(tag)
                if (time != null) {
                    times.add(time)
                } else {
                    val colon = tag.indexOf(':')
                    if (colon > 0) {
                        // E.g. "offset:500" stores key "offset" and value "500"; a tag with no
                        // colon or a leading colon is dropped, and a repeated key keeps its last
                        // value.
                        info.lyricsTags[tag.substring(0, colon).trim()] = tag.substring(colon + 1).trim()
                    }
                }
                rest = rest.substring(end + 1)
            }
            // A line without time stamps is not stored; a repeated stamp overwrites the earlier
            // text for that time.
            times.forEach { timed[it] = rest.trim() }
        }
        val starts = timed.keys.toList()
        starts.forEachIndexed { index, start ->
            val text = timed[start].orEmpty()
            // E.g. starts 1000 and 4000: the first line ends at 4000, and the last ends at 4000 +
            // 5000 = 9000.
            val end = if (index + 1 < starts.size) starts[index + 1] else start + DEFAULT_LAST_LINE_TIME
            val lineInfo = LyricsLineInfo()
            lineInfo.startTime = start
            lineInfo.lineLyrics = text
            lineInfo.lyricsWords = text.map { it.toString() }.toTypedArray()
            val words = lineInfo.lyricsWords.size
            // Integer division: a 3000 ms line of 7 characters gives 428 ms each and loses 4 ms.
            // An empty line gets an empty array.
            lineInfo.wordsDisInterval = IntArray(words) { if (words == 0) 0 else (end - start) / words }
            // Starts as one unsplit piece; AbstractLrcView replaces the list when a line is too
            // wide.
            lineInfo.splitLyricsLineList = listOf(lineInfo)
            info.lyricsLineInfoTreeMap[index] = lineInfo
        }
        return info
    }

    /**
     * mm:ss、mm:ss.xx 或 mm:ss.xxx 转为毫秒；不是时间标签时返回 null
     */
    private fun parseTime(tag: String): Int? {
        // matchEntire needs the whole tag to be a time, so "ar:name" returns null and goes to the
        // metadata branch.
        val match = TIME_REGEX.matchEntire(tag.trim()) ?: return null
        val minutes = match.groupValues[1].toInt()
        val seconds = match.groupValues[2].toInt()
        val fraction = match.groupValues[3]
        // The digit count decides the scale, so ".5", ".50" and ".500" all give 500.
        val millis = when (fraction.length) {
            0 -> 0
            1 -> fraction.toInt() * 100
            2 -> fraction.toInt() * 10
            else -> fraction.substring(0, 3).toInt()
        }
        // E.g. "01:02.34" gives (60 + 2) * 1000 + 340 = 62340.
        return (minutes * 60 + seconds) * 1000 + millis
    }

    companion object {
        /**
         * Minutes of any length, one or two second digits, and an optional fraction of up to three
         * digits after a dot or a colon.
         */
        private val TIME_REGEX = Regex("(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?")
        /** 最后一行没有下一行的开始时间，按 5 秒显示 */
        private const val DEFAULT_LAST_LINE_TIME = 5000
    }
}
