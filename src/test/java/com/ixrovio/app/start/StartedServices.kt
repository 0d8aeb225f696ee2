package com.ixrovio.app.start

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * A started service runs as on a device (Robolectric only records the start): while this rule holds, the main looper
 * follows each start of one of the app's own services (startService, startForegroundService): the service is created
 * once and handed the start command; stopService destroys it. StartScreen and the tests that need it use it.
 */
class StartedServices : ExternalResource() {
    private val running = mutableMapOf<Class<out Service>, ServiceController<out Service>>()
    private var lastStartId = 0
    private lateinit var main: Handler

    private val follow = object : Runnable {
        override fun run() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            generateSequence { app.nextStartedService }.forEach { intent ->
                ownService(intent)?.let { type -> running.getOrPut(type) { Robolectric.buildService(type, intent).create() }.withIntent(intent).startCommand(0, ++lastStartId) }
            }
            generateSequence { app.nextStoppedService }.forEach { intent -> ownService(intent)?.let { running.remove(it)?.destroy() } }
            main.postDelayed(this, 50)
        }
    }

    override fun before() {
        main = Handler(Looper.getMainLooper())
        main.post(follow)
    }

    override fun after() {
        main.removeCallbacks(follow)
    }

    private fun ownService(intent: Intent): Class<out Service>? {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo?.takeIf { it.packageName == app.packageName } ?: return null
        return Class.forName(info.name, false, javaClass.classLoader).asSubclass(Service::class.java)
    }
}
