/*
 * Base for one scrolling item: inflates the given layout into itself on construction. It keeps the
 * running animator so cancelAnimation can stop it. getType picks the cache queue it returns to.
 */
package com.elralix.chatroom.widget.barrage.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

abstract class BarrageItemView<T> @JvmOverloads constructor(
    @LayoutRes layout: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun setData(data: T)
    abstract fun getType(): Int

    var animator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(layout, this)
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }
}
