/*
 * Implements every VideoPluginObserver method with an empty body, so a subclass overrides only the
 * events it cares about and all other events are ignored.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.observer.VideoPluginObserver

/**
 * @功能描述：观察者默认实现，不用实现全部方法
 */
open class CommonVideoPluginObserver : VideoPluginObserver {
    override fun onVolume(volume: Double?) {}
    override fun onStatusCode(code: String?) {}
    override fun onBoolState(state: Boolean) {}
    override fun onStateChanged(state: Boolean) {}
    override fun onInfo(info: Pair<*, *>?) {}
    /**
     * These four bodies hold only paired trace calls and do nothing with their arguments, so an
     * override need not call super.
     */
    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(92373);
        AppMethodBeat.o(92373);
    }

    override fun onErrorCode(code: String) {
        AppMethodBeat.i(92379);
        AppMethodBeat.o(92379);
    }

    override fun onConnectionMessage(msg: ConnectionMessage) {
        AppMethodBeat.i(92381);
        AppMethodBeat.o(92381);
    }

    override fun onLivePushError(msg: LivePushErrorData) {
        AppMethodBeat.i(92383);
        AppMethodBeat.o(92383);
    }
}
