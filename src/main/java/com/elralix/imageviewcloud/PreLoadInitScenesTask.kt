/*
 * A preload task for one cloud info entry queued by PreLoadInitScenesRunnable, which gives the
 * service the manager's cache directory and the entry's URL. When the download finishes, the task
 * writes the result back onto that same entry. On success it stores the path and sets status 2. On
 * failure it resets status to 0, which makes the entry eligible again for the runnable's status-0
 * filter.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadTask

/**
 * 下载初始化之后，跟业务场景无关的 上云资源
 */
internal class PreLoadInitScenesTask(private val info: ImageCloudInfo) : PreloadTask() {
    override fun getCacheDir(): String {
        // An isSupported dispatch result replaces the directory with result.result, cast to
        // String.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16750, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19157);
        return ImageClodManager.instance.getCacheDirPath().also {
            AppMethodBeat.o(19157);
        }
    }

    override fun getUrl(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16750, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19156);
        // A null resUrl becomes an empty string, although the runnable only queues entries with a
        // non-empty resUrl.
        return (info.resUrl ?: "").also {
            AppMethodBeat.o(19156);
        }
    }

    override fun onLoadSuccess(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16750, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19159);
        super.onLoadSuccess(path)
        ImageClodManager.instance.log("上云资源下载成功 name = ${info.resName}")
        // The path is stored as given, with no null or existence check, unlike the flowables.
        info.localFilePath = path
        info.downloadStatus = 2
        AppMethodBeat.o(19159);

    }

    override fun onLoadError(e: Exception?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16750, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19162);
        super.onLoadError(e)
        ImageClodManager.instance.log("上云资源下载失败 name = ${info.resName}; ${e?.message}")
        // Going back from 1 to 0 lets a later selection pass queue this entry again.
        info.downloadStatus = 0
        AppMethodBeat.o(19162);
    }

}
