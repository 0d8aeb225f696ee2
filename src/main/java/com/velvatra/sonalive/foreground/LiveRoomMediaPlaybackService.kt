/*
 * Runs as a started, unbound service that shows an ongoing notification and promotes itself to the
 * foreground. onCreate creates the notification channel first. onStartCommand then builds the
 * notification from the title, text and role extras sent by LiveRoomForegroundAudioHelper.
 * Promotion picks a foreground service type from the role, and for an anchor it retries with
 * single types when the first attempt throws. Any failure clears the helper's counter and stops
 * the service, so a later start request is not skipped.
 */
package com.velvatra.sonalive.foreground

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.velvatra.sonalive.R
import com.velvatra.util.log.LogUtil

class LiveRoomMediaPlaybackService : Service() {

    override fun onCreate() {
        super.onCreate()
        ensureNotificationChannel()
    }

    /**
     * Binding is not supported; returning null means clients can only start this service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return try {
            // Missing extras fall back to a default title and text, and parseRole maps a missing
            // or unknown role to AUDIENCE.
            val title = intent?.getStringExtra("extra_title") ?: "直播"
            val text = intent?.getStringExtra("extra_text") ?: "运行中"
            val role = parseRole(intent?.getStringExtra("extra_role"))
            val notification = buildNotification(title, text)

            if (startForegroundCompat(notification, role)) {
                LogUtil.i("LiveRoomMediaPlaybackService", "onStartCommand ok title=$title role=$role")
                // START_STICKY asks the system to recreate the service after it is killed; the
                // recreated call gets a null intent, which the defaults above handle.
                START_STICKY
            } else {
                LogUtil.e("LiveRoomMediaPlaybackService", "onStartCommand startForeground failed role=$role")
                // 前台启动失败时避免保持服务常驻。
                LiveRoomForegroundAudioHelper.resetRefCount()
                stopSelf()
                START_NOT_STICKY
            }
        } catch (e: Exception) {
            // An exception while reading extras or building the notification is handled like a
            // failed promotion: the counter is cleared, the service stops and it is not restarted.
            LogUtil.e("LiveRoomMediaPlaybackService", "onStartCommand failed: ${e.javaClass.simpleName} ${e.message}")
            LiveRoomForegroundAudioHelper.resetRefCount()
            stopSelf()
            START_NOT_STICKY
        }
    }

    /**
     * valueOf is case-sensitive and throws for unknown names, so "ANCHOR" yields ANCHOR while
     * "anchor" falls back to AUDIENCE, as do null and empty input.
     */
    fun parseRole(roleName: String?): LiveForegroundSession.Role {
        return try {
            if (roleName.isNullOrEmpty()) {
                LiveForegroundSession.Role.AUDIENCE
            } else {
                LiveForegroundSession.Role.valueOf(roleName)
            }
        } catch (_: Exception) {
            LiveForegroundSession.Role.AUDIENCE
        }
    }

    /**
     * Below Q the overload without a type is used. From Q an AUDIENCE asks for media playback
     * only. An ANCHOR asks for media playback plus microphone on R and later, and for media
     * playback alone on Q. If that attempt throws, an ANCHOR retries with media playback alone and
     * then microphone alone, and the first success wins; an AUDIENCE gets no retry.
     */
    fun startForegroundCompat(notification: Notification, role: LiveForegroundSession.Role): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            tryStartForeground(notification, null, role)
        } else {
            val initialType = when (role) {
                LiveForegroundSession.Role.ANCHOR -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK or
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    } else {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    }
                }
                LiveForegroundSession.Role.AUDIENCE ->
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            }
            if (tryStartForeground(notification, initialType, role)) {
                true
            } else if (role == LiveForegroundSession.Role.ANCHOR) {
                tryStartForeground(notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, role) ||
                    tryStartForeground(notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, role)
            } else {
                false
            }
        }
    }

    /**
     * Returns false instead of throwing, so startForegroundCompat can chain fallbacks with ||. A
     * null type selects the startForeground overload without a type.
     */
    fun tryStartForeground(
        notification: Notification,
        type: Int?,
        role: LiveForegroundSession.Role
    ): Boolean {
        return try {
            when {
                type == null -> startForeground(NOTIFICATION_ID, notification)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                    startForeground(NOTIFICATION_ID, notification, type)
                else -> startForeground(NOTIFICATION_ID, notification)
            }
            true
        } catch (e: Exception) {
            LogUtil.e(
                "LiveRoomMediaPlaybackService",
                "startForeground failed role=$role sdk=${Build.VERSION.SDK_INT} type=$type " +
                    "${e.javaClass.simpleName}: ${e.message}"
            )
            false
        }
    }

    fun buildNotification(title: String, text: String): Notification {
        // setOngoing stops the user from swiping the notification away, and both icons reuse the
        // launcher drawable.
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        return builder.build()
    }

    /**
     * Channels exist only from Android O, so older versions return early. Creating a channel with
     * an existing ID is allowed, so running this on every onCreate is harmless. Low importance
     * posts the notification without sound, and a failure here is only logged.
     */
    fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        try {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "直播音频",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "直播间后台音频"
            }
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        } catch (e: Exception) {
            LogUtil.e("LiveRoomMediaPlaybackService", "ensureNotificationChannel failed: ${e.message}")
        }
    }

    override fun onDestroy() {
        LogUtil.i("LiveRoomMediaPlaybackService", "onDestroy")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // STOP_FOREGROUND_REMOVE, available from N, also removes the notification; older
                // versions skip this call.
                stopForeground(STOP_FOREGROUND_REMOVE)
            } catch (e: Exception) {
                LogUtil.e("LiveRoomMediaPlaybackService", "stopForeground failed: ${e.message}")
            }
        }
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "com.velvatra.sonalive.media_playback"
        /**
         * Every startForeground call uses this one ID, so a retry replaces the single notification
         * instead of adding another.
         */
        private const val NOTIFICATION_ID = 23041
    }
}
