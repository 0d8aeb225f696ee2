package com.velvatra.sona.plugin.observer

/**
 *@Description: Motion Capture Observer
 */
interface AudioMotionCaptureObserver : PluginObserver {

    /**
     * Takes no arguments, so the call itself is the whole notification.
     */
    fun onMotionCapture()

}
