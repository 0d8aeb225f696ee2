/*
 * Opens a fixed app package when CommonUtils reports it available, and otherwise runs the
 * CheckAndUpdateUtils update check.
 */
package com.ixrovio.live.liveroom.chatcontainer.privatemessage

import android.content.Context
import android.widget.Toast
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.common.tools.CheckAndUpdateUtils

object JumpUtils {

    fun jumpToApp(context: Context) {
        if (CommonUtils.isLivePackageAvailable()) {
            // Any exception thrown while starting the launch intent is caught and turned into a
            // long toast instead of a crash.
            try {
                context?.startActivity(
                    context.packageManager.getLaunchIntentForPackage("com.mivomex.xiaoyuzhou")
                )
            } catch (e: Exception) {
                Toast.makeText(context, "请安装鱼耳直播", Toast.LENGTH_LONG).show()
            }

        } else {
            checkForUpdate(context)
        }
    }

    private fun checkForUpdate(context: Context) {
        CheckAndUpdateUtils().checkAndUpdate(context)
    }
}
