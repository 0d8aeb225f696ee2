/*
 * Glide target that runs once the downloaded file is ready. It decodes the file, compresses the
 * bitmap through BitmapUtils with 1024.0, saves it back under the same path and emits the saved
 * file.
 */
package com.ixrovio.basemoments.util

import android.graphics.BitmapFactory
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.FlowableEmitter
import java.io.File

/**
 * [SimpleTarget]加载网络图片产生的文件信息并在分发在[emitter]管理的Flowable中
 */

internal class LoadAsFileTarget(private val emitter : FlowableEmitter<File>) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        AppMethodBeat.i(17958)
        // The save path is the downloaded file's own absolute path. Only the success callback is
        // overridden in this target.
        val resizeFile = BitmapUtils.saveBitmap(
            BitmapUtils.compressToSize(
                BitmapFactory.decodeFile(resource.absolutePath),
                1024.0
            ), resource.absolutePath
        )
        emitter.onNext(resizeFile)
        AppMethodBeat.o(17958)
    }
}
