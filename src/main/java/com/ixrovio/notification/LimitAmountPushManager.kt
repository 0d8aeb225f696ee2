/*
 * Shows custom IM notifications of one type as a floating window over the current activity.
 * register adds the observer once. The observer filters by type, parses the JSON payload into
 * LimitAmountPushModel and passes it to show, which can also be called directly. show drops a push
 * when the model is null, the app is in the background or there is no live activity. Only the
 * latest window is kept in shared state.
 */
package com.ixrovio.notification

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.ixrovio.notification.floatnotify.LimitAmountPushWindow
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

object LimitAmountPushManager {

    private var observerRegistered = false
    private var window: LimitAmountPushWindow? = null

    fun register() {
        if (observerRegistered) return
        observerRegistered = true
        IMNotificationManager.registerObserver(observer, true)
    }

    private val observer = object : IMNotificationManager.IMNotificationObserver {
        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            // The type arrives as a string, so the constant is compared in its decimal form.
            if (type != LimitAmountPushConstant.LIMIT_AMOUNT_TYPE.toString()) return
            val model = JsonUtil.fromJsonClass(data?.toString(), LimitAmountPushModel::class.java)
            show(model)
        }
    }

    fun show(model: LimitAmountPushModel?) {
        if (model == null) return
        if (!AppLifecycleManager.getInstance().isAppForeground()) {
            LogUtil.log("LimitAmountPushManager app in background")
            return
        }
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            LogUtil.log("LimitAmountPushManager activity unavailable")
            return
        }
        // Dismiss a window still on screen so only one push is visible at a time.
        val previous = window
        if (previous != null && previous.isShowing()) {
            previous.dismiss()
        }
        // Each push gets its own window, so one still sliding out does not block the next.
        val floatWindow = LimitAmountPushWindow(EnvironmentService.getInstance().context)
            .also { window = it }
        // The window is stored before the post, and showing it is posted to the main looper even
        // when the observer runs on another thread.
        Handler(Looper.getMainLooper()).post {
            floatWindow.showOnActivity(activity, model)
        }
    }
}
