/*
 * Measures app launch times from Activity lifecycle and focus events and reports them through
 * Soraka. Startup tracing is enabled by the config; in that case onAlive registers the tracer for
 * focus events and lifecycle callbacks. The first activity created while no cold launch cost has
 * been recorded is taken as the cold launch, and the first focus of each live activity closes a
 * page load. That first focus can also report the cold launch cost, or a warm start cost when
 * every activity was destroyed after a cold launch had been recorded. The static coldLaunchCost is
 * shared by all instances, so a new instance can tell that the process has outlived an earlier
 * one.
 */
package com.bx.soraka.trace.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.bx.soraka.SorakaLog;
import com.bx.soraka.soraka.SorakaEventDelegate;
import com.bx.soraka.trace.config.TraceConfig;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.soraka.trace.hacker.ActivityThreadHacker;
import com.bx.soraka.trace.listeners.IAppMethodBeatListener;
import com.bx.soraka.util.ProcessUtil;
import com.velvatra.util.app.AppLifecycleManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 启动耗时采集
 */
public class StartUpTracer extends Tracer implements IAppMethodBeatListener, Application.ActivityLifecycleCallbacks  {
    public static final String STARTUP_TAG = StartUpTracer.class.getSimpleName();
    public TraceConfig config;
    public final boolean startUpEnable;
    public int activityCreatedCount;
    /**
     * Stays 0 until reportColdStart runs in the main process; isColdStart and the restart check in
     * onActivityCreated depend on that.
     */
    public static long coldLaunchCost;
    public static String launchedActivityName = "";
    public boolean restarted;
    public boolean threadNotKilled = false;
    public long createdTimestamp = 0L;
    /**
     * Keyed by activity.toString(); an entry is removed on destroy, so a recreated activity is
     * treated as a first focus again.
     */
    public Set<String> activeActivities = new HashSet<>();
    public boolean launchedByPull = false;
    /**
     * Wall-clock milliseconds spent in background, set by the status listener and cleared by
     * takeBackgroundTime.
     */
    public long backgroundTime = 0L;

    public StartUpTracer(TraceConfig config) {
        this.config = config;
        this.startUpEnable = config.startUpEnable;
        // Must run before the listener is registered and before any activity is created, so that
        // threadNotKilled is set by the time a cold launch report happens.
        checkAppThreadKilled();
        registerAppStatusListener();
    }


    @Override
    public void onActivityFocus(Activity activity) {
        if (activeActivities.add(activity.toString())) {
            handleFirstFocus(activity);
        }
    }

    @Override
    public void onAlive() {
        super.onAlive();
        SorakaLog.INSTANCE.info(STARTUP_TAG, "[onAlive] isStartUpEnable:" + startUpEnable);
        if (this.startUpEnable) {
            AppMethodBeat.getInstance().addActivityFocusListener(this);
            Application app = Soraka.instance.getApplicationContext();
            app.registerActivityLifecycleCallbacks(this);
        }

    }

