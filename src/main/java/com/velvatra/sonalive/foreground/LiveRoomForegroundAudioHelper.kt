/*
 * Starts and stops the live room playback service from any context, using a lock-guarded counter
 * so only one start request reaches the service while it is marked running. start turns the
 * caller's session into intent extras, which the service reads back. It claims the counter before
 * issuing the start and rolls the counter back if the platform call throws. The service calls
 * resetRefCount when it cannot enter the foreground, and stop lowers the counter and stops the
 * service once it reaches zero.
 */
package com.velvatra.sonalive.foreground

import android.content.Context
import android.content.Intent
import android.os.Build

import com.velvatra.util.log.LogUtil

object LiveRoomForegroundAudioHelper {

    @Volatile
    private var refCount = 0

    @JvmStatic
    fun startAudience(context: Context?) {
        start(context, LiveForegroundSession(LiveForegroundSession.Role.AUDIENCE, "直播", "正在收听直播"))
    }

    @JvmStatic
    fun startAnchor(context: Context?) {
        start(context, LiveForegroundSession(LiveForegroundSession.Role.ANCHOR, "直播", "开播中"))
    }

    @JvmStatic
    fun start(context: Context?, session: LiveForegroundSession) {
        // A null context returns at once without touching the counter.
        val app = context?.applicationContext ?: return
        synchronized(this) {
            if (refCount > 0) {
                LogUtil.i("LiveRoomForegroundAudioHelper", "start skipped, already running refCount=$refCount role=${session.role}")
                return
            }
            // The slot is claimed inside the lock and before the service call, so a concurrent
            // start sees it as taken. As a result start only ever moves the counter between 0 and
            // 1, and a second start while running is ignored.
            refCount = 1
        }
        val intent = Intent(app, LiveRoomMediaPlaybackService::class.java).apply {
            putExtra("extra_title", session.title)
            putExtra("extra_text", session.text)
            putExtra("extra_role", session.role.name)
        }
        try {
            // From Android O the startForegroundService call obliges the service to call
            // startForeground soon after, and onStartCommand does that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent)
            } else {
                app.startService(intent)
            }
            LogUtil.i("LiveRoomForegroundAudioHelper", "start role=${session.role}")
        } catch (e: Exception) {
            synchronized(this) {
                refCount = (refCount - 1).coerceAtLeast(0)
            }
            LogUtil.e("LiveRoomForegroundAudioHelper", "start failed: ${e.message}")
        }
    }

    /** 前台服务启动失败时将引用计数清零。 */
    @JvmStatic
    fun resetRefCount() {
        synchronized(this) {
            refCount = 0
        }
        LogUtil.e("LiveRoomForegroundAudioHelper", "onForegroundStartFailed, refCount reset")
    }

    @JvmStatic
    fun stop(context: Context?) {
        val app = context?.applicationContext ?: return
        synchronized(this) {
            // The decrement is clamped at zero, so an extra stop leaves the counter at 0 and still
            // issues stopService.
            refCount = (refCount - 1).coerceAtLeast(0)
            if (refCount > 0) {
                LogUtil.i("LiveRoomForegroundAudioHelper", "stop deferred, refCount=$refCount")
                return
            }
        }
        try {
            app.stopService(Intent(app, LiveRoomMediaPlaybackService::class.java))
            LogUtil.i("LiveRoomForegroundAudioHelper", "stop")
        } catch (e: Exception) {
            LogUtil.e("LiveRoomForegroundAudioHelper", "stop failed: ${e.message}")
        }
    }
}
