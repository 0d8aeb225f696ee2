/*
 * Finds an attribution stp value when MainActivity starts and reports it through LiveApi. init
 * registers lifecycle callbacks. The start callback first takes stp from the launch intent's link
 * through getStpFromUri. If that gives nothing, it reads the clipboard through readClipboardStp,
 * which accepts only text ending in clipboardSuffix. A found value is passed to uploadStp, and the
 * clipboard is emptied. The single manager is created lazily and reached through instance.
 */
package com.ixrovio.utils

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.main.MainActivity
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 归因处理管理，主要包括：
 * 归因标识上传、剪切板处理
 */
class AttributionManager {

    /**
     * 从剪切板读取
     *
     */
    fun readClipboardStp(): String? {
        // Every return path ends with AppMethodBeat.o using the same id as the opening i call, so
        // keep that pairing when adding returns.
        AppMethodBeat.i(46720)
        try {
            // Returns an empty string when there is no clip or it has no items. Returns null when
            // the text holds the fixed marker, yields no stp, or anything throws. Otherwise
            // returns the extracted stp.
            val clipboard = EnvironmentService.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboard.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                var clipText = ""
                if (item != null && item.text != null)
                    clipText = item.text.toString()

                if (hasStpMarker(clipText)) {
                    AppMethodBeat.o(46720)
                    return null
                }
                val stp = extractStp(clipText)
                // The clipboard is emptied only after a non-empty stp was found, so other copied
                // text stays.
                if (!stp.isNullOrEmpty()) {
                    clearClipboard()
                }
                AppMethodBeat.o(46720)
                return stp
            }
            AppMethodBeat.o(46720)
            return ""
        } catch (e: Exception) {
            AppMethodBeat.o(46720)
            return null
        }
    }

    /**
     * 剪切板文本是否含有固定的 stp 标记
     */
    private fun hasStpMarker(clipData: String) : Boolean {
        AppMethodBeat.i(46723)
        val contains = clipData.contains("stp=05193E31B7BE2C7A")
        AppMethodBeat.o(46723)
        return contains
    }


    /**
     * 清除剪切板内容
     */
    fun clearClipboard() {
        AppMethodBeat.i(46721)
        val clipboard = EnvironmentService.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
        AppMethodBeat.o(46721)
    }

    /**
     *  从 Uri 中提取 STP
     */
    fun getStpFromUri(uri: Uri?): String? {
        AppMethodBeat.i(46718)
        if (uri?.toString()?.contains("npage/attribution").booleanOrFalse() && uri != null) {
            val stp = uri.getQueryParameter("stp")
            if (stp != null) {
                AppMethodBeat.o(46718)
                return stp
            }
        }
        AppMethodBeat.o(46718)
        return null
    }

    /**
     * 从剪切板文本提取 stp 参数
     */
    private fun extractStp(text: String?): String? {
        AppMethodBeat.i(46724)
        // Only text ending with clipboardSuffix counts. Every occurrence of the suffix is then
        // removed and the rest is parsed as a URI.
        if (text == null || !text.endsWith(clipboardSuffix)) {
            AppMethodBeat.o(46724)
            return null
        }
        return try {
            Uri.parse(
                    text.replace(
                            clipboardSuffix,
                            ""
                    )
            ).getQueryParameter("stp")
        } catch (e: Exception) {
            null
        }.also { AppMethodBeat.o(46724) }
    }

    /**
     * 上传归因标识 上传参数input
     */
    fun uploadStp(input: String?) {
        AppMethodBeat.i(46717)
        // Null input is only logged. Any non-null value starts the report, whose subscription is
        // not kept and has no result handler.
        LogUtil.d("uploadStp", input)
        if (input != null) {
            LiveApi.reportIdentifier(input).subscribe()
        }
        AppMethodBeat.o(46717)
    }

    /**
     * 注册Activity生命周期回调
     */
    fun init(application: Application?) {
        AppMethodBeat.i(46716)
        // A null application registers nothing. Each call adds another callback, so calling init
        // twice repeats every check and upload.
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppMethodBeat.i(46706)

                AppMethodBeat.o(46706)
            }

            override fun onActivityStarted(activity: Activity) {
                AppMethodBeat.i(46708)
                // Runs after the delayOnUiThreadFunction delay of 300 on every start of
                // MainActivity, including returns from the background. The class must match
                // exactly, so subclasses are ignored.
                this.delayOnUiThreadFunction(300) {
                    AppMethodBeat.i(46702)
                    if (activity.javaClass == MainActivity::class.java) {
                        val stp = getStpFromUri(activity.intent.data)
                        // A non-blank deep-link stp wins and the clipboard is emptied unread. Only
                        // a null or blank one leads to reading the clipboard.
                        if (stp?.isNotBlank().booleanOrFalse()) {
                            uploadStp(stp)
                            clearClipboard()
                        } else {
                            val clipboardStp = readClipboardStp()
                            if (clipboardStp?.isNotBlank().booleanOrFalse()) {
                                uploadStp(clipboardStp)
                            }
                        }
                    }
                    AppMethodBeat.o(46702)
                }
                AppMethodBeat.o(46708)
            }

            override fun onActivityResumed(activity: Activity) {
                AppMethodBeat.i(46709)

                AppMethodBeat.o(46709)
            }

            override fun onActivityPaused(activity: Activity) {
                AppMethodBeat.i(46711)

                AppMethodBeat.o(46711)
            }

            override fun onActivityStopped(activity: Activity) {
                AppMethodBeat.i(46712)

                AppMethodBeat.o(46712)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                AppMethodBeat.i(46714)

                AppMethodBeat.o(46714)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppMethodBeat.i(46715)

                AppMethodBeat.o(46715)
            }
        })
        AppMethodBeat.o(46716)
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AttributionManager() }

        val instance: AttributionManager
            get() {
                AppMethodBeat.i(46692)
                val value = instanceLazy.value
                AppMethodBeat.o(46692)
                return value
            }

        /**
         * Built when the companion is initialised, from a project config setting placed between #
         * signs. Reassigning it changes what extractStp accepts and strips.
         */
        var clipboardSuffix =  " 复制打开#" + ProjectConfigServiceImpl.getStringSetting8("示例应用") + "#"

    }
}
