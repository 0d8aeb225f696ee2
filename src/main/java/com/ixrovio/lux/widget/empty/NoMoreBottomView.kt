/*
 * Shows one line of footer text, taken from a styled attribute or else from a default string
 * resource. The text view is reached through a per-id lookup cache.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.ixrovio.lux.R
import java.util.HashMap

public class NoMoreBottomView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Kept above init so its initializer runs before the constructor uses the cache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.llux_no_more_bottom_view, this)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.NoMoreBottomView)
        setContentTxt(arr.getString(R.styleable.NoMoreBottomView_llux_no_more_bottom_txt))
        arr.recycle()
    }

    /**
     * Null falls back to the default string resource. Returns this so calls can be chained.
     */
    fun setContentTxt(txt: CharSequence?): NoMoreBottomView {
        contentTxt.text = txt ?: resources.getString(R.string.llux_no_more_bottom_content)
        return this
    }

    val contentTxt get() = findCachedView(R.id.noMoreBottomTxt) as TextView

    private fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
