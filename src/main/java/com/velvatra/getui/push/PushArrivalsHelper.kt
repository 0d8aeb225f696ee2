package com.velvatra.getui.push

import android.content.ComponentName
import android.content.pm.PackageManager
import com.velvatra.environment.EnvironmentService

/**
 * Registers PushArrivalsActivity, the screen the push SDK opens when a push arrives, by enabling
 * its component. Repeated calls change nothing.
 */
object PushArrivalsHelper {
    @JvmStatic
    fun register() {
        val context = EnvironmentService.getInstance().context
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, PushArrivalsActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
        )
    }
}
