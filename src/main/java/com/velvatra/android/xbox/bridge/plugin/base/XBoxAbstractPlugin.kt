/*
 * Base for bridge plugins whose default handleEvent only acknowledges the event, calling success
 * on its handle when one is present.
 */
package com.velvatra.android.xbox.bridge.plugin.base

import com.velvatra.android.xbox.bridge.plugin.XBoxEvent
import com.velvatra.android.xbox.bridge.plugin.XBoxPlugin
import com.velvatra.avenger.base.PatchDispatcher

abstract class XBoxAbstractPlugin : XBoxPlugin {

    open fun handleEvent(event: XBoxEvent) {
        // A supported dispatch result replaces the body, so the handle is then not acknowledged
        // here.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 8297, 0).isSupported) return
        event.handle?.success()
    }
}
