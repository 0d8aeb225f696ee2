/*
 * Runs as a started Service that holds a pending start callback. On Android O and above it also
 * creates a notification channel and enters the foreground from onCreate. start stores the
 * callback in the companion and then calls startService. onStartCommand invokes it and clears it,
 * so a stored callback runs at most once, on the first start command after it is set. stop stops
 * the service and discards any callback still waiting. Because the callback lives in a companion
 * field, only one is pending per process, and a second start before the command arrives replaces
 * the first. Binding is not offered: onBind throws unless PatchDispatcher supplies a binder.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.sonalive.R
import com.velvatra.util.log.LogUtil

class ScreenKeepAliveService : Service() {

    /**
     * Used both for the notification builder and for the channel created in startNotification, so
     * the two always match.
     */
    private val channelId = "com.velvatra.sonalive.pcprojection.MediaService"

    private val channelName = "游戏直播通知"
    private val channelDescription = "com.velvatra.sonalive.pcprojection.channel_desc"

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10843, 0).isSupported) {
            return
        }
        AppMethodBeat.i(89242);
        LogUtil.log("ScreenKeepAliveService  onCreate ....")
        super.onCreate()
        startNotification()
        AppMethodBeat.o(89242);
    }

    override fun onBind(intent: Intent?): IBinder {
        // Only a PatchDispatcher result avoids the exception thrown below.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(intent), this, false, 10843, 4)
        if (result.isSupported) {
            return result.result as IBinder
        }
        AppMethodBeat.i(89254);
        LogUtil.log("ScreenKeepAliveService  onBind ....")
        val exception = UnsupportedOperationException("Not yet implemented")
        AppMethodBeat.o(89254);
        throw exception
    }

    /**
     * Any start command runs the pending callback. That includes the startService call from
     * ScreenCaptureRequestPerActivity, not only the one from start.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(intent, flags, startId), this, false, 10843, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(89252);
        LogUtil.log("ScreenKeepAliveService  onStartCommand ....")
        // If the callback throws, the clearing below is skipped and the callback stays pending.
        createFinishListener?.run {
            invoke()
        }
        createFinishListener = null
        // The restart behaviour is whatever the base Service returns.
        val onStartCommand = super.onStartCommand(intent, flags, startId)
        AppMethodBeat.o(89252);
        return onStartCommand
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10843, 2).isSupported) {
            return
        }
        AppMethodBeat.i(89247);
        LogUtil.log("ScreenKeepAliveService  onDestroy ....")
        super.onDestroy()
        AppMethodBeat.o(89247);
    }

    /**
     * 启动前台服务
     */
    private fun startNotification() {
        // Below Android O nothing is posted and startForeground is not called. For example, SDK 26
        // enters the branch and SDK 25 skips it.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10843, 1).isSupported) {
            return
        }
        AppMethodBeat.i(89245);
        val SDK_INT = Build.VERSION.SDK_INT
        LogUtil.log("ScreenKeepAliveService  startNotification Build.VERSION.SDK_INT:" + SDK_INT + " createFinishListener:" + createFinishListener + " ....")
        if (SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // When the package has no launch intent, an Intent naming this service is used
            // instead.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
                    ?: Intent(this, ScreenKeepAliveService::class.java)
            // FLAG_IMMUTABLE is required from API 31.
            val intnet1 = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val notification: Notification = NotificationCompat.Builder(this, channelId)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("直播")
                    .setContentText("游戏开播")
                    .setContentIntent(intnet1).build()    //点击跳转
            // The channel is registered before startForeground so the notification built for
            // channelId has a channel to post to.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = channelDescription
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
            // The notification id is fixed at 1 for every start.
            startForeground(1, notification)
        }
        AppMethodBeat.o(89245);
    }

    companion object {
        /**
         * Static for the process, shared by all service instances, and written by start and stop.
         */
        private var createFinishListener: (() -> Unit)? = null

        fun start(context: Context?, listener: (() -> Unit)?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context, listener), this, false, 10842, 0).isSupported) {
                return
            }
            AppMethodBeat.i(89223);
            // Set before startService so it is in place when onStartCommand runs. A callback still
            // waiting is overwritten.
            createFinishListener = listener
            context?.startService(Intent(context, ScreenKeepAliveService::class.java))
            AppMethodBeat.o(89223);
        }

        fun stop(context: Context?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 10842, 1).isSupported) {
                return
            }
            AppMethodBeat.i(89227);
            context?.stopService(Intent(context, ScreenKeepAliveService::class.java))
            // Cleared after stopService, so a callback that has not run by then is dropped.
            createFinishListener = null
            AppMethodBeat.o(89227);
        }
    }
}
