/*
 * Draws a card background whose edge is a spinning gradient highlight. A circle is filled with a
 * gradient that fades from a lilac color to transparent, and it is rotated about the view's
 * center. A rounded rectangle, inset by the border width and filled with a dark diagonal gradient,
 * is then painted over it, so only a thin rim of the circle stays visible. resume() starts an
 * endless animator that writes currentSpeed, and the setter invalidates the view so onDraw
 * repaints. pause() cancels the animator and sets stopped, after which onDraw paints only
 * transparent. onSizeChanged must fill rect before the first animated frame.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.view.ViewOutlineProvider

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx

import kotlin.math.sqrt

class GiftItemBackgroundView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val startColor = Color.parseColor("#2C2B47")
    private val endColor = Color.parseColor("#26263F")
    private val borderColors = intArrayOf(Color.parseColor("#C2BBFF"), 0)
    private val borderWidth = 1F.dpToPx()
    private val cornerRadius = 7F.dpToPx()

    private val filletRadius: Float
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6592, 4)
            if (result.isSupported) return result.result as Float
            AppMethodBeat.i(100326);
            // Half the diagonal plus 1dp, so the rotated circle covers every corner at any angle;
            // a 100x60 px view gives sqrt(13600)/2 ≈ 58.3 px plus 1dp.
            val filletRadius = sqrt((width * width + height * height).toFloat()) / 2f + 1f.dpToPx()
            AppMethodBeat.o(100326);
            return filletRadius;
        }

    /**
     * Animates currentSpeed from 0 to 360 degrees, one full turn, through a Property that reads
     * and sets it directly.
     */
    private val animator: ObjectAnimator by lazy {
        AppMethodBeat.i(100307);
        val objectAnimator = ObjectAnimator.ofFloat(this, object : Property<GiftItemBackgroundView, Float>(Float::class.java, "currentSpeed") {
            override fun get(view: GiftItemBackgroundView): Float = view.currentSpeed
            override fun set(view: GiftItemBackgroundView, value: Float) {
                view.currentSpeed = value
            }
        }, 0f, 360f)
        AppMethodBeat.o(100307);
        objectAnimator;
    }
    private val borderShader: LinearGradient by lazy {
        AppMethodBeat.i(100312);
        // Built once, on first draw, from filletRadius at that moment. The gradient runs from
        // (r,0) to (0,r). With stops at 0 and 0.35, the lilac fades to transparent (color int 0)
        // over the first 35% of that span, and CLAMP keeps the rest transparent, so only one arc
        // of the border is bright.
        val borderShader = LinearGradient(
                filletRadius, 0f, .0f, filletRadius, borderColors, floatArrayOf(0f, 0.35f), Shader.TileMode.CLAMP
        )
        AppMethodBeat.o(100312);
        borderShader;
    }
    private val maskShader: LinearGradient by lazy {
        AppMethodBeat.i(100318);
        // Created lazily from rect's bounds at first draw, giving a diagonal from the top-right to
        // the bottom-left between the two dark colors.
        val shader = LinearGradient(
                rect.right, .0f, 0f, rect.bottom, startColor, endColor, Shader.TileMode.CLAMP
        )
        AppMethodBeat.o(100318);
        shader;
    }
    private var stopped: Boolean

    // Rotation angle of the border gradient, driven by the animator
    private var currentSpeed: Float = 0F
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6592, 1).isSupported) return
            AppMethodBeat.i(100323);
            field = value
            invalidate()
            AppMethodBeat.o(100323);
        }

    init {
        AppMethodBeat.i(100336);
        // Starts stopped, so nothing is painted until resume() is called.
        stopped = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view, outline), this, false, 6588, 0).isSupported) return
                AppMethodBeat.i(100303);
                // Uses the full view size with the same cornerRadius as the inner rect, so
                // clipToOutline trims the rotating circle to rounded corners.
                outline?.setRoundRect(0, 0, this@GiftItemBackgroundView.width, this@GiftItemBackgroundView.height, cornerRadius)
                AppMethodBeat.o(100303);
            }
        }
        clipToOutline = true
        AppMethodBeat.o(100336);
    }

    fun pause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6592, 6).isSupported) return
        AppMethodBeat.i(100329);
        // Cancelling first stops further setter calls, then the invalidate repaints with the
        // transparent stopped branch.
        animator.cancel()
        stopped = true
        invalidate()
        AppMethodBeat.o(100329);
    }

    fun resume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6592, 5).isSupported) return
        AppMethodBeat.i(100327);
        stopped = false
        // -1 repeats forever, and a null interpolator makes the animation linear: 360° every 4000
        // ms, 90° per second.
        animator.repeatCount = -1
        animator.interpolator = null
        animator.duration = 4000L
        animator.start()
        AppMethodBeat.o(100327);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6592, 9).isSupported) return
        AppMethodBeat.i(100333);
        super.onDetachedFromWindow()
        // Stops the animator once the view leaves the window so it no longer drives invalidate();
        // stopped is left as it was.
        animator.cancel()
        AppMethodBeat.o(100333);
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(canvas), this, false, 6592, 8).isSupported) return
        AppMethodBeat.i(100332);
        super.onDraw(canvas)
        if (stopped) {
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            val filletRadius = filletRadius
            // The rotation is confined between save and restoreToCount, so only the border circle
            // turns and the mask rect is drawn upright.
            val layerId = canvas.save()
            val px = width / 2f
            val py = height / 2f
            canvas.rotate(currentSpeed, px, py)
            paint.shader = borderShader
            canvas.drawCircle(px, py, filletRadius, paint)
            paint.shader = null
            canvas.restoreToCount(layerId)
            paint.shader = maskShader
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
            paint.shader = null
        }
        AppMethodBeat.o(100332);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(w, h, oldw, oldh), this, false, 6592, 7).isSupported) return
        AppMethodBeat.i(100331);
        super.onSizeChanged(w, h, oldw, oldh)
        // Insets every side by borderWidth; at 3 px per dp, a 100x60 view gives rect (3,3,97,57),
        // leaving a 1dp rim of the circle showing.
        val left = borderWidth
        val right = width.toFloat() - borderWidth
        val top = borderWidth
        val bottom = height - borderWidth
        rect.set(left, top, right, bottom)
        AppMethodBeat.o(100331);
    }

}
