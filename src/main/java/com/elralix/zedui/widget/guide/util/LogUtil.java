/*
 * Holds logging constants and a private helper that builds a tag of the form
 * "NewbieGuide:Class.method(L:line)" from the calling stack frame. The public verbose, debug,
 * info, warn and error methods each have a message-only and a message-plus-throwable form.
 */
package com.elralix.zedui.widget.guide.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Locale;

/**
 * Logging helpers; all output methods are currently no-ops.
 */
public class LogUtil {


    public static final int LOG_LEVEL = 8;
    private static final int MAX_LOG_LEVEL = 8;
    private static final String TAG = "NewbieGuide";

    private static String buildLogTag() {
        AppMethodBeat.i(23408);
        // Index 4 skips the stack-trace call's own frames, this helper and the LogUtil method that
        // called it. A call chain of a different depth would pick the wrong frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String callerClassName = stackTraceElement.getClassName();
        // Keeps only the simple name, e.g. "com.a.Foo" becomes "Foo". With no dot, lastIndexOf
        // gives -1 and substring(0) keeps the whole name.
        callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);
        String tag = String.format(Locale.CHINA, "%s.%s(L:%d)", callerClassName, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        // TAG is a non-empty constant, so the prefix is always added, giving e.g.
        // "NewbieGuide:Foo.bar(L:42)".
        tag = TextUtils.isEmpty(TAG) ? tag : TAG + ":" + tag;
        AppMethodBeat.o(23408);
        return tag;
    }

    public static void verbose(String msg) {
    }

    public static void verbose(String msg, Throwable tr) {
    }

    public static void debug(String msg) {
    }

    public static void debug(String msg, Throwable tr) {
    }

    public static void info(String msg) {
    }

    public static void info(String msg, Throwable tr) {
    }

    public static void warn(String msg) {
    }

    public static void warn(String msg, Throwable tr) {
    }

    public static void error(String msg) {
    }

    public static void error(String msg, Throwable tr) {
    }


}