    // Activity launch

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createdTimestamp = SystemClock.uptimeMillis();
        // An activity count of 0 with a cost already recorded means every activity was destroyed
        // while the process lived, so the next first focus reports a warm start.
        if (activityCreatedCount == 0 && coldLaunchCost > 0) {
            restarted = true;
        }else if (activityCreatedCount ==0 && coldLaunchCost == 0) {
            // from cold launch
            checkHasLaunchedActivity(activity);
        }
        activityCreatedCount++;
        SorakaEventDelegate.INSTANCE.reportPageLoadStart(activity);
    }

    public final void checkHasLaunchedActivity(Activity activity) {
        try {
            // The static name starts as an empty string, so only the first call per process
            // records it; any later call only reports a warning.
            if (TextUtils.isEmpty(launchedActivityName) ) {
                if (activity != null) {
                    launchedActivityName = activity.getClass().getName();
                    String tag = Soraka.getTag();
                    // Counted as pulled when the tag list holds this activity, or when a non-empty
                    // tag names a different activity.
                    if (Soraka.getTagList().contains(launchedActivityName) || (!TextUtils.isEmpty(tag) && !tag.equals(launchedActivityName))) {
                        launchedByPull = true;
                    }
                }else {
                    // Stored as the text "null" so the name is no longer empty and later calls
                    // take the warning branch.
                    launchedActivityName = "null";
                }
            }else {
                Soraka.instance.reportWarning("Soraka", "StartUpTrace", "activity: " + launchedActivityName + " has launched");
            }
        }catch (Throwable t) {
            Soraka.instance.reportErrorWithContent("Soraka", "StartUpTrace", "checkHasLaunchedActivity error", t.getMessage());
        }
    }

    /**
     * 冷启动耗时已有值说明进程未被杀死，重新 hack
     */
    public void checkAppThreadKilled(){
        // A positive cost left by an earlier instance shows the process survived, so the hack is
        // applied again and the later cold report goes to the rested metric.
        if (coldLaunchCost > 0) {
            SorakaLog.error("SorakaStartUpTracer", "AppThreadHasn'tBeKilled: mColdCost > 0" + " should re init");
            ActivityThreadHacker.hack();
            threadNotKilled = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        SorakaEventDelegate.INSTANCE.reportPauseStart(activity);
    }

    @Override
    public void onActivityPostPaused(Activity activity) {
        SorakaEventDelegate.INSTANCE.reportPauseEnd(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCreatedCount--;
        activeActivities.remove(activity.toString());
    }

    public final long takeBackgroundTime() {
        // Read-and-reset, so each background interval is handed to one page load only.
        long time = backgroundTime;
        backgroundTime = 0L;
        return time;
    }

    public final void reportColdStart(long time){
        Application application = Soraka.instance.getApplicationContext();
        if (application == null) {
            return;
        }

        String processName = ProcessUtil.getProcessName(application);
        String packageName = application.getPackageName();
        // Returning here leaves coldLaunchCost at 0, so the next first focus tries the cold report
        // again.
        if (!processName.equals(packageName)) {
            // 不是主进程
            return;
        }
        // Uses uptime on both ends; for example an app start at 1000 and a first focus at 3500
        // give 2500 ms.
        coldLaunchCost = SystemClock.uptimeMillis() - ActivityThreadHacker.getAppStartTime();
        // The branches are exclusive: a pulled launch wins over a rested process, and only an
        // ordinary launch goes to reportColdStart together with the background time.
        if (launchedByPull) {
            Soraka.instance.reportValue("AppColdLaunchPulled", "End", coldLaunchCost);
        } else if (threadNotKilled) {
            Soraka.instance.reportValue("AppColdLaunchRested", "End", coldLaunchCost);
        } else {
            SorakaEventDelegate.INSTANCE.reportColdStart(coldLaunchCost, time);
        }
    }

    public final boolean isColdStart() {
        return coldLaunchCost == 0;
    }

    public final boolean isRestarted() {
        return restarted;
    }

    public final void handleFirstFocus(Activity activity) {
        // Taken before the branch, so the background time is cleared even when no cold or warm
        // report is sent.
        long backgroundTimeCost = takeBackgroundTime();
        if (isColdStart()) {
            // 冷启动上报
            if (ActivityThreadHacker.getAppStartTime() > 0) {
                reportColdStart(backgroundTimeCost);
            }else {
                SorakaLog.error(STARTUP_TAG, "没有检测到初始插桩信息......取消冷启动统计");
            }
        }else if (isRestarted()) {
            // Cleared so the warm start is reported only once per restart.
            restarted = false;
            // Measured from the latest onActivityCreated; created at 5000 and focused at 5600
            // gives 600 ms.
            long costTime = SystemClock.uptimeMillis() - createdTimestamp;
            SorakaEventDelegate.INSTANCE.reportWarmStart(costTime);
        }
        SorakaEventDelegate.INSTANCE.reportPageLoadEnd(activity, backgroundTimeCost);
    }

    public final void registerAppStatusListener() {
        AppLifecycleManager.getInstance().addAppStatusListener(new AppLifecycleManager.AppStatusListener() {
            public long backgroundStamp = 0L;

            @Override
            public void onForeground() {
                // Skips a foreground event that had no background event before it.
                if (backgroundStamp > 0) {
                    // Wall-clock time, unlike the uptime used for launch costs; background at
                    // 10000 and foreground at 13000 stores 3000, replacing any value not yet
                    // taken.
                    backgroundTime = System.currentTimeMillis() - backgroundStamp;
                    SorakaLog.error(STARTUP_TAG, "App back from background, at background cost time: " + backgroundTime);
                    backgroundStamp = 0L;
                }
            }

            @Override
            public void onBackground() {
                backgroundStamp = System.currentTimeMillis();
            }

            @Override
            public void onExit() {

            }
        });
    }

}
