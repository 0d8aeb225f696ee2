/*
 * Sets up crash capture for the app. init turns a CrashParamsBuilder into XCrash parameters,
 * installs the chosen Java, native and ANR handlers, uploads tombstones found by TombstoneManager
 * on a background thread, and records the names of created activities. One instance is reached
 * through getInstance, and its recentActivities list feeds the sendCrash calls of the reporter
 * classes. Many methods first call PatchDispatcher.dispatch; when the PatchResult isSupported,
 * they return its result instead of running their own body. Paired AppMethodBeat.i and o calls
 * sharing a number wrap method bodies, and o is also called before the early return in init.
 */
package com.elralix.crashreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashcatch.anr.AnrCatchManager;
import com.elralix.crashcatch.core.Reporter;
import com.elralix.crashcatch.jue.JUECatcher;
import com.elralix.crashreport.init.BaseCrashReportData;
import com.elralix.crashreport.recent.CrashActivityLifecycleCallback;
import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.File;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;

public class YppCrashReportManager {
    /**
     * Holds at most 10 activity simple names, oldest first, because the constructor sets that
     * capacity. Activity-created callbacks append to it, and the reporters pass it to sendCrash.
     */
    public RecentActivityLinkedSize<String> recentActivities;

    /**
     * startAnrCatch and stopAnrCatch act only when this is non-null, and no code here assigns it.
     */
    public AnrCatchManager anrCatchManager;

