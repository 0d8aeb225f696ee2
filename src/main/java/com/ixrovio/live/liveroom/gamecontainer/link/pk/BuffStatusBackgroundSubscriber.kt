/*
 * Turns a drawable load result into a plain callback. onResult passes the result to
 * onDrawableLoaded, which calls the callback only when the load succeeded and produced a non-null
 * drawable.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.pk

import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class BuffStatusBackgroundSubscriber(
    private val callback: (drawable: Drawable) -> Unit
) : SimpleSubscriber<Drawable>() {
    fun onDrawableLoaded(success: Boolean, drawable: Drawable?): Unit {
        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 5637, 0).isSupported) {
            return
        }
        AppMethodBeat.i(91847);
        // A failed load, or a success with no drawable, is dropped without notice, so the callback
        // never receives null.
        if (success && drawable != null) {
            callback(drawable)
        }
        AppMethodBeat.o(91847);
    }

    override fun onResult(success: Boolean, drawable: Drawable?): Unit {
        AppMethodBeat.i(91850);
        onDrawableLoaded(success, drawable)
        AppMethodBeat.o(91850);
    }
}
