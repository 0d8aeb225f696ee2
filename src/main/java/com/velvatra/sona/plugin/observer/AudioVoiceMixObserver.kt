package com.velvatra.sona.plugin.observer

/**
 *@Description: Voice Mix Observer
 */
interface AudioVoiceMixObserver : PluginObserver {

    /**
     * Takes no arguments, so the call itself is the whole notification.
     */
    fun onVoiceMixEvent()

}
