/*
 * Reports whether the user allows this app's notifications, using the context from
 * EnvironmentService.
 */
package com.elralix.notification.utils

import androidx.core.app.NotificationManagerCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

object NotifyUtil {

    /**
     *  检测系统通知开关状态
     */
    fun areNotificationsEnabled(): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(), this, false, 16248, 0)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Boolean
        }
        AppMethodBeat.i(50184)
        // NotificationManagerCompat handles older Android versions itself, and the value reflects
        // the app-wide switch, not any single channel.
        val enabled = NotificationManagerCompat.from(EnvironmentService.getInstance().context).areNotificationsEnabled()
        AppMethodBeat.o(50184)
        return enabled
    }
}
