/*
 * Adapts a plain Drawable callback to SimpleSubscriber, passing on only successful results with a
 * non-null drawable.
 */
package com.ixrovio.streaming.room.gamecontainer.link.pk

import android.graphics.drawable.Drawable
import com.mivomex.common.SimpleSubscriber

class BuffStatusDrawableSubscriber(
    private val callback: (Drawable) -> Unit,
) : SimpleSubscriber<Drawable>() {
    override fun onResult(success: Boolean, drawable: Drawable?) {
        // A failed or null result is dropped here, and the callback never hears about it.
        if (success && drawable != null) {
            callback.invoke(drawable)
        }
    }
}
