/*
 * Base frame for the up-score badge, where subclasses supply the click binding and the gift-image
 * binding. The click binding returns a Disposable that the caller keeps and disposes.
 * setOnSwitchClick and updateInfo only forward to those two methods, and show switches between
 * VISIBLE and GONE, so a hidden badge takes no layout space.
 */
package com.ixrovio.streaming.room.previewcontainer.upscore

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import io.reactivex.disposables.Disposable

/**
 * 捞人打分角标的基类：子类给出点击与礼物图的绑定，显示隐藏和信息刷新在这里
 */
abstract class AbsUpScoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    abstract fun setUpScoreInfoClick(listener: () -> Unit): Disposable

    abstract fun bindGiftImage(simpleInfo: CarryAnchorSimpleInfo?)

    fun setOnSwitchClick(listener: () -> Unit): Disposable = setUpScoreInfoClick(listener)

    fun updateInfo(info: CarryAnchorSimpleInfo?) = bindGiftImage(info)

    fun show(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    /** 半透明黑色圆角底 */
    fun getBackgroundDrawable(): Drawable = GradientDrawable().apply {
        setColor(Color.parseColor("#33000000"))
        // 12 dp converted with the screen density, e.g. 36 px at density 3.
        cornerRadius = 12 * resources.displayMetrics.density
    }
}
