/*
 * Implements every Application.ActivityLifecycleCallbacks method as an empty hook, and is open so
 * a subclass can override only the events it needs. Each callback first hands its arguments to
 * PatchDispatcher with 608 and its own index, 0 through 6 in declaration order, and returns at
 * once when the dispatcher reports the call as supported. Otherwise only an AppMethodBeat.i/o pair
 * with the same number runs, so nothing else happens by default.
 */
package com.ixrovio.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

open class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is null on a first launch and is passed to the dispatcher as is.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, savedInstanceState), this, false, 608, 0).isSupported) {
            return
        }
        AppMethodBeat.i(46649)
        AppMethodBeat.o(46649)
    }

    override fun onActivityStarted(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 608, 1).isSupported) {
            return
        }
        AppMethodBeat.i(46650)
        AppMethodBeat.o(46650)
    }

    override fun onActivityResumed(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 608, 2).isSupported) {
            return
        }
        AppMethodBeat.i(46652)
        AppMethodBeat.o(46652)
    }

    override fun onActivityPaused(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 608, 3).isSupported) {
            return
        }
        AppMethodBeat.i(46653)
        AppMethodBeat.o(46653)
    }

    override fun onActivityStopped(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 608, 4).isSupported) {
            return
        }
        AppMethodBeat.i(46655)
        AppMethodBeat.o(46655)
    }

    /**
     * Nothing is written to outState here, so saving instance data needs an override.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity, outState), this, false, 608, 5).isSupported) {
            return
        }
        AppMethodBeat.i(46656)
        AppMethodBeat.o(46656)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 608, 6).isSupported) {
            return
        }
        AppMethodBeat.i(46657)
        AppMethodBeat.o(46657)
    }
}
