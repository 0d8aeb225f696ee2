/*
 * Registers activity lifecycle callbacks at module init, and these write an info log line with the
 * activity's local class name on create, resume, pause and destroy. The started, stopped and
 * save-instance-state callbacks only run the dispatcher check and an empty AppMethodBeat pair.
 * Every method first passes its arguments to PatchDispatcher and returns early when the result is
 * supported. In that case the logging is skipped.
 */
package com.ixrovio.application.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil

class TrackInit : ModuleInit() {

    /**
     * This block runs once, when the class is first initialized, and does nothing beyond a matched
     * AppMethodBeat pair.
     */
    companion object {
        init {
            AppMethodBeat.i(35640)
            AppMethodBeat.o(35640)
        }
    }

    override fun init(application: Application?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 155, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(35638)
        // With a null application nothing is registered, yet the closing AppMethodBeat call below
        // still runs.
        application?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Here this is the anonymous callback object, not TrackInit, and each callback
                // passes a distinct last argument from 0 through 6.
                val patchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(activity, savedInstanceState),
                    this,
                    false,
                    154,
                    0
                )
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35624)
                // localClassName drops the app's package prefix; for example, com.pkg.ui.Main logs
                // as ui.Main when the package is com.pkg.
                LogUtil.i("[ActivityLifecycle][onCreate] ${activity.localClassName}")
                AppMethodBeat.o(35624)
            }

            // No log line is written on start, only the dispatcher check and timing pair.
            override fun onActivityStarted(activity: Activity) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 154, 1)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35626)
                AppMethodBeat.o(35626)
            }

            override fun onActivityResumed(activity: Activity) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 154, 2)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35628)
                LogUtil.i("[ActivityLifecycle][onResume] ${activity.localClassName}")
                AppMethodBeat.o(35628)
            }

            override fun onActivityPaused(activity: Activity) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 154, 3)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35630)
                LogUtil.i("[ActivityLifecycle][onPause] ${activity.localClassName}")
                AppMethodBeat.o(35630)
            }

            override fun onActivityStopped(activity: Activity) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 154, 4)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35632)
                AppMethodBeat.o(35632)
            }

            // The bundle is received but nothing is written into it.
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                val patchResult = PatchDispatcher.dispatch(
                    arrayOf<Any?>(activity, outState),
                    this,
                    false,
                    154,
                    5
                )
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35633)
                AppMethodBeat.o(35633)
            }

            // A patched result here also suppresses the destroy log line.
            override fun onActivityDestroyed(activity: Activity) {
                val patchResult =
                    PatchDispatcher.dispatch(arrayOf<Any?>(activity), this, false, 154, 6)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(35634)
                LogUtil.i("[ActivityLifecycle][onDestroy] ${activity.localClassName}")
                AppMethodBeat.o(35634)
            }
        })
        AppMethodBeat.o(35638)
    }

    /**
     * Unlike init, asyncInit takes a non-null Application, and it does nothing past the dispatcher
     * check.
     */
    override fun asyncInit(application: Application) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 155, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(35639)
        AppMethodBeat.o(35639)
    }

    /**
     * The tag is Track rather than the class name.
     */
    override fun tag(): String {
        return "Track"
    }
}
