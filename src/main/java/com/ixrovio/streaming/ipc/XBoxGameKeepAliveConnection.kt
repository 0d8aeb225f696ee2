/*
 * Holds this process's link back to the main process. onServiceConnected stores the raw binder,
 * and only if that binder is alive does it wrap it as an XBoxMainProcessInterface proxy. The
 * keep-alive service reads both fields to decide whether it can call back.
 */
package com.ixrovio.streaming.ipc

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.XBoxMainProcessInterface
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

internal class XBoxGameKeepAliveConnection : ServiceConnection {

    // 主进程的接口及其 binder
    var mainInterface: XBoxMainProcessInterface? = null
    var binder: IBinder? = null
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(name, service), this, false, 992, 0).isSupported) {
            return
        }
        AppMethodBeat.i(64682)
        try {
            // The binder is stored before the liveness check, so a dead binder replaces the old
            // one while mainInterface keeps its earlier value.
            binder = service
            service?.run {
                if (this.isBinderAlive) {
                    mainInterface = XBoxMainProcessInterface.Stub.asInterface(this)
                }
            }
        } catch (e: Exception) {
            LogUtil.log("[XBoxGameKeepAliveService] [XBoxGameKeepAliveServiceConnection] [onServiceConnected][error:${e.message}]")
        }
        AppMethodBeat.o(64682)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
