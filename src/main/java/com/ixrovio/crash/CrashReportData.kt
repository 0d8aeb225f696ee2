/*
 * Supplies the crash reporter with app, build, user and device context. Simple getters report
 * debug state, app id, version tag and channel. toJson builds an extras object: it adds user ids,
 * then calls three helpers that append device, memory, thread and H5 details. Every collection
 * step swallows Throwable, so a report still carries whatever keys were filled before a failure.
 */
package com.ixrovio.crash

import android.app.ActivityManager
import android.content.Context
import com.bx.soraka.util.NetworkUtil
import com.ishumei.smantifraud.SmAntiFraud
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.crashreport.init.BaseCrashReportData
import com.velvatra.android.h5container.manager.H5InitManager
import com.velvatra.commonlib.utils.app.AppId
import com.velvatra.environment.EnvironmentService
import com.velvatra.locationservice.LocationService
import com.velvatra.threadmonitor.ThreadMonitor
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.AppUtil
import com.velvatra.util.base.ListUtils
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

class CrashReportData : BaseCrashReportData {

    companion object {}

    /**
     * 是否debug
     */
    override fun isDebug(): Boolean {
        val debug = EnvironmentService.getInstance().isDebug
        return debug
    }

    override fun getAppId(): String {
        val appId = AppId.XXQ.id.toString()
        return appId
    }

    /**
     * 当前存活的 Activity 类名，每行一个
     */
    override fun getUserId(): String {
        // Any error, or a null or empty activity list, returns an empty string; null entries are
        // skipped and each name ends with a newline.
        try {
            val activities = AppLifecycleManager.getInstance().activityList
            if (!ListUtils.isEmpty(activities)) {
                val result = StringBuilder()
                val size = activities.size
                for (i in 0 until size) {
                    val activity = activities[i]
                    if (activity != null) {
                        result.append(activity::class.java.name).append("\n")
                    }
                }
                return result.toString()
            }
        } catch (t: Throwable) {
        }
        return ""
    }

    /**
     * 版本名
     *
     * xxq + versionCode
     */
    override fun getAppVersion(): String {
        val s = buildTag()
        return s
    }

    /**
     * 渠道名称
     */
    override fun getChannel(): String {
        // For version name 2.3.0, a debug environment gives "2.3.0_debug", otherwise "2.3.0".
        var c = if (EnvironmentService.getInstance().isDebug) AppUtil.getVersionName() + "_" + "debug" else AppUtil.getVersionName()
        return c
    }

    override fun toJson(): JSONObject? {
        val result = JSONObject()
        try {
            val userInfo = XYZUserInfoService
            // The accId key holds the getUniverseNo value and unionId holds the getAccId value;
            // empty values are left out.
            val accId = userInfo.getUniverseNo()
            val unionId = userInfo.getAccId()
            if (accId.isNotEmpty()) {
                result.put("accId", accId)
            }
            if (unionId.isNotEmpty()) {
                result.put("unionId", unionId)
            }
            // Each helper catches its own errors, so one failing helper does not stop the later
            // ones.
            putDeviceInfo(result)
            putMemoryInfo(result)
            addTempInfo(result)
        } catch (t: Throwable) {
        }
        return result
    }

    fun addTempInfo(jsonObject: JSONObject) {
        try {
            jsonObject.put("threadPoly", ThreadMonitor.getPolyInfoSimple())
            // Only the value for key allThread_array_all_5 is stored, as threadSingle; every value
            // is logged.
            ThreadMonitor.computeAllThread { key, value ->
                if ("allThread_array_all_5" == key) {
                    jsonObject.put("threadSingle", value)
                    LogUtil.i(value)
                } else {
                    LogUtil.i(value)
                }
            }
            jsonObject.put("H5CrashAttach", H5InitManager.crashInfo)
        } catch (t: Throwable) {
        }
    }

    fun putMemoryInfo(jsonObject: JSONObject) {
        try {
            // ext is one twentieth of the heap limit, and memoryRuntime subtracts it from the
            // headroom above the current heap size. With a 512 MB max and a 200 MB total, ext is
            // 25.6 MB and memoryRuntime is 286.4 MB.
            val ext = Runtime.getRuntime().maxMemory() / 20
            jsonObject.put("memoryRuntime", formatMemory(Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() - ext))
            jsonObject.put("memoryMax", formatMemory(Runtime.getRuntime().maxMemory()))
            jsonObject.put("memoryExtend", formatMemory(ext))
            jsonObject.put("memoryTotal", formatMemory(Runtime.getRuntime().totalMemory()))
            jsonObject.put("memoryFree", formatMemory(Runtime.getRuntime().freeMemory()))
            jsonObject.put("memory", getMemoryUsage())
        } catch (t: Throwable) {
        }
    }

    fun formatMemory(count: Long): String {
        // Float division gives megabytes, so 1048576 becomes "1.0MB ,1048576B".
        val m = count * 1.0f / 1024 / 1024
        val result = "${m}MB ,${count}B"
        return result
    }

    fun putDeviceInfo(jsonObject: JSONObject) {
        try {
            jsonObject.put("packageSource", EnvironmentService.getInstance().environmentName)
            // lastLocation is read separately for latitude and longitude; a failure here also
            // skips the wifi and smId keys.
            jsonObject.put("iPlat", LocationService.obtain().lastLocation.latitude)
            jsonObject.put("iPlng", LocationService.obtain().lastLocation.longitude)
            jsonObject.put("wifi", NetworkUtil.isWifi(EnvironmentService.getInstance().context))
            jsonObject.put("smId", SmAntiFraud.getDeviceId())
        } catch (t: Throwable) {
        }
    }

    fun buildTag(): String {
        // Version code 123 gives "xxq123".
        val s = "xxq${AppUtil.getVersionCode()}"
        return s
    }

    fun getMemoryUsage(): String {
        val info = ActivityManager.MemoryInfo()
        val activityManager = EnvironmentService.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(info)
        // Both values are converted from bytes to MB, and the used amount is total minus
        // available: 4096 MB total with 1024 MB available reports 3072 MB used.
        val sta = info.availMem * 1.0f / (1024 * 1024)
        val end = info.totalMem * 1.0f / (1024 * 1024)
        val s = "可用:${sta}MB,已用:${end - sta}MB"
        return s
    }
}
