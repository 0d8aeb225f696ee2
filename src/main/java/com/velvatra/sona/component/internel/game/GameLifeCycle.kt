/*
 * Keeps a GameConfig across recreation of the game activity: registerCallbacks remembers the
 * configured activity's class and hooks application lifecycle callbacks; destroying that activity
 * saves enabled and removes the config; creating a new instance of the same class provides a new
 * config with the saved flag.
 */
package com.velvatra.sona.component.internel.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import com.velvatra.sona.plugin.config.GameConfig

class GameLifeCycle(val bridge: GameComponentBridge) {

    private var currentActivityName: String? = ""
    /**
     * Holds enabled between destroy and re-create; null when no config was present at destroy,
     * which is read back as false.
     */
    private var configFlag: Boolean? = false
    private var registeredApplication: Application? = null

    private val gameActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            // Class names are compared, not instances, so any new activity of the recorded class
            // matches; an existing config is never replaced.
            if (!TextUtils.isEmpty(currentActivityName) && currentActivityName == activity?.javaClass?.name) {
                if (bridge.acquire(GameConfig::class.java) == null) {
                    bridge.provide(GameConfig(activity!!).apply {
                        enabled = configFlag ?: false
                    })
                }
            }
        }

        override fun onActivityStarted(activity: Activity?) {}
        override fun onActivityResumed(activity: Activity?) {}
        override fun onActivityPaused(activity: Activity?) {}
        override fun onActivityStopped(activity: Activity?) {}
        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity?) {
            val cfg = bridge.acquire(GameConfig::class.java)
            if (cfg?.activity?.javaClass?.name == activity?.javaClass?.name) {
                configFlag = bridge.acquire(GameConfig::class.java)?.enabled
                bridge.remove(GameConfig::class.java)
            }
        }
    }

    /**
     * Registers nothing when no GameConfig with an activity is present at call time, so it must
     * run after the config is provided.
     */
    fun registerCallbacks() {
        currentActivityName = bridge.acquire(GameConfig::class.java)?.activity?.javaClass?.name
        bridge.acquire(GameConfig::class.java)?.activity?.application?.let {
            registeredApplication = it
            it.registerActivityLifecycleCallbacks(gameActivityLifecycleCallbacks)
        }
    }

    fun unregisterCallbacks() {
        registeredApplication?.unregisterActivityLifecycleCallbacks(gameActivityLifecycleCallbacks)
        registeredApplication = null
    }
}
