/*
 * Base view that keeps parsed lyrics, the paints and the current highlight state, and redraws
 * whenever that state changes. Assigning mLyricsReader splits over-wide lines against textMaxWidth
 * in place and resets line, piece, word and time. lyricsLineNumber must be set before
 * updateHighlight, which reads it to find the sung piece, word and time. onDraw hands the canvas
 * to drawLyrics, which paints from those fields.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixrovio.streaming.room.soundcontainer.lrc.LyricsReader
import com.ixrovio.streaming.room.soundcontainer.lrc.model.LyricsLineInfo
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.TreeMap

/**
 * 歌词视图的基类：持有歌词、画笔和当前行、分割行、高亮字的状态；
 * 设置歌词时把超过 textMaxWidth 的行分割成几段，子类负责按进度更新和绘制
 */
abstract class AbstractLrcView(context: Context, attr: AttributeSet?) : View(context, attr) {

    /** 一行歌词的最大显示宽度，超过时分割 */
    var textMaxWidth: Int = 0

    /**
     * Set textMaxWidth and mPaint's text size before assigning, because lines are measured and
     * split only at assignment; changing either later does not split again.
     */
    var mLyricsReader: LyricsReader? = null
        set(value) {
            field = value
            // splitLines edits the reader's own line objects and returns the same map, so
            // lyricsTreeMap and the reader's lines are one instance.
            lyricsTreeMap = value?.lyricsLines?.let { splitLines(it) }
            lyricsLineNumber = 0
            mSplitLyricsLineNum = 0
            // -1 means no word is in progress, which getHighlightWidth draws as the whole line
            // sung.
            mSplitLyricsWordIndex = -1
            mLyricsWordHLTime = 0f
            invalidate()
        }

    /** 分割后的歌词行 */
    var lyricsTreeMap: TreeMap<Int, LyricsLineInfo>? = null
        private set

    var lyricsLineNumber: Int = 0
    var mSplitLyricsLineNum: Int = 0
    var mSplitLyricsWordIndex: Int = -1
    /**
     * Milliseconds already sung of the current word.
     */
    var mLyricsWordHLTime: Float = 0f

    var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = LuxScreenUtil.dp2px(16f).toFloat() }
    var mPaintHL: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = LuxScreenUtil.dp2px(16f).toFloat() }
    var mPaintColors: IntArray = intArrayOf(Color.WHITE)
    var mPaintHLColors: IntArray = intArrayOf(Color.YELLOW)
    var mPaintDefColors: IntArray = intArrayOf(Color.WHITE)
    var mSpaceLineHeight: Float = LuxScreenUtil.dp2px(10f).toFloat()

    abstract fun drawLyrics(canvas: Canvas)

    abstract fun updateProgress(playProgress: Long)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLyrics(canvas)
    }

    /**
     * 按进度找出当前行里正在唱的分割行、字和这个字已唱的时间，然后重绘
     */
    fun updateHighlight(playProgress: Long) {
        val line = lyricsTreeMap?.get(lyricsLineNumber)
        val splits = line?.splitLyricsLineList
        // No lyrics, a missing line or an empty split list still triggers a redraw and leaves the
        // highlight fields as they were.
        if (line == null || splits.isNullOrEmpty()) {
            invalidate()
            return
        }
        // A null reader or offset counts as 0.
        val curTime = playProgress + (mLyricsReader?.totalOffset ?: 0L)
        var splitNum = 0
        for (i in splits.indices) {
            // Keeps the last piece whose start has passed; if none has started, piece 0 is used.
            if (splits[i].startTime <= curTime) splitNum = i
        }
        val split = splits[splitNum]
        var wordIndex = -1
        var wordTime = 0f
        var start = split.startTime.toLong()
        // E.g. a piece starting at 1000 with durations 300, 300 and 300 at time 1450 gives word 1
        // with 150 ms sung.
        for (i in split.wordsDisInterval.indices) {
            val end = start + split.wordsDisInterval[i]
            // A time past the last word leaves wordIndex at -1, which is drawn as the piece fully
            // sung.
            if (curTime < end) {
                wordIndex = i
                // Clamped at 0 because the time can fall before the start of piece 0.
                wordTime = (curTime - start).coerceAtLeast(0L).toFloat()
                break
            }
            start = end
        }
        mSplitLyricsLineNum = splitNum
        mSplitLyricsWordIndex = wordIndex
        mLyricsWordHLTime = wordTime
        invalidate()
    }

    /**
     * 宽度超过 textMaxWidth 的行按字分成几段，各段的时间是其中各字时长之和
     */
    private fun splitLines(lines: TreeMap<Int, LyricsLineInfo>): TreeMap<Int, LyricsLineInfo> {
        val maxWidth = textMaxWidth
        for (line in lines.values) {
            // A width of 0 or less turns splitting off; a line that fits becomes a one-piece list
            // of itself.
            if (maxWidth <= 0 || mPaint.measureText(line.lineLyrics.orEmpty()) <= maxWidth) {
                line.splitLyricsLineList = listOf(line)
                continue
            }
            val result = mutableListOf<LyricsLineInfo>()
            var words = mutableListOf<String>()
            var times = mutableListOf<Int>()
            var width = 0f
            var start = line.startTime
            // Each piece starts where the previous one ended, because start advances by the sum of
            // the closed piece's word times.
            fun flush() {
                if (words.isEmpty()) return
                val part = LyricsLineInfo()
                part.startTime = start
                part.lyricsWords = words.toTypedArray()
                part.wordsDisInterval = times.toIntArray()
                part.lineLyrics = words.joinToString("")
                result.add(part)
                start += times.sum()
                words = mutableListOf()
                times = mutableListOf()
                width = 0f
            }
            // E.g. maxWidth 100 and five 30 px characters of 200 ms starting at 0 give pieces of 3
            // and 2 characters, starting at 0 and 600.
            for (i in line.lyricsWords.indices) {
                val wordWidth = mPaint.measureText(line.lyricsWords[i])
                // A word wider than maxWidth still gets a piece of its own, because flush ignores
                // an empty buffer.
                if (width + wordWidth > maxWidth) flush()
                words.add(line.lyricsWords[i])
                // A missing duration counts as 0 and adds no time to the piece.
                times.add(line.wordsDisInterval.getOrNull(i) ?: 0)
                width += wordWidth
            }
            // Closes the last, partly filled piece.
            flush()
            line.splitLyricsLineList = result
        }
        return lines
    }
}
