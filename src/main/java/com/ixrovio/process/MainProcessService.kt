/*
 * Main-process service that gives every binding client the same AppLife binder, which adds nothing
 * to its IAppLife stub.
 */
package com.ixrovio.process

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * 应用主进程的Service
 */

class MainProcessService : Service() {

    private val appLife = AppLife()

    override fun onBind(intent: Intent?): IBinder {
        return appLife
    }

    class AppLife : IAppLife.Stub()

}
