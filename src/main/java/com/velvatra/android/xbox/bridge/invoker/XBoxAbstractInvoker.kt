/*
 * Base for invokers, holding the bridge that subclasses send their messages through.
 */
package com.velvatra.android.xbox.bridge.invoker

import com.velvatra.android.xbox.bridge.XBoxGameBridge

abstract class XBoxAbstractInvoker(bridge: XBoxGameBridge) : XBoxInvoker {

    val bridge: XBoxGameBridge

    init {
        this.bridge = bridge
    }
}
