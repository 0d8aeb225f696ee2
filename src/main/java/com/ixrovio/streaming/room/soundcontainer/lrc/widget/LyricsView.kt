/*
 * Draws lyrics in two rows, vertically centred in the view, and moves the current line forward as
 * playback advances. updateProgress finds the line for a play position with findLineNumber and
 * then calls updateHighlight. drawLyrics reads that line number, split index, word index and word
 * time from the parent class, and hands measuring and painting to the lrc utils helpers. The rows
 * alternate: the parity of getLinePosition puts the highlighted current line on the top or bottom
 * row, and the next line fills the other row in default colours.
 */
package com.ixrovio.streaming.room.soundcontainer.lrc.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.drawDefaultLine
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.drawHighlightedLine
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.findLineNumber
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.getHighlightWidth
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.getLinePosition
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.getTextHeight
import com.ixrovio.streaming.room.soundcontainer.lrc.utils.measureLyricsWidth
import com.velvatra.lux.utils.LuxScreenUtil

class LyricsView(context: Context, attr: AttributeSet) : AbstractLrcView(context, attr) {

    init {
        AppMethodBeat.i(97798);
        // Caps the text width at the screen width less LuxScreenUtil.dp2px(80f); for example, a
        // 1080 px screen and a 240 px result give 840.
        textMaxWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(80f)
        AppMethodBeat.o(97798);
    }

    override fun drawLyrics(canvas: Canvas) {
        AppMethodBeat.i(97795);
        val lrcMap = lyricsTreeMap
        // Without a lyrics map nothing is drawn; the early return still calls AppMethodBeat.o with
        // the same id, so each AppMethodBeat.i in this method is matched on every exit.
        if (lrcMap == null) {
            AppMethodBeat.o(97795);
            return
        }

        val lyricsLineNum = this.lyricsLineNumber  // 当前歌词行号
        val splitNum = this.mSplitLyricsLineNum // 当前分割行的索引
        val wordIndex = this.mSplitLyricsWordIndex // 当前高亮字的索引
        val wordsTime = this.mLyricsWordHLTime // 当前字的高亮时间
        val textPaint = mPaint
        val textPaintHL = mPaintHL
        val paintColors = mPaintColors
        val paintHLColors = mPaintHLColors
        val spaceLineHeight = mSpaceLineHeight

        // Only the chosen split row of the current line feeds the highlight width and centring. A
        // missing line leaves curentLineInfo null and passes null to the helpers, while a splitNum
        // outside the split list makes get throw.
        val curentLineInfo = lrcMap[lyricsLineNum]?.splitLyricsLineList?.get(splitNum)
        val highlightWidth = getHighlightWidth(textPaint, curentLineInfo, wordIndex, wordsTime)
        val curentLineLyrics = curentLineInfo?.lineLyrics
        val lyricsWidth: Float = measureLyricsWidth(textPaint, curentLineLyrics)
        val linePos = getLinePosition(lrcMap, lyricsLineNum, splitNum)
        // 两行歌词整体垂直居中时的上边距
        val finalOffset = (height - spaceLineHeight - getTextHeight(textPaint) * 2) / 2

        // Even positions put the current line on the upper row. For example, height 200, spacing
        // 20 and text height 40 give finalOffset (200-20-80)/2 = 50, so the upper row is drawn at
        // y 90 and the lower row at 90+20+40 = 150; the odd branch uses the same two positions.
        if (linePos % 2 == 0) {
            // 本句歌词在上，下一句歌词在下
            val y = finalOffset + getTextHeight(textPaint)
            val nextLineNum = lyricsLineNum + 1
            // A nextLineNum equal to the map size still draws the current line; any larger value
            // draws nothing.
            if (nextLineNum <= lrcMap.size) {
                // Centres the line horizontally: width 1080 and lyricsWidth 400 give x = 540 - 200
                // = 340.
                drawHighlightedLine(
                    canvas,
                    textPaint,
                    textPaintHL,
                    paintColors,
                    paintHLColors,
                    curentLineLyrics,
                    highlightWidth,
                    width / 2 - lyricsWidth / 2, y
                )
                // When the current line is the map's last index there is no next line, so only the
                // highlighted row is drawn.
                if (nextLineNum == lrcMap.size) {
                    AppMethodBeat.o(97795);
                    return
                }

                // 下一句歌词
                val nextY = y + spaceLineHeight + getTextHeight(textPaint)
                // The next line is previewed by its first split row only, in mPaintDefColors with
                // no highlight.
                val nextLineLyrics = lrcMap[nextLineNum]?.splitLyricsLineList?.get(0)?.lineLyrics
                val nextLineLyricsWidth = measureLyricsWidth(textPaint, nextLineLyrics)
                val x = width / 2 - nextLineLyricsWidth / 2
                drawDefaultLine(
                    canvas,
                    textPaint,
                    mPaintDefColors,
                    nextLineLyrics,
                    x, nextY
                )
            }
        } else {
            // 下一句歌词在上，本句歌词在下
            val y = finalOffset + getTextHeight(textPaint)
            // In the odd case the rows swap: the upcoming line takes the upper y and the
            // highlighted current line takes the lower nextY.
            val nextY = spaceLineHeight + y + getTextHeight(textPaint)
            val nextLineNum = lyricsLineNum + 1
            if (nextLineNum <= lrcMap.size) {
                val nextLineLyrics = lrcMap[nextLineNum]?.splitLyricsLineList?.get(0)?.lineLyrics
                val nextLineLyricsWidth = measureLyricsWidth(textPaint, nextLineLyrics)
                val x = width / 2 - nextLineLyricsWidth / 2
                drawDefaultLine(
                    canvas,
                    textPaint,
                    mPaintDefColors,
                    nextLineLyrics,
                    x, y
                )
                drawHighlightedLine(
                    canvas,
                    textPaint,
                    textPaintHL,
                    paintColors,
                    paintHLColors,
                    curentLineLyrics,
                    highlightWidth,
                    width / 2 - lyricsWidth / 2, nextY
                )
            }
        }

        AppMethodBeat.o(97795);
    }

    /**
     * 更新歌词
     * @param playProgress  当前播放进度
     */
    override fun updateProgress(playProgress: Long) {
        AppMethodBeat.i(97796);
        // The line number is assigned before updateHighlight runs, so the highlight step sees the
        // new line; a null mLyricsReader passes a null offset to findLineNumber.
        lyricsLineNumber =
            findLineNumber(
                lyricsTreeMap,
                playProgress,
                mLyricsReader?.totalOffset
            )
        updateHighlight(playProgress)
        AppMethodBeat.o(97796);
    }
}
