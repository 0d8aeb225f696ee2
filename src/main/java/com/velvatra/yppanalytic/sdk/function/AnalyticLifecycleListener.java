/*
 * Measures how long the app stays in the foreground and the background by counting started
 * activities, and reports each background return as a record. getInstance creates one shared
 * listener and registerCallbacks attaches an activity-lifecycle callback to its Application.
 * onActivityStarted and onActivityStopped share startedCount, startTime, stopTime,
 * foregroundDuration and changingConfiguration. When the last activity stops, the foreground
 * length is stored. When an activity starts again, the gap since that stop goes with the stored
 * length to recordBackground, which hands a background record to AnalyticProvider.track; a long
 * enough gap also resets the session on AnalyticDecorator.
 */
package com.velvatra.yppanalytic.sdk.function;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.bean.AnalyticDecorator;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.util.Date;

public class AnalyticLifecycleListener {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; onActivityStopped
     * clamps it at zero.
     */
    public int startedCount = 0;
    public Application application;
    /**
     * Wall-clock milliseconds at which the last activity stopped without a configuration change; 0
     * means no background gap is waiting to be reported.
     */
    public long stopTime = 0;
    /**
     * Length in milliseconds of the last finished foreground stretch, sent along with the next
     * background gap.
     */
    public long foregroundDuration = 0;
    public long startTime = 0;
    /**
     * True while a stopped activity is being recreated, so the restart of its replacement does not
     * reset startTime.
     */
    public boolean changingConfiguration = false;
    public static volatile AnalyticLifecycleListener instance = null;

    public AnalyticLifecycleListener(Application application) {
        this.application = application;
    }

    public static AnalyticLifecycleListener getInstance(Application application) {
        // When PatchDispatcher reports isSupported, its result is returned and the body below is
        // skipped; the same check opens the other methods here.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{application}, null, true, 17499, 0);
        if (patchResult.isSupported) {
            return (AnalyticLifecycleListener) (patchResult.result);
        }
        AppMethodBeat.i(36532);
        // The listener is created only while instance is null, so a later call with another
        // Application gets the first listener with its first Application.
        if (instance == null) {
            synchronized (AnalyticLifecycleListener.class) {
                instance = new AnalyticLifecycleListener(application);
            }
        }
        AnalyticLifecycleListener result = instance;
        AppMethodBeat.o(36532);
        return result;
    }

    public void registerCallbacks() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 17499, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(36534);
        // Without an Application no callbacks are attached, so no durations are ever recorded.
        if (application == null) {
            AppMethodBeat.o(36534);
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17498, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(36205);
                startedCount++;
                // startTime is set only on the step from zero to one started activity, and not
                // when that start is a recreated activity.
                if (startedCount == 1 && !changingConfiguration) {
                    startTime = new Date().getTime();
                }
                changingConfiguration = false;
                // A nonzero stopTime means the app was fully in the background. Example: all
                // activities stop at 10000 and one starts at 13000, so 3000 is recorded with the
                // stored foreground length.
                if (stopTime != 0) {
                    long duration = Math.abs(new Date().getTime() - stopTime);
                    recordBackground(foregroundDuration, duration);
                    // The gap is divided by Constant.timeUnit before the comparison. If timeUnit
                    // were 1000 and sessionInterval 30, a 45000 ms gap gives 45 > 30 and resets
                    // the session.
                    if (duration / Constant.timeUnit > Constant.sessionInterval) {
                        AnalyticDecorator.getInstance().resetSession();
                    }
                }
                // Clearing stopTime means each background gap is reported only once, even when
                // several activities start in a row.
                stopTime = 0;
                AppMethodBeat.o(36205);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17498, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(36207);
                startedCount--;
                // The clamp keeps the count from going negative when a stop has no matching start,
                // as for an activity started before the callbacks were attached.
                if (startedCount < 0) {
                    startedCount = 0;
                }
                // An activity stopped to be recreated, as on rotation, leaves the foreground
                // stretch running.
                changingConfiguration = activity.isChangingConfigurations();
                if (startedCount == 0 && !changingConfiguration) {
                    // startTime is set only when the first activity starts, so this measures the
                    // whole foreground stretch. Example: A starts at 0, B at 5000, and all stop at
                    // 8000, giving 8000.
                    stopTime = new Date().getTime();
                    // Math.abs keeps the stored length non-negative even if the wall clock was
                    // moved back between start and stop.
                    foregroundDuration = Math.abs(stopTime - startTime);
                }
                AppMethodBeat.o(36207);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        AppMethodBeat.o(36534);
    }

    /**
     * The record is passed to track, so it is dropped when AnalyticProvider.isBlocked returns
     * true.
     */
    public final void recordBackground(long foregroundDuration, long backgroundDuration) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(foregroundDuration), new Long(backgroundDuration)}, this, false, 17499, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(36536);
        YppRecordBuilders.YppRecordBuider yppRecordBuider = new YppRecordBuilders.YppRecordBackgroundBuilder(foregroundDuration, backgroundDuration);
        AnalyticProvider.getInstance().track(yppRecordBuider.build());
        AppMethodBeat.o(36536);
    }
}
