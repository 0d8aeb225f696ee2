/*
 * Finds the name of the current process. It tries the platform API on Android 9 and later, or a
 * reflective ActivityThread call on older versions. If that fails, it polls ActivityManager for
 * the entry with this process's pid.
 */
package com.bx.soraka.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils

internal object ProcessUtil {
    @JvmStatic
    fun getProcessName(context: Application): String {
        var processName: String? = null
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            } else {
                val clazz: Class<*>
                clazz = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.classLoader
                )
                val method = clazz.getDeclaredMethod("currentProcessName")
                // setAccessible lets the call through even if the method is not public. The method
                // is static, so invoke takes a null receiver.
                method.isAccessible = true
                val obj = method.invoke(null)
                if (obj is String) {
                    processName = obj
                }
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            }
        } catch (ignore: Throwable) { // ignore the exception
        }
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Polls every 100 ms with no retry limit and returns only once an entry with this pid and
        // a non-empty name appears, so the call can block indefinitely.
        do {
            val processes = activityManager.runningAppProcesses
            //processes为null则继续轮询
            if (processes != null) {
                for (policy in processes) {
                    val pid = policy.pid
                    if (pid == Process.myPid()) {
                        processName = policy.processName
                        break
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } while (true)
    }
}
