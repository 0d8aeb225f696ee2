/*
 * Dialog button listener that, on click, looks up the popupLeftBtnUrl entry in the params map it
 * was built with and, when that entry is non-empty, routes to it through ARouter; the dialog and
 * which arguments are not used.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class EnterRoomLeftListener(private val params: Map<String, String>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 4740, 0).isSupported) return
        AppMethodBeat.i(65714);
        // A missing key gives null, which TextUtils.isEmpty treats as empty, so nothing is opened.
        if (!TextUtils.isEmpty(params["popupLeftBtnUrl"])) {
            ARouter.getInstance().build(params["popupLeftBtnUrl"]).navigation()
        }
        AppMethodBeat.o(65714);
    }
}
