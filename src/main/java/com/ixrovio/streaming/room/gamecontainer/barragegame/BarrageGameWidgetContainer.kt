/*
 * Stacks three widgets at the end edge and shows at most one at a time through showWidget.
 * renderGameInfo picks the widget from the game state. The minimize and maximize buttons flip a
 * local minimized flag, swap widgets and notify the caller's blocks. The flag persists across
 * renders, so a minimized game stays minimized until reset.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * 弹幕游戏的悬浮小部件：排队中显示排队位置，游戏中显示最大化栏（退出、最小化）或最小化图标（退出、最大化）
 */
class BarrageGameWidgetContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val queueWidget = BarrageGameQueueWidget(context)
    private val minimizeWidget = BarrageGameMinimizeWidget(context)
    private val maximizeWidget = BarrageGameMaximizeWidget(context)

    private var minimizeBlock: (() -> Unit)? = null
    private var maximizeBlock: (() -> Unit)? = null
    private var clickQueueInfoBlock: (() -> Unit)? = null
    private var exitGameBlock: (() -> Unit)? = null

    /** 游戏画面是否已最小化 */
    private var minimized = false

    init {
        // Each child gets its own copy of these end-aligned, wrap-content params.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END)
        addView(queueWidget, params)
        addView(minimizeWidget, LayoutParams(params))
        addView(maximizeWidget, LayoutParams(params))
        maximizeWidget.setMinimizeClickListener {
            // The flag is set before the swap, so later PLAYING renders keep the minimized widget.
            minimized = true
            showWidget(minimizeWidget)
            minimizeBlock?.invoke()
        }
        minimizeWidget.setMaximizeClickListener {
            minimized = false
            showWidget(maximizeWidget)
            maximizeBlock?.invoke()
        }
        maximizeWidget.setExitGameClickListener { exitGameBlock?.invoke() }
        minimizeWidget.setExitGameClickListener { exitGameBlock?.invoke() }
        // All widgets stay hidden until the first render.
        showWidget(null)
    }

    /**
     * 小部件放在直播间根视图高度的三分之二处
     */
    fun setRootContainerHeight(height: Int?) {
        // The multiplication happens in integers before the float division. A height of 1000 gives
        // 2000 / 3f, about 666.7px; null gives 0.
        translationY = (height ?: 0) * 2 / 3f
    }

    fun setMinimizeBlock(block: () -> Unit) {
        minimizeBlock = block
    }

    fun setMaximizeBlock(block: () -> Unit) {
        maximizeBlock = block
    }

    fun setClickQueueInfoBlock(block: () -> Unit) {
        clickQueueInfoBlock = block
    }

    fun setExitGameBlock(block: () -> Unit) {
        exitGameBlock = block
    }

    /**
     * 按游戏状态切换小部件：排队中显示排队位置，游戏中按是否最小化显示对应部件，空闲时都不显示
     */
    fun renderGameInfo(gameInfo: BarrageGameInfo) {
        when (BarrageGameState.fromState(gameInfo.gameState)) {
            BarrageGameState.QUEUE -> {
                queueWidget.bindView(gameInfo) { clickQueueInfoBlock?.invoke() }
                showWidget(queueWidget)
            }
            BarrageGameState.PLAYING -> {
                // Only the minimized widget receives gameInfo; the maximized one is shown as it
                // is.
                minimizeWidget.bindGameInfo(gameInfo)
                showWidget(if (minimized) minimizeWidget else maximizeWidget)
            }
            BarrageGameState.IDLE -> showWidget(null)
        }
    }

    /** 游戏结束：回到未最小化并隐藏 */
    fun reset() {
        minimized = false
        showWidget(null)
        // This hides the container itself. renderGameInfo changes only the children, not this
        // view's own visibility.
        visibility = View.GONE
    }

    private fun showWidget(widget: View?) {
        // Compares by identity; passing null hides all three widgets.
        queueWidget.visibility = if (widget === queueWidget) View.VISIBLE else View.GONE
        minimizeWidget.visibility = if (widget === minimizeWidget) View.VISIBLE else View.GONE
        maximizeWidget.visibility = if (widget === maximizeWidget) View.VISIBLE else View.GONE
    }
}
