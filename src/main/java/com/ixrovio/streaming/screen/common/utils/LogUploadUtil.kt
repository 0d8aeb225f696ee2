/*
 * Uploads recent live-stream log files. It asks ScreenApi for an upload token, then collects files
 * in the log/tencent/liteav folder under the app's external files directory whose names contain
 * today's, yesterday's or the day before's date. Each file goes to a Qiniu UploadManager under a
 * key built from the token's prefix, universeNo and date. fetchTokenAndUpload is the entry point;
 * uploadLogFiles runs only from the token callback, and only with a non-empty token.
 */
package com.ixrovio.streaming.screen.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UpCompletionHandler
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.screen.data.api.ScreenApi
import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import org.json.JSONObject
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object LogUploadUtil {
    /**
     * 上传xlog日志
     */
    @SuppressLint("CheckResult")
    fun fetchTokenAndUpload(context: Context, universeNo: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, universeNo), this, false, 3025, 0).isSupported) {
            return
        }
        AppMethodBeat.i(98567)
        ScreenApi
                .requestToken("log_stream_storage", 4)
                .subscribeWith(object : XxqResultSubscriber<CommonQiniuToken?>() {
                    fun onQiniuTokenReceived(qiniuToken: CommonQiniuToken?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(qiniuToken), this, false, 3022, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(98555)
                        // A null response and a null unifyToken both become an empty token, which
                        // skips the toast and the upload entirely.
                        val token: String = qiniuToken?.unifyToken.orEmpty()
                        val prefix: String? = qiniuToken?.prefix
                        if (!TextUtils.isEmpty(token)) {
                            LuxToast.show("上传成功")
                            uploadLogFiles(context, universeNo, token, prefix)
                        }
                        AppMethodBeat.o(98555)
                    }

                    // Delegates to onQiniuTokenReceived, which holds the dispatch check and the
                    // token logic.
                    override fun onSuccesses(qiniuToken: CommonQiniuToken?) {
                        AppMethodBeat.i(98556)
                        onQiniuTokenReceived(qiniuToken)
                        AppMethodBeat.o(98556)
                    }
                })
        AppMethodBeat.o(98567)
    }

    /**
     * 上传文件到七牛
     *
     * @param context
     * @param token      七牛token
     * @param universeNo 主播号
     */
    @SuppressLint("SimpleDateFormat")
    private fun uploadLogFiles(context: Context, universeNo: String, token: String, prefix: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, universeNo, token, prefix), this, false, 3025, 1).isSupported) {
            return
        }
        AppMethodBeat.i(98569)
        // Without external storage there is no log folder to scan, so the method returns having
        // uploaded nothing.
        val extra = context.getExternalFilesDir(null) ?: run {
            AppMethodBeat.o(98569)
            return
        }
        // Builds three yyyyMMdd strings: today, then one and two days back; calendar.add rolls
        // across month and year boundaries.
        val dates = ArrayList<String>()
        val calendar = GregorianCalendar()
        val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")
        calendar.time = Date() ///now
        dates.add(dateFormat.format(calendar.time))
        calendar.add(Calendar.DATE, -1)
        dates.add(dateFormat.format(calendar.time))
        calendar.add(Calendar.DATE, -1)
        dates.add(dateFormat.format(calendar.time))
        val logPath = extra.absolutePath + "/log/tencent/liteav/"
        val paths = ArrayList<Pair<String, String>>()
        val file = File(logPath)
        // The filter only collects matching files; it never accepts any entry
        file.list { dir, name ->
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dir, name), this, false, 3023, 0)
            if (patchResult.isSupported) {
                return@list patchResult.result as Boolean
            }
            AppMethodBeat.i(98558)
            // Each of the three dates is tested separately, so a name containing two of them is
            // queued twice. For example, with prefix "logs/", universeNo "123" and a match on date
            // D, the key becomes "logs/helper_123_D.xlog".
            for (date in dates) {
                if (name.contains(date)) {
                    val path = dir.absolutePath + File.separator + name
                    val filePrefix = prefix + "helper_" + universeNo + "_" + date + ".xlog"
                    paths.add(Pair(path, filePrefix))
                }
            }
            AppMethodBeat.o(98558)
            false
        }
        // If the folder does not exist, File.list never calls the filter, paths stays empty and no
        // upload starts.
        val uploadManager = UploadManager()
        for (pair in paths) {
            // Each put runs asynchronously and reports to UploadCompletionHandler; two files
            // matching the same date share one key.
            uploadManager.put(pair.first, pair.second, token, UploadCompletionHandler, null)
        }
        AppMethodBeat.o(98569)
    }

    /**
     * Receives each upload's result; beyond the dispatch check and tracing it does nothing, so
     * failures are not reported.
     */
    private object UploadCompletionHandler : UpCompletionHandler {
        override fun complete(s: String, info: ResponseInfo, jsonObject: JSONObject?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(s, info, jsonObject), this, false, 3024, 0).isSupported) {
                return
            }
            AppMethodBeat.i(98562)
            AppMethodBeat.o(98562)
        }
    }
}
