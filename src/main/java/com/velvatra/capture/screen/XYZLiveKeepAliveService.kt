/*
 * Promotes itself to a foreground service showing a screen-sharing notification on every start
 * command. Each start first ensures the notification channel exists, which happens only on API 26
 * and later. It then builds a notification on that channel and calls startForeground with a fixed
 * id, before returning the default Service start result. Binding is not offered; the service is
 * only started and stopped.
 */
package com.velvatra.capture.screen

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

/**
 * 描述：前台保活服务
 *
 */
class XYZLiveKeepAliveService : Service() {
    private fun ensureNotificationChannel() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10986, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84706)
        // The compat manager is built from the environment-provided context rather than from this
        // service.
        val notificationManager =
            NotificationManagerCompat.from(EnvironmentService.getInstance().context)
        // Notification channels exist only from Android O (API 26). Older versions skip this step
        // and post the notification without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager)
        }
        AppMethodBeat.o(84706)
    }

    @RequiresApi(26)
    fun createNotificationChannel(notificationManager: NotificationManagerCompat) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(notificationManager), this, false, 10986, 1).isSupported) {
            return
        }
        AppMethodBeat.i(84708)
        val channelName = "屏幕分享"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // Registering a channel whose id already exists does not fail, so repeated start commands
        // can safely call this each time.
        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL, channelName, importance
        )
        notificationChannel.description = channelName
        notificationManager.createNotificationChannel(notificationChannel)
        AppMethodBeat.o(84708)
    }

    private fun buildNotification(): Notification {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10986, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Notification
        }
        AppMethodBeat.i(84713)
        // The channel id is supplied both to the builder constructor and through setChannelId.
        // Priority 0 is the default priority used on versions before channels.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
            .setContentTitle("屏幕分享")
            .setContentText("屏幕分享")
            .setPriority(0)
            .setChannelId(NOTIFICATION_CHANNEL)
            .setAutoCancel(false)
            .build()
        AppMethodBeat.o(84713)
        return builder
    }

    /**
     * Returns null, so clients cannot bind to this service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(intent, flags, startId), this, false, 10986, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(84710)
        ensureNotificationChannel()
        // This must follow ensureNotificationChannel, because on API 26 and later the foreground
        // notification needs its channel to exist.
        startForeground(NOTIFICATION_ID, buildNotification())
        // The base Service implementation chooses the restart behavior returned to the system.
        val result =  super.onStartCommand(intent, flags, startId)
        AppMethodBeat.o(84710)
        return result
    }

    companion object {
        private const val NOTIFICATION_CHANNEL = "XYZLiveKeepAliveService"
        /**
         * A fixed id means each start command replaces the same foreground notification instead of
         * adding another one.
         */
        private const val NOTIFICATION_ID = 1014

        init {
            AppMethodBeat.i(84717)
            AppMethodBeat.o(84717)
        }
    }

}
