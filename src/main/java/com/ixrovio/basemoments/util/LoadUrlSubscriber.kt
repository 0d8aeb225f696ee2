/*
 * Takes the bitmap emitted by LoadUrlOnSubscribe, wraps it in a BitmapDrawable and passes it with
 * the view to the watcher callback as the loaded image.
 */
package com.ixrovio.basemoments.util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.perviewphoto.ImageWatcher
import io.reactivex.subscribers.DisposableSubscriber

internal class LoadUrlSubscriber(
    private val callback: ImageWatcher.LoadCallback,
    private val view: ImageView
) : DisposableSubscriber<Any>() {

    override fun onNext(o: Any?) {
        AppMethodBeat.i(17968)
        deliverBitmap(o as Bitmap?)
        AppMethodBeat.o(17968)
    }

    override fun onComplete() {
    }

    /**
     * Nothing needs handling here, because load failures reach the callback from the Glide target
     * instead.
     */
    override fun onError(t: Throwable?) {
    }

    fun deliverBitmap(bitmap: Bitmap?) {
        AppMethodBeat.i(17967)
        callback.showLoadedImage(view, BitmapDrawable(bitmap))
        AppMethodBeat.o(17967)
    }
}
