/*
 * Posts notifications on the channels listed in YppChannel.channelInfos, and creates those
 * channels with a notification group taken from YppCommonConfig. postNotification shows a message
 * at once with the local fallback large icon. If the channel is enabled and the message has
 * content, Glide then loads that content as a bitmap and the same notification is shown again with
 * it. showRecord keeps the newest notification id per channel, so a late image callback only
 * re-shows its message if that message is still the newest on its channel. The app name, the small
 * icon id and the fallback large icon are looked up lazily through the environment context and
 * cached in this object.
 */
package com.elralix.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.SparseArray
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.notify.R
import com.bx.notify.utils.NotifySoraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.notification.bean.NotificationMessage
import com.elralix.notification.constant.YppChannel
import com.elralix.notification.utils.AppUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.dp
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmStatic

/**
 * 业务层调用入口
 */
object YppNotificationManager {
    private val logTag = YppNotificationManager::class.java.simpleName

    /**
     * Computed once on first use; if the context is null at that moment, the empty string is
     * cached for good.
     */
    private val appNameLazy: Lazy<String> = lazy {
        loadAppName()
    }
    private val appName: String
        get() = appNameLazy.value

    /**
     * Stays null while the "push_small" drawable is missing or fails to decode, so each later call
     * retries the decode.
     */
    private var cachedLargeIcon: Bitmap? = null

    /**
     * -1 means not looked up yet and 0 means getIdentifier found nothing; both cause a new lookup.
     */
    private var smallIconId = -1
    /**
     * Maps a channel id to the id of the notification last posted on it; a newer post on the same
     * channel overwrites the entry.
     */
    private val showRecordLazy: Lazy<SparseArray<String>> = lazy {
        SparseArray()
    }
    val showRecord: SparseArray<String>
        get() = showRecordLazy.value

    /**
     * 创建指定ID的Channel
     */
    @JvmStatic
    fun createChannelById(channel: Int) {
        AppMethodBeat.i(50028)
        // An id with no entry is only logged, and no channel is created for it.
        val yppChannel = YppChannel.channelInfos[channel]
        if (yppChannel != null) {
            createChannel(yppChannel)
        } else {
            LogUtil.e(logTag, "create notification channel error: channelId=$channel")
        }
        AppMethodBeat.o(50028)
    }

    @JvmStatic
    fun createChannels(channels: List<Int>) {
        AppMethodBeat.i(50030)
        for (channel in channels) {
            // Each id is handled on its own, so a duplicate id just calls ensureChannel again.
            createChannelById(channel)
        }
        AppMethodBeat.o(50030)
    }

    /**
     * 当前方法仅支持在[YppChannel]已预创建的Channel
     *
     * @param channelId Channel ID;
     * @param notificationId 消息ID;
     * @param message 消息详情;
     */
    @JvmStatic
    fun sendNotification(channelId: Int, notificationId: String?, message: NotificationMessage) {
        AppMethodBeat.i(50032)
        val channel = YppChannel.channelInfos[channelId]
        if (channel == null) {
            LogUtil.e(logTag,"当前方法仅支持在YppNotificationChannel预创建的Channel消息")
            AppMethodBeat.o(50032)
            return
        }
        // Without an id, the elapsed time since boot in milliseconds is used, such as "123456";
        // two calls in the same millisecond get the same id.
        val id = notificationId ?: SystemClock.elapsedRealtime().toString()
        postNotification(channel, id, message)
        AppMethodBeat.o(50032)
    }

    @JvmStatic
    fun postNotification(yppChannel: YPPChannelInfo, notificationId: String, message: NotificationMessage) {
        AppMethodBeat.i(50035)
        val channelId = yppChannel.channelId
        // This must be recorded before the async load starts, because the image callback compares
        // against it.
        showRecord.put(channelId, notificationId)
        // The first display passes no bitmap, so showNotification falls back to loadLargeIcon.
        showNotification(channelId, message, null)
        // A disabled channel still goes through showNotification above, but its remote image is
        // never fetched.
        if (!YppCommonConfig.isChannelEnabled(channelId)) {
            AppMethodBeat.o(50035)
            return
        }
        // 异步加载大图
        if (!message.content.isNullOrEmpty()) {
            loadLargeIconAsync(message.content!!) {
                // 仅当该渠道最新的通知仍是本条时才更新
                if (checkRecord(channelId, notificationId)) {
                    showNotification(channelId, message, it)
                }
            }
        }
        AppMethodBeat.o(50035)
    }

    private fun createChannel(yppChannel: YPPChannelInfo) {
        AppMethodBeat.i(50037)
        val commonConfig = YppCommonConfig
        yppChannel.groupId = commonConfig.groupId
        // With no fallbackName and no app name, the group name is just "通知".
        yppChannel.groupName = commonConfig.fallbackName ?: (appName + "通知")
        YppNotification.ensureChannel(yppChannel)
        AppMethodBeat.o(50037)
    }

