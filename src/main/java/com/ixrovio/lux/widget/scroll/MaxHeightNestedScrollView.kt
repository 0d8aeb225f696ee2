package com.ixrovio.lux.widget.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Height cap in pixels, read from the mn_maxHeight attribute. The default 0 means the view
 * measures with no cap.
 */
class MaxHeightNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    @JvmField
    var maxHeight: Int = 0

    init {
        AppMethodBeat.i(83787)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightNestedScrollView)
        maxHeight = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.MaxHeightNestedScrollView_mn_maxHeight, 0)
        obtainStyledAttributes.recycle()
        AppMethodBeat.o(83787)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, false, 11848, 0).isSupported) {
            return
        }
        AppMethodBeat.i(83784)
        val height = maxHeight
        // A positive maxHeight caps the measured height; otherwise the parent's spec is used as is
        val measureSpec = if (height > 0) {
            // With MeasureSpec.AT_MOST shorter content
            // keeps its own height. The parent's height spec is replaced, not combined.
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, measureSpec)
        AppMethodBeat.o(83784)
    }
}
