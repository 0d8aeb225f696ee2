/*
 * Paints a TextView's text with a horizontal two-colour gradient by setting a LinearGradient
 * shader on the view's paint and redrawing it.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat

//用来设置渐变样式
class SetTextViewStylesRunnable(val view: TextView): Runnable {
    override fun run() {
        AppMethodBeat.i(82209)

        // The gradient ends at the view's current width, so run only after layout; at width zero
        // the start and end points coincide.
        val mLinearGradient = LinearGradient(0f, 0f, view.width.toFloat(), 0f,  Color.parseColor("#FF4FDE"), Color.parseColor("#FF8922"), Shader.TileMode.CLAMP) //这里是对 渐变的颜色的实现, 前面四个参数: 开始的x,y坐标, 结束的x,y坐标
        val mPaint = view.paint
        mPaint.shader = mLinearGradient
        view.invalidate()

        AppMethodBeat.o(82209)
    }
}
