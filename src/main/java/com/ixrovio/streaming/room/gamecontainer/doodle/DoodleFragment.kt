/*
 * Builds the anchor's draw-and-guess panel in code. At the top is a header with the answer, a
 * countdown and a collapse toggle. Below it is a collapsible block with guess and viewer counts, a
 * fixed-height drawing board and three tool buttons. Tool popups come from DoodlePopupManager,
 * whose listeners write stroke width and color into a DoodleChannel or clear the board. The board
 * reads that channel when each stroke starts and sends normalized points through a
 * TransactionManager built for this room and drawing. The update methods can be called from
 * outside even when no view exists.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.doodle.DoodleChannel
import com.ixrovio.live.liveroom.gamecontainer.doodle.TransactionManager
import com.velvatra.util.base.ScreenUtil

/**
 * 主播端你画我猜面板：显示题目、倒计时、猜对和在看人数，主播在画板上画，
 * 每一笔经 TransactionManager 发给观众；可收起（最小化）
 */
class DoodleFragment : Fragment() {

    private var gameInfo: DoodleGameMessage.DoodleGameInfo? = null
    private var transactionManager: TransactionManager? = null
    /**
     * Holds the current stroke color and width. Changes apply from the next stroke, because a
     * Paint is built only on touch down.
     */
    private val channel = DoodleChannel()
    private var visibilityCallback: ((Boolean) -> Unit)? = null
    private var minimized = false

    private var tvCountDown: TextView? = null
    private var tvAnswerCount: TextView? = null
    private var tvOnlineCount: TextView? = null
    private var boardView: DoodleBoardView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        gameInfo = arguments?.getParcelable(KEY_GAME_INFO)
        // A new manager is made each time the view is created. It is keyed to this room and the
        // drawing's drawId, or to an empty id when the arguments carry none.
        transactionManager = TransactionManager(
            LiveRepository.instance.chatroomId,
            LiveRepository.instance.liveId,
            gameInfo?.drawId.orEmpty()
        )
        val padding = ScreenUtil.dpToPx(8f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#CC000000"))
            setPadding(padding, padding, padding, padding)
        }
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val board = DoodleBoardView(context).apply { setBackgroundColor(Color.parseColor(BOARD_COLOR)) }
        boardView = board

