package com.ixrovio.live.liveroom.pendantcontainer.shelltreasure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 贝壳夺宝挂件
 */
class ShellTreasureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
