/*
 * Listens to app lifecycle only inside the web process, and binds the keep-alive service on each
 * return to the foreground while single-process mode is enabled.
 */
package com.velvatra.android.h5container.ipc

import android.app.Application
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.util.app.AppLifecycleManager

/**
 *desc   :Web应用的监听
 */
object H5WebProcess : AppLifecycleManager.AppStatusListener {

    fun registerIfWebProcess(application: Application?) {
        // A null application, or any process other than the web process, registers nothing.
        application?.let {
            if (H5ProcessUtils.isWebProcess(application)) {
                AppLifecycleManager.getInstance().registerAppStatusListener(this)
            }
        }
    }

    override fun onForeground() {
        if (H5ProcessConfig.isSingleProcessEnabled()) {
            H5KeepAliveService.bindKeepAliveService()
        }
    }

    override fun onBackground() {

    }

    override fun onExit() {

    }
}
