/*
 * Looks up the current process name once and caches it. The main-process and web-process checks
 * both compare against that cached name. getProcessName fills the cache on its first successful
 * call, and the other checks all go through it.
 */
package com.velvatra.android.h5container.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.velvatra.android.h5container.ipc.H5WebProcessApi

/**
 * Which process the code runs in: the main one (named as the package) or the web process.
 */
object H5ProcessUtils {

    /**
     * Cached after the first lookup; a null result leaves it null, so the next call tries the
     * lookup again.
     */
    private var processName: String? = null

    /**
     * The name of the current process; null when it can't be found.
     */
    @JvmStatic
    fun getProcessName(context: Context?): String? {
        processName?.let { return it }
        var name: String? = null
        // Application.getProcessName exists from API 28; on older versions, or when it gives
        // nothing, the running processes are searched for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName()
        }
        if (name.isNullOrEmpty() && context != null) {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val pid = Process.myPid()
            name = manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
        }
        processName = name
        return name
    }

    /**
     * An empty or null name never matches, even when the current name is also unknown and would
     * otherwise compare equal as null.
     */
    @JvmStatic
    fun isCurrentProcess(context: Context?, processName: String?): Boolean =
        !processName.isNullOrEmpty() && TextUtils.equals(getProcessName(context), processName)

    @JvmStatic
    fun isInProcess(context: Context?, processName: String?): Boolean = isCurrentProcess(context, processName)

    /**
     * Needs a context for the package name; without one the answer is false.
     */
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean =
        context != null && TextUtils.equals(getProcessName(context), context.packageName)

    @JvmStatic
    fun isWebProcess(application: Application?): Boolean =
        isCurrentProcess(application, H5WebProcessApi.getWebProcessName(application))
}
