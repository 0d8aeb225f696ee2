/*
 * Holds the outcome of a route interception: whether to divert, the ARouter path and extras to
 * open instead, and the page link, which is logged without its query just before navigating.
 */
package com.velvatra.android.h5container.ipc

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.util.business.H5UrlUtils
import com.velvatra.util.log.LogUtil

/**
 * 拦截结果
 */
data class H5RouterInterceptResult(
    var intercept: Boolean = false,
    var newPath: String = "",
    var bundle: Bundle = Bundle(),
    var linkUrl: String = ""
) {
    fun navigate() {
        logIndependentProcess()
        ARouter.getInstance().build(newPath).with(bundle).navigation()
    }

    private fun logIndependentProcess() {
        // Only the link without its query is written to the log.
        LogUtil.info(TAG, "开启独立进程业务:${H5UrlUtils.removeQuery(linkUrl)}")
    }

    companion object {
        private const val TAG = "H5RouterInterceptResult"
    }
}
