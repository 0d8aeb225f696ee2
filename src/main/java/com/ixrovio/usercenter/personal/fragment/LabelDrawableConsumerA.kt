/*
 * RxJava consumer that shows an emitted drawable at a fixed height: accept casts the item to
 * Drawable, and setScaledDrawable sizes the caller's layout params to keep the aspect ratio before
 * setting the drawable on the image view.
 */
package com.ixrovio.usercenter.personal.fragment

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer

internal class LabelDrawableConsumerA<T> constructor(private var size: Int, private var params: LinearLayout.LayoutParams, private var imageView: YppImageView) : Consumer<T> {

    fun setScaledDrawable(drawable: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 8868, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81264)
        // Float math keeps the fraction, e.g. size 48 with a 100×50 drawable gives 48/50*100 = 96
        // px wide; toInt then truncates.
        val newWidth: Float = size.toFloat() / drawable.intrinsicHeight * drawable.intrinsicWidth
        params.width = newWidth.toInt()
        params.height = size
        imageView.setImageDrawable(drawable)
        AppMethodBeat.o(81264)
    }

    override fun accept(t: T) {
        AppMethodBeat.i(81261)
        // An item that is not a Drawable throws ClassCastException here.
        setScaledDrawable(t as Drawable)
        AppMethodBeat.o(81261)
    }

}
