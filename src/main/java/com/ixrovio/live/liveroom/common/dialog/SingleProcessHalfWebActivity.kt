/*
 * Hosts a half-screen web page opened through the ARouter path "/halfSingleProcess/halfweb". In
 * onCreate, ARouter fills the @Autowired fields from intent extras before super.onCreate, so the
 * getters overridden here already return those values while the base class sets up. closeWebView
 * and onBackPressed set closedByUser, and finish reads it to post WebCloseEvent with 0 for a user
 * close and 1 otherwise. animType chooses the enter animation in onCreate and the exit animation
 * in finish. The activity stays registered on EventBus from onCreate to onDestroy, and it forwards
 * each H5BridgeEvent to the page.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.web.BaseHalfWebActivity
import com.ixrovio.live.R
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/halfSingleProcess/halfweb")
class SingleProcessHalfWebActivity : BaseHalfWebActivity() {

    @Autowired(name = "containerHeight")
    @JvmField
    var containerHeight = 0

    @Autowired(name = "translucent")
    @JvmField
    var translucent = false

    @Autowired(name = "borderRadius")
    @JvmField
    var borderRadius = 0f

    @Autowired(name = "closeCallBack")
    @JvmField
    var closeCallBack = false

    /**
     * Only the values 0 and 1 pick an enter or exit animation pair here. Any other value makes no
     * overridePendingTransition call.
     */
    @Autowired(name = "animType")
    @JvmField
    var animType = 0

    @Autowired(name = "accessoryImgOffset")
    @JvmField
    var accessoryImgOffset = 0

    /**
     * When true, finish posts a WebCloseEvent on the default EventBus.
     */
    @Autowired(name = "needCloseEvent")
    @JvmField
    var needCloseEvent = false

    @Autowired(name = "scrollDisabled")
    @JvmField
    var scrollDisabled = false

    /**
     * When true, closeWebView leaves the page open and sends it "onTouchOutside" instead.
     */
    @Autowired(name = "cancelDisabled")
    @JvmField
    var cancelDisabled = false

    /**
     * Starts false. Only closeWebView and onBackPressed set it to true, and finish reads it.
     */
    private var closedByUser = false

    @Autowired(name = "loadingImage")
    @JvmField
    var loadingImage : String = ""

    /**
     * The extra key is spelled "accesoryImgUrl", and the injector reads that same spelling.
     */
    @Autowired(name = "accesoryImgUrl")
    @JvmField
    var accessoryImgUrl : String = ""

    @Autowired(name = "webBgColor")
    @JvmField
    var webBgColor : String = ""

    @Autowired(name = "needLogin")
    @JvmField
    var needLogin : String = ""

    /**
     * The extra key is the lowercase "localload".
     */
    @Autowired(name = "localload")
    @JvmField
    var localLoad : String = ""

    companion object {

    }

    override fun getErrorImage(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4380, 5)
        if (result.isSupported)
            return result.result as Int
        AppMethodBeat.i(54231)
        // Picks the no-internet background for apps that match isGaigaiOrMvpApp, and the default
        // error icon for all others.
        val res = if (CommonUtils.instance.isGaigaiOrMvpApp()) {
            R.drawable.lego_bx_bg_none_internet
        } else {
            R.drawable.lego_default_icon_error_data
        }
        AppMethodBeat.o(54231)
        return res
    }

    override fun getContainerHeight(): Int {
        return containerHeight
    }

    override fun getLoadingImage(): String {
        return loadingImage
    }

    override fun getLocalLoad(): String {
        return localLoad
    }


    override fun getAccessoryImgOffset(): Int{
        return accessoryImgOffset
    }

    override fun getAccessoryImgUrl(): String{
        return accessoryImgUrl
    }

    override fun getWebBgColor(): String{
        return webBgColor
    }

    override fun isScrollDisabled(): Boolean{
        return scrollDisabled
    }

    override fun isTranslucent(): Boolean{
        return translucent
    }

    override fun getNeedLogin(): String{
        return needLogin
    }

    override fun isLandscape(): Boolean {
        return false
    }

    override fun getBorderRadius(): Float {
        return borderRadius
    }

    override fun closeWebView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4380, 1).isSupported)
            return
        AppMethodBeat.i(54204)
        // This branch returns before the GiftPanelCloseEvent and the finish call, so a blocked
        // close neither notifies nor closes.
        if (cancelDisabled){
            sendEvent("onTouchOutside")
            AppMethodBeat.o(54204)
            return
        }
        if (closeCallBack) {
            LiveHelper.postEvent(LiveEvent.GiftPanelCloseEvent)
        }
        // Resetting animType to 0 makes a user close always use the hold/exit pair. For example, a
        // page opened with animType 1 still closes with llux_exit_activity_anim.
        animType = 0
        closedByUser = true
        finish()
        AppMethodBeat.o(54204)
    }

    override fun onPageFinished() {}

    override fun finish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4380, 4).isSupported)
            return
        AppMethodBeat.i(54209)
        super.finish()
        // The pending transition is set after super.finish and is chosen from the current
        // animType.
        if (animType == 0) {
            overridePendingTransition(
                R.anim.llux_activity_hold,
                R.anim.llux_exit_activity_anim
            )
        }
        else if (animType == 1) {
            overridePendingTransition(
                R.anim.llux_activity_left,
                R.anim.llux_activity_right_out
            )
        }
        // 非用户主动关闭时为 1，否则为 0
        if (needCloseEvent) EventBus.getDefault().post(LiveEvent.WebCloseEvent(if (closedByUser) 0 else 1))
        AppMethodBeat.o(54209)
    }

    override fun onBackPressed() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4380, 3).isSupported)
            return
        AppMethodBeat.i(54206)
        // The flag is set before super.onBackPressed, so a finish reached from the back handling
        // reports 0.
        closedByUser = true
        super.onBackPressed()
        AppMethodBeat.o(54206)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4380, 0).isSupported)
            return
        AppMethodBeat.i(54202)
        // Injection has to run before the animType check and before super.onCreate, because both
        // depend on values from the intent.
        ARouter.getInstance().inject(this)
        if (animType == 0) {
            overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
        }
        else if (1 == animType) {
            overridePendingTransition(R.anim.llux_activity_right_in, R.anim.llux_activity_left)
        }
        // onEventBridge receives events only while registered, and onDestroy removes this
        // registration.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(54202)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4380, 6).isSupported)
            return
        AppMethodBeat.i(54233)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        MemLeakUtil.clearActivityViews(this)
        AppMethodBeat.o(54233)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBridge(event: LiveEvent.H5BridgeEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 4380, 2).isSupported)
            return
        AppMethodBeat.i(54205)
        sendEventWithArgs(event.type, event.args)
        AppMethodBeat.o(54205)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4380, 9).isSupported)
            return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
