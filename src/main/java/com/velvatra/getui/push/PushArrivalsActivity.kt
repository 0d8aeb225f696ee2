/*
 * Shows a translucent, title-less activity that registers itself with the GeTui service manager
 * when created. Each method first asks PatchDispatcher whether a replacement handles the call and
 * returns early if so. Otherwise it runs its own body between AppMethodBeat markers.
 */
package com.velvatra.getui.push

import android.app.Activity
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.GTServiceManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class PushArrivalsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 16191, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30469)
        LogUtil.i("PushArrivalsActivity")
        // The theme is set before super.onCreate so that the window built during creation is
        // already translucent.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        super.onCreate(savedInstanceState)
        GTServiceManager.getInstance().onActivityCreate(this)
        AppMethodBeat.o(30469)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(z), this, false, 16191, 3).isSupported) {
            return
        }
        super.onWindowFocusChanged(z)
        AppMethodBeat.at(this, z)
    }
}
