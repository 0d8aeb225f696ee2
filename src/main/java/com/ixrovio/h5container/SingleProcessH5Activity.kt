/*
 * Makes XxqH5Activity reachable through the ARouter path "/singleProcess/webpage" and reports
 * window focus changes to AppMethodBeat after the superclass handles them.
 */
package com.ixrovio.h5container

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat

@Route(path = "/singleProcess/webpage")
class SingleProcessH5Activity : XxqH5Activity(){

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }
}
