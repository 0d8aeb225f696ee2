/*
 * Starts a Glide download-only request for the URL and turns the downloaded file into a compressed
 * bitmap, which is emitted to LoadUrlSubscriber. Loading and failure states skip the Flowable and
 * go straight to the watcher callback, so the emitter only ever sees onNext.
 */
package com.ixrovio.basemoments.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.perviewphoto.ImageWatcher
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

internal class LoadUrlOnSubscribe(
    private val view: ImageView,
    private val url: String,
    private val callback: ImageWatcher.LoadCallback
) : FlowableOnSubscribe<Bitmap> {
    override fun subscribe(emitter: FlowableEmitter<Bitmap>) {
        AppMethodBeat.i(17966)
        GlideApp.with(view.context).downloadOnly().load(url).into(object : SimpleTarget<File>() {

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                AppMethodBeat.i(17963)
                // The file is decoded at full size first and then passed to
                // BitmapUtils.compressToSize with 2048.0. That is twice the 1024.0 used on the
                // file path.
                val bitmap = BitmapUtils.compressToSize(
                    BitmapFactory.decodeFile(resource.absolutePath),
                    2048.0
                )
                // This bitmap reaches LoadUrlSubscriber.onNext synchronously, because no scheduler
                // sits between them.
                emitter.onNext(bitmap)
                AppMethodBeat.o(17963)
            }

            // Failures are reported to the callback directly, not through onError, so the
            // subscriber's empty onError plays no part.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                AppMethodBeat.i(17965)
                callback.showLoadFailed(view, errorDrawable)
                AppMethodBeat.o(17965)
            }

            // Glide calls this when the request begins, so the watcher can show its placeholder
            // before the bitmap arrives.
            override fun onLoadStarted(placeholder: Drawable?) {
                AppMethodBeat.i(17965)
                callback.showLoadingPlaceholder(view, placeholder)
                AppMethodBeat.o(17965)
            }

        })
        AppMethodBeat.o(17966)
    }
}
