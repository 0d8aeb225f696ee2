/*
 * A FrameLayout whose dispatchTouchEvent always returns false, so neither it nor its children
 * consume touches and events pass to the views beneath it. It also remembers findViewById results
 * in a map that is created on first lookup and emptied by clearCache.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.bx.soraka.trace.core.AppMethodBeat

/**
 *<pre>
 *  desc : 不处理任何触摸事件，交由下层视图处理
 *</pre>
 */
class FilterTouchLayout(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        AppMethodBeat.i(5073);
        AppMethodBeat.o(5073);
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        AppMethodBeat.i(5072);
        AppMethodBeat.o(5072);
        return false;
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(id: Int): View? {
        AppMethodBeat.i(5074);
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // An id with no matching view stores null, which the elvis treats as a miss, so that id is
        // searched again on every call.
        val view = cache[id] ?: findViewById<View>(id).also { cache[id] = it }
        AppMethodBeat.o(5074);
        return view
    }

    fun clearCache() {
        AppMethodBeat.i(5075);
        viewCache?.clear()
        AppMethodBeat.o(5075);
    }
}
