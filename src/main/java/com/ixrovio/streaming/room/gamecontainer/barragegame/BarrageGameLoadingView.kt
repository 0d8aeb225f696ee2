/*
 * A vertical, centered column with a 48dp icon above a white tip line. It stays hidden until show,
 * and each show call replaces both the icon and the tip.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 云游戏加载中：游戏图标与加载/重连文案，首帧渲染后隐藏
 */
class BarrageGameLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ivIcon = YppImageView(context)
    private val tvTip = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = LuxScreenUtil.dp2px(48f)
        addView(ivIcon, LayoutParams(size, size))
        tvTip.setTextColor(Color.WHITE)
        addView(tvTip)
        // Starts hidden, so nothing appears before the first show call.
        visibility = GONE
    }

    fun show(gameIcon: String, reconnect: Boolean) {
        ivIcon.loadString(gameIcon)
        // The reconnect flag only picks the tip text; the icon loads the same way in both cases.
        tvTip.text = if (reconnect) "游戏重连中..." else "游戏加载中..."
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
