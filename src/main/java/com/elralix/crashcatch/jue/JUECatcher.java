/*
 * Handles an uncaught exception by turning it into text and passing it to an optional reporter. In
 * the main process it also records the text for the recovery decision, and it may pass the text to
 * the logging library. Last, it forwards the original exception to the previously installed
 * handler.
 */
package com.elralix.crashcatch.jue;

import android.app.Application;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.elralix.crashcatch.anr.ReadFileUtil;
import com.elralix.crashcatch.core.Reporter;
import com.elralix.crashcatch.utils.CatcherUtils;
import com.elralix.crashcatch.utils.RecoverPrefHelper;
import com.elralix.crashreport.CrashReportManager;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.concurrent.TimeoutException;

public class JUECatcher implements
        Thread.UncaughtExceptionHandler {

    /**
     * Static, so every instance forwards to the same handler; when it is null, the exception stops
     * here after recording.
     */
    public static Thread.UncaughtExceptionHandler oldHandler;
    public Application application;


    public Reporter reporter;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (PatchDispatcher.dispatch(new Object[]{thread, ex}, this, false, 17241, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(71902);
        // A TimeoutException on the finalizer watchdog thread is dropped entirely: it is not
        // reported, recorded or passed to the old handler.
        if (thread.getName().equals("FinalizerWatchdogDaemon")) {
            if (ex instanceof TimeoutException) {
                AppMethodBeat.o(71902);
                return;
            }
        }

        String crashInfo = ReadFileUtil.throwableToString(ex);
        // The field is read once so that the null check and the call see the same reporter.
        Reporter reporter = this.reporter;
        if (reporter != null) {
            reporter.report(thread, crashInfo);
        }
        if (CatcherUtils.isMainProcess(application)) {
            RecoverPrefHelper.recordCrash(application, crashInfo);
        }
        boolean uploadCrashAuto = Logan.h();
        if (uploadCrashAuto) {
            Logan.m(crashInfo, 5);
            Logan.b();
        }
        // This runs last, so every step above has finished before the previous handler gets the
        // exception.
        passToOldHandler(thread, ex);
        AppMethodBeat.o(71902);
    }



    public final void passToOldHandler(Thread thread, Throwable ex) {
        if (PatchDispatcher.dispatch(new Object[]{thread, ex}, this, false, 17241, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(71905);
        Log.d(CrashReportManager.TAG, "  ----oldHandler =" + oldHandler);
        if (oldHandler != null) {
            oldHandler.uncaughtException(thread, ex);
        }
        AppMethodBeat.o(71905);
    }



    public interface HandlerException {
        void handle(long time, Thread thread, Throwable e);
    }

}
