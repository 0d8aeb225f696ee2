/*
 * Loads params.url into params.webView once the offline-package step reports success or failure,
 * so the page is requested either way. On success it first stores a PreloadData built from the
 * url, package version and localLoad on params.client, then loads, and in a test environment may
 * toast the version. On failure it loads the same url without storing preload data. Both paths
 * change flags only when the web view is an H5WebView, and both log the outcome.
 */
package com.velvatra.android.h5container.preload

import android.text.TextUtils

import com.velvatra.android.h5container.preload.data.H5LoaderParams
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.PreloadCallbackAdapter
import com.velvatra.android.h5container.preload.offline.OfflineHelper
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.android.h5ext.utils.H5LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 为 web 浏览器准备加载策略
 */
class WebProcessPreloadDelegate(private val params: H5LoaderParams) : PreloadCallbackAdapter() {

    override fun onOfflineSuccess(config: OfflineItem) {
        params.webView.let {
            if (it is H5WebView) {
                it.destroyed = true
            }
        }

        params.webView.let {
            if (it is H5WebView) {
                it.paused = true
            }
        }

        // A missing version becomes an empty string, so both PreloadData and the toast always
        // receive a string.
        val offlinePackageVersion = config.offlinePackageVersion ?: ""
        // Assigned before loadUrl is called, so the client already holds this data when the load
        // starts.
        params.client.preloadData = PreloadData(params.url, offlinePackageVersion, params.localLoad)

        params.webView.loadUrl(params.url)
        log("offline: onSuccess ${ params.localLoad }, ${ params.url }")

        val environmentService = EnvironmentService.getInstance()
        // The toast needs both conditions: a test environment and OfflineHelper reporting the
        // package usable for this localLoad value.
        if (environmentService.isTestEnvironment && OfflineHelper.isOfflineAvailable(params.localLoad)) {
            LuxToast.showIconToast("当前离线包版本号：$offlinePackageVersion")
        }
    }

    override fun onFail() {
        params.webView.let {
            if (it is H5WebView) {
                it.paused = true
            }
        }

        params.webView.let {
            if (it is H5WebView) {
                it.destroyed = false
            }
        }

        params.webView.loadUrl(params.url)
        log("offline: onFail ${ params.localLoad }, ${ params.url }")
    }

    /**
     * Empty messages are dropped; both callers here pass a fixed prefix, so they always log.
     */
    fun log(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            H5LogUtil.logAlways("WebProcessPreloadDelegate $msg")
        }
    }

}
