/*
 * Opens an external app from the message panels. jumpToApp launches it by package name when
 * CommonUtils reports it available, and otherwise hands off to checkAndUpdate, which runs
 * CheckAndUpdateUtils. In each method, a PatchDispatcher result with isSupported set makes it
 * return early and skip its body. AppMethodBeat.i/o calls sharing one number bracket the rest of
 * the body.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage.business

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.tools.CheckAndUpdateUtils
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast

object JumpUtils {
    fun jumpToApp(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 3788, 0).isSupported) {
            return
        }
        AppMethodBeat.i(29743)
        // When the package is not reported available, no launch is attempted and the update check
        // runs instead.
        if (CommonUtils.isLivePackageAvailable()) {
            // a missing launch intent fails here and shows the install hint
            try {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.mivomex.xiaoyuzhou"))
            } catch (e: Exception) {
                LuxToast.showIconToast("请安装" + ProjectConfigServiceImpl.getStringSetting8("比心直播"))
            }
        } else {
            checkAndUpdate(context)
        }
        AppMethodBeat.o(29743)
    }

    fun checkAndUpdate(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 3788, 1).isSupported) {
            return
        }
        AppMethodBeat.i(29745)
        CheckAndUpdateUtils().checkAndUpdate(context)
        AppMethodBeat.o(29745)
    }
}
