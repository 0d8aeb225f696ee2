/*
 * Declares the game service: configure it with a SudConfig, enter a game for an Activity with an
 * optional callback, set a state listener, reach the controller, and destroy it.
 */
package com.velvatra.android.sudwrapper.service

import android.app.Activity
import com.velvatra.android.sudwrapper.listener.ISudMGStateListener
import com.velvatra.android.sudwrapper.model.SudConfig

interface ISudMGService {
    fun initialize(sudConfig: SudConfig)
    fun enterGame(activity: Activity, callback: SudCallback?)
    fun setStateListener(listener: ISudMGStateListener)
    fun controller(): ISudMGController
    fun destroy()
}
