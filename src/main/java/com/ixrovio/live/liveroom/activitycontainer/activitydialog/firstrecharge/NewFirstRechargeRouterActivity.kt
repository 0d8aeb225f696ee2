/*
 * Invisible routing activity for the first-recharge route: ARouter fills inRoom from the launch
 * extras, the activity asks the module service to dispatch the "live_first_recharge" scene with
 * that flag as a string, and then finishes itself as soon as it resumes.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.service.IModuleService

@Route(path = "/live/firstRecharge")
class NewFirstRechargeRouterActivity : Activity() {

    @Autowired(name = "inRoom")
    @JvmField
    var inRoom = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before anything reads inRoom, so the dispatched flag reflects the extras.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        ARouter.getInstance().navigation(IModuleService::class.java)?.dispatchScene("live_first_recharge", mapOf("inRoom" to inRoom.toString()))
    }

    override fun onResume() {
        finish()
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
