/*
 * In debug builds, shows a toast naming the current process each time a page sends page_init, but
 * only when the web container runs outside the app's main process.
 */
package com.velvatra.android.h5container.plugin

import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

class TestSingleProcessPlugin : H5SimplePlugin() {
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            "page_init" -> {
                // Both checks use the application context from H5Manager; the toast joins fixed
                // text with the name from H5ProcessUtils.getProcessName.
                if (EnvironmentService.getInstance().isDebug && !H5ProcessUtils.isMainProcess(H5Manager.getAppContext())) {
                    LuxToast.showToast("当前运行在" + H5ProcessUtils.getProcessName(H5Manager.getAppContext()) + "进程")
                }
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent("page_init")

    }
}
