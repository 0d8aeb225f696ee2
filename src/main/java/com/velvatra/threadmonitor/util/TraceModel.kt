/*
 * Holds the class, method and line of one stack frame, together with a key built from them.
 * setStackTrace fills every field except trace, which callers set directly.
 */
package com.velvatra.threadmonitor.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @desc: trace
 */
class TraceModel {

    var className = ""
        set(value) {
            // A supported dispatch skips the assignment, so the old value stays; the other guarded
            // setters behave the same way.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 18045, 0).isSupported) {
                return
            }
            AppMethodBeat.i(5191)
            field = value
            AppMethodBeat.o(5191)
        }

    var methodName = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 18045, 1).isSupported) {
                return
            }
            AppMethodBeat.i(5194)
            field = value
            AppMethodBeat.o(5194)
        }

    /**
     * Unlike the other fields, lineNum has no guarded setter, and it starts at -1.
     */
    var lineNum = -1

    var trace = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 18045, 2).isSupported) {
                return
            }
            AppMethodBeat.i(5197)
            field = value
            AppMethodBeat.o(5197)
        }

    /**
     * 唯一标识
     *
     * “类名_方法名_行号”
     */
    var unionKey = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 18045, 3).isSupported) {
                return
            }
            AppMethodBeat.i(5199)
            field = value
            AppMethodBeat.o(5199)
        }

    fun setStackTrace(trace: StackTraceElement?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(trace), this, false, 18045, 4).isSupported) {
            return
        }
        AppMethodBeat.i(5200)
        // A null element leaves every field unchanged.
        trace?.let {
            className = it.className
            methodName = it.methodName
            lineNum = it.lineNumber
            // The key is built from the properties just assigned, so "com.x.Foo", "run" and 42
            // give "com.x.Foo_run_42". If a setter was skipped, its previous value goes into the
            // key instead.
            unionKey = "${className}_${methodName}_$lineNum"
        }
        AppMethodBeat.o(5200)
    }
}