        // 题目、倒计时、收起
        val header = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        header.addView(textView(context, "题目：" + gameInfo?.answer.orEmpty()), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        tvCountDown = textView(context, "").also { header.addView(it) }
        header.addView(textView(context, "收起").apply {
            setPadding(padding, 0, 0, 0)
            // Only the content block collapses; the header stays, so the toggle can be tapped
            // again. The callback receives true when collapsing.
            setOnClickListener {
                minimized = !minimized
                content.visibility = if (minimized) View.GONE else View.VISIBLE
                text = if (minimized) "展开" else "收起"
                visibilityCallback?.invoke(minimized)
            }
        })
        root.addView(header)

        // 猜对人数、在看人数
        val counts = LinearLayout(context)
        tvAnswerCount = textView(context, "0人猜对").also {
            counts.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        tvOnlineCount = textView(context, "").also { counts.addView(it) }
        content.addView(counts)

        content.addView(board, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(300f)))

        // 画笔、颜色、橡皮：选择后经 DoodlePopupManager 的监听改画笔
        val tools = LinearLayout(context)
        listOf("画笔" to "size", "颜色" to "color", "橡皮" to "eraser").forEach { (name, type) ->
            tools.addView(textView(context, name).apply {
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, padding)
                // With a null popup, the tap does nothing.
                setOnClickListener { v -> DoodlePopupManager.createPopup(type, v.context)?.showPopupWindow(v) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        content.addView(tools)
        root.addView(content)

        // Listeners are registered on the shared DoodlePopupManager here and cleared in
        // onDestroyView.
        DoodlePopupManager
            .setSizeSwitchListener(object : DoodlePopupManager.OnSizeSwitchListener {
                override fun onSizeChanged(size: Int) {
                    channel.setStrokeWidth(size)
                }
            })
            .setColorSwitchListener(object : DoodlePopupManager.OnColorSwitchListener {
                override fun onColorChanged(color: String) {
                    channel.setColor(color)
                }
            })
            .setClearListener(object : DoodlePopupManager.OnClearListener {
                override fun onClear() {
                    // Clearing wipes the local strokes and also resets the manager's board state.
                    board.clear()
                    transactionManager?.resetBoard()
                }
            })
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // gameInfo and transactionManager are kept; only the views are dropped, so update calls
        // after this do nothing.
        DoodlePopupManager.clearListeners()
        boardView = null
        tvCountDown = null
        tvAnswerCount = null
        tvOnlineCount = null
    }

    /**
     * remain 含准备时间：大于游戏时长时显示准备倒计时
     */
    fun updateCountDown(remain: Long) {
        val gameDuration = gameInfo?.gameDuration ?: 0
        // With a 60s game, remain 75 shows "准备 15" and remain 60 shows "60s". Without gameInfo the
        // duration is 0, so every positive remain is shown as preparation.
        tvCountDown?.text = if (remain > gameDuration) "准备 ${remain - gameDuration}" else "${remain}s"
    }

    fun updateAnswerCount(count: Int) {
        tvAnswerCount?.text = "${count}人猜对"
    }

    fun updateOnlineCount(count: Int) {
        tvOnlineCount?.text = "${count}人在看"
    }

    /**
     * 收起/展开时回调，参数为是否收起
     */
    fun setVisibilityCallback(callback: (Boolean) -> Unit) {
        visibilityCallback = callback
    }

    private fun textView(context: Context, text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        textSize = 14f
    }

    /**
     * 画板：本地画出每一笔，坐标按宽高比例发出（观众端 DoodleView 按比例还原）；
     * 每攒够几个点发一段，下一段从上一段的末点接着画
     */
    private inner class DoodleBoardView(context: Context) : View(context) {
        /**
         * Each stroke keeps its own Paint, so later color or width changes do not repaint earlier
         * strokes.
         */
        private val strokes = ArrayList<Pair<Path, Paint>>()
        private var lastX = 0f
        private var lastY = 0f
        /**
         * Counts the points gathered since the last send, including the point carried over from
         * that send.
         */
        private var pending = 0

        fun clear() {
            strokes.clear()
            invalidate()
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Before layout the board ignores touches, which also keeps the divisions below from
            // using a zero size.
            if (width <= 0 || height <= 0) return false
            val x = event.x.coerceIn(0f, width.toFloat())
            // Points are clamped to the board so the sent fractions stay in 0..1. On a 600px-wide
            // board, x = 150 is sent as 0.25.
            val y = event.y.coerceIn(0f, height.toFloat())
            val manager = transactionManager
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.STROKE
                        strokeCap = Paint.Cap.ROUND
                        strokeJoin = Paint.Join.ROUND
                        color = Color.parseColor(channel.getColor())
                        strokeWidth = channel.getStrokeWidth().toFloat()
                    }
                    strokes.add(Path().apply { moveTo(x, y) } to paint)
                    manager?.addPoint(x / width, y / height)
                    pending = 1
                }
                MotionEvent.ACTION_MOVE -> {
                    // The previous point is the control and the midpoint is the end, which smooths
                    // the line between samples.
                    strokes.lastOrNull()?.first?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                    // DOWN sets pending to 1, so the fourth MOVE brings it to 5 and sends. The
                    // same point is then added again with pending back at 1. Each later send
                    // therefore also comes every fourth move and starts where the last one ended.
                    if (++pending >= POINTS_PER_SEND) {
                        manager?.drawPoint(channel, x / width, y / height)
                        manager?.addPoint(x / width, y / height)
                        pending = 1
                    } else {
                        manager?.addPoint(x / width, y / height)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    strokes.lastOrNull()?.first?.lineTo(x, y)
                    // The final point always goes to drawPoint, so even a stroke with fewer than
                    // five points reaches it.
                    manager?.drawPoint(channel, x / width, y / height)
                    pending = 0
                }
            }
            // Stored after every event, the DOWN included, so the next MOVE has its control point.
            lastX = x
            lastY = y
            invalidate()
            return true
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
        }
    }

    companion object {
        private const val KEY_GAME_INFO = "gameInfo"
        private const val BOARD_COLOR = "#F7F5E9"
        /**
         * The send threshold for the MOVE counter in DoodleBoardView.
         */
        private const val POINTS_PER_SEND = 5

        fun newInstance(gameInfo: DoodleGameMessage.DoodleGameInfo): DoodleFragment {
            return DoodleFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_GAME_INFO, gameInfo) }
            }
        }
    }
}
