/*
 * Receives the file emitted by the load-as-file Flowable and forwards it, with the view and URL,
 * to the listener through deliverFile.
 */
package com.ixrovio.basemoments.util

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.perviewphoto.ImageWatcher
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File

internal class LoadAsFileSubscriber(
    private val listener: ImageWatcher.ILoadFileListener,
    private val view: ImageView,
    private val url: String
) : DisposableSubscriber<Any>() {

    /**
     * Nothing to do here, since the listener was already called from onNext or onError.
     */
    override fun onComplete() {
    }

    override fun onNext(o: Any?) {
        AppMethodBeat.i(17962)
        // Items arrive as File from LoadAsFileTarget, and the cast restores that type from Any.
        deliverFile(o as File?)
        AppMethodBeat.o(17962)
    }

    /**
     * Errors are passed to the listener as a null file.
     */
    override fun onError(t: Throwable?) {
        deliverFile(null)
    }

    /**
     * This is the only place the listener is called, for both success and error.
     */
    fun deliverFile(file: File?) {
        AppMethodBeat.i(17961)
        listener.onFileLoaded(file, view, url)
        AppMethodBeat.o(17961)
    }
}
