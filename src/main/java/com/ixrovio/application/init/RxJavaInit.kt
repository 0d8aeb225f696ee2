/*
 * Installs a global RxJava error handler from the main-thread init. The handler picks a path by
 * build type. Debuggable builds go to rethrowNonApiError, which throws unless the error's cause
 * looks like an API or backpressure error. Other builds go to logRxError, which logs known errors
 * and reports the rest as crashes. Both paths decide on the cause's text, not the error's own.
 */
package com.ixrovio.application.init

import android.app.Application
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.fix.reportCrash
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

class RxJavaInit : ModuleInit() {
    override fun initInBackground(application: Application?) {
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 145, 0).isSupported) return
        AppMethodBeat.i(35581)
        setErrorHandler()
        AppMethodBeat.o(35581)
    }

    fun setErrorHandler() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 145, 1).isSupported) return
        AppMethodBeat.i(35582)
        // RxJavaPlugins keeps a single handler, so this replaces any handler set earlier.
        RxJavaPlugins.setErrorHandler(object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 144, 0).isSupported) return
                AppMethodBeat.i(35579)
                if (com.velvatra.util.base.EnvUtil.isAppDebuggable()) {
                    rethrowNonApiError(throwable)
                } else {
                    logRxError(throwable)
                }
                AppMethodBeat.o(35579)
            }
        })
        AppMethodBeat.o(35582)
    }

    fun rethrowNonApiError(throwable: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 145, 3).isSupported) return
        AppMethodBeat.i(35584)
        val cause: Throwable? = throwable.cause
        // With no cause the text is the fixed label, which matches neither pattern, so such errors
        // are always rethrown in debuggable builds.
        val tips = if (cause == null) "rxErrorHandler Error" else {
            cause.toString()
        }
        if (!tips!!.contains("ApiException") && !tips.contains("io.reactivex.exceptions.MissingBackpressureException")) {
            // Anything other than an API or backpressure error is rethrown
            AppMethodBeat.o(35584)
            throw throwable
        }
        // Matching errors are only logged, with the cause text as the message.
        Log.e("rxJavaPlugins", tips, throwable)
        AppMethodBeat.o(35584)
    }

    fun logRxError(throwable: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(throwable), this, false, 145, 2).isSupported) return
        AppMethodBeat.i(35583)
        try {
            val cause: Throwable? = throwable?.cause
            val tips = if (cause == null) "rxErrorHandler Error" else {
                cause.toString()
            }
            // Matched patterns (API, backpressure, HTTP 502 or 400, and the custom marker text)
            // are only written to the log; for example, a cause whose text contains "HTTP 502"
            // never reaches reportCrash.
            if (tips!!.contains("ApiException") || tips.contains("io.reactivex.exceptions.MissingBackpressureException") || tips.contains("retrofit2.adapter.rxjava2.HttpException: HTTP 502") || tips.contains("retrofit2.adapter.rxjava2.HttpException: HTTP 400") || tips.contains("java.lang.Throwable: xxqRxCustom:")) {
                LogUtil.logThrowable("CrashCatch", tips, throwable)
                AppMethodBeat.o(35583)
                return
            }
            // Everything else is reported as a crash under the RxErrorHandler key, with an empty
            // extra argument.
            reportCrash("RxErrorHandler", throwable, "")
        } catch (e: Throwable) {
        }
        // Any failure while logging or reporting has been swallowed, so the handler itself does
        // not throw on this path.
        AppMethodBeat.o(35583)
    }

    override fun tag(): String {
        return "RxJava"
    }
}
