/*
 * Receives public game-bridge messages through onPublicMessage and ignores each one.
 */
package com.ixrovio.livecommon.game.xbox.plugin

import com.velvatra.android.xbox.bridge.observer.XBoxPublicMessageObserver

class XBoxPublicMessageObserverImpl:
    XBoxPublicMessageObserver {

    override fun onPublicMessage(type: Int, message: String) {

    }
}
