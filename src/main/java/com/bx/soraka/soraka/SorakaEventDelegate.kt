/*
 * Pairs START and END monitoring sub-events for a monitored object and turns them into
 * LocalMonitorEvent records, which are queued as DataRunnable tasks on SorakaDataCenter.
 * In-progress events live in a concurrent map keyed by the object's string form, the monitor type
 * name and the type name; START stores an entry and END removes it. Activity helpers read
 * SorakaLifecycle or SorakaLifecyclePause annotations to build page-load and pause pairs.
 * Cold-start, custom and error reports build a single END sub-event and queue it directly. Nearly
 * every reporting path returns early when isUploadForbidden() is true; Gson, the OkHttp client,
 * the media type and the uploader are created lazily on first use.
 */
package com.bx.soraka.soraka

import android.app.Activity
import android.os.Build
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorEvent
import com.bx.soraka.MonitorSubEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLifecycle
import com.bx.soraka.SorakaLifecyclePause
import com.bx.soraka.SorakaLog
import com.bx.soraka.storage.DataRunnable
import com.bx.soraka.storage.SorakaDataCenter
import com.bx.soraka.upload.MonitorUploader
import com.bx.soraka.upload.SorakaDataUploader
import com.bx.soraka.util.NetworkUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object SorakaEventDelegate : BaseSorakaDelegate() {

    /**
     * 核心函数
     * @param any 监听的对象
     * @param monitorType 监听类型
     * @param typeName 类型的内部进一步细分类型
     * @param monitorSubType 监听事件类型
     * @param subTypeName 监听事件类型的内部进一步细分
     * @param forceUpload 是否强制上传监听事件
     */
    override fun onMonitorEvent(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        forceUpload: Boolean,
        ext: Map<String, String>?
    ) {
        // The base class receives this call and then the cost variant too, because the cost
        // overload also calls super; the cost here is passed as 0.
        super.onMonitorEvent(any, monitorType, typeName, monitorSubType, subTypeName, forceUpload, ext)
        onMonitorEventWithCost(any, monitorType, typeName, monitorSubType, subTypeName, forceUpload, 0, ext)
    }

    override fun onMonitorEventWithCost(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        forceUpload: Boolean,
        backgroundCost: Long,
        ext: Map<String, String>?
    ) {
        super.onMonitorEventWithCost(
            any,
            monitorType,
            typeName,
            monitorSubType,
            subTypeName,
            forceUpload,
            backgroundCost,
            ext
        )
        // The forbidden check comes after the super call, so the base class is notified even when
        // nothing will be queued.
        if (isUploadForbidden()) {
            return
        }
        // START and END pair up only if the object's toString() is the same both times. For
        // example, "MainActivity@1a2b" with LIFECYCLE and "Home" gives the key
        // "MainActivity@1a2bLIFECYCLEHome".
        val key = any.toString() + monitorType.name + typeName
        var monitorEvent = eventHashMap[key]

        // 先从缓存读取 如果缓存不存在 则生成一个事件对象
        if (monitorEvent == null && monitorSubType == MonitorSubType.START) {
            // Only START creates a new event. A repeated START reuses the cached event instead of
            // replacing it.
            monitorEvent = MonitorEvent(monitorType, typeName)
        }
        // 缓存中没有该事件且不是START事件时忽略
        if (monitorEvent == null) {
            SorakaLog.error(
                "Event",
                "$key not exist!!! $key Ignore!!!"
            )
            return
        }
        // When finishSubEvent returns null, nothing is queued and the map is left unchanged, so a
        // fresh START is not cached either.
        val event = monitorEvent.finishSubEvent(monitorSubType, subTypeName, ext, backgroundCost)
        if (event != null) {
            addTask(event, forceUpload)
            // Sub-types other than START and END leave the cached entry in place.
            if (monitorSubType == MonitorSubType.END) {
                eventHashMap.remove(key)
            } else if (monitorSubType == MonitorSubType.START) {
                eventHashMap[key] = monitorEvent
            }
        }
    }


    /**
     * Every queued event goes through this method, which wraps the event and its flags in a
     * DataRunnable for SorakaDataCenter.
     */
    override fun addTask(addEvent: LocalMonitorEvent?, forceUpload: Boolean, forceSaveLocal: Boolean) {
        if (isUploadForbidden()) {
            return
        }
        val run = DataRunnable(addEvent, forceUpload, forceSaveLocal)
        SorakaDataCenter.INSTANCE.addTask(run)
    }

    override fun reportColdStart(coldCost: Long, backgroundCost: Long) {
        super.reportColdStart(coldCost, backgroundCost)
        if (isUploadForbidden()) {
            return
        }
        val local: LocalMonitorEvent
        // With time spent in the background, the launch is reported as a CUSTOM
        // "AppColdLaunchFromBG" event with that time removed. For example, coldCost 3000 and
        // backgroundCost 1200 give a value of 1800 with AtBackgroundCost "1200".
        if (backgroundCost > 0) {
            val extMap = HashMap<String, String>()
            extMap["AtBackgroundCost"] = backgroundCost.toString()
            val sub = MonitorSubEvent(
                MonitorSubType.END,
                "End",
                coldCost - backgroundCost,
                System.currentTimeMillis(),
                ext = extMap
            )
            local = LocalMonitorEvent(MonitorType.CUSTOM.toString(), "AppColdLaunchFromBG", sub)
        } else {
            val sub = MonitorSubEvent(
                MonitorSubType.END,
                "End",
                coldCost,
                System.currentTimeMillis()
            )
            // Without background time, the full coldCost is reported under APPLAUNCH as
            // "AppColdLaunch".
            local = LocalMonitorEvent(MonitorType.APPLAUNCH.toString(), "AppColdLaunch", sub)
        }

        addTask(local, false)
    }

    /**
     * Only the base class is notified here; this method queues no event.
     */
    override fun reportWarmStart(warmCost: Long) {
        super.reportWarmStart(warmCost)
        if (isUploadForbidden()) {
            return
        }

    }

    /**
     * Activities without SorakaLifecycle are ignored. The START cached here is closed by
     * reportPageLoadEnd for the same activity instance and pageName.
     */
    fun reportPageLoadStart(activity: Activity) {
        if (isUploadForbidden()) {
            return
        }
        val sorakaLifecycle = activity.javaClass.getAnnotation(SorakaLifecycle::class.java)
        if (sorakaLifecycle != null) {
            onMonitorEvent(
                activity,
                MonitorType.LIFECYCLE,
                sorakaLifecycle.pageName,
                MonitorSubType.START,
                "LoadStart",
                false,
                null
            )
        }
    }

    /**
     * The background cost is handed to finishSubEvent when it closes the cached START.
     */
    fun reportPageLoadEnd(activity: Activity, backgroundCost: Long) {
        if (isUploadForbidden()) {
            return
        }
        val sorakaLifecycle = activity.javaClass.getAnnotation(SorakaLifecycle::class.java)
        if (sorakaLifecycle != null) {
            onMonitorEventWithCost(
                activity,
                MonitorType.LIFECYCLE,
                sorakaLifecycle.pageName,
                MonitorSubType.END,
                "LoadEnd",
                false,
                backgroundCost,
                null
            )
        }
    }

    /**
     * Adding "Pause" to the page name gives pause pairs their own key, so they never close a
     * page-load pair on the same activity.
     */
    fun reportPauseStart(activity: Activity) {
        if (isUploadForbidden()) {
            return
        }
        val sorakaLifecyclePause = activity.javaClass.getAnnotation(SorakaLifecyclePause::class.java)
        if (sorakaLifecyclePause != null) {
            onMonitorEvent(
                activity,
                MonitorType.LIFECYCLE,
                sorakaLifecyclePause.pageName + "Pause",
                MonitorSubType.START,
                "OnPauseStart",
                false,
                null
            )
        }
    }

    fun reportPauseEnd(activity: Activity) {
        if (isUploadForbidden()) {
            return
        }
        val sorakaLifecyclePause = activity.javaClass.getAnnotation(SorakaLifecyclePause::class.java)
        if (sorakaLifecyclePause != null) {
            onMonitorEvent(
                activity,
                MonitorType.LIFECYCLE,
                sorakaLifecyclePause.pageName + "Pause",
                MonitorSubType.END,
                "OnPauseEnd",
                false,
                null
            )
        }
    }

    /**
     * A new request builder is not created; headers are added to the one passed in, which is then
     * returned.
     */
    @Throws(UnsupportedEncodingException::class)
    fun addCommonHeaders(requestBuilder: Request.Builder): Request.Builder {
        requestBuilder.addHeader("platform", "Android")
        requestBuilder.addHeader("uid", getAccountString("uid"))
        requestBuilder.addHeader("deviceId", EnvironmentService.getInstance().deviceId)
        // Each call produces a new 32-character hex id, because the dashes are removed from a
        // random UUID.
        requestBuilder.addHeader("uuid", UUID.randomUUID().toString().replace("-", ""))
        requestBuilder.addHeader("appId", Soraka.sorakaSource)
        requestBuilder.addHeader("appVersion", appVersion)
        requestBuilder.addHeader("platformVersion", Build.VERSION.SDK_INT.toString())
        // Brand, model and operator are URL-encoded so that non-ASCII names do not end up in
        // header values, which OkHttp rejects.
        requestBuilder.addHeader("deviceBrand", URLEncoder.encode(Build.BRAND, "UTF-8"))
        requestBuilder.addHeader("deviceModel", URLEncoder.encode(Build.MODEL, "UTF-8"))
        requestBuilder.addHeader("networkType", networkType)
        requestBuilder.addHeader("yppNo", getAccountString("yppNo"))
        requestBuilder.addHeader(
            "operator",
            URLEncoder.encode(NetworkUtil.getOperatorName(Soraka.applicationContext), "UTF-8")
        )
        return requestBuilder
    }

    /**
     * The value is stored as the sub-event's measured amount, and scene becomes the event's type
     * name under CUSTOM.
     */
    fun reportCustomEvent(scene: String, event: String, value: Long, ext: Map<String, String>?) {
        if (isUploadForbidden()) {
            return
        }
        val sub = MonitorSubEvent(
            MonitorSubType.END,
            event,
            value,
            System.currentTimeMillis(),
            ext = ext
        )
        val localEvent = LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, sub)
        addTask(localEvent, false)
    }

    /**
     * Any Throwable from getInstance() is caught and logged, so callers get null instead of a
     * crash.
     */
    val accountService: AccountService?
        get() {
            return try {
                AccountService.getInstance()
            } catch (e: Throwable) {
                e.printStackTrace()
                SorakaLog.debug(
                    "AccountService",
                    "AccountService.getInstance() catch " + e.localizedMessage
                )
                null
            }
        }

    val eventHashMap: ConcurrentHashMap<String, MonitorEvent>
        get() = eventHashMapLazy!!.value

    val gson: Gson
        get() = gsonLazy!!.value

    val mediaType: MediaType?
        get() = mediaTypeLazy!!.value

    /**
     * Maps NetworkUtil's numeric code to a label. For example, 3 gives "4G" and 10 gives "wifi",
     * while any unlisted code gives "UNKNOWN".
     */
    val networkType: String
        get() {
            val type = NetworkUtil.getNetworkType(Soraka.applicationContext)
            return when (type) {
                1 -> {
                    "2G"
                }
                2 -> {
                    "3G"
                }
                3 -> {
                    "4G"
                }
                10 -> {
                    "wifi"
                }
                else -> {
                    "UNKNOWN"
                }
            }
        }

    val okHttpClient: OkHttpClient
        get() = okHttpClientLazy!!.value

    val dataUploader: SorakaDataUploader
        get() = uploadDataAPMLazy!!.value

    /**
     * Returns the same lazily built SorakaDataUploader as dataUploader, exposed as a
     * MonitorUploader.
     */
    val uploader: MonitorUploader
        get() = dataUploader

    /**
     * Returns an empty string when the account service is null, when its JSONObject provider is
     * null, or when the key is absent, so uid and yppNo headers are never null.
     */
    fun getAccountString(key: String): String {
        val accountService = accountService
        var accountObj: JSONObject? = null
        if (accountService != null) {
            accountObj = accountService.getProvider(JSONObject::class.java)
        }
        var str = ""
        if (accountObj != null) {
            val result = accountObj.optString(key, "")
            if (result != null) {
                str = result
            }
        }
        return str
    }

    val appVersion: String
        get() {
            val service = EnvironmentService.getInstance()
            return service.version
        }

    /**
     * Error reports carry a cost of 0. Level, reason, content and traceId travel inside a CUSTOM
     * END sub-event whose type name is scene.
     */
    fun reportError(
        level: String, scene: String, event: String,
        reason: String, content: String?,
        traceId: String?, ext: Map<String, String>?
    ) {
        if (isUploadForbidden()) {
            return
        }
        val sub = MonitorSubEvent(
            MonitorSubType.END,
            event,
            0,
            System.currentTimeMillis(),
            level,
            reason,
            content,
            traceId,
            ext
        )
        val localEvent = LocalMonitorEvent(MonitorType.CUSTOM.toString(), scene, sub)
        addTask(localEvent, false)
    }

    /**
     * Builds the same key as onMonitorEventWithCost and drops any in-progress event without
     * queuing it.
     */
    fun removeEvent(any: Any, monitorType: MonitorType, typeName: String) {
        val key = any.toString() + monitorType.name + typeName
        if (eventHashMap.containsKey(key)) {
            eventHashMap.remove(key)
        }
    }

    private val eventHashMapLazy = lazy { ConcurrentHashMap<String, MonitorEvent>() }
    private val gsonLazy = lazy { GsonBuilder().excludeFieldsWithoutExposeAnnotation().create() }
    private val okHttpClientLazy = lazy {
        // Connect, write and read timeouts are 10 seconds each, and requests are limited to
        // HTTP/1.1.
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
    }
    private val mediaTypeLazy = lazy { MediaType.parse("application/octet-stream;charset=utf-8") }
    private val uploadDataAPMLazy = lazy { SorakaDataUploader() }
}
