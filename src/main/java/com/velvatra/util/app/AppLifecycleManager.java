/*
 * Keeps the live activities in creation order, moving each resumed one to the end. It counts
 * started activities to tell listeners when the app comes to the foreground, goes to the
 * background or loses its last activity. The activity list is guarded by its own lock, while the
 * start count and the configuration flag change only in the start and stop callbacks. Several
 * public methods are aliases that forward to the same calls.
 */
package com.velvatra.util.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velvatra.environment.EnvironmentService;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the app's activities and whether it is in the foreground. It registers itself on the
 * application when first used, so it must be first used before the first activity starts.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {

        void onForeground();

        void onBackground();

        /**
         * The last activity was destroyed.
         */
        void onExit();

        default void noOpAppStatus() {
        }
    }

    /**
     * volatile, so double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile AppLifecycleManager instance;

    /**
     * The tail is the most recently created or resumed activity; every access holds the lock of
     * this list.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /**
     * True after the last stop came from an activity being recreated, so the next start is not
     * reported as a return to the foreground.
     */
    private boolean changingConfiguration;

    private AppLifecycleManager() {
        Context context = EnvironmentService.getInstance().getContext();
        // Without a context nothing is registered: the list stays empty and isForeground stays
        // false.
        if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppLifecycleManager();
                }
            }
        }
        return instance;
    }

    public static AppLifecycleManager instance() {
        return getInstance();
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified once per event.
     */
    public void addAppStatusListener(AppStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppStatusListener(AppStatusListener listener) {
        listeners.remove(listener);
    }

    public void registerAppStatusListener(AppStatusListener listener) {
        addAppStatusListener(listener);
    }

    public void unregisterAppStatusListener(AppStatusListener listener) {
        removeAppStatusListener(listener);
    }

    public void registerStatusListener(AppStatusListener listener) {
        addAppStatusListener(listener);
    }

    public void unregisterStatusListener(AppStatusListener listener) {
        removeAppStatusListener(listener);
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.getLast();
        }
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getPresentActivity() {
        return getTopActivity();
    }

    /**
     * The live activities, oldest first, as a copy.
     */
    public List<Activity> getActivityList() {
        synchronized (activities) {
            return new LinkedList<>(activities);
        }
    }

    public List<Activity> getActivities() {
        return getActivityList();
    }

    public List<Activity> getAllActivities() {
        return getActivityList();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isAppForeground() {
        return isForeground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            // Removing first keeps an activity from appearing twice if its creation is reported
            // again.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (count 1, onForeground), B starts (count 2), A stops (count 1) and no
        // callback fires.
        startedCount++;
        if (startedCount == 1 && !changingConfiguration) {
            for (AppStatusListener listener : listeners) {
                listener.onForeground();
            }
        }
        // Cleared so that the flag affects only the first start after a configuration change.
        changingConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (activities) {
            // Only activities already tracked are moved; an untracked activity is not added here.
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above when a stop arrives without a counted start.
        if (startedCount > 0) {
            startedCount--;
            // An activity stopped to be recreated, as on rotation, is not a move to the background.
            changingConfiguration = activity.isChangingConfigurations();
            // Rotating the only activity: the count goes from 1 to 0 with the flag set, so there
            // is no onBackground. The new start brings the count back to 1 without onForeground.
            if (startedCount == 0 && !changingConfiguration) {
                for (AppStatusListener listener : listeners) {
                    listener.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        boolean empty;
        synchronized (activities) {
            activities.remove(activity);
            empty = activities.isEmpty();
        }
        // Emptiness is checked inside the lock, but listeners are called after the lock is
        // released.
        if (empty) {
            for (AppStatusListener listener : listeners) {
                listener.onExit();
            }
        }
    }
}
