/*
 * Fetches update info, compares the remote version with the local version name, and either shows
 * the update dialog or a latest-version toast.
 */
package com.ixrovio.live.liveroom.common.tools

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.update.UpdaterManager
import com.ixrovio.update.api.UpdateApi
import com.ixrovio.update.api.UpdateModel
import com.velvatra.commonlib.utils.app.AppUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 检查新版本：服务端版本高于本地时弹出更新框，否则提示已是最新版本
 */
class CheckAndUpdateUtils {

    fun checkAndUpdate(context: Context) {
        // Without a FragmentActivity, no request is made.
        val activity = LuxScreenUtil.findActivity(context) as? FragmentActivity ?: return
        UpdateApi.fetchUpdate().subscribe(object : XxqResultSubscriber<UpdateModel?>() {
            override fun onSuccesses(model: UpdateModel?) {
                val version = model?.version
                // A null model or version also gives the latest-version toast.
                if (version != null && isNewerVersion(version, AppUtil.getVersionName())) {
                    UpdaterManager.getInstance().showUpdateDialog(activity, model)
                } else {
                    LuxToast.showIconToast("已是最新版本")
                }
            }
        })
    }

    /**
     * Compares dot-separated numbers. Missing parts count as 0 and anything after the leading
     * digits is dropped. "1.10.0" vs "1.9.5" is true, "2.0" vs "2.0.0" is false, and "1.2.3-beta"
     * reads as 1.2.3.
     */
    private fun isNewerVersion(remote: String, local: String?): Boolean {
        val r = remote.split(".")
        val l = (local ?: "").split(".")
        for (i in 0 until maxOf(r.size, l.size)) {
            val a = r.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val b = l.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (a != b) return a > b
        }
        // Equal versions are not newer.
        return false
    }
}
