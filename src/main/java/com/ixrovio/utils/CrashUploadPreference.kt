/*
 * Keeps crash-related values in a BaseSPUtil store, reached through one lazily created instance.
 * crashBeginDate reads the stored crash start time and deletes it in the same step.
 */
package com.ixrovio.utils

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 崩溃上传相关的本地存储
 */
class CrashUploadPreference : BaseSPUtil(EnvironmentService.getInstance().context, "xxq_CrashUploadPreference") {

    /**
     * 读取并清除崩溃开始时间，按 yyyy-MM-dd 返回
     */
    @get:SuppressLint("SimpleDateFormat")
    val crashBeginDate: String?
        get() {
            AppMethodBeat.i(46735)
            // 0 means nothing was recorded. Any non-zero read removes the key, so a second read
            // returns null even if formatting failed.
            val beginTime = get("CRASH_BEGIN_TIME", 0L)
            var crashDate: String? = null
            if (beginTime != 0L) {
                remove("CRASH_BEGIN_TIME")
                // Formats in the device's default time zone, so a start time at local noon gives
                // that local day as yyyy-MM-dd. Parsing and re-formatting returns that same
                // string.
                val format = SimpleDateFormat("yyyy-MM-dd")
                try {
                    val formatDate = format.format(beginTime)
                    crashDate = format.format(format.parse(formatDate))
                } catch (e: ParseException) {
                }

                AppMethodBeat.o(46735)
                return crashDate
            }
            AppMethodBeat.o(46735)
            return null
        }

    companion object {
        private val instanceLazy = lazy { CrashUploadPreference() }

        val instance: CrashUploadPreference
            get() {
                AppMethodBeat.i(46734)
                val value = instanceLazy.value
                AppMethodBeat.o(46734)
                return value
            }
    }
}
