/*
 * Registers notification groups and channels and posts notifications through the system
 * notification manager, using the context held by EnvironmentService. show checks for a manager,
 * logs when the channel looks blocked, then builds through createBuilder, which registers the
 * group and channel first. It applies the caller's builder lambda and posts with the channel id as
 * the notification id. Groups and channels are only created on API 26 and above.
 */
package com.elralix.notification

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

@SuppressLint("StaticFieldLeak")
object YppNotification {

    val tag = YppNotification::class.simpleName

    /**
     * Create a new notification builder
     *
     * @param yppChannel
     * @return notification builder.
     */
    fun createBuilder(yppChannel: YPPChannelInfo): NotificationCompat.Builder {
        createChannel(
            yppChannel.groupId,
            yppChannel.groupName,
            yppChannel.channelId.toString(),
            yppChannel.channelName, yppChannel.importance
        )
        // The builder's channel id is the decimal string of the int id, so 5 becomes "5", matching
        // the channel just created.
        return NotificationCompat.Builder(context, yppChannel.channelId.toString()).apply {
            setAutoCancel(true)
            setWhen(System.currentTimeMillis())
        }
    }

    /**
     * Create the group and channel described by the given channel info.
     */
    fun ensureChannel(yppChannel: YPPChannelInfo) {
        createChannel(
            yppChannel.groupId,
            yppChannel.groupName,
            yppChannel.channelId.toString(),
            yppChannel.channelName, yppChannel.importance
        )
    }

    /**
     * Create a notification channel for android version >= Build.VERSION_CODES.O
     * For older android versions, this will do nothing.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createChannel(
        groupId: String,
        groupName: String,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.apply {
                // The group is created before the channel so that the channel's group id names an
                // existing group; repeating either call with the same id does not add a duplicate.
                var group = NotificationChannelGroup(groupId, groupName)
                createNotificationChannelGroup(group)

                var channel = NotificationChannel(
                    channelId,
                    channelName, importance
                )
                channel.group = group.id
                createNotificationChannel(channel)
            }
        }
    }

    /**
     * Read on each access, so it reflects whatever context EnvironmentService holds at that
     * moment.
     */
    private val context: Context
        get() {
            var service: EnvironmentService = EnvironmentService.getInstance()
            return service.context
        }

    /**
     * Get android notification manager.
     */
    private val notificationManager: NotificationManager? by lazy {
        // Resolved once on first use; if that yields null, the null stays cached and show logs an
        // error on every call.
        context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    /**
     * Whether notifications from a specific channel can be shown.
     *
     * @param channelId Notification channel id to examine
     * @return true if we can
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun canShowChannel(channelId: String): Boolean {
        if (context == null) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            // On API 26 and above, showing needs app-wide notifications on and an existing channel
            // with importance above zero; a channel not yet created counts as not showable.
            val channel = notificationManager?.getNotificationChannel(channelId)
            return channel?.let {
                enabled && 0 < it.importance
            } ?: false
        }

        // Below API 26 only the app-wide switch is checked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun show(
        yppChannel: YPPChannelInfo,
        builderAction: (NotificationCompat.Builder.() -> Unit)
    ) {
        if (notificationManager == null) {
            LogUtil.e(tag, "Show Error: notification manager is null")
            return
        }
        val channelId = yppChannel.channelId.toString()
        // A failed check is only logged; the notification is still built and posted.
        if (!canShowChannel(channelId)) {
            LogUtil.e(tag, "Channel($channelId,${yppChannel.channelName}) has no permission")
        }
        val notifyNotification = createBuilder(yppChannel)
        // Runs after createBuilder's defaults, so the caller can override auto-cancel and the
        // timestamp.
        notifyNotification.builderAction()

        // Exceptions from building or posting are logged here and not rethrown.
        try {
            notificationManager?.apply {
                // Reusing the channel id as the notification id means a new post on a channel
                // replaces that channel's previous notification.
                notify(yppChannel.channelId.toInt(), notifyNotification.build())
            }
        } catch (e: Exception) {
            LogUtil.e(tag, "Show Exception: ${e.message}")
        }
    }
}
