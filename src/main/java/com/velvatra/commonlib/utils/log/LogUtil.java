/*
 * Static logging front end that forwards messages to the ILog in logger, but only while
 * CommonModule.isDebug() is true. The untagged methods verbose, debug and info pass the shared TAG
 * to their tagged counterparts, which perform the debug check and call v, d or i. Each method
 * returns early when PatchDispatcher reports isSupported, and ignores the result value because the
 * methods return void.
 */
package com.velvatra.commonlib.utils.log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.commonlib.utils.CommonModule;

public class LogUtil {

    /**
     * TAG and logger are public and mutable, so assigning either changes the tag or backend for
     * every later call. Their defaults are set in the static block.
     */
    public static String TAG;
    public static ILog logger;

    static {
        AppMethodBeat.i(63013);
        TAG = "APP";
        logger = new LogImpl();
        AppMethodBeat.o(63013);
    }

    /**
     * Logs only when the module runs in debug mode.
     */
    public static void verbose(String msg) {
        if (PatchDispatcher.dispatch(new Object[]{msg}, null, true, 18999, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(62991);
        verboseTag(TAG, msg);
        AppMethodBeat.o(62991);
    }

    public static void verboseTag(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 18999, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(62993);
        // The flag is read on each call, so logging stays off until CommonModule.init runs with
        // debug set to true.
        if (CommonModule.isDebug()) {
            logger.v(tag, msg);
        }
        AppMethodBeat.o(62993);
    }

    public static void debug(String msg) {
        if (PatchDispatcher.dispatch(new Object[]{msg}, null, true, 18999, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(62994);
        debugTag(TAG, msg);
        AppMethodBeat.o(62994);
    }

    public static void debugTag(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 18999, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(62997);
        if (CommonModule.isDebug()) {
            logger.d(tag, msg);
        }
        AppMethodBeat.o(62997);
    }

    public static void info(String msg) {
        if (PatchDispatcher.dispatch(new Object[]{msg}, null, true, 18999, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(62986);
        infoTag(TAG, msg);
        AppMethodBeat.o(62986);
    }

    public static void infoTag(String tag, String msg) {
        if (PatchDispatcher.dispatch(new Object[]{tag, msg}, null, true, 18999, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(62988);
        if (CommonModule.isDebug()) {
            logger.i(tag, msg);
        }
        AppMethodBeat.o(62988);
    }

}
