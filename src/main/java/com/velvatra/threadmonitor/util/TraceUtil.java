/*
 * Builds a readable identity for a thread-pool object and a filtered stack trace of the caller.
 * getTrace walks the current stack and uses ignore to keep only frames whose class name contains
 * no entry of ignores. Each method first passes its arguments to PatchDispatcher and returns the
 * dispatched result when it is supported. Otherwise AppMethodBeat.i and AppMethodBeat.o, with one
 * shared number, wrap the rest of the body on each return path.
 */
package com.velvatra.threadmonitor.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;

public class TraceUtil {

    /**
     * These are substrings, not exact names: a frame is dropped when its class name contains any
     * of them anywhere, so "$Proxy" matches any class name that contains it.
     */
    private static final HashSet<String> ignores;

    static {
        AppMethodBeat.i(4433);
        ignores = new HashSet<>();
        ignores.add("com.velvatra.threadmonitor.monitorbase");
        ignores.add("com.velvatra.threadmonitor.util");
        ignores.add("com.android.internal.os.ZygoteInit");
        ignores.add("com.android.internal.os.Runtime");
        ignores.add("java.util.concurrent");
        ignores.add("java.lang");
        ignores.add("android.os");
        ignores.add("android.view");
        ignores.add("$Proxy");
        AppMethodBeat.o(4433);
    }

    public static String getThreadPoolName(Object obj) {
        PatchResult result = PatchDispatcher.dispatch(new Object[] {obj}, null, true, 18025, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(4430);
        if (obj == null) {
            AppMethodBeat.o(4430);
            return "NULL";
        }
        // For example, a ThreadPoolExecutor whose hashCode is 255 gives
        // "java.util.concurrent.ThreadPoolExecutor@ff".
        String name = obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
        AppMethodBeat.o(4430);
        return name;
    }

    public static TraceModel getTrace() {
        PatchResult result = PatchDispatcher.dispatch(new Object[] {}, null, true, 18025, 1);
        if (result.isSupported) {
            return (TraceModel) result.result;
        }
        AppMethodBeat.i(4427);
        StringBuilder ret = new StringBuilder();
        TraceModel traceModel = new TraceModel();
        boolean isFirst = true;
        // The Throwable is created here, so the first frame is getTrace itself. Its class name
        // contains "com.velvatra.threadmonitor.util", so that frame is skipped.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!ignore(element.getClassName())) {
                if (isFirst) {
                    // Only the first frame that passes the filter is stored as the call site;
                    // later frames go only into the text.
                    traceModel.setStackTrace(element);
                    isFirst = false;
                }
                ret.append(element.toString());
                ret.append('\n');
            }
        }
        traceModel.setTrace(ret.toString());
        AppMethodBeat.o(4427);
        return traceModel;
    }

    private static boolean ignore(String className) {
        PatchResult result = PatchDispatcher.dispatch(new Object[] {className}, null, true, 18025, 0);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(4426);
        for (String str : ignores) {
            if (className.contains(str)) {
                AppMethodBeat.o(4426);
                return true;
            }
        }
        AppMethodBeat.o(4426);
        return false;
    }
}
