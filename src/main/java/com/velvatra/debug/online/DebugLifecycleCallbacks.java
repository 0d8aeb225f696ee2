/*
 * Keeps the floating debug view in step with activity lifecycles. It adds the view on create,
 * attaches it on start and detaches it on stop. Each handler rereads
 * DebugServiceImpl.isDebugActive at event time, so the view follows the current debug state while
 * the callbacks stay registered. DebugServiceImpl registers and unregisters the single instance
 * from getInstance. Unregistering only matches if it gets the same object that was registered.
 */
package com.velvatra.debug.online;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debug.online.debug.DebugServiceImpl;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingView;

public class DebugLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static DebugLifecycleCallbacks getInstance() {
        PatchResult patchResult = PatchDispatcher.dispatch(
                new Object[0],
                null,
                true,
                8383,
                0
        );
        if (patchResult.isSupported) {
            // When the dispatcher supports the call, its result is cast and returned in place of
            // the shared instance.
            return (DebugLifecycleCallbacks) patchResult.result;
        }

        // Inner.INSTANCE is created when Inner is first loaded, so later calls get the same
        // object.
        return Inner.getInstance();
    }


    private DebugLifecycleCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState},
                this, false, 8383, 1).isSupported) return;

        // Only activities created while debug is active get the view added; others are handled
        // only by the start and stop events.
        if (DebugServiceImpl.isDebugActive())
            FloatingView.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity},
                this, false, 8383, 2).isSupported) return;

        if (DebugServiceImpl.isDebugActive())
            FloatingView.getInstance().attach(activity);
    }

    /**
     * Resume, pause, save-state and destroy events are not acted on.
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity},
                this, false, 8383, 3).isSupported) return;

        if (DebugServiceImpl.isDebugActive())
            FloatingView.getInstance().detach(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static class Inner {
        public static DebugLifecycleCallbacks INSTANCE = new DebugLifecycleCallbacks();

        public static DebugLifecycleCallbacks getInstance() {
            return INSTANCE;
        }
    }
}
