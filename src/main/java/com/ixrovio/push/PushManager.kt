/*
 * Turns push payloads into actions. handlePushExtras parses the extras string, records UTM
 * parameters through trackUtmParams, then opens urlScheme through ARouter unless a background
 * restriction blocks it. receiveMessage acts on log-upload commands for Android targets only,
 * through Zego or Logan. Each method first lets PatchDispatcher handle the call, and AppMethodBeat
 * o is called again before each later early return.
 */
package com.ixrovio.push

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.dianping.logan.UploadModel
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.DeviceInfo
import com.mivomex.common.util.OsHelper
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

object PushManager {

    fun handlePushExtras(extras: String) {
        if (PatchDispatcher.dispatch(arrayOf(extras), this, false, 567, 0).isSupported) {
            return
        }

        AppMethodBeat.i(45830);
        val jsonObject = JsonUtil.parseJsonObject(extras)
        var urlScheme = JsonUtil.getUnescapedStringOrg(jsonObject, "urlScheme")
        // A missing or empty urlScheme falls back to the root scheme, so tracking and navigation
        // still get a URI.
        if (TextUtils.isEmpty(urlScheme)) {
            urlScheme = "exampleapp://"
        }

        trackUtmParams(urlScheme)
        // The error toast is shown and navigation skipped only when the OS is background-limited
        // and this app may not run in the background; tracking has already run by then.
        if (OsHelper.hasBackgroundLimit()) {
            if (!DeviceInfo.isBackgroundRunAllowed(EnvironmentService.getInstance().context)) {
                SnackBarUtil.showErrorToast("\u8bf7\u6253\u5f00\u5e94\u7528\u7ba1\u7406-\u540e\u53f0\u7ba1\u7406\u8bbe\u7f6e")
                AppMethodBeat.o(45830);
                return
            }
        }

        ARouter.getInstance()
                .build(Uri.parse(urlScheme))
                .navigation()
        AppMethodBeat.o(45830);
    }

    private fun trackUtmParams(urlScheme: String) {
        if (PatchDispatcher.dispatch(arrayOf(urlScheme), this, false, 567, 1).isSupported) {
            return
        }

        AppMethodBeat.i(45832);
        if (TextUtils.isEmpty(urlScheme)) {
            AppMethodBeat.o(45832);
            return
        }

        val params = H5CommonUtil.parseUrlParams(urlScheme)
        val value = HashMap<String, String>()
        // Worked case: parsed params that hold only utm_medium=push give utm_medium=push and
        // utm_source=11, leave out utm_name, and still get utm_scheme and utm_time.
        if (params != null) {
            val utmMedium = params.getString("utm_medium")
            if (!TextUtils.isEmpty(utmMedium)) {
                value["utm_medium"] = utmMedium
            }

            val utmSource = params.getString("utm_source")
            if (!TextUtils.isEmpty(utmSource)) {
                value["utm_source"] = utmSource
            } else {
                value["utm_source"] = "11"
            }

            val utmName = params.getString("utm_name")
            if (!TextUtils.isEmpty(utmName)) {
                value["utm_name"] = utmName
            }
        } else {
            value["utm_source"] = "11"
        }

        value["utm_scheme"] = urlScheme
        // The time uses the device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        value["utm_time"] = simpleDateFormat.format(Date())
        YppTracker.trackClickWithParams("ElementId-597558G3", "PageId-52269DCB", value)
        AppMethodBeat.o(45832);
    }

    fun receiveMessage(extras: JSONObject?) {
        if (PatchDispatcher.dispatch(arrayOf(extras), this, false, 567, 2).isSupported) {
            return
        }

        AppMethodBeat.i(45834);
        LogUtil.log("receiveMessage extras " + extras?.toString())
        val monitorTime = extras?.getString("monitorTime")
        val traceId = extras?.getString("traceId")
        val platform = extras?.getString("platform")
        val businessId = extras?.getString("businessId")
        // Null extras leave platform null, so only the log line runs. A Zego businessId calls
        // ZegoLiveRoom.uploadLog and stops.
        if (!TextUtils.isEmpty(platform) && platform!!.contains("Android")) {
            if ("Zego" == businessId) {
                ZegoLiveRoom.uploadLog()
                AppMethodBeat.o(45834);
                return
            }
            if (!TextUtils.isEmpty(monitorTime)) {
                // Malformed monitorTime text makes this constructor throw out of the method; an
                // empty array ends it with nothing uploaded.
                val jsonArray = JSONArray(monitorTime)
                if (jsonArray.length() == 0) {
                    AppMethodBeat.o(45834);
                    return
                }
                val date = ArrayList<UploadModel>()
                // Each entry becomes one UploadModel with the entry in a and the shared traceId in
                // b; two entries give two models with the same traceId, passed together to
                // Logan.k.
                for (i in 0 until jsonArray.length()) {
                    val uploadModel = UploadModel()
                    uploadModel.a = jsonArray.getString(i);
                    uploadModel.b = traceId;
                    date.add(uploadModel);
                    LogUtil.log("monitor_uploadModel date" + uploadModel.a + " traceId " + traceId)
                }
                Logan.k(date)
            }
        }
        AppMethodBeat.o(45834);
    }

}
