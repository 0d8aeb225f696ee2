/*
 * A preload task that downloads the resource of one cloud info entry and writes the outcome back
 * onto that entry. It gives the service the manager's cache directory and the entry's resUrl, or
 * an empty string when that is null. On success it logs the name, path and URL, then stores the
 * path and sets status 2. On failure it resets status to 0.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadTask

/**
 * 下载单个上云资源，并记录下载结果
 */
internal class PreloadImageCloudFileTask(private val info: ImageCloudInfo) : PreloadTask() {
    override fun getCacheDir(): String {
        // When the dispatch result reports isSupported, its result replaces the manager's
        // directory.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16749, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19149);
        return ImageClodManager.instance.getCacheDirPath().also {
            AppMethodBeat.o(19149);
        }
    }

    override fun getUrl(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16749, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19147);
        // A null resUrl is sent as an empty string because getUrl cannot return null.
        return (info.resUrl ?: "").also {
            AppMethodBeat.o(19147);
        }
    }

    override fun onLoadSuccess(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16749, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19150);
        super.onLoadSuccess(path)
        ImageClodManager.instance.log("上云资源下载成功 name = ${info.resName}; path = $path; url = ${info.resUrl}")
        // The path is stored unchecked, so a null path is recorded together with status 2.
        info.localFilePath = path
        info.downloadStatus = 2
        AppMethodBeat.o(19150);
    }

    override fun onLoadError(e: Exception?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16749, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19152);
        super.onLoadError(e)
        // Here the status is reset before logging, while the init-scenes task logs first; the
        // final state is the same.
        info.downloadStatus = 0
        ImageClodManager.instance.log("上云资源下载失败 name = ${info.resName}; ${e?.message}")
        AppMethodBeat.o(19152);
    }
}
