/*
 * Builds a one-line game result from a GameDataWrapper: the game name, the winners, a joining
 * phrase, then the losers. While the string grows, each nickname's range is recorded as a
 * ClickMark. Once the text becomes a span, each range is coloured white and made clickable. A
 * click dispatches MSG_GAME_GAME_RESULT_CLICK with that player through ChatRoomDriver's container.
 * The message is ready only when at least one mark exists.
 */
package com.elralix.chatroom.im.message

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.game.GameDataWrapper
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.ResourceUtils

class CRoomGameResultMessage(val gameDataWrapper: GameDataWrapper) :
    CRoomMessage() {

    /**
     * Filled only in init. It stays empty when there is no result, or when both player lists are
     * null or empty.
     */
    private val clickMarks = mutableListOf<ClickMark>()

    override fun isReady(): Boolean {
        return clickMarks.isNotEmpty()
    }

    /**
     * start is inclusive and end exclusive, and the range covers the trailing space. With header
     * "[X] 游戏结果: " (10 chars), a winner "Ann" gives start 10 and end 14.
     */
    class ClickMark(var start: Int, var end: Int, var player: GameDataWrapper.GamePlayer?)

    init {
        var line = "[${gameDataWrapper.gameData.gameName}] 游戏结果: "
        val result = gameDataWrapper.gameResult
        /**
         * With no result the line holds only the header, no marks are added and isReady returns
         * false.
         */
        result?.let {
            result.win?.forEach {
                val start = line.length
                line += "${it.nickname} "
                clickMarks.add(ClickMark(start, line.length, it))
            }

            // The joining phrase is appended whenever a result exists, even if the win list is
            // null or empty.
            line += "在游戏中战胜了 "

            result.lost?.forEach {
                val start = line.length
                line += "${it.nickname} "
                clickMarks.add(ClickMark(start, line.length, it))
            }
        }
        content = SpanUtils()
            .append(line)
            .create()
        /**
         * The recorded offsets index into line, and they stay valid only because content is built
         * from line alone.
         */
        clickMarks.forEach { mark ->
            content?.setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getColor(R.color.white)
                ), mark.start, mark.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            content?.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AppMethodBeat.i(10769)
                    // The safe calls make a click do nothing when there is no driver instance or
                    // container.
                    ChatRoomDriver.getInstance()?.container?.dispatchMessage(
                        BoardMessage.MSG_GAME_GAME_RESULT_CLICK,
                        mark.player
                    )
                    AppMethodBeat.o(10769)
                }

                // Overriding updateDrawState replaces ClickableSpan's default link colour and
                // underline, so the names stay plain white.
                override fun updateDrawState(ds: TextPaint) {
                    AppMethodBeat.i(10770)
                    ds.color = ResourceUtils.getColor(R.color.white)
                    AppMethodBeat.o(10770)
                }
            }, mark.start, mark.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun getItemType(): Int {
        return 6
    }

}
