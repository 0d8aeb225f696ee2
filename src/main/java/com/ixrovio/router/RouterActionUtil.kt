/*
 * Routes deep-link URIs opened from outside the app into ARouter pages, keeps one URI aside so it
 * can be opened after login, and reports push-message clicks and UTM parameters to tracking. Every
 * public method first asks PatchDispatcher; when it reports isSupported, the method returns at
 * once, with the dispatched result if it has a return value. Otherwise the body runs between
 * AppMethodBeat.i and AppMethodBeat.o, and each early return calls o first so the pair stays
 * balanced. The shared pendingUri field is written by savePendingUri and read and cleared by
 * handleUrlFromLoginIfNeeded, so that save must come before the handle call to have any effect.
 */
package com.ixrovio.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.utils.DeviceInfoService
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil

/**
 * 处理router相关处理的工具类
 */
object RouterActionUtil {

    /**
     * Process-wide holder for at most one URI waiting to be routed; a later savePendingUri
     * overwrites an earlier one.
     */
    @JvmField
    var pendingUri: Uri? = null

    /**
     * 处理Uri
     */
    fun routeUri(activity: Activity, uri: Uri) {
        if (PatchDispatcher.dispatch(arrayOf(activity, uri), this, false, 569, 6).isSupported) {
            return
        }
        AppMethodBeat.i(45851);
        val path = uri.path
        val host = uri.host
        val scheme = uri.scheme
        //需要对path和host为null的情况特殊处理
        //如果path和host都为空也是不支持的Uri  没必要继续走
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(host)) {
            // The hosting activity is finished on every path through this method, including this
            // rejection.
            activity.finish()
            AppMethodBeat.o(45851);
            return
        }
        if (scheme == "http" || scheme == "https") {
            // Web links go to the web page entry with the whole URI string as its url.
            ARouter.getInstance().build("/webpage/entry")
                    .withString("url", uri.toString())
                    .navigation()
            activity.finish()
            AppMethodBeat.o(45851);
            return
        } else if (uri.toString().contains("/aliface/certResult")) {
            val list = uri.toString().split("url=".toRegex(), 2)
            if ((list.size != 2 || TextUtils.isEmpty(list[1]))) {
                activity.finish()
                AppMethodBeat.o(45851);
                return
            }
            ARouter.getInstance()
                    .build("/webpage/entry")
                    .withString("url", list[1])
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
        } else {
            // Any other scheme is resolved by ARouter against its route table, using the activity
            // as the navigation context.
            ARouter.getInstance()
                    .build(uri)
                    .navigation(activity)
        }
        activity.finish()
        AppMethodBeat.o(45851);
    }

    /**
     * 存储Uri
     */
    fun savePendingUri(intent: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf(intent), this, false, 569, 3).isSupported) {
            return
        }
        AppMethodBeat.i(45846);
        // The intent's data takes priority, and the "urlScheme" string extra is only a fallback.
        pendingUri = intent?.data
        if (pendingUri == null) {
            pendingUri = Uri.parse(intent?.getStringExtra("urlScheme") ?: "")
        }
        AppMethodBeat.o(45846);
    }

    /**
     * 处理上次暂存的Uri
     */
    fun handleUrlFromLoginIfNeeded() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 569, 4).isSupported) {
            return
        }
        AppMethodBeat.i(45847);
        pendingUri?.let { uri ->
            Handler().post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf(), this, false, 568, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(45838);
                    try {
                        // A failed navigation is caught and logged so that it cannot escape from
                        // the posted message.
                        ARouter.getInstance().build(uri).navigation()
                    } catch (e: Throwable) {
                        LogUtil.e("RouterActionUtil", e.toString())
                    }
                    AppMethodBeat.o(45838);
                }
            })
            // Clearing happens right after posting and does not affect the post, because the
            // runnable already captured uri; so a URI is posted at most once.
            pendingUri = null
        }
        AppMethodBeat.o(45847);
    }

    /**
     * 把推送的regIdType转换为上报用的数值，未知类型返回0
     */
    fun mapRegIdType(regIdType: String): Int {
        val result = PatchDispatcher.dispatch(arrayOf(regIdType), this, false, 569, 1)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45842);
        // Only the exact strings "3", "5" and "6" map to a code, for example "5" gives 5020;
        // anything else, including "", stays 0.
        var regIdTypeStatistic = 0
        when {
            TextUtils.equals(regIdType, "3") -> {
                regIdTypeStatistic = 2020
            }
            TextUtils.equals(regIdType, "5") -> {
                regIdTypeStatistic = 5020
            }
            TextUtils.equals(regIdType, "6") -> {
                regIdTypeStatistic = 4020
            }
        }
        AppMethodBeat.o(45842);
        return regIdTypeStatistic
    }

    /**
     * 解析Scheme
     */
    fun resolveIntentUri(activity: Activity, intent: Intent?, callback: (uri: Uri) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(activity, intent, callback), this, false, 569, 2).isSupported) {
            return
        }
        AppMethodBeat.i(45844);
        // Uses the same source order as savePendingUri: intent data first, then the "urlScheme"
        // extra.
        val data = intent?.data ?: Uri.parse(intent?.getStringExtra("urlScheme")
                ?: "")
        if (null == data) {
            activity.finish()
        } else {
            callback(data)
        }
        AppMethodBeat.o(45844);
    }

    /**
     *
     * 处理消息点击的上报
     *
     * @param intent Intent?
     * @param uri Uri?
     */
    fun reportMessageClick(intent: Intent?, uri: Uri?) {
        if (PatchDispatcher.dispatch(arrayOf(intent, uri), this, false, 569, 0).isSupported) {
            return
        }
        AppMethodBeat.i(45841);
        // Intent extras win whenever they exist; the uri's query parameters are read only when the
        // intent or its extras are null, even if the extras hold no msgId.
        intent?.extras?.run {
            var msgId: String = getString("msgId") ?: ""
            val regIdType = getString("regIdType", "")
            val regIdTypeInt = mapRegIdType(regIdType)
            var taskId: String = getString("taskId") ?: ""
            if (!TextUtils.isEmpty(msgId)) {
                // Nothing is reported without a msgId; taskId may be empty.
                DeviceInfoService.getInstance().reportMessageAction(msgId, regIdTypeInt, taskId)
            }
        } ?: let {
            uri?.let {
                var msgId: String = it.getQueryParameter("msgId") ?: ""
                val regIdType = it.getQueryParameter("regIdType")
                val regIdTypeInt = mapRegIdType(regIdType ?: "")
                var taskId: String = it.getQueryParameter("taskId") ?: ""
                if (!TextUtils.isEmpty(msgId)) {
                    DeviceInfoService.getInstance().reportMessageAction(msgId, regIdTypeInt, taskId)
                }
            }
        }
        AppMethodBeat.o(45841);
    }


    /**
     * Records a click event carrying the URL's utm_medium, utm_source and utm_name query values.
     */
    fun trackUtmParams(url: String) {
        if (PatchDispatcher.dispatch(arrayOf(url), this, false, 569, 5).isSupported) {
            return
        }
        AppMethodBeat.i(45849);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(45849);
            return
        }
        val bundle = H5CommonUtil.parseUrlParams(url)
        val map = HashMap<String, String>()
        if (bundle != null) {
            val utmMedium = bundle.getString("utm_medium", "")
            val utmSource = bundle.getString("utm_source", "")
            val utmName = bundle.getString("utm_name", "")
            if (!TextUtils.isEmpty(utmMedium)) {
                map["utm_medium"] = utmMedium
            }
            if (!TextUtils.isEmpty(utmSource)) {
                map["utm_source"] = utmSource
            } else {
                map["utm_source"] = "11"
            }

            if (!TextUtils.isEmpty(utmName)) {
                map["utm_name"] = utmName
            }
        } else {
            map["utm_source"] = "11"
        }
        // The full original URL is always sent, whether or not its parameters could be parsed.
        map["utm_scheme"] = url
        YppTracker.trackClickWithParams("ElementId-597558G3", "PageId-52269DCB", map)
        AppMethodBeat.o(45849);
    }
}
