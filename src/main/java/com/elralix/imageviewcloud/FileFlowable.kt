/*
 * Downloads one URL through the preload service and emits the cached File itself, without decoding
 * it, as a single item followed by completion. Subscribing only queues the task, and its callbacks
 * drive the emitter. On success the path must be non-empty and name an existing regular file; the
 * matching cloud info then gets the local path and status 2. Any invalid path or download error
 * ends the stream with onError.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

internal class FileFlowable(private val url: String?) : FlowableOnSubscribe<File> {
    override fun subscribe(emitter: FlowableEmitter<File>) {
        // An isSupported dispatch result skips queueing, and the emitter gets no event.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 16747, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19142);
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getCacheDir(): String {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16746, 0)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(19132);
                return ImageClodManager.instance.getCacheDirPath().also {
                    AppMethodBeat.o(19132);
                }
            }

            override fun getUrl(): String {
                // getUrl must return a non-null String, so a null url is handed to the service as
                // an empty string.
                return this@FileFlowable.url ?: "";
            }

            override fun onLoadSuccess(path: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16746, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(19135);
                super.onLoadSuccess(path)
                // The error messages here differ from those in the other flowables only by their
                // prefix.
                if (path.isNullOrEmpty()) {
                    emitter.onError(IllegalStateException("下载file path is null"))
                } else {
                    val file = File(path)
                    if (!file.exists() || !file.isFile) {
                        emitter.onError(IllegalStateException("下载file is not exists"))
                    } else {
                        ImageClodManager.instance.log("单个资源下载成功 path = $path； url = ${this@FileFlowable.url}")
                        // findInfoByUrl receives the url exactly as given, including null.
                        val info = ImageClodManager.instance.findInfoByUrl(this@FileFlowable.url)
                        if (info != null) {
                            info.localFilePath = path
                            info.downloadStatus = 2
                        }
                        // The emitted File is the one already checked above, so subscribers get an
                        // existing regular file.
                        emitter.onNext(file)
                        emitter.onComplete()
                    }
                }
                AppMethodBeat.o(19135);

            }

            override fun onLoadError(e: Exception?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16746, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(19137);
                super.onLoadError(e)
                ImageClodManager.instance.log("单个资源下载失败 ${e?.message}")
                // The original exception is only logged and is not passed on as the cause.
                emitter.onError(IllegalStateException("load res fail"))
                AppMethodBeat.o(19137);
            }
        })
        AppMethodBeat.o(19142);

    }
}
