// Stand-in for xCrash: Java crashes are written as tombstone files and reported; native and ANR capture need the native library, which is not here.
package xcrash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Only Java crashes are captured here. Apart from the Java switch, the Java callback and the app
 * version, every setting is only stored in a map that nothing reads, so the native and ANR
 * switches and all other options have no effect. In xCrash these options do take effect, and
 * xCrash also captures native crashes and ANRs.
 */
public class XCrash {
    private static boolean initialized;

    /** Returns 0 once set up. */
    public static synchronized int init(Context context, InitParameters params) {
        if (initialized) {
            return 0;
        }
        initialized = true;
        TombstoneManager.dir = new File(context.getFilesDir(), "tombstones");
        TombstoneManager.dir.mkdirs();
        if (params.javaEnabled) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            final String processName = context.getPackageName();
            final ICrashCallback callback = params.javaCallback;
            final String appVersion = (String) params.values.get("setAppVersion");
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                String path = writeTombstone(processName, appVersion, thread, throwable);
                if (callback != null) {
                    try {
                        callback.onCrash(path, path == null ? stackTrace(throwable) : null);
                    } catch (Exception e) {
                        Log.w("XCrash", "callback " + e);
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        return 0;
    }

    private static String writeTombstone(String processName, String appVersion, Thread thread, Throwable throwable) {
        long now = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(now));
        File file = new File(TombstoneManager.dir, "tombstone_" + now + "_" + processName + ".java.xcrash");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("Crash type: java\n");
            writer.write("Crash time: " + time + "\n");
            writer.write("App version: " + appVersion + "\n");
            writer.write("pid: " + Process.myPid() + "\n");
            writer.write("tname: " + thread.getName() + "\n\n");
            writer.write("java stacktrace:\n" + stackTrace(throwable) + "\n");
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static String stackTrace(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    /** Settings by the name of their setter; the Java switch and callback are the ones used here. */
    public static class InitParameters {
        final Map<String, Object> values = new HashMap<>();
        boolean javaEnabled = true;
        ICrashCallback javaCallback;

        private InitParameters set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /** Turns Java crash capture off. */
        public InitParameters disableJavaCrashHandler() {
            javaEnabled = false;
            return this;
        }

        /** Turns Java crash capture on. */
        public InitParameters enableJavaCrashHandler() {
            javaEnabled = true;
            return this;
        }

        /** The Java crash callback. */
        public InitParameters setJavaCallback(ICrashCallback callback) {
            javaCallback = callback;
            return this;
        }

        public InitParameters disableNativeCrashHandler() {
            return set("disableNativeCrashHandler", false);
        }

        public InitParameters enableNativeCrashHandler() {
            return set("enableNativeCrashHandler", true);
        }

        public InitParameters disableAnrCrashHandler() {
            return set("disableAnrCrashHandler", false);
        }

        public InitParameters enableAnrCrashHandler() {
            return set("enableAnrCrashHandler", true);
        }

        public InitParameters g(ICrashCallback callback) {
            return set("g", callback);
        }

        public InitParameters z(ICrashCallback callback) {
            return set("z", callback);
        }

        public InitParameters o(String value) {
            return set("o", value);
        }

        public InitParameters setAppVersion(String value) {
            return set("setAppVersion", value);
        }

        public InitParameters B(String[] value) {
            return set("B", value);
        }

        public InitParameters h(boolean value) {
            return set("h", value);
        }

        public InitParameters i(boolean value) {
            return set("i", value);
        }

        public InitParameters j(boolean value) {
            return set("j", value);
        }

        public InitParameters n(boolean value) {
            return set("n", value);
        }

        public InitParameters q(boolean value) {
            return set("q", value);
        }

        public InitParameters r(boolean value) {
            return set("r", value);
        }

        public InitParameters s(boolean value) {
            return set("s", value);
        }

        public InitParameters w(boolean value) {
            return set("w", value);
        }

        public InitParameters F(boolean value) {
            return set("F", value);
        }

        public InitParameters y(int value) {
            return set("y", value);
        }

        public InitParameters A(int value) {
            return set("A", value);
        }

        public InitParameters k(int value) {
            return set("k", value);
        }

        public InitParameters l(int value) {
            return set("l", value);
        }

        public InitParameters m(int value) {
            return set("m", value);
        }

        public InitParameters t(int value) {
            return set("t", value);
        }

        public InitParameters u(int value) {
            return set("u", value);
        }

        public InitParameters v(int value) {
            return set("v", value);
        }

        public InitParameters C(int value) {
            return set("C", value);
        }

        public InitParameters D(int value) {
            return set("D", value);
        }

        public InitParameters E(int value) {
            return set("E", value);
        }
    }
}
