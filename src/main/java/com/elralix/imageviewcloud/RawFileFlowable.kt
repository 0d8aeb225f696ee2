/*
 * Copies inputStream into file through the manager on subscribe, then emits that file, or emits an
 * IllegalArgumentException if copying fails. The three lateinit fields have to be assigned before
 * subscribing.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File
import java.io.InputStream

internal class RawFileFlowable : FlowableOnSubscribe<File> {
    /**
     * Reading any of these before assignment throws inside the try below, so it surfaces as the
     * copy-failure error.
     */
    lateinit var inputStream: InputStream
    lateinit var file: File
    lateinit var fileName: String
    override fun subscribe(emitter: FlowableEmitter<File>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 16748, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19144);
        try {
            ImageClodManager.instance.copyStreamToFile(inputStream, file, fileName)
            ImageClodManager.instance.log("copy 文件成功")
            emitter.onNext(file)
        } catch (e: Exception) {
            ImageClodManager.instance.log("copy 文件失败 ${e.message}")
            emitter.onError(IllegalArgumentException("copy 文件失败"))
        }

        AppMethodBeat.o(19144);
    }
}
