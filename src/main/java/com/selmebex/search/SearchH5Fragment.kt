/*
 * Replaces H5Fragment's navigation bar setup with a fixed sequence of bridge events: page_init,
 * init_title, then setNavbarType. The setNavbarType type is "hide" when hideNavBar is "1" and
 * "default" otherwise. A hideStatusBar value of "1" makes the window fullscreen.
 */
package com.selmebex.search

import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.core.H5Event

class SearchH5Fragment : H5Fragment() {
    override fun initNavBar() {
        AppMethodBeat.i(25281);
        bridgeContext.dispatchEvent(H5Event("page_init"))
        bridgeContext.dispatchEvent(H5Event("init_title"))
        // TextUtils.equals accepts null, so a null hideNavBar falls into the "default" branch.
        if (TextUtils.equals("1", hideNavBar)) {
            val h5Event1 = H5Event("setNavbarType")
            h5Event1.addParam("type", "hide")
            bridgeContext.dispatchEvent(h5Event1)
        } else {
            val h5Event1 = H5Event("setNavbarType")
            h5Event1.addParam("type", "default")
            bridgeContext.dispatchEvent(h5Event1)
        }
        if ("1" == hideStatusBar) {
            val decorView = bridgeContext.context.window.decorView
            val newVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            // The flags are assigned rather than OR-ed in, so any other visibility flags on the
            // decor view are replaced by FULLSCREEN alone.
            decorView.systemUiVisibility = newVisibility
        }
        AppMethodBeat.o(25281);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(25286);
        super.onDestroyView()
        AppMethodBeat.o(25286);
    }
}
