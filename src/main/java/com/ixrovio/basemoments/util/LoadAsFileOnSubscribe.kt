/*
 * Starts a Glide download-only request for the URL with the view's context. LoadAsFileTarget
 * receives the downloaded file and pushes the resized file into this subscriber's emitter.
 */
package com.ixrovio.basemoments.util

import android.widget.ImageView
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

internal class LoadAsFileOnSubscribe(private val view: ImageView, private val url: String) : FlowableOnSubscribe<File> {
    override fun subscribe(emitter: FlowableEmitter<File>) {
        AppMethodBeat.i(17960)
        // The emitter only gets onNext from the target; it is never completed here.
        GlideApp.with(view.context).downloadOnly().load(url).into(
            LoadAsFileTarget(emitter)
        )
        AppMethodBeat.o(17960)
    }
}
