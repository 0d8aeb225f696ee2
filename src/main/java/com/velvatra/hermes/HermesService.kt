/*
 * An Android service that refuses binding by returning null from onBind and, when started, only
 * logs the call and returns the platform's default start result.
 */
package com.velvatra.hermes

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.velvatra.hermes.logger.HLogUtil

class HermesService : Service() {
    private val TAG = HermesService::class.java.simpleName

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        HLogUtil.debug(TAG, "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }
}
