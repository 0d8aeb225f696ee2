/*
 * Handles scenes dispatched through the module service, and only live_first_recharge does
 * anything. That scene fetches first-recharge info asynchronously. For a first-recharge user it
 * shows a dialog on the foreground activity, and the dialog's result opens the recharge cashier;
 * otherwise it falls back to the login check and live entry.
 */
package com.ixrovio.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.NewFirstRechargeDialog
import com.ixrovio.live.liveroom.activitycontainer.recharge.XYZRechargeComponent
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.userinfo.bean.FirstRechargeInfoManager
import com.mivomex.common.service.IModuleService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import androidx.fragment.app.FragmentActivity

@Route(path = "/xxqservice/module")
class XxqModuleService : IModuleService {
    override fun init(context: Context) {

    }

    override fun dispatchScene(scene: String, ext: Map<String, String>) {
        LogUtil.i("XxqModuleService, scene = $scene")
        if (scene == "live_first_recharge") {
            // A missing inRoom value, or any value other than "true", yields false; toBoolean
            // ignores case, so "TRUE" gives true.
            val inRoom = ext["inRoom"]?.toBoolean() ?: false
            actionFirstRecharge(inRoom)
        }
    }

    fun actionFirstRecharge(inRoom: Boolean) {
        FirstRechargeInfoManager.request { info ->
            FirstRechargeInfoManager.logMessage("XxqModuleService 触发，$info")
            // A null info, or a user who is not a first-recharge user, takes the fallback branch.
            if (info != null && info.firstRechargeUser) {
                val activity = AppLifecycleManager.getInstance().currentActivity
                // If no FragmentActivity is on top, no dialog is shown and the fallback is not run
                // either.
                if (activity != null && activity is FragmentActivity) {
                    val dialog = NewFirstRechargeDialog.newInstance(0, info.rechargeRuleUrl, inRoom)
                    dialog.setResultCallback {
                        XYZRechargeComponent.openRechargeCashier(it.toString())
                    }
                    dialog.show(activity.supportFragmentManager)
                }
            } else {
                RouterUtils.checkLoginAndEnterLive()
            }
        }
    }

}
