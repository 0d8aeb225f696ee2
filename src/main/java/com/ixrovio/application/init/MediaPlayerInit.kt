/*
 * Passes the environment's server host and user agent to the media player once, from the
 * main-thread step; background init does nothing.
 */
package com.ixrovio.application.init

import android.app.Application
import android.slkmedia.mediaplayer.MediaPlayer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.moduleinit.ModuleInit

class MediaPlayerInit : ModuleInit() {
    override fun initInBackground(application: Application?) {
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 127, 0).isSupported) return
        AppMethodBeat.i(35285)
        // A null host or user agent is passed as an empty string, so configUserAgentAndReferer
        // never receives null.
        val serverHost = EnvironmentService.getInstance().serverHost ?: ""
        val environmentService = EnvironmentService.getInstance()
        val userAgent = environmentService.userAgent
        MediaPlayer.configUserAgentAndReferer(serverHost, userAgent ?: "")
        AppMethodBeat.o(35285)
    }

    override fun tag(): String {
        return "MediaPlayer"
    }
}
