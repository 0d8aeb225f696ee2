/*
 * Startup module that sets up crash reporting. It configures the crash report manager with a
 * report data object and an upload address, sends reports, installs CrashFinishListener on a new
 * crash catcher, and switches ANR catching with the app's foreground and background state. When a
 * config flag allows it and this is the main process, it also sets up KOOM heap monitoring; each
 * heap report file is read as UTF-8 text, logged and handed to UniverseCrashOOMReport. init,
 * initOomMonitor, readFileText and the listener callbacks first ask the patch dispatcher and skip
 * their own body when it reports the call as handled.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.kwai.koom.javaoom.KOOM
import com.kwai.koom.javaoom.common.KConfig
import com.kwai.koom.javaoom.report.HeapReportUploader
import com.ixrovio.crash.CrashReportData
import com.elralix.crashcatch.utils.CatcherUtils
import com.elralix.crashreport.YppCrashReportManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.crash.CrashCatcher
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset

class CrashReportInit : ModuleInit(){
    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 116, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35223)
        val builder = YppCrashReportManager.CrashParamsBuilder()
                .setReportData(CrashReportData())
        builder.setReportUrl("https://crashlog.example/broker-service/crashlog")
        YppCrashReportManager.getInstance().init(application, builder)
        // Called after init, so the manager already holds the report URL and report data when it
        // sends.
        YppCrashReportManager.getInstance().sendCrashReports()
        // The catcher instance is not stored; CrashFinishListener is an object, so the same
        // listener instance serves every crash.
        CrashCatcher().setListener(CrashFinishListener)
        // Foreground stops ANR catching and background starts it, so catching follows the app's
        // visibility; onExit does nothing.
        AppLifecycleManager.getInstance().registerAppStatusListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 114, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(34997)
                YppCrashReportManager.getInstance().stopAnrCatch()
                AppMethodBeat.o(34997)
            }

            override fun onBackground() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 114, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(34998)
                YppCrashReportManager.getInstance().startAnrCatch()
                AppMethodBeat.o(34998)
            }

            override fun onExit() {}
        })
        // The config default is true, and heap monitoring is set up only in the main process with
        // a non-null application.
        if (ConfigService.getInstance().getBoolean("xxqOOMMonitor", true) && CatcherUtils.isMainProcess(application) && application != null) {
            initOomMonitor(application)
        }
        AppMethodBeat.o(35223)
    }

    override fun postInit(application: Application?) {}
    override fun tag(): String {
        return "CrashReport"
    }

    /**
     * KOOM 配置
     */
    private fun initOomMonitor(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 116, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35224)
        KOOM.init(application)
        val config = KConfig.KConfigBuilder()
                .rootDir(application.cacheDir.absolutePath + "/OOM").build()
        KOOM.getInstance().setKConfig(config)
        // The uploader reads the file as text, logs it, and reports it with the captured
        // application; a null or unreadable file produces an empty string.
        KOOM.getInstance().setHeapReportUploader(object : HeapReportUploader {
            override fun upload(file: File?) {
                if (PatchDispatcher.dispatch(arrayOf(file), this, false, 115, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(35000)
                val content = readFileText(file)
                LogUtil.d("OOM  content:  $content")
                UniverseCrashOOMReport.reportCrash(application, content)
                AppMethodBeat.o(35000)
            }
        })
        AppMethodBeat.o(35224)
    }

    /**
     * Returns the dispatcher's result when it handles the call. Otherwise it reads the file in one
     * read into a buffer sized by available() and decodes it as UTF-8. A null file gives an empty
     * string, and an exception thrown before decoding leaves the content empty.
     */
    private fun readFileText(file: File?): String {
        val result = PatchDispatcher.dispatch(arrayOf(file), this, false, 116, 2)
        return if (result.isSupported) {
            result.result as String
        } else {
            var content: String = ""
            AppMethodBeat.i(35226)
            var fis: FileInputStream? = null
            if (file != null) {
                try {
                    fis = FileInputStream(file)
                    var buffer = ByteArray(fis.available())
                    fis.read(buffer)
                    content = String(buffer, Charset.forName("utf-8"))
                    fis.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        fis?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                AppMethodBeat.o(35226)
                return content
            }
            AppMethodBeat.o(35226)
            return ""
        }
    }

}
