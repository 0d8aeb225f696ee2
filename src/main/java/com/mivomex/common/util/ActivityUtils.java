/*
 * Helpers for code that must not touch a dead activity, and for managing fragments.
 * isActivityDestroyed unwraps the context down to its Activity. isMainActivityRunning resolves the
 * class behind the main ARouter path and looks for it among the live activities tracked by
 * AppLifecycleManager. The fragment helpers commit with state loss allowed, so they can run after
 * the host has saved its state.
 */
package com.mivomex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.util.app.AppLifecycleManager;

/**
 * Activity state checks and fragment transactions.
 */
public class ActivityUtils {

    private static final String MAIN_PATH = "/main/entry";

    /**
     * True when the context's activity is finishing or destroyed, or there is no context.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        // A view's context is often a ContextWrapper, such as a themed wrapper, around the
        // activity. Wrappers are peeled off until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // An application or service context has no activity that could be dead, so it counts as
        // alive.
        return false;
    }

    public static boolean activityDestroyed(Context context) {
        return isActivityDestroyed(context);
    }

    /**
     * Whether the activity of the main route is among the live activities.
     */
    public static boolean isMainActivityRunning() {
        Class<?> mainClass;
        try {
            Postcard postcard = ARouter.getInstance().build(MAIN_PATH);
            // completion fills in the postcard's destination from the route table. If it fails
            // with a RuntimeException, the main activity is treated as not running.
            LogisticsCenter.completion(postcard);
            mainClass = postcard.getDestination();
        } catch (RuntimeException e) {
            return false;
        }
        for (Activity activity : AppLifecycleManager.getInstance().getActivityList()) {
            // The class must match exactly, so a subclass of the main activity does not count. A
            // finishing instance is ignored.
            if (activity.getClass() == mainClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the fragment into the container, replacing what is there.
     */
    public static void attachFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // commitAllowingStateLoss avoids the exception after the state is saved, at the cost of
        // the change being lost if the activity is later restored.
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
