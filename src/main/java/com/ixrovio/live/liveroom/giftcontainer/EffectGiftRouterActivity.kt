/*
 * Works as a routed pass-through activity for effect gifts. In onCreate it fills giftId and
 * giftType from the intent, logs them and posts a TwoRocketClickEvent carrying both. In onResume
 * it finishes straight away, so the activity does not stay open. Without the extras, both values
 * stay 0.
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
 * @Description: 特效礼物的跳转界面
 */
@Route(path = "/live/effectGift")
class EffectGiftRouterActivity : Activity() {
    @Autowired(name = "giftId")
    @JvmField
    var giftId: Int = 0

    @Autowired(name = "giftType")
    @JvmField
    var giftType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 5881, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94363)
        // This call must come before the log and post lines, because they read the injected
        // fields.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LogUtil.i("[EffectGiftRouterActivity]-> giftId = $giftId , giftType = $giftType")
        // The event is posted from onCreate, before the first resume, so the listeners on
        // LiveHelper act on the gift and this activity does no more with it.
        LiveHelper.postEvent(LiveEvent.TwoRocketClickEvent(giftId.intOrZero(), giftType.intOrZero()))
        AppMethodBeat.o(94363)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5881, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94364)
        // finish() is called before super.onResume(), so the activity closes on its first resume,
        // right after the event has been posted.
        finish()
        super.onResume()
        AppMethodBeat.o(94364)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 5881, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
