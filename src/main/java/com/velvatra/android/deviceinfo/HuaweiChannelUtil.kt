/*
 * Reads install attribution for the current package from a market content provider, only when the
 * environment name is "bx-hw", and returns it as an OuterMarketTrackMo. The getter checks the
 * environment and the package name, queries once with the package name as the selection argument,
 * and copies string columns according to how many the cursor has. Any failure during the query is
 * reported through Soraka. The cursor is closed on every path that leaves after the query.
 */
package com.velvatra.android.deviceinfo

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.deviceinfo.repository.OuterMarketTrackMo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

object HuaweiChannelUtil {
    // install attribution read from the Huawei AppGallery content provider
    val channelTrack: OuterMarketTrackMo?
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15596, 0)
            if (patchResult.isSupported) {
                return patchResult.result as OuterMarketTrackMo?
            }
            AppMethodBeat.i(17776)
            val service = EnvironmentService.getInstance()
            // Null is returned for any other environment and for a blank package name. An empty or
            // null query result instead returns an OuterMarketTrackMo with its fields unfilled.
            if (!TextUtils.equals("bx-hw", service.environmentName)) {
                AppMethodBeat.o(17776)
                return null
            }
            val outerMarketTrackMo = OuterMarketTrackMo()
            var cursor: Cursor? = null
            val data = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
            val service2 = EnvironmentService.getInstance()
            val contentResolver = service2.context.contentResolver
            val service3 = EnvironmentService.getInstance()
            val packageName = service3.context.packageName
            if (packageName == null || packageName.isBlank()) {
                AppMethodBeat.o(17776)
                return null
            }
            try {
                // Only the package name is passed, as a selection argument with no selection
                // string, projection or sort order.
                cursor = contentResolver.query(data, null, null, arrayOf(packageName), null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    // With five or more columns, columns 0, 1, 2 and 4 are copied and column 3 is
                    // skipped. With three or four columns, only the first three are copied. With
                    // two or fewer, nothing is copied.
                    if (cursor.getColumnCount() > 4) {
                        outerMarketTrackMo.INDEX_REFERRER = cursor.getString(0)
                        outerMarketTrackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                        outerMarketTrackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                        outerMarketTrackMo.INDEX_TRACKID = cursor.getString(4)
                        LogUtil.i("huawei ad channel:" + outerMarketTrackMo.INDEX_TRACKID)
                    } else if (cursor.getColumnCount() > 2) {
                        outerMarketTrackMo.INDEX_REFERRER = cursor.getString(0)
                        outerMarketTrackMo.INDEX_ENTER_AG_TIME = cursor.getString(1)
                        outerMarketTrackMo.INDEX_INSTALLED_FINISH_TIME = cursor.getString(2)
                        LogUtil.i("huawei ad channel:" + outerMarketTrackMo.INDEX_REFERRER)
                    }
                }
            } catch (th: Throwable) {
                try {
                    val stackTraceString = Log.getStackTraceString(th)
                    // The report uses the first line of the stack trace as its summary and the
                    // full trace as its content. Execution then falls through and returns the
                    // object with whatever fields were set before the throw.
                    Soraka.reportErrorWithContent(
                        "container",
                        "HuaweiChannel",
                        ExceptionLogUtil.getCrashSummary(stackTraceString),
                        stackTraceString
                    )
                } catch (th2: Throwable) {
                    // Only when the report itself fails is the cursor closed here and that second
                    // error rethrown, so the caller sees the reporting error rather than the query
                    // error.
                    if (cursor != null) {
                        cursor.close()
                    }
                    AppMethodBeat.o(17776)
                    throw th2
                }
            }
            if (cursor != null) {
                cursor.close()
            }
            AppMethodBeat.o(17776)
            return outerMarketTrackMo
        }
}
