/*
 * Downloads one remote PNG resource through the preload service and turns the result into a
 * single-item stream of a BitmapDrawable. Subscribing only queues the task, which takes its cache
 * directory from ImageClodManager and its URL from the constructor. On success it validates the
 * path, records the local path and status 2 on the matching cloud info, then decodes the file and
 * emits it wrapped with the manager's context resources, followed by completion. A null or empty
 * path, a missing file or a download error ends the stream with onError.
 */
package com.elralix.imageviewcloud

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import java.io.File

internal class DrawableFileFlowable(private val url: String) : FlowableOnSubscribe<Drawable> {
    /**
     * 通过预加载服务下载上云 png 资源
     * 下载成功 --> 解码为 BitmapDrawable
     * 下载失败 --> onError
     */
    override fun subscribe(emitter: FlowableEmitter<Drawable>) {
        // An isSupported dispatch result skips the body, so no download starts and the emitter
        // stays silent.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 16745, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19129);
        PreloadService.getInstance().addTask(object : PreloadTask() {
            override fun getCacheDir(): String {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16744, 0)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(19125);
                return ImageClodManager.instance.getCacheDirPath().also {
                    AppMethodBeat.o(19125);
                }
            }

            override fun getUrl(): String {
                return this@DrawableFileFlowable.url;
            }

            override fun onLoadSuccess(path: String?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16744, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(19126);
                super.onLoadSuccess(path)
                // The path is checked first for null or empty, then for an existing regular file.
                // Either failure emits onError and nothing else.
                if (path.isNullOrEmpty()) {
                    emitter.onError(IllegalStateException("file path is null"))
                } else {
                    val file = File(path)
                    if (!file.exists() || !file.isFile) {
                        emitter.onError(IllegalStateException("file is not exists"))
                    } else {
                        ImageClodManager.instance.log("单个上云资源png下载成功 path = $path； url = ${this@DrawableFileFlowable.url}")
                        // If no cloud info matches this URL, nothing is recorded, but the image is
                        // still decoded and emitted.
                        val info = ImageClodManager.instance.findInfoByUrl(this@DrawableFileFlowable.url)
                        if (info != null) {
                            info.localFilePath = path
                            info.downloadStatus = 2
                        }
                        // inSampleSize 1 decodes at full size, one source pixel per bitmap pixel;
                        // a value of 2 would halve each dimension.
                        val option = BitmapFactory.Options()
                        option.inSampleSize = 1
                        val image = BitmapFactory.decodeFile(file.absolutePath, option)
                        // The manager's context must be set before a download completes here,
                        // because !! throws on a null context.
                        emitter.onNext(BitmapDrawable(ImageClodManager.instance.context!!.resources, image))
                        emitter.onComplete()
                    }
                }
                AppMethodBeat.o(19126);

            }

            override fun onLoadError(e: Exception?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16744, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(19127);
                super.onLoadError(e)
                ImageClodManager.instance.log("单个上云资源png下载失败 ${e?.message}")
                // The cause is logged, and subscribers only see the fixed message "load res fail".
                emitter.onError(IllegalStateException("load res fail"))
                AppMethodBeat.o(19127);
            }
        })
        AppMethodBeat.o(19129);
    }
}
