/*
 * Ties this process's life to a remote binder: once connected, any sign that the other side is
 * gone makes the process kill itself by its own pid. Three watchers do this on their own:
 * onServiceDisconnected, a death recipient linked to the binder, and CheckThread polling
 * isBinderAlive every 500 ms. Each entry point first lets PatchDispatcher take the call and
 * returns early when it reports supported.
 */
package com.ixrovio.process

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class SubProcessConnection : ServiceConnection {

    companion object {}

    override fun onServiceDisconnected(name: ComponentName?) {
        if (PatchDispatcher.dispatch(arrayOf(name), this, false,
                        564, 1).isSupported) {
            return
        }

        AppMethodBeat.i(45804);
        Log.e("UProcess", "onServiceDisconnected onServiceConnected : app is died-" + Process.myPid())
        //结束自己的进程
        Process.killProcess(Process.myPid())
        AppMethodBeat.o(45804);
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (PatchDispatcher.dispatch(arrayOf(name, service), this, false,
                        564, 0).isSupported) {
            return
        }

        AppMethodBeat.i(45802);
        // A null service skips linkToDeath, then service!! throws and the catch kills the process;
        // linkToDeath on a binder that is already dead also throws into that catch.
        try {
            //建立子线程，检测进程状态
            service?.linkToDeath(object : IBinder.DeathRecipient {
                override fun binderDied() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false,
                                    563, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(45795);
                    Log.e("UProcess", "binderDied : app is died-" + Process.myPid())
                    Process.killProcess(Process.myPid())
                    AppMethodBeat.o(45795);
                }
            }, 0)
            CheckThread(service!!).start()
        } catch (e: Exception) {
            Process.killProcess(Process.myPid())
        }
        AppMethodBeat.o(45802);
    }

    /**
     * Polls the binder on its own thread; the loop has no exit, so it runs until the process is
     * killed, and an interrupt during sleep also ends in a kill.
     */
    class CheckThread(private val binder: IBinder) : Thread() {

        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false,
                            561, 0).isSupported) {
                return
            }

            AppMethodBeat.i(45787);
            super.run()
            while (true) {
                try {
                    if (!binder.isBinderAlive) {
                        Log.e("UProcess", "checkThread : app is died-" + Process.myPid())
                        Process.killProcess(Process.myPid())
                    } else {
                        sleep(500)
                    }
                } catch (e: Exception) {
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }
}
