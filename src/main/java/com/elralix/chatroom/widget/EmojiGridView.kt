/*
 * Draws grid lines for setGrid's row and column counts. setGrid derives a cell size from the
 * screen width and requests layout, onMeasure turns rows into a height, and onDraw places lines
 * with the same cell size and spacing so the drawing matches the measured size.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class EmojiGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var rowCount: Int = 0
    private var columnCount: Int = 0
    private var lineColor = Color.parseColor("#0F000000")
    private var lineSpacing = 1
    private var cellSize = 200.0f

    /**
     * Built on first draw, so lineColor and lineSpacing are read only then.
     */
    private val paint: Paint by lazy {
        AppMethodBeat.i(14991)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = lineColor
        paint.strokeWidth = lineSpacing.toFloat()
        paint.style = Paint.Style.FILL
        AppMethodBeat.o(14991)
        return@lazy paint
    }

    fun setGrid(rowCount: Int, columnCount: Int) {
        AppMethodBeat.i(14994)
        if (rowCount > 0 && columnCount > 0) {
            // Unchanged counts return early, skipping the recompute and relayout.
            if (rowCount == this.rowCount && columnCount == this.columnCount) {
                AppMethodBeat.o(14994)
                return
            }
            visibility = View.VISIBLE
            this.rowCount = rowCount
            this.columnCount = columnCount
            // Integer division before toFloat: a 1080 px screen with 4 columns gives (1080 - 3) /
            // 4 = 269.
            cellSize = ((LuxScreenUtil.getScreenWidth(context) - lineSpacing * (columnCount - 1)) / columnCount).toFloat()
            requestLayout()
        } else {
            this.rowCount = 0
            this.columnCount = 0
            visibility = View.GONE
        }
        AppMethodBeat.o(14994)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(14994)
        // Two rows of 269 px with spacing 1 give 538 + 3 = 541 px, one line above, between and
        // below the rows.
        val h = rowCount * cellSize + (rowCount + 1) * lineSpacing
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), h.toInt())
        AppMethodBeat.o(14994)
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(14995)
        super.onDraw(canvas)
        if (rowCount > 0 && columnCount > 0) {
            // Only interior vertical lines are drawn, columnCount - 1 of them.
            for (i in 1 until columnCount) {
                val x = cellSize * i + lineSpacing * (i - 1)
                canvas.drawLine(x, 0f, x, measuredHeight.toFloat(), paint)
            }

            // rowCount + 1 horizontal lines, top and bottom included; with 269 px cells they fall
            // at y = 0, 270, 540.
            for (i in 0..rowCount) {
                val y = cellSize * i + lineSpacing * i
                canvas.drawLine(0f, y, measuredWidth.toFloat(), y, paint)
            }
            AppMethodBeat.o(14995)
            return
        }
        AppMethodBeat.o(14995)
    }

    init {
        AppMethodBeat.i(14996)
        AppMethodBeat.o(14996)
    }
}
