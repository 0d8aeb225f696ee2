/*
 * Runs a bound service whose single binder instance takes game-process IPC callbacks. The
 * companion's bindToMainProcess binds through the application context with BIND_AUTO_CREATE, which
 * starts the service if needed. Any exception is logged and swallowed.
 */
package com.ixrovio.live.ipc

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 该Service运行在MainProcess中，作为小游戏IPC通信的服务端
 */
class XBoxMainProcessService : Service() {

    /**
     * Each bind gets this same binder, so all clients of one service instance share it.
     */
    private val mBinder: XBoxMainProcessBinder = XBoxMainProcessBinder()

    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    companion object {
        /**
         * xbox游戏ipc通信跨进程拉起主进程容器服务
         */
        fun bindToMainProcess(serviceConnection: ServiceConnection) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(serviceConnection), this, false, 3450, 0).isSupported) {
                return
            }
            AppMethodBeat.i(21245)
            try {
                LogUtil.log("[XBoxMainPrecessService] [bindService] ...")
                val context = EnvironmentService.getInstance().context
                // BIND_AUTO_CREATE creates the service when it is not running. The connection's
                // callbacks report when the binder is actually available.
                context.bindService(Intent(context, XBoxMainProcessService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
                // This is logged as soon as bindService returns without throwing, which comes
                // before the connection is established.
                LogUtil.log("[XBoxMainPrecessService] [bindService][小游戏主进程服务已经被拉起来了]")
            } catch (e: Exception) {
                // The caller's ServiceConnection gets no signal of the failure, only this log
                // line.
                LogUtil.log("[XBoxMainPrecessService] [bindService][error:${e.message}]")
            }
            AppMethodBeat.o(21245)
        }
    }
}
