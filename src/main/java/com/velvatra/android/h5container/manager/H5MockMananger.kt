package com.velvatra.android.h5container.manager

import com.elralix.net.ApiServiceManager
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * Mock mode of the H5 container: on when the network layer is set to mock, so pages load from
 * the mock host and can be debugged.
 */
object H5MockMananger {

    private var started = false

    fun isEnabled(): Boolean {
        return ApiServiceManager.getInstance().openMock()
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        H5LogUtil.logAlways("H5MockMananger start, mockUrl = ${ApiServiceManager.getInstance().mockUrl}")
    }
}
