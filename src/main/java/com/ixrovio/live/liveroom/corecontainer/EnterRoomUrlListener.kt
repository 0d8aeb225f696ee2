/*
 * Dialog button listener bound to one fixed url at construction; each click routes to that url
 * through ARouter unless it is empty.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class EnterRoomUrlListener(private val url: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dialog, which), this, false, 4742, 0).isSupported) return
        AppMethodBeat.i(65716);
        // An empty url makes every click do nothing, so the dialog can still offer the button
        // without a target.
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation()
        }
        AppMethodBeat.o(65716);
    }
}
