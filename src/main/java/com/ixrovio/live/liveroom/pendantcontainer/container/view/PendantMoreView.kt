/*
 * Shows the toggle icon under the pendant list, switching between two icon-font glyphs for the up
 * and down states. It starts in the up state, and view lookups go through a per-instance cache.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R

internal class PendantMoreView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var viewCache: HashMap<Int, View>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_pendant_more_view, this)
        // 设置 linearLayout 的layout_param
        layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setViewState(true)
    }

    // The map is created on first use. A null result from findViewById is stored, but the next
    // call still does a fresh lookup.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: run {
            val view = findViewById<View>(id)
            viewCache!![id] = view
            view
        }
    }

    // isUp chooses which of the two string resources is applied as the glyph.
    fun setViewState(isUp: Boolean) {
        val drawable = if (isUp) R.string.llux_xe6c7
        else R.string.llux_xe6c8
        IconFontUtils.applyIconFontRes(findCachedView(R.id.pendantMoreViewText) as TextView, drawable)
    }
}
