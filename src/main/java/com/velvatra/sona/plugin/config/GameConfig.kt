/*
 * Holds the Activity passed at construction, fixed once set, and a mutable enabled flag that
 * starts false.
 */
package com.velvatra.sona.plugin.config

import android.app.Activity

import com.bx.soraka.trace.core.AppMethodBeat

class GameConfig(mActivity: Activity) : PluginConfig() {
    val activity: Activity
    var enabled: Boolean = false

    init {
        AppMethodBeat.i(92933)
        this.activity = mActivity
        AppMethodBeat.o(92933)
    }
}
