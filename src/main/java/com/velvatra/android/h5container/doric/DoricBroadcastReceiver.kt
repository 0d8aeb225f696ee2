package com.velvatra.android.h5container.doric

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * Hands broadcasts from Doric pages (ACTION, with an event name and its data) to the H5 page as
 * page events, while the page has registered for them.
 */
class DoricBroadcastReceiver(private val bridgeContext: H5BridgeContext?) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val name = intent?.getStringExtra(EXTRA_NAME) ?: return
        bridgeContext?.onEvent(name, intent.getStringExtra(EXTRA_DATA) ?: "")
    }

    companion object {
        const val ACTION = "com.velvatra.doric.BROADCAST"
        const val EXTRA_NAME = "name"
        const val EXTRA_DATA = "data"

        fun register(context: Context?, bridgeContext: H5BridgeContext?): DoricBroadcastReceiver? {
            if (context == null) {
                return null
            }
            val receiver = DoricBroadcastReceiver(bridgeContext)
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(ACTION))
            return receiver
        }

        fun unregister(context: Context?, receiver: DoricBroadcastReceiver?) {
            if (context == null || receiver == null) {
                return
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        }
    }
}
