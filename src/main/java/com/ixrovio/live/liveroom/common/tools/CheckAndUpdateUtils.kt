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
        val activity = LuxScreenUtil.findActivity(context) as? FragmentActivity ?: return
        UpdateApi.fetchUpdate().subscribe(object : XxqResultSubscriber<UpdateModel?>() {
            override fun onSuccesses(model: UpdateModel?) {
                val version = model?.version
                if (version != null && version > AppUtil.getVersionName()) {
                    UpdaterManager.getInstance().showUpdateDialog(activity, model)
                } else {
                    LuxToast.showIconToast("已是最新版本")
                }
            }
        })
    }
}