    /**
     * Unless the patch result is supported, this returns the instance that Inner created, so every
     * unpatched call yields the same object.
     */
    public static YppCrashReportManager getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17275, 0);
        if (patchResult.isSupported) {
            return (YppCrashReportManager) patchResult.result;
        }
        AppMethodBeat.i(73498);
        YppCrashReportManager inst = Inner.getInstance();
        AppMethodBeat.o(73498);
        return inst;
    }

    /**
     * Private so that only Inner creates an instance. With a capacity of 10, an eleventh add drops
     * the first name.
     */
    private YppCrashReportManager() {
        AppMethodBeat.i(73495);
        recentActivities = new RecentActivityLinkedSize<>(10);
        AppMethodBeat.o(73495);
    }

    /**
     * Builds a new callback on each call. Each crash it receives is logged and forwarded to
     * uploadLog with false, whereas tombstones found in init are sent with true.
     */
    public final ICrashCallback createCrashCallback() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17275, 2);
        if (patchResult.isSupported) {
            return (ICrashCallback) patchResult.result;
        }
        AppMethodBeat.i(73523);
        ICrashCallback crashCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) {
                if (PatchDispatcher.dispatch(new Object[]{logPath, emergency}, this, false, 17272, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(73461);
                // Null arguments are shown as (null) only in the log; uploadLog still receives
                // them unchanged.
                Log.d("YppCrashReportManager",
                        "log path: " + (logPath != null ? logPath : "(null)")
                                + ", emergency: " + (emergency != null ? emergency : "(null)"));
                CrashReportManager.uploadLog(logPath, emergency, false);
                AppMethodBeat.o(73461);
            }
        };
        AppMethodBeat.o(73523);
        return crashCallback;
    }

    /**
     * Holder class: the JVM runs its static block once, when Inner is first used, so the instance
     * is created lazily and only once.
     */
    public static class Inner {
        public static final YppCrashReportManager INSTANCE;

        static {
            AppMethodBeat.i(73489);
            INSTANCE = new YppCrashReportManager();
            AppMethodBeat.o(73489);
        }

        public static YppCrashReportManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Carries init's options as public fields. Only reportData and reportUrl have chained setters;
     * the rest are set directly. reportData has no default, and init rejects a builder without it.
     */
    public static class CrashParamsBuilder {
        public String reportUrl = "https://cat-broker.example/broker-service/crashlog";
        public BaseCrashReportData reportData;
        public String appVersion = null;
        public boolean javaCrashEnabled = true;
        public boolean nativeCrashEnabled = true;
        public boolean anrCatchEnabled = true;
        public boolean javaHandlerEnabled = true;
        public boolean dumpEnabled = true;
        public boolean javaLogEnabled = false;
        public boolean nativeLogEnabled = false;
        public boolean anrLogEnabled = false;

        public CrashParamsBuilder setReportData(BaseCrashReportData reportData) {
            this.reportData = reportData;
            return this;
        }

        public CrashParamsBuilder setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }
    }


    public RecentActivityLinkedSize<String> getRecentActivities() {
        return recentActivities;
    }


    /**
     * Returns -4 when the builder has no report data, otherwise the value XCrash.init returns.
     * getApplicationContext must return an Application for the cast below.
     */
    public int init(Context context, CrashParamsBuilder builder){
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, builder}, this, false, 17275, 1);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(73520);
        Context appContext = context.getApplicationContext();
        // A null builder gets the defaults, but the default reportData is null, so the next check
        // returns -4 without setting anything up.
        if (builder == null) {
            builder = new CrashParamsBuilder();
        }
        if (builder.reportData == null) {
            AppMethodBeat.o(73520);
            return -4;
        } else {
            Application app = (Application) appContext;
            // CrashReportManager receives the builder before any handler is installed or any
            // tombstone upload starts.
            CrashReportManager.init(app, builder);
            ICrashCallback callback = createCrashCallback();
            // One callback object is given to setJavaCallback and to three other setters. The
            // channel comes from reportData, and appVersion and dumpEnabled come from the builder.
            XCrash.InitParameters initParameters = (new XCrash.InitParameters()).o(builder.reportData.getChannel()).w(true).r(false).s(false).q(false).setJavaCallback(callback).w(builder.javaHandlerEnabled).F(true).B(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"}).A(10).z(callback).n(true).h(builder.dumpEnabled).i(false).j(false).g(callback).setAppVersion(builder.appVersion).y(1000);
            if (builder.javaCrashEnabled) {
                initParameters.enableJavaCrashHandler();
                // The separate handler is installed only when both javaCrashEnabled and
                // javaHandlerEnabled are true.
                if (builder.javaHandlerEnabled) {
                    JavaUncaughtExceptionHandler.getInstance().install();
                }
            } else {
                initParameters.disableJavaCrashHandler();
            }

            if (builder.nativeCrashEnabled) {
                initParameters.enableNativeCrashHandler();
            } else {
                initParameters.disableNativeCrashHandler();
            }

            if (builder.anrCatchEnabled) {
                initParameters.enableAnrCrashHandler();
            } else {
                initParameters.disableAnrCrashHandler();
            }

            // Each log flag left false (the default for all three) sets its group of three
            // parameters to 0. A true flag leaves that group as built.
            if (!builder.javaLogEnabled) {
                initParameters.v(0);
                initParameters.u(0);
                initParameters.t(0);
            }

            if (!builder.nativeLogEnabled) {
                initParameters.m(0);
                initParameters.l(0);
                initParameters.k(0);
            }

            if (!builder.anrLogEnabled) {
                initParameters.E(0);
                initParameters.D(0);
                initParameters.C(0);
            }

            // XCrash gets the original context, not appContext, and its result becomes init's
            // return value.
            int result = XCrash.init(context, initParameters);
            Log.d("YppCrashReportManager", "XCrash init result: " + result);
            (new Thread(new Runnable() {
                public void run() {
                    if (!PatchDispatcher.dispatch(new Object[0], this, false, 17270, 0).isSupported) {
                        AppMethodBeat.i(73448);
                        // Runs on a new thread so init returns without waiting. Each file from
                        // getAllTombstones goes to uploadLog with a null emergency string and
                        // true.
                        File[] tombs = TombstoneManager.getAllTombstones();

                        for (File tomb : tombs) {
                            CrashReportManager.uploadLog(tomb.getAbsolutePath(), null, true);
                        }

                        AppMethodBeat.o(73448);
                    }
                }
            })).start();
            // Appends the simple class name of each created activity, so after 12 activities only
            // the last 10 names remain.
            app.registerActivityLifecycleCallbacks(new CrashActivityLifecycleCallback() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (!PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState}, this, false, 17271, 0).isSupported) {
                        AppMethodBeat.i(73455);
                        YppCrashReportManager.this.getRecentActivities().add(activity.getClass().getSimpleName());
                        AppMethodBeat.o(73455);
                    }
                }
            });
            AppMethodBeat.o(73520);
            return result;
        }
    }


    /**
     *
     * 十分不建议使用
     */
    @Deprecated
    public void startAnrCatch() {
        AppMethodBeat.i(73507);
        // Does nothing while anrCatchManager is null.
        if (anrCatchManager != null) {
            anrCatchManager.start();
        }
        AppMethodBeat.o(73507);
    }
    @Deprecated
    public void stopAnrCatch() {
        AppMethodBeat.i(73509);
        // Does nothing while anrCatchManager is null.
        if (anrCatchManager != null) {
            anrCatchManager.stop();
        }
        AppMethodBeat.o(73509);
    }

    /**
     * 十分不建议使用
     */
    @Deprecated
    public void sendCrashReports() {
        AppMethodBeat.i(73516);
        // Starts a thread named send crash and returns at once, so sendCachedCrashes runs on that
        // thread, not on the caller's.
        Thread t = new Thread("send crash") {
            @Override
            public void run() {
                if (!PatchDispatcher.dispatch(new Object[0], this, false, 17269, 0).isSupported) {
                    AppMethodBeat.i(73443);
                    CrashReportManager.sendCachedCrashes();
                    AppMethodBeat.o(73443);
                }
            }
        };
        t.start();
        AppMethodBeat.o(73516);
    }


    /**
     * Its handle body is empty, so any exception passed to it is discarded.
     */
    public static class IgnoringExceptionHandler implements JUECatcher.HandlerException {
        @Override
        public void handle(long time, Thread thread, Throwable e) {

        }
    }

    /**
     * Sends type 1 with the crashing thread's name. manager must be set before report runs,
     * because report reads manager's recent activities.
     */
    public static class JavaCrashReporter implements Reporter {
        public YppCrashReportManager manager;

        @Override
        public void report(Thread thread, String message) {
            if (PatchDispatcher.dispatch(new Object[]{thread, message}, this, false, 17266, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(73428);
            CrashReportManager.sendCrash(1, message, thread.getName(), this.manager.getRecentActivities());
            AppMethodBeat.o(73428);
        }
    }

    /**
     * Works like JavaCrashReporter but sends type 3 and passes no thread name.
     */
    public static class AnrReporter implements Reporter {

        public YppCrashReportManager manager;

        @Override
        public void report(Thread thread, String message) {
            if (PatchDispatcher.dispatch(new Object[]{thread, message}, this, false, 17267, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(73432);
            CrashReportManager.sendCrash(3, message, null, manager.getRecentActivities());
            AppMethodBeat.o(73432);
        }
    }

    /**
     * Records activity names as the callback registered in init does, but into the list of
     * whichever manager is assigned to its field.
     */
    public static class RecentActivityRecorder extends CrashActivityLifecycleCallback {
        public YppCrashReportManager manager;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState}, this, false, 17268, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(73437);
            this.manager.getRecentActivities().add(activity.getClass().getSimpleName());
            AppMethodBeat.o(73437);
        }
    }
}
