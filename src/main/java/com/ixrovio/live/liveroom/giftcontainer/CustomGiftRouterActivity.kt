/*
 * Works as a routed pass-through activity for custom gifts. On creation it has its fields filled
 * from the launch intent and posts an event asking the live room to open the customization gift
 * panel. It then closes itself on its first resume. When an extra is missing, a default applies:
 * the gift and tab ids stay 0, login stays required, and source becomes "1".
 */
package com.ixrovio.live.liveroom.giftcontainer

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

import kotlin.jvm.JvmField

/**
 * @Description: 自制礼物的跳转界面
 */
@Route(path = "/live/customGift")
class CustomGiftRouterActivity : Activity() {

    @Autowired(name = "giftId")
    @JvmField
    var giftId: Int = 0

    @Autowired(name = "tabId")
    @JvmField
    var tabId: Int = 0

    @Autowired(name = "source")
    @JvmField
    var source: String? = null

    /**
     * Only the value 1 means login is required when the event is built; any other number, such as
     * 0, turns that requirement off.
     */
    @Autowired(name = "needLogin")
    @JvmField
    var needLogin: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 5880, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94356)
        // Injection runs first so that the fields hold the intent values before they are logged
        // and posted.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LogUtil.i("[CustomGiftRouterActivity]-> giftId = $giftId")

        LiveHelper.postEvent(LiveEvent.OpenCustomizationGiftPanel(
                giftId.intOrZero(),
                tabId,
                needLogin == 1,
                source ?: "1"
        ))
        AppMethodBeat.o(94356)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5880, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94357)
        // Finishing here means the activity does not stay open after its first resume; it exists
        // only to post the event from onCreate.
        finish()
        super.onResume()
        AppMethodBeat.o(94357)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 5880, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
