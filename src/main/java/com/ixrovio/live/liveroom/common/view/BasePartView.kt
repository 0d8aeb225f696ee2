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
) : LinearLayout(context, attrs, defStyleAttr)
