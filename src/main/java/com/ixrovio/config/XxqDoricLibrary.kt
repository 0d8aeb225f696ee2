/*
 * Registers three native plugins with the Doric registry when the library loads, so Doric scripts
 * can call them.
 */
package com.ixrovio.config

import com.ixrovio.doric.plugin.XxqCommonPlugin
import com.ixrovio.doric.plugin.XxqDialogPlugin
import com.ixrovio.usercenter.doric.plugin.UserCenterPlugin
import pub.doric.DoricComponent
import pub.doric.DoricLibrary
import pub.doric.DoricRegistry

@DoricComponent
class XxqDoricLibrary : DoricLibrary() {
    /**
     * If the registry is null, each registration is skipped instead of failing.
     */
    override fun load(registry: DoricRegistry?) {
        registry?.registerNativePlugin(XxqCommonPlugin::class.java)
        registry?.registerNativePlugin(XxqDialogPlugin::class.java)
        registry?.registerNativePlugin(UserCenterPlugin::class.java)
    }
}
