/*
 * Delivers custom notifications to registered IMNotificationObserver instances from two sources:
 * the IM service's custom notifications and raw Mercury byte messages. Each path parses JSON into
 * a type string and an optional data object, and it skips delivery when parsing fails or type is
 * null. ensureInitialized subscribes to both sources behind the volatile initialized flag, and
 * registerObserver calls it unless a configured string equals the app's package name. The raw path
 * posts delivery to the main looper, while the IM path calls observers directly on the thread that
 * delivers onEvent.
 */
package com.velvatra.android.message.notification

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.model.CustomNotification
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.mercury.library.core.Mercury
import java.util.concurrent.CopyOnWriteArraySet

object IMNotificationManager {
    /**
     * Only ensureInitialized reads and sets this flag, and nothing in this object resets it.
     */
    @Volatile
    private var initialized: Boolean = false
    /**
     * Each delivery loop walks a snapshot of this set, so observers can register or unregister
     * while a loop is running, and adding the same observer twice keeps a single entry.
     */
    private val observers = CopyOnWriteArraySet<IMNotificationObserver>()
    /**
     * Byte-array listener that ensureInitialized registers with Mercury, and each payload it
     * receives goes to handleMessage.
     */
    private val messageCallback =
        { data: ByteArray? ->
            AppMethodBeat.i(1227)
            handleMessage(data)
            AppMethodBeat.o(1227)
        }
    private val customNotificationObserver = object : IMObserver<CustomNotification> {
        override fun onEvent(notification: CustomNotification?) {
            AppMethodBeat.i(1197)
            handleNotification(notification)
            AppMethodBeat.o(1197)
        }

        // A null notification or empty content returns early, and otherwise content is expected to
        // be a JSON object that holds a type string and an optional data object.
        private fun handleNotification(notification: CustomNotification?) {
            if (PatchDispatcher.dispatch(arrayOf(notification), this, false, 13777, 0).isSupported) return

            AppMethodBeat.i(1203)
            if (notification == null) {
                AppMethodBeat.o(1203)
                return
            }
            val content = notification.content
            if (TextUtils.isEmpty(content)) {
                AppMethodBeat.o(1203)
                return
            }

            LogUtil.debug("CustomNotification : $content")
            var type: String?
            var data: JSONObject?
            try {
                // Malformed text throws JSONException, which is caught below, and a payload with
                // no data key leaves data null, which observers then receive.
                val json = JSON.parseObject(content)
                type = json.getString("type")
                data = json.getJSONObject("data")
            } catch (e: JSONException) {
                e.printStackTrace()
                AppMethodBeat.o(1203)
                return
            }
            // Observers are called only when type is present, and they run on the same thread that
            // called onEvent.
            type?.let {
                for (observer in observers) {
                    observer.onCustomNotificationComing(it, data)
                }
            }
            AppMethodBeat.o(1203)
        }
    }

    /**
     * Looks up this context's own package through PackageManager.getPackageInfo and returns an
     * empty string if any exception is thrown.
     */
    val appPackageName: String
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 13780, 2)
            // When the dispatcher reports the call as handled, its result is cast to String and
            // returned, and PackageManager is never queried.
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(1246)
            return try {
                val packInfo = EnvironmentService.getInstance().context.packageManager.getPackageInfo(
                    EnvironmentService.getInstance().context.packageName,
                    0
                )
                val packName = packInfo.packageName
                AppMethodBeat.o(1246)
                packName
            } catch (e: Exception) {
                AppMethodBeat.o(1246)
                ""
            }
        }

    /**
     * On its first run this registers the IM custom-notification observer and the Mercury raw
     * listener, and later calls only emit trace markers.
     */
    fun ensureInitialized() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 13780, 1).isSupported) return

        AppMethodBeat.i(1242)
        if (!initialized) {
            initialized = true
            // 注册自定义通知的观察者
            IMService.getInstance().messageManager.observeCustomNotification(customNotificationObserver, true)

            // Raw messages go to handleMessage, which moves delivery onto the main thread.
            Mercury.instance.addRawListener(messageCallback)
        }
        AppMethodBeat.o(1242)
    }

    // 注册/注销自定义通知观察者
    fun registerObserver(observer: IMNotificationObserver, register: Boolean) {
        // Initialization is skipped when the setting equals appPackageName, and that comparison
        // uses an empty string if the package lookup failed, while the observer is added or
        // removed in either case.
        if (PatchDispatcher.dispatch(arrayOf(observer, register), this, false, 13780, 0).isSupported) return

        AppMethodBeat.i(1241)
        if (ProjectConfigServiceImpl.getStringSetting2("com.mivomex.xiaoyuzhou") != appPackageName) {
            ensureInitialized()
        }
        // Passing true adds the observer and false removes it, and removing an observer that is
        // not registered changes nothing.
        if (register) observers.add(observer) else observers.remove(observer)
        AppMethodBeat.o(1241)
    }

    private fun handleMessage(data: ByteArray?) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 13779, 0).isSupported) return

        AppMethodBeat.i(1231)
        // Parse errors are caught and logged, and a top-level value that is not a JSONObject ends
        // processing with no delivery.
        val body = try {
            JSON.parse(data)
        } catch (e: Exception) {
            e.printStackTrace()
            AppMethodBeat.o(1231)
            return
        }

        if (body !is JSONObject) {
            AppMethodBeat.o(1231)
            return
        }
        val type = body.getString("type")
        val msg = body.getJSONObject("data")

        // A null type posts nothing, and otherwise a new Handler on the main looper runs the
        // observer loop after this method has returned.
        type?.let {
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    AppMethodBeat.i(1219)
                    for (observer in observers) {
                        observer.onCustomNotificationComing(type, msg)
                    }
                    AppMethodBeat.o(1219)
                }
            )
        }
        AppMethodBeat.o(1231)
    }

    /**
     * Both paths reach observers through this callback, and type is non-null there because each
     * path checks it first, while data can be null.
     */
    interface IMNotificationObserver {
        fun onCustomNotificationComing(type: String, data: JSONObject?)
    }
}
