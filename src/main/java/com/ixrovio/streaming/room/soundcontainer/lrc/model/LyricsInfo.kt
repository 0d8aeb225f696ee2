/*
 * Plain holder that LyricsFileReader fills; the line map is keyed by zero-based line order, not by
 * time.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.model

import java.util.TreeMap

/**
 * 解析后的歌词文件：歌词类型、标签（如 offset）和按行号排列的歌词行
 */
class LyricsInfo {
    /** 1：按行计时的 lrc 歌词 */
    var lyricsType: Int = 1
    var lyricsTags: MutableMap<String, String> = HashMap()
    var lyricsLineInfoTreeMap: TreeMap<Int, LyricsLineInfo> = TreeMap()
}
