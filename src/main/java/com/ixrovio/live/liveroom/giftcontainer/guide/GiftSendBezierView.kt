/*
 * Animates one bitmap over 600 ms with a ValueAnimator whose fraction triggers a redraw each
 * frame. onDraw turns that fraction into a position on a quadratic curve and an alpha.
 * playSendAnim cancels any running flight first, so at most one shows. The bitmap is cleared at
 * the end, on stop and on detach, after which onDraw draws nothing.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 送礼贝塞尔动画：礼物图从底部中间沿二阶贝塞尔曲线飞向右上角并淡出
 */
class GiftSendBezierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Non-null only while a flight is running; onDraw uses it as the on/off switch.
     */
    private var bitmap: Bitmap? = null
    private var animator: ValueAnimator? = null
    /**
     * The animation progress from 0 to 1, read by onDraw.
     */
    private var fraction = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The drawn square's side in px, fixed when the view is created.
     */
    private val giftSize = LuxScreenUtil.dp2px(28f)
    private val dst = RectF()

    /**
     * A null bitmap leaves the view cleared with no animator started.
     */
    fun playSendAnim(bitmap: Bitmap?) {
        stopSendAnim()
        this.bitmap = bitmap ?: return
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600).apply {
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Also runs when cancel is called, so stopping clears the image as well.
                    this@GiftSendBezierView.bitmap = null
                    invalidate()
                }
            })
            start()
        }
    }

    /**
     * Same as playSendAnim.
     */
    fun setImageBitmap(bitmap: Bitmap?) = playSendAnim(bitmap)

    fun stopSendAnim() {
        animator?.cancel()
        animator = null
        bitmap = null
        invalidate()
    }

    /**
     * Same as stopSendAnim.
     */
    fun clean() = stopSendAnim()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopSendAnim()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val gift = bitmap ?: return
        // 起点在底部中间，控制点在左上角，终点在右上角
        val x0 = (width - giftSize) / 2f
        val y0 = (height - giftSize).toFloat()
        val x2 = (width - giftSize).toFloat()
        // The control point is (0,0), so the 2·u·t·P1 term drops out; for example, width 300,
        // height 400 and giftSize 84 at fraction 0.5 give x0 108, y0 316, x2 216, x 81 and y 79.
        val u = 1 - fraction
        val x = u * u * x0 + fraction * fraction * x2
        val y = u * u * y0
        // Fades linearly from 255 to 0; at fraction 0.5 the alpha is 127.
        paint.alpha = (255 * u).toInt()
        dst.set(x, y, x + giftSize, y + giftSize)
        canvas.drawBitmap(gift, null, dst, paint)
    }
}
