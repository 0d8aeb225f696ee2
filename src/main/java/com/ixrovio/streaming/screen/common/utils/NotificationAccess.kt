/*
 * Wraps notification work for the live screen: checking whether the user allows this app's
 * notifications, creating the live-status channel on Android 8.0 and later, and opening the system
 * notification settings page. The check and the channel creation use the application context from
 * EnvironmentService, so they need no caller context. createLiveStatusChannel passes the id from
 * NotificationChannelEum to createNotificationChannel. Each method first consults PatchDispatcher
 * and returns early when it reports isSupported.
 */
package com.ixrovio.streaming.screen.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService

object NotificationAccess {
    /**
     * The object itself, for callers that use the instance form.
     */
    val instance: NotificationAccess = this

    fun areNotificationsEnabled(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3026, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(98575)
        val environmentService:EnvironmentService = EnvironmentService.getInstance()
        val notificationManager = NotificationManagerCompat.from(environmentService.context)
        // Reflects the app-wide switch the user sets in system settings, not the state of any
        // single channel.
        val areNotificationEnable:Boolean = notificationManager.areNotificationsEnabled()
        AppMethodBeat.o(98575)
        return areNotificationEnable
    }

    fun createLiveStatusChannel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3026, 0).isSupported) {
            return
        }
        AppMethodBeat.i(98573)
        val environmentService:EnvironmentService = EnvironmentService.getInstance()
        val notificationManager = NotificationManagerCompat.from(environmentService.context)
        // Channels exist only from API 26; below that no channel is needed and the call is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(NotificationChannelEum.channelId, "直播状态", "直播运行状态", NotificationManager.IMPORTANCE_DEFAULT, notificationManager)
        }
        AppMethodBeat.o(98573)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createNotificationChannel(channelId: String, name: String, desc: String,
                                  importance: Int, notificationManager: NotificationManagerCompat) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(channelId, name, desc, importance, notificationManager), this, false, 3026, 4).isSupported) {
            return
        }
        AppMethodBeat.i(98577)
        // Creating a channel whose id already exists only updates its name and description, so a
        // repeat call keeps the importance the user chose.
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = desc
        notificationManager.createNotificationChannel(channel)
        AppMethodBeat.o(98577)
    }

    /**
     * 打开app的消息设置 api
     *
     * @param requestCode requestCode为null说明不需要返回到onActivityResult
     */
    fun openNotificationSettings(fragment: Fragment, requestCode: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragment, requestCode), this, false, 3026, 5).isSupported) {
            return
        }
        AppMethodBeat.i(98579)
        try {
            // A fragment that is not attached has no context, and then nothing is launched.
            val context = fragment.context
            if (context != null) {
                val intent = Intent()
                // From API 26 the settings screen reads the package from the EXTRA_APP_PACKAGE
                // key; older screens read app_package and app_uid, so each branch sets the extras
                // its platform expects on the same action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                } else {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                if (requestCode == null) {
                    fragment.startActivity(intent)
                } else {
                    fragment.startActivityForResult(intent, requestCode)
                }
            }
        } catch (e: Exception) {
            // A missing settings screen or a detached fragment throws here; the error is only
            // printed and the method returns normally.
            e.printStackTrace()
        }
        AppMethodBeat.o(98579)
    }
}
