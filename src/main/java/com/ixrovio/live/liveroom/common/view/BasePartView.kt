package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 直播间挂件（红包、竞猜、福利、陪玩、活动）的基类布局
 */
open class BasePartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 控制面板隐藏时收起；键盘弹起时遮住
    private var revealed = true
    private var concealed = false

    open fun setRevealed(revealed: Boolean) {
        this.revealed = revealed
        visibility = if (revealed && !concealed) VISIBLE else GONE
    }

    open fun setConcealed(concealed: Boolean) {
        this.concealed = concealed
        visibility = if (revealed && !concealed) VISIBLE else GONE
    }
}
