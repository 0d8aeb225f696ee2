/*
 * Builds a vertical, horizontally centered button with an icon above a label, inflated from a
 * layout into this LinearLayout. setButtonContent sets the icon's background drawable and the
 * label text. It finds both children through findCachedView, which memoizes findViewById lookups
 * in a lazily created map.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.HashMap

class LiveMultiLinkUpMicButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(43334)
        // attachToRoot=true adds the layout's views directly under this LinearLayout, so the
        // orientation and gravity set next apply to them.
        LayoutInflater.from(context).inflate(R.layout.livecommon_link_multi_up_mic_button, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 5dp top and 12dp bottom padding, converted to pixels, with none at the sides.
        setPadding(0, LuxScreenUtil.dp2px(5f), 0, LuxScreenUtil.dp2px(12f))
        AppMethodBeat.o(43334)
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns the child with id i from the cache, else from findViewById, caching a view found on
     * a later miss.
     */
    fun <T : View?> findCachedView(i: Int): T {
        val patchRet = PatchDispatcher.dispatch(arrayOf(i), this, false, 8141, 1)
        if (patchRet.isSupported) {
            return patchRet.result as T
        }
        AppMethodBeat.i(43337)
        return if (viewCache == null) {
            viewCache = HashMap()
            val view = findViewById<View>(i)
            viewCache!![i] = view
            view as T
        } else {
            var t = viewCache!![i] as T
            if (t == null) {
                t = findViewById<View>(i) as T
                if (t != null) {
                    viewCache!![i] = t
                }
            }
            t
        }.also {
            AppMethodBeat.o(43337)
        }
    }

    /**
     * resId is applied as the ImageView's background rather than its image content, and the text
     * replaces the label's current text.
     */
    fun setButtonContent(@DrawableRes resId: Int, text: String) {
        if (PatchDispatcher.dispatch(arrayOf(resId, text), this, false, 8141, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43332)
        findCachedView<ImageView>(R.id.ivLinkItemBtn).run {
            setBackgroundResource(resId)
        }
        findCachedView<TextView>(R.id.tvLinkItemBtn).run {
            this.text = text
        }
        AppMethodBeat.o(43332)
    }

}
