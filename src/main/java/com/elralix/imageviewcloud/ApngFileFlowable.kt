/*
 * Turns the download of one remote APNG resource into a single-item reactive stream, where
 * subscribing only queues a preload task and that task's callbacks drive the emitter later. The
 * task takes its cache directory from ImageClodManager and its URL from the constructor. On
 * success it checks the returned path, writes the local path and status 2 onto the matching cloud
 * info, decodes the file with the given mode, and emits the drawable followed by completion. A bad
 * path or a download error ends the stream with onError instead.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

internal class ApngFileFlowable(private val url: String, private val mode: Int) : FlowableOnSubscribe<APNGDrawable> {
    /**
     * 通过预加载服务下载上云资源
     * 下载成功 --> 通过 loadApngFromFile 获取 APNGDrawable
     * 下载失败 --> onError
     */
    override fun subscribe(emitter: FlowableEmitter<APNGDrawable>) {
        // When the dispatch result reports isSupported, the whole body is skipped, so no task is
        // queued and the emitter never gets an event.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 16743, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19124);
        // subscribe returns as soon as the task is queued, and every emitter event comes later
        // from the callbacks below.
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getCacheDir(): String {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16742, 0)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(19117);
                return ImageClodManager.instance.getCacheDirPath().also {
                    AppMethodBeat.o(19117);
                }
            }

            override fun getUrl(): String {
                return this@ApngFileFlowable.url;
            }

            override fun onLoadSuccess(path: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16742, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(19119);
                super.onLoadSuccess(path)
                // A null or empty path and a missing or non-regular file both end in onError, so
                // only an existing regular file reaches decoding.
                if (path.isNullOrEmpty()) {
                    emitter.onError(IllegalStateException("file path is null"))
                } else {
                    val file = File(path)
                    if (!file.exists() || !file.isFile) {
                        emitter.onError(IllegalStateException("file is not exists"))
                    } else {
                        ImageClodManager.instance.log("单个上云资源下载成功 path = $path； url = ${this@ApngFileFlowable.url}")
                        // The info found by URL is updated in place; when none matches, the
                        // drawable is still decoded and emitted.
                        val info = ImageClodManager.instance.findInfoByUrl(this@ApngFileFlowable.url)
                        if (info != null) {
                            info.localFilePath = path
                            info.downloadStatus = 2
                        }
                        // mode is passed unchanged to loadApngFromFile.
                        val apngDrawable = ImageClodManager.instance.loadApngFromFile(file, mode)
                        emitter.onNext(apngDrawable)
                        emitter.onComplete()
                    }
                }
                AppMethodBeat.o(19119);

            }

            override fun onLoadError(e: Exception?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16742, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(19122);
                super.onLoadError(e)
                ImageClodManager.instance.log("单个上云资源下载失败 ${e?.message}")
                // The original exception only reaches the log, and subscribers get a generic
                // IllegalStateException that does not carry it as cause.
                emitter.onError(IllegalStateException("load res fail"))
                AppMethodBeat.o(19122);
            }
        })
        AppMethodBeat.o(19124);

    }
}
