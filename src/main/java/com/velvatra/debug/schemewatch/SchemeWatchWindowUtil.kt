package com.velvatra.debug.schemewatch

import android.app.AlertDialog
import com.velvatra.util.app.AppLifecycleManager

/**
 * Turns scheme recording on and lists what [SchemeWatchInterceptor] has recorded so far over the
 * top activity. With no activity in front only the recording is switched on.
 */
object SchemeWatchWindowUtil {

    @JvmStatic
    fun show() {
        SchemeWatchInterceptor.setEnabled(true)
        val activity = AppLifecycleManager.getInstance().topActivity ?: return
        if (activity.isFinishing) {
            return
        }
        val schemes = SchemeWatchInterceptor.getSchemeMap().map { "${it.key}\n${it.value.title}" }
        AlertDialog.Builder(activity)
            .setTitle("Scheme watch")
            .setItems(schemes.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
