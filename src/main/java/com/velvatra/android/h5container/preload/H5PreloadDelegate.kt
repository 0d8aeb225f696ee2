/*
 * Receives offline package preload events for one WebView and turns them into page progress
 * updates and the final page load. Progress from onProgress is scaled by the view page's rate and
 * sent through the bridge context as an update_progress event. onSuccess and onFail each
 * unregister this callback from H5PreloadManager under localload and then load url, but only
 * onSuccess first hands PreloadData to the WebView client. Each callback first asks
 * PatchDispatcher and returns early when it reports isSupported.
 */
package com.velvatra.android.h5container.preload

import android.text.TextUtils
import android.webkit.WebView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.PreloadCallback
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

internal class H5PreloadDelegate(
    val webView: WebView,
    val yppWebViewClient: YppWebViewClient,
    val context: H5BridgeContext,
    val localload: String,
    val url: String?
) :
    PreloadCallback {

    /**
     * One event object is reused for every progress update, so each use resets it before setting
     * the action and params.
     */
    private val progressEvent by lazy {
        AppMethodBeat.i(64571)
        val h5Event = H5Event()
        AppMethodBeat.o(64571)
        h5Event
    }

    /**
     * Created once on first use; it is null when h5Context is null, which makes every reported
     * progress 0.
     */
    private val h5ViewPage by lazy {
        AppMethodBeat.i(64563)
        val viewPage = context.h5Context?.createViewPage()
        AppMethodBeat.o(64563)
        viewPage
    }

    override fun onProgress(progress: Int, isMain: Boolean) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(progress, isMain),
            this,
            false,
            14260,
            3
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64586)
        progressEvent.reset()
        progressEvent.action = "update_progress"
        // Progress is scaled by the page rate: rate 0.5 and progress 40 send 20.
        progressEvent.addParam(
            "progress",
            (h5ViewPage?.rate ?: 0f) * progress
        )
        context.dispatchEvent(progressEvent)
        AppMethodBeat.o(64586)
    }

    override fun onSuccess(config: OfflineItem) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(config),
            this,
            false,
            14260,
            2
        )

        if (patchDispatcher.isSupported) {
            return
        }
        // On success the H5WebView is marked destroyed and paused, while onFail sets destroyed to
        // false instead.
        AppMethodBeat.i(64584)
        (webView as? H5WebView)?.destroyed = true
        (webView as? H5WebView)?.paused = true
        logMessage("offline: onSuccess $localload")
        H5PreloadManager.getInstance().unregisterCallback(localload, this)
        // PreloadData is set on the client before loadUrl, so it is in place when the page starts
        // loading; a null url or version becomes an empty string.
        yppWebViewClient.preloadData = PreloadData(url ?: "", config.offlinePackageVersion ?: "", localload)
        progressEvent.reset()
        progressEvent.action = "update_progress"
        // Reports full progress, which is 100 times the rate, before loading.
        progressEvent.addParam("progress", (h5ViewPage?.rate ?: 0f) * 100)
        context.dispatchEvent(progressEvent)
        webView.loadUrl(url ?: "")
        val environmentService = EnvironmentService.getInstance()
        // The version toast appears only in a test environment and only when the package is
        // available offline.
        if (environmentService.isTestEnvironment && OfflineHelper.isOfflineAvailable(localload)) {
            LuxToast.show("当前离线包版本号：${config.offlinePackageVersion}")
        }
        AppMethodBeat.o(64584)
    }

    private fun logMessage(msg: String?) {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(msg),
            this,
            false,
            14260,
            5
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64591)
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) {
            H5LogUtil.logAlways("H5PreloadDelegate $msg; sessionId = ${(webView as? H5WebView)?.sessionId}; url = $url")
        }
        AppMethodBeat.o(64591)
    }

    override fun onFail() {

        val patchDispatcher = PatchDispatcher.dispatch(
            arrayOf(),
            this,
            false,
            14260,
            4
        )

        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(64588)
        (webView as? H5WebView)?.paused = true
        (webView as? H5WebView)?.destroyed = false
        logMessage("offline: onFail $localload")
        H5PreloadManager.getInstance().unregisterCallback(localload, this)
        // Loads url without setting preloadData on the client.
        webView.loadUrl(url ?: "")
        AppMethodBeat.o(64588)
    }

}
