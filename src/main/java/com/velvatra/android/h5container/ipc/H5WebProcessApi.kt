/*
 * Names the web process by appending ":webProcess" to the package name, and compares that with the
 * current process name.
 */
package com.velvatra.android.h5container.ipc

import android.app.Application
import android.text.TextUtils
import com.velvatra.android.h5container.util.H5ProcessUtils

object H5WebProcessApi {

    /**
     * Web应用进程名称
     */
    fun getWebProcessName(application: Application?): String {
        // A null application yields "null:webProcess".
        return "${application?.packageName}:webProcess"

    }

    fun isWebProcess(context: Application): Boolean {
        return TextUtils.equals(H5ProcessUtils.getProcessName(context), getWebProcessName(context))
    }


}
