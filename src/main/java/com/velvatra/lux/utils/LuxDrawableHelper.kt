/*
 * Renders a Drawable into a Bitmap. A BitmapDrawable hands back its own bitmap. Any other drawable
 * gets a new bitmap of its intrinsic size and is drawn into it. Null input, a missing size or an
 * allocation failure all give null. The JvmName annotation exposes these functions to Java as the
 * class LuxDrawableHelper.
 */
@file:JvmName("LuxDrawableHelper")

package com.velvatra.lux.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal fun Drawable?.toBitmap(): Bitmap? {
    val result = PatchDispatcher.dispatch(
        arrayOf(this),
        null,
        true,
        16625,
        0
    )
    if (result.isSupported) {
        return result.result as Bitmap?
    }
    AppMethodBeat.i(69439)

    if (this == null) {
        AppMethodBeat.o(69439)
        return null
    }
    if (this is BitmapDrawable) {
        // The drawable's own bitmap is returned directly; no new bitmap is made.
        val drawableBitmap = bitmap
        AppMethodBeat.o(69439)
        return drawableBitmap
    }
    val w: Int = this.intrinsicWidth
    val h: Int = this.intrinsicHeight

    // A zero or negative intrinsic size means the drawable has no usable size of its own, so no bitmap is made.
    if (w <= 0 || h <= 0) {
        AppMethodBeat.o(69439)
        return null
    }

    val bitmap = try {
        Bitmap.createBitmap(
            w, h, if (this.opacity != PixelFormat.OPAQUE) {
                Bitmap.Config.ARGB_8888
            } else {
                Bitmap.Config.RGB_565
            }
        ).also { bmp ->
            Canvas(bmp).let { c ->
                this.setBounds(0, 0, c.width, c.height)
                // The bounds set just above stay on the drawable after this returns.
                this.draw(c)
            }
        }
    } catch (e: OutOfMemoryError) {
        // An allocation failure returns null instead of crashing.
        e.printStackTrace()
        null
    }
    AppMethodBeat.o(69439)
    return bitmap
}
