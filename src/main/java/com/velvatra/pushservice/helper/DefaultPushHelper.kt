/*
 * Turns a JSON push payload into either a system notification or a direct activity launch.
 * handlePushJson parses the payload. When needShowNotify is true, it posts a notification on
 * channel 3 whose tap intent views the scheme. Otherwise it passes the scheme to the
 * notificationHandler set through PushSdk or, when none is set, starts an ACTION_VIEW activity
 * limited to the app's own package. Both built-in paths fall back to PushSdk.defaultScheme and
 * drop the push with a log line if no scheme remains. Exceptions are caught and logged rather than
 * rethrown.
 */
package com.velvatra.pushservice.helper

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.elralix.notification.YppNotificationManager
import com.elralix.notification.bean.NotificationMessage
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.PushSdk
import com.velvatra.pushservice.interfaces.INotificationHandler
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

internal object DefaultPushHelper {
    private val TAG = DefaultPushHelper::class.java.simpleName
    /**
     * Set through PushSdk.setNotificationHandler; when non-null it receives the scheme as parsed,
     * possibly empty, with no default substitution.
     */
    var notificationHandler: INotificationHandler? = null

    /**
     * The request code and intent, including its data URI, together identify the PendingIntent.
     * FLAG_UPDATE_CURRENT reuses a matching one and replaces its extras, and FLAG_IMMUTABLE stops
     * other apps from altering it.
     */
    fun createPendingIntent(pushScheme: String, requestCode: Int): PendingIntent {
        val uri = Uri.parse(pushScheme)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return PendingIntent.getActivity(
            EnvironmentService.getInstance().context, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     *@param pushJson json string of push message
     */
    fun handlePushJson(pushJson: String?) {
        // An empty or null payload is logged and ignored before any parsing.
        if (pushJson == null || pushJson.isEmpty()) {
            LogUtil.e(TAG, "PushJson is Null")
            return
        }
        try {
            val jsonObject = JSONObject(pushJson)
            // A missing urlScheme yields an empty string, not null, which showDefaultNotification
            // and openApp replace with the default scheme.
            val scheme = jsonObject.optString("urlScheme")
            // A missing needShowNotify counts as false, so such payloads take the handler or
            // openApp branch.
            val showNotification = jsonObject.optBoolean("needShowNotify", false)
            // A missing notifyContent becomes an empty title, which showDefaultNotification
            // replaces with its fixed fallback text.
            val title = jsonObject.optString("notifyContent")
            if (showNotification) {
                showDefaultNotification(scheme, title)
            } else {
                if (notificationHandler != null) {
                    notificationHandler?.handlePushScheme(scheme)
                } else {
                    openApp(scheme)
                }
            }
        } catch (e: Exception) {
            // Also catches any exception thrown by the external handler or by openApp's setup.
            LogUtil.e(TAG, "JSONException:" + e.message)
        }
    }

    /**
     * Example: urlScheme "" and notifyContent "" give the PushSdk.defaultScheme as target and the
     * fallback title; if defaultScheme is also null or empty, nothing is posted.
     */
    private fun showDefaultNotification(pushScheme: String?, title: String) {
        // defaultScheme is used when pushScheme is null or empty.
        val scheme = pushScheme?.takeIf { it.isNotEmpty() } ?: PushSdk.defaultScheme
        LogUtil.e(TAG, "pushScheme=$pushScheme")
        if (scheme == null || scheme.isEmpty()) {
            LogUtil.e(TAG, "push scheme is null")
            return
        }
        try {
            val message = NotificationMessage()
            message.title = if (TextUtils.isEmpty(title)) "你收到了一条新消息" else title
            message.contentIntent = createPendingIntent(
                scheme,
                3
            )
            // Posts on channel id 3, the id PushSdk.init always creates.
            YppNotificationManager.sendNotification(
                3, null, message
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, "showDefaultNotificationException: " + e.message)
        }

    }

    private fun openApp(pushScheme: String?) {
        val scheme = pushScheme?.takeIf { it.isNotEmpty() } ?: PushSdk.defaultScheme
        if (scheme == null || scheme.isEmpty()) {
            LogUtil.e(TAG, "push scheme is null")
            return
        }
        LogUtil.i(TAG, "打开App:$scheme")
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Restricting resolution to this app's package means a scheme that no activity here
            // handles throws ActivityNotFoundException, which the catch below logs.
            intent.setPackage(EnvironmentService.getInstance().context.packageName)
            EnvironmentService.getInstance().context.startActivity(intent)
        } catch (e: Exception) {
            // Logs the original pushScheme, which is empty when the default scheme was used.
            LogUtil.e(TAG, "Exception:" + e.message + ",url=" + pushScheme)
        }

    }
}
