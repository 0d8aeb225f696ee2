/*
 * Singleton that coordinates offline package preloading for H5 pages: fetching configs,
 * downloading packages, tracking per-key callbacks and serving intercepted WebView requests.
 * Configs from H5PreloadConfigHelper, obtained through init, preheat or fetchOfflineComponent, all
 * end in preloadItems, which prepares the items and downloads them on the download executor.
 * preload attaches a PreloadCallback to an existing download task for a key, and
 * unregisterCallback detaches it. Request interception is passed straight to
 * H5PreloadInterceptHelper along with the page's PreloadData. Every method first consults
 * PatchDispatcher and returns early when it reports isSupported.
 */
package com.velvatra.android.h5container.preload

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import androidx.annotation.MainThread

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.ipc.H5WebProcessApi
import com.velvatra.android.h5container.preload.config.H5PreloadConfigHelper
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreDownloadHelper
import com.velvatra.android.h5container.preload.download.H5PreloadFileManager
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.preload.intercept.H5PreloadInterceptHelper
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher

class H5PreloadManager {
    /**
     * The three helpers are owned by this instance and shared across all calls, so download tasks
     * and callbacks registered through one method are seen by the others.
     */
    private val interceptHelper = H5PreloadInterceptHelper()
    private val configHelper = H5PreloadConfigHelper()
    private val downloadHelper = H5PreDownloadHelper()

    /**
     * Holder object whose instance is built when Inner is first initialized, which the companion
     * triggers during its own initialization.
     */
    internal object Inner {
        val instance = H5PreloadManager()
    }

    companion object {
        /**
         * getInstance returns this one shared object unless the patch dispatcher supplies another.
         */
        private val instance = Inner.instance

        fun getInstance(): H5PreloadManager {
            val patchDispatcher = PatchDispatcher.dispatch(
                arrayOf(),
                this,
                false,
                14261,
                0
            )

            if (patchDispatcher.isSupported) {
                return patchDispatcher.result as H5PreloadManager
            }
            // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same id around each
            // body.
            AppMethodBeat.i(64602)
            val h5PreloadManager = instance
            AppMethodBeat.o(64602)
            return h5PreloadManager
        }
    }


    fun fetchOfflineComponent(key: String?) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(key),
            this,
            false,
            14269,
            5
        )
        if (patchDispatcher.isSupported) {
            return
        }

        AppMethodBeat.i(64660)
        logMessage("fetchOfflineComponent $key")
        // Nothing is requested for a null or empty key, or when the package is not available
        // offline.
        if (!TextUtils.isEmpty(key) && OfflineHelper.isOfflineAvailable(key)) {
            H5PreloadFileManager.getConfigExecutor().execute {
                AppMethodBeat.i(64620)
                // key is non-empty here, so the empty fallback only satisfies the nullable type.
                configHelper.requestSingleConfig(key ?: "") {
                    // Clears needCheckPreload on every item before handing the list to
                    // preloadItems.
                    it.forEach { item -> item.needCheckPreload = false }
                    preloadItems(it)
                }
                AppMethodBeat.o(64620)
            }
        }
        AppMethodBeat.o(64660)
    }

    private fun logMessage(msg: String?) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(msg),
            this,
            false,
            14269,
            8
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64667)
        if (!TextUtils.isEmpty(msg)) {
            H5LogUtil.logAlways("H5PreloadManager $msg")
        }
        AppMethodBeat.o(64667)
    }

    fun init(context: Application) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(context),
            this,
            false,
            14269,
            0
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64646)
        // In the web process no config is requested, and o is called before the early return so
        // the i/o pair stays matched.
        if (H5WebProcessApi.isWebProcess(context)) {
            H5LogUtil.logAlways("web进程过滤加载离线包")
            AppMethodBeat.o(64646)
            return
        }
        H5LogUtil.logAlways("init")
        // Unlike preheat, this uses requestConfigOnResume, but both feed the same preloadItems
        // path.
        configHelper.requestConfigOnResume {
            preloadItems(it)
        }
        AppMethodBeat.o(64646)
    }

    private fun preloadItems(items: ArrayList<OfflineItem>) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(items),
            this,
            false,
            14269,
            7
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64665)
        // prepareItems runs on the calling thread and completes before the download is queued, so
        // downloadItems starts from prepared items.
        downloadHelper.prepareItems(items)
        // Downloading runs on the shared download executor, and this method returns without
        // waiting for it.
        H5PreloadFileManager.getDownloadExecutor().execute {
            AppMethodBeat.i(64624)
            downloadHelper.downloadItems(items)
            AppMethodBeat.o(64624)
        }
        AppMethodBeat.o(64665)
    }


    fun shouldInterceptRequest(
            data: PreloadData?,
            request: WebResourceRequest?
    ): WebResourceResponse? {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(data, request),
            this,
            false,
            14269,
            3
        )

        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as WebResourceResponse?
        }
        AppMethodBeat.i(64654)
        // Whatever the helper returns, including null, is returned unchanged.
        val shouldInterceptRequest = interceptHelper.shouldInterceptRequest(data, request)
        AppMethodBeat.o(64654)
        return shouldInterceptRequest
    }

    fun interceptUrl(data: PreloadData?, url: String?): WebResourceResponse? {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(data, url),
            this,
            false,
            14269,
            2
        )

        if (patchDispatcher.isSupported) {
            return patchDispatcher.result as WebResourceResponse?
        }


        AppMethodBeat.i(64651)
        // Uses the helper's url-based check instead of a WebResourceRequest.
        val shouldInterceptRequest = interceptHelper.shouldInterceptUrl(data, url)
        AppMethodBeat.o(64651)
        return shouldInterceptRequest
    }

    fun preheat() {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            14269,
            1
        )

        if (patchDispatcher.isSupported) {
            return
        }


        AppMethodBeat.i(64649)
        // Unlike init, there is no web process check before requesting config.
        configHelper.requestConfig {
            preloadItems(it)
        }
        AppMethodBeat.o(64649)
    }

    @MainThread
    fun preload(key: String, preloadCallback: PreloadCallback) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(key, preloadCallback),
            this,
            false,
            14269,
            4
        )

        if (patchDispatcher.isSupported) {
            return
        }

        AppMethodBeat.i(64657)
        // A key with a task gets the callback registered for later events. With no task, onFail is
        // posted to the main thread rather than called directly here.
        if (downloadHelper.hasTask(key)) {
            downloadHelper.registerCallback(key, preloadCallback)
        } else {
            Handler(Looper.getMainLooper()).post {
                AppMethodBeat.i(64640)
                // Posting keeps onFail asynchronous, so the caller's preload returns before the
                // callback runs.
                preloadCallback.onFail()
                AppMethodBeat.o(64640)
            }
        }
        AppMethodBeat.o(64657)
    }

    /**
     * H5PreloadDelegate calls this from both onSuccess and onFail, so its registration ends at the
     * first outcome.
     */
    @MainThread
    fun unregisterCallback(key: String, preloadCallback: PreloadCallback) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(key, preloadCallback),
            this,
            false,
            14269,
            6
        )

        if (patchDispatcher.isSupported) {
            return
        }


        AppMethodBeat.i(64663)
        downloadHelper.unregisterCallback(key, preloadCallback)
        AppMethodBeat.o(64663)
    }
}
