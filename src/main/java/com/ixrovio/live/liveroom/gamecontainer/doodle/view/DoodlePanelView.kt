/*
 * Shows a drawing-guessing game panel. showGame sets up or switches a passive drawing board and
 * resets the hint and countdown views. updateCountDown then drives a pre-round countdown followed
 * by the round countdown, and addLines and addLineBytes pass incoming strokes to the board. The
 * needsSetup flag makes the first showGame call initBoard and later calls switchBoard. hide leaves
 * the board, and pauseDoodle pauses it only while the panel is visible.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleData
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleView
import kotlinx.android.synthetic.main.live_layout_doodle_panel.view.*

/**
 * Description:你画我猜的面板视图
 *
 */
class DoodlePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // True until the first showGame, which then does the one-time board initialization; after that
    // each round only switches boards.
    private var needsSetup = false

    init {
        needsSetup = true
        LayoutInflater.from(context).inflate(R.layout.live_layout_doodle_panel, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun showGame(
        liveId: String,
        chatRoomId: String,
        anchorNo: String,
        gameInfo: DoodleGameMessage.DoodleGameInfo
    ) {
        if (needsSetup) {
            needsSetup = false
            vDoodle.initBoard(
                chatRoomId,
                gameInfo.drawId,
                liveId,
                DoodleView.Mode.PASSIVE
            )
            vDoodle.setZOrderMediaOverlay(true)
            doodleWatermark.setAnchorId(anchorNo)
            doodleWatermark.applyHighlightStyle()
        } else {
            vDoodle.switchBoard(
                chatRoomId,
                gameInfo.drawId,
                liveId
            )
        }
        // The hint text is filled in now but stays invisible until updateCountDown reaches the
        // round phase.
        tvTips.text =
                "提示：" + gameInfo.answerLength.intOrZero() + "个字，" + gameInfo.answerDesc
        tvTips.visibility = View.INVISIBLE
        tvCountDown.visibility = View.INVISIBLE
        layoutTips.visibility = View.GONE

        visibility = View.VISIBLE
        vDoodle.visibility = View.VISIBLE
    }

    // While remain exceeds duration, the difference is a pre-start countdown. For example, remain
    // 65 with duration 60 shows 5 in the pre-countdown layout, and remain 60 switches to the round
    // clock showing 60.
    fun updateCountDown(remain: Int, duration: Int) {
        if (remain > duration) {
            if (layoutTips.visibility != View.VISIBLE) {
                layoutTips.visibility = View.VISIBLE
            }
            tvPreCountDown.text = (remain - duration).toString()
        } else {
            // The visibility of tvTips marks which phase is showing, so the layout swap happens
            // only once per round.
            if (tvTips.visibility != View.VISIBLE) {
                layoutTips.visibility = View.GONE
                tvTips.visibility = View.VISIBLE
                tvCountDown.visibility = View.VISIBLE
            }
            tvCountDown.text = remain.toString()
            // At ten seconds or fewer, the clock switches to the alert background.
            if (remain <= 10) {
                tvCountDown.setBackgroundResource(R.drawable.live_bg_doodle_game_clock_alert)
            } else {
                tvCountDown.setBackgroundResource(R.drawable.live_bg_doodle_game_clock_normal)
            }
        }
    }

    // Returning early when the panel is already gone keeps leaveBoard from being called again.
    fun hide() {
        if (visibility == GONE) {
            return
        }
        visibility = View.GONE
        vDoodle.visibility = View.GONE
        vDoodle.leaveBoard()
    }

    fun pauseDoodle() {
        if (visibility == VISIBLE) {
            vDoodle.pause()
        }
    }

    fun addLines(chatRoomId: String, linesData: List<DoodleData.XYZWhiteBoardLine>) {
        // Strokes that arrive while the view is detached are dropped instead of drawn.
        if (!isAttachedToWindow) {
            return
        }
        vDoodle.drawLines(
            chatRoomId,
            linesData
        )
    }

    fun addLineBytes(chatRoomId: String, data: ByteArray) {
        if (!isAttachedToWindow) {
            return
        }
        vDoodle.drawData(
            chatRoomId,
            data
        )
    }
}
