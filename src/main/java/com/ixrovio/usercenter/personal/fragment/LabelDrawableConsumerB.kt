/*
 * Same scaling consumer as LabelDrawableConsumerA, differing only in its dispatch and trace
 * numbers: each emitted drawable is shown at height size, with width kept in proportion by writing
 * into the caller's layout params.
 */
package com.ixrovio.usercenter.personal.fragment

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer

internal class LabelDrawableConsumerB<T> constructor(private var size: Int, private var params: LinearLayout.LayoutParams, private var imageView: YppImageView) : Consumer<T> {

    fun setScaledDrawable(drawable: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 8869, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81273)
        // Example: size 40 and a 30×60 drawable give 40/60*30 = 20 px; doing the division in Float
        // keeps 40/60 from truncating to 0.
        val newWidth = size.toFloat() / drawable.intrinsicHeight * drawable.intrinsicWidth
        params.width = newWidth.toInt()
        params.height = size
        imageView.setImageDrawable(drawable)
        AppMethodBeat.o(81273)
    }

    /**
     * accept has no dispatch check of its own; only setScaledDrawable can be claimed by the
     * dispatcher.
     */
    override fun accept(t: T) {
        AppMethodBeat.i(81270)
        setScaledDrawable(t as Drawable)
        AppMethodBeat.o(81270)
    }

}
