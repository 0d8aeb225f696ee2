/*
 * Startup and background/foreground handling for the tracker. init enables logging only in the
 * test environment, registers ActivityLifecycleTracker, initialises the analytic tracker, aliases
 * the launch activity and sends one event. The lifecycle tracker then calls onAppEnterBackground
 * and onAppEnterForeground. Both branch on currentPageId: when a business page id is set they post
 * or cancel messages on the shared handler, otherwise they track or set the custom page.
 */
package com.velvatra.tracker.model;

import android.app.Application;
import android.os.Handler;

import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.tracker.YppTrackerCustom;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.tracker.listener.ActivityLifecycleTracker;
import com.velvatra.tracker.utils.TrackerLogUtils;

public class TrackerHelper {

    /**
     * Not assigned in this class and may be null, so each use copies it to a local and checks it
     * before sending or clearing.
     */
    public static Handler handler;
    /**
     * volatile, so a value written on another thread is seen by the lifecycle callbacks; null
     * selects the custom-page branch in both transition methods.
     */
    public static volatile String currentPageId;

    public static void onAppEnterBackground() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 17308, 1).isSupported) {
            return;
        }
        if (currentPageId != null) {
            Handler handler = TrackerHelper.handler;
            if (handler != null) {
                handler.sendEmptyMessage(103);//切后台
            }
            TrackerLogUtils.logDebug("TrackerHelper", "business pageId is " + currentPageId);
        } else {
            YppTrackerCustom.trackCustomPage("PageId-BDD874C6");
        }
    }

    public static void onAppEnterForeground() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 17308, 2).isSupported) {
            return;
        }
        if (currentPageId != null) {
            Handler handler = TrackerHelper.handler;
            if (handler != null) {
                // Clears every pending callback and message on this handler, including a 103
                // message sent on backgrounding that has not been handled yet.
                handler.removeCallbacksAndMessages(null);
            }
        } else {
            YppTrackerCustom.setCustomReferPage("PageId-BDD874C6");//回到前台时重置refer_page
        }
    }

    public static void init(Application application, AnalyticInitModel analyticInitModel) {
        if (PatchDispatcher.dispatch(new Object[]{application, analyticInitModel}, null, true, 17308, 0).isSupported) {
            return;
        }
        TrackerLogUtils.enabled = EnvironmentService.getInstance().isTestEnvironment();
        // The tracker must be registered before any activity starts, or the start/stop counting
        // that drives the background and foreground calls begins from a wrong count.
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        AnalyticTrackerUtils.initTracker(application, analyticInitModel);
        AutoTrackerHelper.registerLaunchActivity();
        AnalyticTrackerUtils.trackEvent("PageId-F9287263", "", null);
    }
}
