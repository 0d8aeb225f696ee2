/*
 * Installs a process-wide default uncaught-exception handler during module init and decides, crash
 * by crash, whether the crash is swallowed or passed on. init builds a
 * SystemCrashExceptionHandler, whose constructor saves the existing default handler and then
 * registers itself. On a crash, tryHandleCrash reports the stack text and returns true when that
 * text matches an ignored exception name, or a known crash signature in the XBox game process.
 * When tryHandleCrash returns true, uncaughtException re-enters the main looper in that process.
 * Otherwise it forwards the crash to the saved handler.
 */
package com.ixrovio.application.init

import android.app.Application
import android.os.Looper
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.crashcatch.anr.ReadFileUtil
import com.elralix.crashcatch.utils.CatcherUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class SystemCrashCatchUtilInit : ModuleInit() {
    class SystemCrashExceptionHandler(val hostApplication: Application?) :
        Thread.UncaughtExceptionHandler {
        /**
         * Kotlin runs property initializers and init blocks in source order, so this captures the
         * earlier default before the init block below replaces it; it may be null.
         */
        var previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

        init {
            // 注册
            AppMethodBeat.i(35621)
            // From here on, every thread without a handler of its own reports its crashes to this
            // object.
            Thread.setDefaultUncaughtExceptionHandler(this)
            AppMethodBeat.o(35621)
        }

        /**
         * Names are matched as plain substrings of the whole stack text, not against the
         * exception's class.
         */
        val ignoredExceptionNames = arrayOf("DeadSystemException")
        /**
         * These are checked only in the XBox game process; each entry is a fragment of a
         * null-reference message.
         */
        val knownCrashSignatures = arrayOf(
            "setLayerPaint(android.graphics.Paint)' on a null object reference",
            "pushLayerUpdate(android.graphics.TextureLayer)' on a null object reference",
            "VirtualRefBasePtr.get()' on a null object reference"
        )

        /**
         * Returns true when the crash should be swallowed. Example: a stack text containing
         * DeadSystemException returns true in any process, before the process check; a text
         * containing only the pushLayerUpdate fragment returns true only in the XBox game process.
         */
        fun tryHandleCrash(ex: Throwable): Boolean {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(ex),
                this,
                false,
                151,
                0
            )
            // A supported patch result stands in for the whole method, including the reporting
            // below.
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(35617)
            val stackTrace = ReadFileUtil.getExceptionText(ex)
            // Every crash that gets this far is reported before any matching; with no cause the
            // message reads "Error: null".
            Soraka.reportErrorWithContent(
                "SystemCrashCatchUtilInit",
                "tryDispatchMessage",
                "Error: " + ex.cause?.toString(),
                stackTrace
            )
            // 检查到 DeadSystemException 发生时，阻止线程退出
            for (ignoredExceptionName in ignoredExceptionNames) {
                if (stackTrace.contains(ignoredExceptionName)) {
                    AppMethodBeat.o(35617)
                    return true
                }
            }
            // XBOX 进程中，上报日志并检查已知崩溃特征
            val xboxProcessName = CatcherUtils.getProcessName(hostApplication)
            if (InitUtils.isXBoxGameProcess(hostApplication, xboxProcessName)) {
                // In that process the second report and the upload happen whether or not a
                // signature matches.
                Soraka.reportErrorWithContent(
                    "SystemCrashCatchUtilInit",
                    "XBOXProcess",
                    "Error: " + ex.cause?.toString(),
                    stackTrace
                )
                Soraka.uploadAll()
                // 包含关键字，则阻止线程退出
                for (knownCrashSignature in knownCrashSignatures) {
                    if (stackTrace.contains(knownCrashSignature)) {
                        AppMethodBeat.o(35617)
                        return true
                    }
                }
            }
            AppMethodBeat.o(35617)
            return false
        }

        /**
         * Restarts the message loop on the main thread so it keeps handling messages after a
         * swallowed crash; on any other thread it returns at once.
         */
        fun loopMainLooper() {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(),
                    this,
                    false,
                    151,
                    1
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(35619)
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AppMethodBeat.o(35619)
                return
            }
            try {
                // Blocks here for as long as the loop runs.
                Looper.loop()
            } catch (tr: Exception) {
                // An exception that escapes the loop is fed back through the handler, which may
                // call this method again.
                uncaughtException(Thread.currentThread(), tr)
            }
            AppMethodBeat.o(35619)
        }

        override fun uncaughtException(thread: Thread, ex: Throwable) {
            val patchResult = PatchDispatcher.dispatch(
                arrayOf<Any?>(thread, ex),
                this,
                false,
                151,
                2
            )
            if (patchResult.isSupported) {
                return
            }
            AppMethodBeat.i(35620)
            // A swallowed crash outside the XBox process returns without ever reaching the saved
            // handler.
            when (tryHandleCrash(ex)) {
                true -> {
                    val xboxProcessName = CatcherUtils.getProcessName(hostApplication)
                    if (InitUtils.isXBoxGameProcess(hostApplication, xboxProcessName)) {
                        loopMainLooper()
                    }
                    AppMethodBeat.o(35620)
                    return
                }
                else -> {
                    val previousHandler = previousHandler
                    if (previousHandler != null) {
                        // The crash is forwarded only when a saved handler exists and differs from
                        // the handler the thread reports for itself.
                        if (previousHandler != thread.uncaughtExceptionHandler) {
                            val handler = this.previousHandler
                            handler?.uncaughtException(thread, ex)
                        }
                    }
                }
            }
            AppMethodBeat.o(35620)
        }

    }

    override fun init(application: Application?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 152, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(35622)
        // Constructing the handler is enough, because its init block registers it, so no reference
        // is kept here.
        SystemCrashExceptionHandler(application)
        AppMethodBeat.o(35622)
    }

    override fun asyncInit(application: Application?) {

    }

    override fun tag(): String {
        return "SystemCrashCatchUtilInit"
    }
}
