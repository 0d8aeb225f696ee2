/*
 * Turns a JSON memory-analysis report into a flat map of reason, leaking class, time and category,
 * adds device, build, user and navigation details, and posts the result gzip-compressed to a
 * crash-log endpoint. reportCrash drives the flow: parseCrashInfo pulls out the fields,
 * formatCrashTime reshapes the time, buildReportParams assembles the payload with help from
 * buildCrashContent, getActivityHistory, getAppVersion and getMapId, and sendReport enqueues the
 * request. The key fields set in init are shared by parseCrashInfo and reportCrash, so both read
 * and write the same map entries. Every method first hands its arguments to PatchDispatcher and
 * returns that result instead when the call is marked supported.
 */
package com.ixrovio.application.init

import android.app.Activity
import android.app.Application
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.XYZUserInfoService
import com.elralix.crashcatch.utils.CatcherUtils
import com.elralix.crashcatch.utils.StringUtils
import com.elralix.crashreport.YppCrashReportManager
import com.elralix.crashreport.recent.RecentActivityLinkedSize
import com.elralix.okhttpclient.OkHttpUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.app.AppId
import com.velvatra.commonlib.utils.app.AppUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ListUtils
import com.velvatra.util.log.LogUtil
import java.io.IOException
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

object UniverseCrashOOMReport {

    /**
     * Target of every request built in sendReport; assigned once in init.
     */
    private var crashLogUrl: String? = null
    private var reasonKey: String? = null
    private var classReferenceKey: String? = null
    private var crashTimeKey: String? = null
    /**
     * Used only as the map key for the category entry; the value stored under it is "OOM" or
     * "ChunkMalloc".
     */
    private var oomCategory: String? = null

    /**
     * Runs on first access to the object, before any method reads these fields, which is what the
     * non-null assertions in parseCrashInfo rely on.
     */
    init {
        crashLogUrl = "https://crashlog.example/broker-service/crashlog"

        reasonKey = "reason"
        classReferenceKey = "classReference"
        crashTimeKey = "crashTime"
        oomCategory = "OOM"
    }

