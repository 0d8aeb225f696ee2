package com.velvatra.android.h5container.screenshot

import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * Screenshot watching for H5 pages; off unless switched on before the container is initialised.
 */
object H5ScreenShotMananger {

    var enabled = false

    private var started = false

    fun isEnabled(): Boolean {
        return enabled
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        H5LogUtil.logAlways("H5ScreenShotMananger start")
    }
}
