/*
 * Fetches an upload token from StreamApi and, only when a non-empty token arrives, uploads log
 * files from today and the two previous days, taken from two folders under the app's external
 * files directory, through the Qiniu UploadManager. The toast is shown as soon as the token
 * request is subscribed, not from the success callback. Each helper builds the three day strings
 * and scans its folder. It pairs each matching file with a storage key made from the prefix,
 * universeNo, log source, day and a per-day index, then issues one put per pair.
 */
package com.ixrovio.streaming.common.tools

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.screen.data.bean.CommonQiniuToken
import com.velvatra.lux.widget.toast.LuxToast

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object LogUploadUtil {

    @SuppressLint("CheckResult")
    fun upload(context: Context, universeNo: String) {
        val scene = "log_stream_storage"
        val expireTime = 4
        StreamApi.getUploadToken(scene, expireTime).subscribeWith(object : XxqResultSubscriber<CommonQiniuToken>() {
            override fun onSuccesses(data: CommonQiniuToken?) {
                // A null response or a null unifyToken becomes an empty string, so the isEmpty
                // check skips both uploads.
                val uploadToken = data?.unifyToken ?: ""
                if (!TextUtils.isEmpty(uploadToken)) {
                    // Both helpers share the same token and prefix; a null prefix is written into
                    // every key as the text "null".
                    uploadQiniuLog(context, universeNo, uploadToken, data?.prefix)
                    uploadTencentLog(context, universeNo, uploadToken, data?.prefix)
                }
            }
        })
        // Because this sits outside onSuccesses, the success toast appears even when no token
        // comes back or no file is uploaded.
        LuxToast.showIconToast("日志上报成功")
    }

    @SuppressLint("SimpleDateFormat")
    private fun uploadQiniuLog(context: Context, universeNo: String, token: String, prefix: String?) {
        val dirFile = context.getExternalFilesDir(null)
        if(dirFile != null) {
            val logDays = ArrayList<String>()
            val calendar = GregorianCalendar()
            // Calendar.add carries across month and year ends, so running on 01-01 gives 01-01,
            // 12-31 and 12-30.
            val simpleDateFormat = SimpleDateFormat("MM-dd")
            calendar.time = Date()
            logDays.add(simpleDateFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            logDays.add(simpleDateFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            logDays.add(simpleDateFormat.format(calendar.time))
            val queryPath = dirFile.absolutePath + "/QNRTCLog/"
            val uploadList = ArrayList<Pair<String, String>>()
            for (day in logDays) {
                // The index restarts at 1 for each day and follows the order in which File.list
                // reports names.
                var index = 1
                // The filter only collects matching files; it never accepts any
                File(queryPath).list { dir, name ->
                    if (name.startsWith(day)) {
                        val path = dir.absolutePath + File.separator + name
                        // With prefix "p/", universeNo "42", day "03-05" and index 1, the key is
                        // p/universe_42_qiniu_03-05-1.log.
                        val key = "${prefix}universe_${universeNo}_qiniu_$day-$index.log"
                        uploadList.add(Pair(path, key))
                        index++
                    }
                    false
                }
            }
            // A fresh UploadManager is used for each call, and every pair gets its own put with
            // the same token.
            UploadManager().also {
                uploadList.forEach { pair ->
                    it.put(pair.first, pair.second, token, UpCompletionHandler { key, info, res ->
                        // TODO: 需要监听上传失败的消息
                    }, null)
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun uploadTencentLog(context: Context, universeNo: String, token: String, prefix: String?) {
        val dirFile = context.getExternalFilesDir(null)
        if(dirFile != null) {
            val logDays = ArrayList<String>()
            val calendar = GregorianCalendar()
            // This format carries the year, and a name matches below if the date appears anywhere
            // in it, not only at the start.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            calendar.time = Date()
            logDays.add(simpleDateFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            logDays.add(simpleDateFormat.format(calendar.time))
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            logDays.add(simpleDateFormat.format(calendar.time))
            // If this folder is missing, File.list never calls the filter, so nothing is queued
            // and no upload starts.
            val queryPath = dirFile.absolutePath + "/log/tencent/liteav/"
            val uploadList = ArrayList<Pair<String, String>>()
            for (day in logDays) {
                // Indexes here start at 0, unlike the Qiniu keys, so the first file of a day ends
                // in -0.xlog.
                var index = 0
                // The filter only collects matching files; it never accepts any
                File(queryPath).list { dir, name ->
                    if (name.contains(day)) {
                        val path = dir.absolutePath + File.separator + name
                        val key = "${prefix}universe_${universeNo}_tencent_$day-$index.xlog"
                        uploadList.add(Pair(path, key))
                        index++
                    }
                    false
                }
            }
            // Completion results are received but not acted on, so a failed upload is not reported
            // to the caller.
            UploadManager().also {
                uploadList.forEach { pair ->
                    it.put(pair.first, pair.second, token, UpCompletionHandler { key, info, res ->
                        // TODO: 需要监听上传失败的消息
                    }, null)
                }
            }
        }
    }
}
