/*
 * Application-wide lifecycle callback that mirrors each activity's create, resume, pause and
 * destroy into DataCenter page events. It also counts started activities to detect background and
 * foreground transitions, which it reports to TrackerHelper. getInstance returns the single
 * instance held by Inner unless the dispatcher supplies one, and TrackerHelper.init registers that
 * instance with the Application. Every callback except onActivitySaveInstanceState first asks
 * PatchDispatcher.dispatch and skips its body when the call is supported.
 */
package com.velvatra.tracker.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.DataCenter;
import com.velvatra.tracker.model.TrackerHelper;
import com.velvatra.tracker.utils.TrackerLogUtils;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop. onActivityStopped clamps it at zero, so an
     * unmatched stop cannot drive it negative.
     */
    public int startedActivityCount = 0;
    /**
     * Set only by the first background transition; the foreground branch requires it, so the very
     * first start after launch never reports foreground.
     */
    public boolean wentToBackground = false;

    /**
     * Marks a stop caused by a configuration change, so the recreated activity's start is not
     * reported as a return to foreground.
     */
    private boolean isChangingConfiguration = false;

    public static class Inner {
        public static ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

        public static ActivityLifecycleTracker getInstance() {
            return instance;
        }
    }

    public static ActivityLifecycleTracker getInstance() {
        PatchResult __avenger_cm_result = PatchDispatcher.dispatch(new Object[0], null, true, 17305, 0);
        if (__avenger_cm_result.isSupported) {
            return (ActivityLifecycleTracker) __avenger_cm_result.result;
        }
        return Inner.getInstance();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState}, this, false, 17305, 1).isSupported) {
            return;
        }
        DataCenter.getInstance().registerPage(activity);

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17305, 2).isSupported) {
            return;
        }
        // Rotation example: the stop takes the count from 1 to 0 with the flag set and reports
        // nothing. The next start clears the flag and takes the count from 0 to 1, again reporting
        // nothing.
        if (isChangingConfiguration) {
            isChangingConfiguration = false;
        } else if (wentToBackground && startedActivityCount == 0) {
            //应用进入前台
            TrackerLogUtils.logError("trackerLifecycle", "回到前台");
            TrackerHelper.onAppEnterForeground();
        }
        // The increment runs on every start, including the one after a configuration change, so
        // the count stays balanced with onActivityStopped.
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17305, 3).isSupported) {
            return;
        }
        DataCenter.getInstance().resumePage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17305, 4).isSupported) {
            return;
        }
        DataCenter.getInstance().pausePage(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17305, 5).isSupported) {
            return;
        }
        startedActivityCount--;
        if (startedActivityCount < 0) {
            startedActivityCount = 0;
        }

        // Every 1 to 0 step, other than a configuration change, reports background.
        // wentToBackground is never reset afterward.
        if (activity.isChangingConfigurations()) {
            isChangingConfiguration = true;
        } else if (startedActivityCount == 0) {
            //应用退入后台
            wentToBackground = true;
            TrackerLogUtils.logError("trackerLifecycle", "退到后台");
            TrackerHelper.onAppEnterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 17305, 6).isSupported) {
            return;
        }
        DataCenter.getInstance().unregisterPage(activity);
    }
}
