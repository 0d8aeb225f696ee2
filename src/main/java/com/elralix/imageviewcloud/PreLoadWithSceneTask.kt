/*
 * Downloads one ImageCloudInfo's resUrl into the cache directory given by ImageClodManager, and
 * records the outcome on that same object shared with cloudInfoList. Success stores the returned
 * path and sets downloadStatus to 2. Failure resets it to 0, so a later scene run can claim and
 * queue it again. Each override first asks PatchDispatcher and, when the call is reported handled,
 * returns that result instead.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.preload.PreloadTask

class PreLoadWithSceneTask(private val info: ImageCloudInfo) : PreloadTask() {
    override fun getCacheDir(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16752, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19174)
        val cacheDir = ImageClodManager.instance.getCacheDirPath()
        AppMethodBeat.o(19174)
        return cacheDir
    }

    override fun getUrl(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16752, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19172)
        // A null resUrl becomes an empty string; the runnable queues only entries whose resUrl is
        // non-empty.
        val url = info.resUrl ?: ""
        AppMethodBeat.o(19172)
        return url
    }

    override fun onLoadError(e: Exception?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 16752, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19178)
        super.onLoadError(e)
        ImageClodManager.instance.log("上云资源下载失败 name = ${info.resName}; ${e?.message}")
        // Back to 0, the only state the runnables select, so the entry becomes eligible for the
        // next run.
        info.downloadStatus = 0
        AppMethodBeat.o(19178)
    }

    override fun onLoadSuccess(path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 16752, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19175)
        super.onLoadSuccess(path)
        ImageClodManager.instance.log("上云资源下载成功 name = ${info.resName}")
        // The path is stored as given, even if null, alongside status 2.
        info.localFilePath = path
        info.downloadStatus = 2
        AppMethodBeat.o(19175)
    }
}
