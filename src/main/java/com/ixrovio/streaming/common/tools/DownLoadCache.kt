/*
 * Downloads a URL into an app cache directory by submitting a PreloadTask to PreloadService and
 * forwarding the task's success, error and progress events to the caller's lambdas. The target
 * directory is resolved once by getCacheDir3 and reused for later downloads. The file name is
 * derived from the URL, so tasks for the same URL map to the same file.
 */
package com.ixrovio.streaming.common.tools

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil

object DownLoadCache {
    private var cacheDirSuffix = "/stricker-cache"
    /**
     * Empty until getCacheDir3 first resolves it; after that it holds the full path and is not
     * recomputed.
     */
    private var cacheDir = ""

    /**
     * Returns immediately after queuing the task. The lambdas are called later from the task's
     * callbacks.
     */
    fun download(url: String,
                 loadSuccess: (String) -> Unit,
                 loadFailed: (String) -> Unit,
                 loadProgress: (Int) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url, loadSuccess, loadFailed, loadProgress), this, false, 695, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51231)
        val loadUrl = url
        val preloadTask = object : PreloadTask() {

            override fun enableProgress(): Boolean {
                return true
            }

            override fun getCacheDir(): String {
                val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 694, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as String
                }
                AppMethodBeat.i(51206)
                val cacheDir = getCacheDir3()
                AppMethodBeat.o(51206)
                return cacheDir
            }

            override fun getFileName(): String {
                val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 694, 4)
                if (patchResult.isSupported) {
                    return patchResult.result as String
                }
                AppMethodBeat.i(51217)
                // A null file name from StringUtils.getFileName becomes an empty string.
                val str = StringUtils.getFileName(loadUrl) ?: ""
                AppMethodBeat.o(51217)
                return str
            }

            override fun getUrl(): String {
                return loadUrl
            }

            override fun onLoadError(e: Exception?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 694, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(51212)
                super.onLoadError(e)
                // A null exception or a missing message is reported to loadFailed as an empty
                // string.
                val msg = e?.message ?: ""
                loadFailed.invoke(msg)
                AppMethodBeat.o(51212)
            }

            override fun onLoadProgress(tempSize: Long, totalSize: Long) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(tempSize, totalSize), this, false, 694, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(51214)
                super.onLoadProgress(tempSize, totalSize)
                // Converts bytes to a whole percent using Long division. For example, 512 of 2048
                // gives 25. A totalSize of 0 makes this division throw ArithmeticException.
                val progress = (tempSize * 100 / totalSize).toInt()
                loadProgress.invoke(progress)
                AppMethodBeat.o(51214)
            }

            override fun onLoadSuccess(path: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 694, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(51208)
                // The super implementation runs before the caller's lambda, a pattern all three
                // event overrides share.
                super.onLoadSuccess(path)
                loadSuccess.invoke(path)
                AppMethodBeat.o(51208)
            }
        }
        PreloadService.getInstance().addTask(preloadTask)
        AppMethodBeat.o(51231)
    }

    private fun getContext(): Context {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 695, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Context
        }
        AppMethodBeat.i(51222)
        val context = EnvironmentService.getInstance().context
        AppMethodBeat.o(51222)
        return context
    }

    @SuppressLint("SdCardPath")
    fun getCacheDir3(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 695, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(51224)
        // Resolves the directory only on the first call. Later calls return the stored path, even
        // if the context changes.
        if (cacheDir.isEmpty()) {
            var systemCacheDir: String? = getContext().cacheDir?.absolutePath
            if (TextUtils.isEmpty(systemCacheDir)) {
                // Fallback used when the context reports no cache directory, built from the
                // package name.
                systemCacheDir = "/data/data/${getContext().packageName}/cache"
                LogUtil.d("Can't define system cache directory! '$systemCacheDir%s' will be used.")
            }
            // For example, a system cache path of /data/user/0/app/cache becomes
            // /data/user/0/app/cache/stricker-cache.
            cacheDir = systemCacheDir + cacheDirSuffix
        }
        AppMethodBeat.o(51224)
        return cacheDir
    }
}
