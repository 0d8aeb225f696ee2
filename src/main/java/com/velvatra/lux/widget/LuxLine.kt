/*
 * Draws a thin divider: a plain View with a default lux_c8 background whose height shrinks to a
 * hairline unless the parent fixes it exactly.
 */
package com.velvatra.lux.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.velvatra.lux.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.resColor
import kotlin.jvm.JvmOverloads

class LuxLine @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        // Runs after the View constructor, so a background given in XML is kept and only a missing
        // one gets the default.
        if (background == null) {
            setBackgroundColor(resColor(R.color.lux_c8))
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        when (modeHeight) {
            MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                //默认高度半个dp
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(LuxScreenUtil.dp2px(0.5f), MeasureSpec.EXACTLY))
            }
            // A fixed dp height, or match_parent inside a sized parent, is measured normally.
            MeasureSpec.EXACTLY -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
