/*
 * Base view for one barrage item: it inflates its layout resource into itself when built and holds
 * the translation animator the channel sets while it plays. Subclasses supply data binding, reset
 * and type.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * Desc: 礼物动画feed流 单个view
 */
abstract class BarrageItemView<T> @JvmOverloads constructor(
        @LayoutRes layout: Int,
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var animator: ObjectAnimator? = null

    /**
     * Cancelling triggers the channel's cancel listener, which hides the view.
     */
    fun cancelAnimator() {
        animator?.cancel()
        animator = null
    }

    init {
        LayoutInflater.from(context).inflate(layout, this)
    }

    /**
     * 重置
     */
    abstract fun reset()

    /**
     * 消息类型
     */
    abstract fun getType(): Int

    /**
     * 更新
     */
    abstract fun setData(t: T)
}
