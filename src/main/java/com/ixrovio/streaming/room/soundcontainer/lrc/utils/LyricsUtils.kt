/*
 * Top-level helpers for the lyric view: measuring text, finding the line and split piece for a
 * play position, computing how much of a line is highlighted, and drawing a line. Highlighted
 * drawing paints the full line with the normal paint, then paints it again through a clip of the
 * highlighted width, so the two colors meet at the sung position. A color array with two or more
 * entries becomes a vertical gradient over the text height.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.utils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsLineInfo
import java.util.TreeMap

/**
 * 文本高度（基线以上加基线以下）
 */
fun getTextHeight(paint: Paint): Float {
    val fm = paint.fontMetrics
    return fm.descent - fm.ascent
}

fun measureLyricsWidth(paint: Paint, text: String?): Float {
    // Null or empty text measures 0 without calling the paint.
    return if (text.isNullOrEmpty()) 0f else paint.measureText(text)
}

/**
 * 播放进度（加上偏移）所在的歌词行号：开始时间不晚于它的最后一行，都没开始时为 0
 */
fun findLineNumber(lrcMap: TreeMap<Int, LyricsLineInfo>?, playProgress: Long, offset: Long?): Int {
    if (lrcMap.isNullOrEmpty()) return 0
    // A positive offset moves the lookup later in the song; a null offset counts as 0.
    val curTime = playProgress + (offset ?: 0L)
    var lineNumber = 0
    for ((num, line) in lrcMap) {
        if (line.startTime <= curTime) lineNumber = num else break
    }
    return lineNumber
}

/**
 * 当前分割行在所有分割行中的序号，用来决定它画在上一行还是下一行
 */
fun getLinePosition(lrcMap: TreeMap<Int, LyricsLineInfo>, lyricsLineNum: Int, splitNum: Int): Int {
    var position = 0
    for ((num, line) in lrcMap) {
        if (num >= lyricsLineNum) break
        position += line.splitLyricsLineList?.size ?: 1
    }
    return position + splitNum
}

/**
 * 高亮宽度：当前字之前各字的宽度加上当前字已唱的部分；wordIndex 为 -1 表示整行已唱完
 */
fun getHighlightWidth(paint: Paint, lineInfo: LyricsLineInfo?, wordIndex: Int, wordsTime: Float): Float {
    if (lineInfo == null) return 0f
    val words = lineInfo.lyricsWords
    // An index past the last word also counts as fully sung.
    if (wordIndex == -1 || wordIndex >= words.size) {
        return measureLyricsWidth(paint, lineInfo.lineLyrics)
    }
    var width = 0f
    for (i in 0 until wordIndex) {
        width += paint.measureText(words[i])
    }
    val wordWidth = paint.measureText(words[wordIndex])
    // A zero or missing duration adds nothing for the current word.
    val duration = lineInfo.wordsDisInterval.getOrNull(wordIndex) ?: 0
    if (duration > 0) {
        // E.g. a 40 px word of 400 ms with 100 ms sung adds 10 px; the clamp keeps the added part
        // within the word.
        width += wordWidth * (wordsTime / duration).coerceIn(0f, 1f)
    }
    return width
}

private fun applyColors(paint: Paint, colors: IntArray, x: Float, y: Float) {
    if (colors.size > 1) {
        // The gradient runs from one text height above the baseline down to the baseline, with the
        // first color at the top; null positions spread the colors evenly.
        paint.shader = LinearGradient(x, y - getTextHeight(paint), x, y, colors, null, Shader.TileMode.CLAMP)
    } else {
        // Clears a shader left by an earlier gradient on the same paint; an empty array keeps the
        // paint's current color.
        paint.shader = null
        if (colors.isNotEmpty()) paint.color = colors[0]
    }
}

/**
 * 未高亮的一行
 */
fun drawDefaultLine(canvas: Canvas, paint: Paint, colors: IntArray, text: String?, x: Float, y: Float) {
    if (text.isNullOrEmpty()) return
    applyColors(paint, colors, x, y)
    canvas.drawText(text, x, y, paint)
}

/**
 * 先用普通颜色画整行，再把左边 highlightWidth 宽的部分用高亮颜色画一遍
 */
fun drawHighlightedLine(
    canvas: Canvas,
    paint: Paint,
    paintHL: Paint,
    colors: IntArray,
    hlColors: IntArray,
    text: String?,
    highlightWidth: Float,
    x: Float,
    y: Float
) {
    if (text.isNullOrEmpty()) return
    drawDefaultLine(canvas, paint, colors, text, x, y)
    // save and restore keep the clip from affecting later drawing on this canvas.
    canvas.save()
    // The clip uses the normal paint's text height, so both paints need the same text size for the
    // highlight to cover the glyphs.
    canvas.clipRect(x, y - getTextHeight(paint), x + highlightWidth, y + getTextHeight(paint))
    applyColors(paintHL, hlColors, x, y)
    canvas.drawText(text, x, y, paintHL)
    canvas.restore()
}