    private fun loadAppName(): String {
        AppMethodBeat.i(50065)
        val context = getContext()
        if (context == null) {
            LogUtil.e(logTag, "GetAppNameError: context is null")
            AppMethodBeat.o(50065)
            return ""
        }
        val appName = AppUtil.getAppName(context) ?: ""
        AppMethodBeat.o(50065)
        return appName
    }

    private fun getContext(): Context? {
        AppMethodBeat.i(50067)
        val context = EnvironmentService.getInstance().context
        AppMethodBeat.o(50067)
        return context
    }

    private fun getDrawableId(context: Context?, resourcesName: String): Int {
        AppMethodBeat.i(50063)
        if (context == null) {
            AppMethodBeat.o(50063)
            return 0
        }
        // getIdentifier returns 0 when no drawable has that name, which callers treat as not
        // found.
        val id = context.resources.getIdentifier(resourcesName, "drawable", context.packageName)
        AppMethodBeat.o(50063)
        return id
    }

    private fun loadLargeIcon(): Bitmap? {
        AppMethodBeat.i(50060)
        // A null context returns null and leaves the cache untouched.
        val context = getContext() ?: return null.also { AppMethodBeat.o(50060) }
        if (cachedLargeIcon == null) {
            try {
                val resourceId = getDrawableId(context, "push_small")
                if (resourceId != 0) {
                    cachedLargeIcon = BitmapFactory.decodeResource(context.resources, resourceId)
                }
            } catch (e: Exception) {
                LogUtil.e(logTag, "Get Large Icon Error: ${e.message}")
            }
        }
        AppMethodBeat.o(50060)
        return cachedLargeIcon
    }

    private fun getSmallIcon(): Int {
        AppMethodBeat.i(50057)
        // Once the bundled default id is stored below, it is neither -1 nor 0, so later calls skip
        // the lookup.
        if (smallIconId == -1 || smallIconId == 0) {
            try {
                smallIconId = getDrawableId(getContext(), "push_small")
            } catch (e: Exception) {
                LogUtil.e(logTag, "getSmallIcon Exception: ${e.message}")
            }
            // Reached both when the lookup found nothing and when it threw, since an exception
            // leaves the field at its old value.
            if (smallIconId == 0 || smallIconId == -1) {
                NotifySoraka.report(NotifySoraka.smallIconInfo, "id=${smallIconId}")
                smallIconId = R.drawable.push_small_default
            }
        }
        AppMethodBeat.o(50057)
        return smallIconId
    }

    private fun checkRecord(channelId: Int, notificationId: String?): Boolean {
        AppMethodBeat.i(50051)
        val result = showRecord[channelId] == notificationId
        AppMethodBeat.o(50051)
        return result
    }

    /**
     * Every outcome reaches resultListener: the bitmap on success or null on failure. A null
     * context returns early, and then the listener is never called.
     */
    private fun loadLargeIconAsync(largeIconUrl: String, resultListener: (Bitmap?) -> Unit) {
        AppMethodBeat.i(50054)
        val context = getContext() ?: return  AppMethodBeat.o(50054)
        GlideApp.with(context).asBitmap()
            .load(largeIconUrl)
            .override(384)
            .centerCrop()
            .transform(RoundedCorners(19.dp))
            .into(object : CustomTarget<Bitmap>() {
                // Left empty because this target keeps no reference to the bitmap once it has been
                // passed to the listener.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    AppMethodBeat.i(49976)
                    resultListener.invoke(resource)
                    AppMethodBeat.o(49976)
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    AppMethodBeat.i(49978)
                    LogUtil.e(logTag, "loadLargeImageError,url=$largeIconUrl")
                    resultListener.invoke(null)
                    AppMethodBeat.o(49978)
                }

            })
        AppMethodBeat.o(50054)
    }

    private fun showNotification(channelId: Int, extendDate: NotificationMessage, largeIcon: Bitmap?) {
        AppMethodBeat.i(50050)
        val channel = YppChannel.channelInfos[channelId] ?: return  AppMethodBeat.o(50050)
        // The builder block runs with the notification builder as its receiver; the app name is
        // the title, and the message title becomes the body text.
        YppNotification.show(channel) { val notificationCompat = this
            notificationCompat.setContentTitle(appName)
            notificationCompat.setContentText(extendDate.title)
            notificationCompat.setSubText(extendDate.subtitle)
            notificationCompat.setContentIntent(extendDate.contentIntent)
            val smallIcon = getSmallIcon()
            if (smallIcon != 0) {
                notificationCompat.setSmallIcon(smallIcon)
            }
            // When no remote bitmap is given, the bitmap decoded from the app's own "push_small"
            // drawable is used, which may be null.
            notificationCompat.setLargeIcon(largeIcon ?: loadLargeIcon())
        }
        AppMethodBeat.o(50050)
    }
}
