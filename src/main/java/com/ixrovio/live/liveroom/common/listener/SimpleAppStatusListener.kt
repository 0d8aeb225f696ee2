/*
 * Gives empty default bodies for two AppLifecycleManager status callbacks, so implementers
 * override only the others.
 */
package com.ixrovio.live.liveroom.common.listener

import com.velvatra.util.app.AppLifecycleManager

interface SimpleAppStatusListener : AppLifecycleManager.AppStatusListener {

    override fun noOpAppStatus() {
    }

    override fun onExit() {
    }
}
