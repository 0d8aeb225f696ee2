/*
 * Maintains a binding to this service and uses it to trigger IPC initialisation.
 * bindKeepAliveService binds with a fresh H5Connection, but only when the current process is not
 * the one H5WebProcessApi names. Once connected, onServiceConnected calls keepAlive through the
 * binder, and the KeepAlive implementation logs the call and invokes
 * H5IPCEventDispatcher.initializeIPC. If the connection drops while the app is in the foreground,
 * the connection unbinds itself and the whole cycle starts again. If it drops in the background,
 * nothing is rebound.
 */
package com.velvatra.android.h5container.ipc

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.IKeepAlive
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.util.H5ProcessUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

class H5KeepAliveService : Service() {
    companion object {
        fun bindKeepAliveService() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14047, 0).isSupported) {
                return
            }
            AppMethodBeat.i(60277);
            try {
                val context = H5Manager.getApplication()
                val webProcessName = H5WebProcessApi.getWebProcessName(context)
                val isIndependentH5Process = H5ProcessUtils.isCurrentProcess(context, webProcessName)
                // Inside the process returned by getWebProcessName, no binding is made and only an
                // info line is logged.
                if (!isIndependentH5Process) {
                    val intent = Intent(context, H5KeepAliveService::class.java)
                    // BIND_AUTO_CREATE creates the service if needed. A new H5Connection is made
                    // on each call; a disconnect unbinds the old one before it binds again.
                    context.bindService(intent, H5Connection(), BIND_AUTO_CREATE)
                } else {
                    H5IPCLogUtil.log(0, "[H5KeepAliveService][bindService][web进程已经被拉起来了]")
                }
            } catch (throwable: Exception) {
                // Any Exception from the process lookup or from bindService is logged at level 2
                // and swallowed, so callers never see it.
                H5IPCLogUtil.log(2, "[H5KeepAliveService][bindService][error:" + throwable.message + "]")
            }
            AppMethodBeat.o(60277);
        }
    }

    class H5Connection : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            if (PatchDispatcher.dispatch(arrayOf(componentName, iBinder), this, false, 14048, 0).isSupported) {
                return
            }
            AppMethodBeat.i(60284);
            H5IPCLogUtil.log(0, "[H5Connection][onServiceConnected][web进程建立连接成功]")
            try {
                // A null or dead binder is skipped. Any Exception from the remote call, including
                // RemoteException, is logged rather than thrown.
                if (iBinder != null && iBinder.isBinderAlive) {
                    // asInterface returns the local KeepAlive object when the binder lives in this
                    // process, and a proxy otherwise.
                    val alive = IKeepAlive.Stub.asInterface(iBinder)
                    alive?.keepAlive()
                }
            } catch (throwable: Exception) {
                H5IPCLogUtil.log(2, "[H5Connection][onServiceConnected][error:" + throwable.message + "]")
            }
            AppMethodBeat.o(60284);
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            if (PatchDispatcher.dispatch(arrayOf(componentName), this, false, 14048, 1).isSupported) {
                return
            }
            AppMethodBeat.i(60286);
            H5IPCLogUtil.log(0, "[H5Connection][onServiceDisconnected][web进程断开连接,准备重连]")
            val appLifecycleManager = AppLifecycleManager.getInstance()
            // In the background the method returns early and closes its own trace bracket. The
            // connection is neither unbound nor renewed here.
            if (!appLifecycleManager.isForeground()) {
                H5IPCLogUtil.log(0, "[H5Connection][Web进程在后台被杀]")
                AppMethodBeat.o(60286);
                return
            }
            // The unbind uses the application context, which is the same context
            // bindKeepAliveService binds with.
            H5Manager.getApplication().unbindService(this)
            bindKeepAliveService()
            AppMethodBeat.o(60286);
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        val patchRet = PatchDispatcher.dispatch(arrayOf(intent), this, false, 14050, 0)
        if (patchRet.isSupported) {
            return patchRet.result as IBinder
        }
        AppMethodBeat.i(60294);
        // Each onBind call builds a new KeepAlive. The system normally calls onBind once per
        // intent and reuses the binder it returned.
        val keepAlive = KeepAlive()
        AppMethodBeat.o(60294);
        return keepAlive;
    }

    class KeepAlive : IKeepAlive.Stub() {
        override fun keepAlive() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 14049, 0).isSupported) {
                return
            }
            AppMethodBeat.i(60289);
            H5IPCLogUtil.log(0, "[KeepAlive][callMainProcess][准备拉起主进程IPC服务]")
            // Every successful connection reaches this call, including each reconnect after a
            // foreground disconnect, so initializeIPC can run several times.
            H5IPCEventDispatcher.initializeIPC()
            AppMethodBeat.o(60289);
        }
    }
}
