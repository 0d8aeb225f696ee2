/*
 * Downloads an ambient sound's URL into a "mixture_ambient" folder under the app's external cache
 * directory. The download is queued on the shared preload service, and the saved path or a failure
 * is reported through callbacks. A single instance per process is built on the first getInstance
 * call with an Application.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture

import android.app.Application
import com.ixrovio.streaming.data.bean.Ambient
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import java.io.File

class Downloader private constructor(application: Application) {
    private val cacheDir: String = application.externalCacheDir?.absolutePath + "/mixture_ambient"

    init {
        val dir = File(cacheDir)
        if (!dir.exists()) {
            dir.mkdir()
        }
    }

    fun downloadAmbient(ambientVO: Ambient, completed: (path: String?) -> Unit, failure: () -> Unit) {
        // When the ambient has no url, nothing is queued and neither callback ever runs.
        ambientVO.url?.let { ambientUrl ->
            val task = object : PreloadTask() {
                override fun getUrl(): String {
                    return ambientUrl
                }

                override fun getCacheDir(): String {
                    return this@Downloader.cacheDir
                }

                override fun onLoadSuccess(path: String?) {
                    super.onLoadSuccess(path)
                    completed(path)
                }

                override fun onLoadError(e2: java.lang.Exception?) {
                    super.onLoadError(e2)
                    failure()
                }
            }
            PreloadService.getInstance().addTask(task)
        }
    }

    companion object : SingletonHolder<Downloader, Application>(::Downloader)
}
