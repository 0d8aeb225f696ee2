/*
 * Clips a CardView's content to a rounded rectangle in which each of the four corners has its own
 * radius, read once from layout attributes. The shorter constructors chain into the three-argument
 * one, which zeroes the card's built-in radius and installs an empty ColorDrawable background. On
 * each draw, onDraw builds a clockwise path over the view's drawing rectangle and intersects the
 * canvas clip with it before the card draws.
 */
package com.ixrovio.streaming.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.ixrovio.streaming.R

@SuppressLint("Recycle", "CustomViewStyleable")
class RadiusCardView : CardView {
    constructor(context: Context) : this(context, null)



    /**
     * Corner radii in pixels, read once at construction; an absent attribute leaves 0, which gives
     * a square corner.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs,
        R.attr.materialCardViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The card's uniform rounding is turned off so that only the per-corner clip in onDraw
        // shapes the view.
        radius = 0f
        val array = context.obtainStyledAttributes(attrs, R.styleable.stm_RadiusCardView)
        topLeftRadius = array.getDimension(R.styleable.stm_RadiusCardView_stm_rcv_topLeftRadiu, 0f)
        topRightRadius =
            array.getDimension(R.styleable.stm_RadiusCardView_stm_rcv_topRightRadiu, 0f)
        bottomRightRadius =
            array.getDimension(R.styleable.stm_RadiusCardView_stm_rcv_bottomRightRadiu, 0f)
        bottomLeftRadius =
            array.getDimension(R.styleable.stm_RadiusCardView_stm_rcv_bottomLeftRadiu, 0f)
        // The typed array is recycled only after all four dimensions have been read from it.
        array.recycle()
        background = ColorDrawable()
    }

    /**
     * getDrawingRect includes the scroll offsets, so the rectangle lines up with the canvas
     * coordinates used in onDraw.
     */
    private fun getRectF(): RectF {
        val rectf = Rect()
        getDrawingRect(rectf)
        return RectF(rectf)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val path = Path()
        // Radii go in as x/y pairs in the order top-left, top-right, bottom-right, bottom-left;
        // for example, topLeftRadius = 8 fills entries 0 and 1 with 8.
        path.addRoundRect(
            getRectF(),
            floatArrayOf(
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
            ), Path.Direction.CW
        )
        // The clip has to be set before super.onDraw so that everything the card draws afterwards
        // stays inside the rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }

}
