/*
 * Reads an optional font-family attribute while the toolbar is inflated and, if one is set, uses
 * it as defaultTitleRes; otherwise the toolbar is handed to IconFontUtils.applyToolbarIconFont.
 */
package com.ixrovio.lux.widget.lux

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.velvatra.lux.widget.toolbar.LuxToolbar

/**
 * 基础 Toolbar，可通过属性设置字体
 */
class XxqLuxToolbar(context: Context, attrs: AttributeSet?) : LuxToolbar(context, attrs) {

    init {
        AppMethodBeat.i(83777)
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.XxqLuxToolbar)
        val resId = ta.getResourceId(R.styleable.XxqLuxToolbar_llux_xxq_toolbar_font_family, -1)
        // -1 is the fallback passed to getResourceId, so it means the attribute was absent.
        if (resId != -1) {
            defaultTitleRes = resId
        } else {
            IconFontUtils.applyToolbarIconFont(this)
        }
        ta.recycle()
        AppMethodBeat.o(83777)
    }

}
