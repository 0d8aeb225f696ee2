/*
 * RecyclerView for the chat message panel that fades only its top edge: vertical fading is turned
 * on, and the bottom strength is always zero.
 */
package com.ixrovio.livecommon.chatmessage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * description：聊天消息面板View
 **/
class ChatRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun getBottomFadingEdgeStrength(): Float {
        //设为 0 把底部的fade去掉
        return 0.0f
    }

    init {
        //顶部fade设为true
        isVerticalFadingEdgeEnabled = true
        // 显示20dp的fade
        setFadingEdgeLength(LuxScreenUtil.dp2px(20.0f))
    }
}
