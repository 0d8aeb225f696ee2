/*
 * Gives Android's activity lifecycle interface a base class whose seven callbacks do nothing; a
 * subclass registered with an Application gets every event but reacts only where it overrides.
 */
package com.velvatra.android.h5container.preload.download

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * ActivityLifecycleCallbacks with every method empty, so a caller overrides only what it needs.
 */
open class H5ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {

    /**
     * savedInstanceState is null on a first creation and holds the saved state when the activity
     * is recreated.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