    fun reportCrash(application: Application?, crashContent: String?) {
        if (PatchDispatcher.dispatch(arrayOf(application, crashContent), this, false, 157, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35643)
        // Null or empty content returns before parsing, so nothing is sent.
        if (TextUtils.isEmpty(crashContent)) {
            AppMethodBeat.o(35643)
            return
        }

        val leakInfoMap = parseCrashInfo(crashContent)
        val reason = leakInfoMap[reasonKey]
        val crashTime = leakInfoMap[crashTimeKey]
        val classReference = leakInfoMap[classReferenceKey]
        val processName = CatcherUtils.getProcessName(application)
        // The category is absent when parsing stopped early or when neither gcPaths nor classInfos
        // set it, which leads to the "OOM" fallback below.
        var category = leakInfoMap[oomCategory]
        val formatCrashTime = formatCrashTime(crashTime)
        if (TextUtils.isEmpty(category)) {
            category = "OOM"
        }
        // Exceptions from building or enqueuing are printed, not rethrown; network failures arrive
        // later in the callback and never reach this catch.
        try {
            val params = buildReportParams(category, processName, reason, formatCrashTime, crashContent, classReference)
            sendReport(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(35643)
    }

    @Throws(IOException::class)
    fun sendReport(mapBody: Map<String, Any?>?) {
        if (PatchDispatcher.dispatch(arrayOf(mapBody), this, false, 157, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35644)
        // The map is serialized with fastjson and gzip-compressed, so the body is binary and not
        // readable form data.
        val body = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                StringUtils.compressGzip(JSON.toJSONString(mapBody), null))
        val request = Request.Builder()
                .url(crashLogUrl)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept-Encoding", "gzip")
                .post(body)
                .build()

        // enqueue returns at once and the callback runs on the HTTP client's thread; a failure is
        // dropped and a response is only logged.
        OkHttpUtil.getInstance().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (PatchDispatcher.dispatch(arrayOf(call, e), this, false, 156, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35641)
                AppMethodBeat.o(35641)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (PatchDispatcher.dispatch(arrayOf(call, response), this, false, 156, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(35642)
                LogUtil.d("OOM Crash Report response =$response")
                AppMethodBeat.o(35642)
            }
        })
        AppMethodBeat.o(35644)
    }

    /**
     * Plain values come from Build and the user and environment services; crashContent is expanded
     * with navigation history, and processor is always "main" whatever processName holds.
     */
    fun buildReportParams(category: String?, processName: String?, reason: String?, crashTime: String?, crashContent: String?, classReference: String?): HashMap<String, Any?> {
        val proxy = PatchDispatcher.dispatch(arrayOf(category, processName, reason, crashTime, crashContent, classReference), this, false, 157, 2)
        if (proxy.isSupported) {
            return proxy.result as HashMap<String, Any?>
        }
        AppMethodBeat.i(35645)
        val params = HashMap<String, Any?>()
        params["appId"] = AppId.XXQ.id.toString()
        params["appVersion"] = getAppVersion()
        params["platform"] = "android"
        params["platVersion"] = Build.VERSION.RELEASE
        params["processor"] = "main"
        params["crashTime"] = crashTime
        params["deviceBrand"] = Build.BRAND
        params["deviceModel"] = Build.MODEL
        // A fresh random id on each call, so sending the same crash twice yields two different
        // ids.
        params["uuid"] = UUID.randomUUID().toString()
        params["crashContent"] = buildCrashContent(crashContent)
        params["category"] = category
        val environmentService = EnvironmentService.getInstance()
        params["debug"] = environmentService.isTestEnvironment

        params["reason"] = reason
        params["module"] = classReference
        params["mapId"] = getMapId()
        params["processName"] = processName
        params["os-build"] = Build.ID
        params["device-fingerprint"] = Build.FINGERPRINT
        params["unionId"] = XYZUserInfoService.getInstance().getUserId()
        AppMethodBeat.o(35645)
        return params
    }

    /**
     * In a test environment the suffix marks the build, e.g. version name "1.0" becomes
     * "1.0_debug".
     */
    fun getAppVersion(): String {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 157, 6)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(35649)
        val environmentService = EnvironmentService.getInstance()
        val appVersion = if (environmentService.isTestEnvironment) {
            AppUtil.getVersionName() + "_debug"
        } else {
            AppUtil.getVersionName()
        }
        AppMethodBeat.o(35649)
        return appVersion
    }

    /**
     * Layout is a leading newline, the message (a null message prints as "null"), the activity
     * list, then recent activities between braces.
     */
    fun buildCrashContent(crashMsg: String?): String {
        val proxy = PatchDispatcher.dispatch(arrayOf(crashMsg), this, false, 157, 4)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(35647)
        val recentActivities: RecentActivityLinkedSize<String>? = YppCrashReportManager.getInstance().recentActivities
        var content = ""
        val builder = StringBuilder("")
        try {
            builder.append("\n")
            builder.append(crashMsg)
            builder.append("\n")

            builder.append("Url Schema history full:")
            builder.append("\n")
            builder.append(getActivityHistory())
            builder.append("\n")

            builder.append("Recent Activities:").append("\n")
            builder.append("{").append("\n")
            // Entries are printed from the last index down to 0, e.g. size 3 prints [2], [1], [0].
            if (recentActivities != null && recentActivities.size > 0) {
                var i = recentActivities.size - 1
                while (i >= 0) {
                    builder.append(recentActivities[i]).append("\n")
                    i--
                }
            }
            // content is assigned only after the closing brace, so an exception anywhere above
            // leaves the whole section as "".
            content = builder.append("}").append("\n").toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(35647)
        return content
    }

    /**
     * Lists the class name of each tracked activity, one per line, skipping null entries; an empty
     * list returns "".
     */
    fun getActivityHistory(): String {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 157, 7)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(35652)
        try {
            val appLifecycleManager = AppLifecycleManager.getInstance()
            val activities: List<Activity> = appLifecycleManager.getActivityList()
            if (ListUtils.isEmpty(activities)) {
                AppMethodBeat.o(35652)
                return ""
            }
            val builder = StringBuilder()
            for (j in activities) {
                if (j != null) builder.append(j.javaClass.name).append("\n")
            }
            AppMethodBeat.o(35652)
            return builder.toString()
        } catch (e: Throwable) {
        }
        AppMethodBeat.o(35652)
        return ""
    }

    /**
     * Combines a fixed prefix with the version code, e.g. 120 gives "universe120".
     */
    fun getMapId(): String {
        val proxy = PatchDispatcher.dispatch(arrayOf(), this, false, 157, 3)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(35646)
        val buildString = "universe" + AppUtil.getVersionCode()
        AppMethodBeat.o(35646)
        return buildString
    }

    /**
     * getJSONArray and getJSONObject throw when a key is missing, so a report without gcPaths also
     * skips runningInfo and classInfos; whatever was filled before the throw is still returned.
     */
    fun parseCrashInfo(crashContent: String?): HashMap<String, String> {
        val proxy = PatchDispatcher.dispatch(arrayOf(crashContent), this, false, 157, 5)
        if (proxy.isSupported) {
            return proxy.result as HashMap<String, String>
        }
        AppMethodBeat.i(35648)
        val infoMap = HashMap<String, String>()
        try {
            val json = JSONObject(crashContent)

            val gcPaths = json.getJSONArray("gcPaths")
            if (gcPaths != null) {
                for (i in 0 until gcPaths.length()) {
                    val pathInfo = gcPaths.getJSONObject(i)
                    if (pathInfo != null) {
                        // The reason is written while absent or empty, so the first non-empty
                        // leakReason across paths wins, e.g. "" then "X" leaves "X"; the category
                        // is set to "OOM" each time it is written.
                        val containsReason = infoMap.containsKey(reasonKey) && TextUtils.isEmpty(infoMap[reasonKey])
                        if (!infoMap.containsKey(reasonKey) || containsReason) {
                            infoMap[reasonKey!!] = pathInfo.optString("leakReason", "")
                            infoMap[oomCategory!!] = "OOM"
                        }
                        val path = pathInfo.getJSONArray("path")

                        for (j in 0 until path.length()) {
                            val pathInfo = path.getJSONObject(j)
                            if (pathInfo != null) {
                                val containsClassRef = infoMap.containsKey(classReferenceKey) && TextUtils.isEmpty(infoMap[classReferenceKey])
                                val referenceType = pathInfo.optString("referenceType", "")
                                if (!infoMap.containsKey(classReferenceKey) || containsClassRef) {
                                    // Only STATIC_FIELD steps count; the first one whose
                                    // declaredClass is non-empty sticks, and an empty one can be
                                    // overwritten later.
                                    if (referenceType == "STATIC_FIELD")
                                        infoMap[classReferenceKey!!] = pathInfo.optString("declaredClass", "")
                                }
                            }
                        }
                    }
                }

            }

            val runningInfo = json.getJSONObject("runningInfo")
            if (runningInfo != null) {
                // Raw time string, later reshaped by formatCrashTime.
                infoMap[crashTimeKey!!] = runningInfo.optString("nowTime", "")
            }

            val classInfos = json.getJSONArray("classInfos")
            // Only the first classInfos entry is read, as a fallback: its className is used only
            // if no static-field class was found.
            if (classInfos != null && classInfos.length() > 0) {
                val pathInfo = classInfos.getJSONObject(0)

                val containsClassRef = infoMap.containsKey(classReferenceKey) && TextUtils.isEmpty(infoMap[classReferenceKey])
                if (!infoMap.containsKey(classReferenceKey) || containsClassRef) {
                    infoMap[classReferenceKey!!] = pathInfo.optString("className", "")
                }

                val containsYskdlogType = infoMap.containsKey(oomCategory) && TextUtils.isEmpty(infoMap[oomCategory])
                // ChunkMalloc applies only when no gcPaths entry set the category, so a report
                // with gcPaths stays "OOM".
                if (!infoMap.containsKey(oomCategory) || containsYskdlogType) {
                    infoMap[oomCategory!!] = "ChunkMalloc"
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(35648)
        return infoMap
    }


    /**
     * A value without "_" or with an empty second part is returned unchanged.
     */
    fun formatCrashTime(time: String?): String? {
        val patch = PatchDispatcher.dispatch(arrayOf(time), this, false, 157, 8)
        if (patch.isSupported) {
            return patch.result as String
        }
        AppMethodBeat.i(35653)
        var crashTime = time
        if (!TextUtils.isEmpty(time)) {
            // The part after "_" becomes a clock time by turning '-' into ':'
            val segment = time?.split("_".toRegex())!!.dropLastWhile(String::isEmpty).toTypedArray()
            // Parts after the second are dropped, e.g. "a_10-05-30_x" gives "a 10:05:30"; trailing
            // empty parts were removed by dropLastWhile, so "a_" has one part and stays as is.
            if (segment.size > 1) {
                val timeInfo = segment[1]
                if (!TextUtils.isEmpty(timeInfo)) {
                    val corretTime = timeInfo.replace("-".toRegex(), ":")
                    crashTime = segment[0] + " " + corretTime
                }
            }
        }
        AppMethodBeat.o(35653)
        return crashTime
    }
}
