/*
 * Inflates a "more" label with an arrow glyph and styles both from XML attributes. The constructor
 * reads a text size and color for tvMore and another pair for tvArror from the ZeduiMoreView
 * styleable, then applies them once; nothing in the class changes them afterwards.
 */
package com.elralix.zedui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.zedui.R
import kotlinx.android.synthetic.main.zedui_view_more.view.*

class ZeduiMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(23799)
        inflate(context, R.layout.zedui_view_more, this)
        var textSize: Float
        var textColor: Int
        var arrowTextSize: Float
        var arrowTextColor: Int
        context.obtainStyledAttributes(attrs, R.styleable.ZeduiMoreView).also {
            // Each missing attribute falls back to the lux_f12 dimension or the lux_c54 color, so
            // an unstyled view gets the same size and color for both label and arrow.
            textSize = it.getDimension(R.styleable.ZeduiMoreView_textSize, context.resources.getDimension(R.dimen.lux_f12))
            textColor = it.getColor(R.styleable.ZeduiMoreView_textColor, context.resources.getColor(R.color.lux_c54))
            arrowTextSize = it.getDimension(R.styleable.ZeduiMoreView_iconfontTextSize, context.resources.getDimension(R.dimen.lux_f12))
            arrowTextColor = it.getColor(R.styleable.ZeduiMoreView_iconfontTextColor, context.resources.getColor(R.color.lux_c54))
            // The TypedArray is recycled only after all four values are copied into locals, which
            // are then used below.
            it.recycle()
        }
        tvMore.apply {
            // getDimension already returns density-scaled pixels, so the size is set in
            // COMPLEX_UNIT_PX; the default sp unit would scale it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTextColor(textColor)
        }
        tvArror.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowTextSize)
            setTextColor(arrowTextColor)
        }
        AppMethodBeat.o(23799)
    }
}
