/*
 * Ends the app's running processes: it kills each other process whose name starts with the package
 * name, then its own. The context field is lateinit, so it must be set before run.
 */
package com.velvatra.validator.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.system.exitProcess

class KillAllProcessesTask : Runnable {
    lateinit var context: Context

    override fun run() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                17173,
                0
            ).isSupported
        ) {
            return
        }
        val am =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val selfProcessId = Process.myPid()
        val processes = am.runningAppProcesses
        if (processes != null) for (pid in processes) if (pid.pid != selfProcessId && pid.processName.startsWith(
                context.packageName
            )
        ) android.os.Process.killProcess(pid.pid)
        // The current process goes last, after the loop has signalled the others.
        Process.killProcess(selfProcessId)
        exitProcess(0)
    }
}
