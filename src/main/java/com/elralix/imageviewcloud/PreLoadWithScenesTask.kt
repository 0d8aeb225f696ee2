/*
 * Downloads one ImageCloudInfo's resUrl for the multi-scene runnable, with the same logic as
 * PreLoadWithSceneTask. The file goes to ImageClodManager's cache directory. On success the path
 * is written to localFilePath and downloadStatus becomes 2. On failure the status returns to 0, so
 * the entry can be claimed again. Each override defers to PatchDispatcher first when it reports
 * the call handled.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.preload.PreloadTask

class PreLoadWithScenesTask(private val info: ImageCloudInfo) : PreloadTask() {
    override fun getCacheDir(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16754, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19187)
        val cacheDir = ImageClodManager.instance.getCacheDirPath()
        AppMethodBeat.o(19187)
        return cacheDir
    }

    override fun getUrl(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16754, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19185)
        // A null resUrl yields an empty string; entries reach this task only with a non-empty
        // resUrl.
        val url = info.resUrl ?: ""
        AppMethodBeat.o(19185)
        return url
    }

    override fun onLoadError(e: Exception?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16754, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19191)
        super.onLoadError(e)
        ImageClodManager.instance.log("上云资源下载失败 name = ${info.resName}; ${e?.message}")
        // Resetting to 0 reopens the entry for selection by either runnable.
        info.downloadStatus = 0
        AppMethodBeat.o(19191)
    }

    override fun onLoadSuccess(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16754, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19189)
        super.onLoadSuccess(path)
        ImageClodManager.instance.log("上云资源下载成功 name = ${info.resName}")
        info.localFilePath = path
        info.downloadStatus = 2
        AppMethodBeat.o(19189)
    }
}
