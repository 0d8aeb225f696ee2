/*
 * Hosts a routed half-screen web page whose size, look and close behaviour come from route extras
 * that ARouter injects into the @Autowired fields; the overridden getters hand these values to the
 * base web activity. onCreate injects the extras first, then picks the enter animation and
 * registers on EventBus before the base setup runs. Closing goes through closeWebView,
 * onBackPressed or a plain finish. closedByUser records which path was taken, and finish reports
 * it in a WebCloseEvent when needCloseEvent is set. While the activity is alive, H5BridgeEvent
 * posts are forwarded into the page.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.web.BaseHalfWebActivity
import com.ixrovio.live.R
import com.mivomex.common.util.fix.MemLeakUtil
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/live/halfweb")
class LiveHalfWebActivity : BaseHalfWebActivity() {
    @JvmField
    @Autowired(name = "containerHeight")
    var containerHeight = 0

    @JvmField
    @Autowired(name = "translucent")
    var translucent = false

    @JvmField
    @Autowired(name = "borderRadius")
    var borderRadius = 0f

    @JvmField
    @Autowired(name = "closeCallBack")
    var closeCallBack = false

    @JvmField
    @Autowired(name = "animType")
    var animType = 0

    @JvmField
    @Autowired(name = "accessoryImgOffset")
    var accessoryImgOffset = 0

    @JvmField
    @Autowired(name = "needCloseEvent")
    var needCloseEvent = false

    @JvmField
    @Autowired(name = "useViewContainer")
    var useViewContainer = false

    @JvmField
    @Autowired(name = "useTopLevelGiftPlayer")
    var useTopLevelGiftPlayer = false

    @JvmField
    @Autowired(name = "scrollDisabled")
    var scrollDisabled = false

    @JvmField
    @Autowired(name = "cancelDisabled")
    var cancelDisabled = false

    /**
     * Set only by closeWebView and onBackPressed. finish reports 0 when it is set and 1 otherwise,
     * for example when finish is called directly without either.
     */
    private var closedByUser = false

    @JvmField
    @Autowired(name = "loadingImage")
    var loadingImage: String = ""

    @JvmField
    @Autowired(name = "accesoryImgUrl")
    var accessoryImgUrl: String = ""

    @JvmField
    @Autowired(name = "webBgColor")
    var webBgColor: String = ""

    @JvmField
    @Autowired(name = "needLogin")
    var needLogin: String = ""

    @JvmField
    @Autowired(name = "localload")
    var local_load: String = ""

    override fun getErrorImage(): Int =
            if (CommonUtils.isAlternateApp) R.drawable.lego_bx_bg_none_internet else R.drawable.lego_default_icon_error_data

    override fun getContainerHeight() = containerHeight

    override fun getLoadingImage(): String = loadingImage

    override fun getLocalLoad(): String = local_load

    override fun getAccessoryImgOffset() = accessoryImgOffset

    override fun getAccessoryImgUrl() = accessoryImgUrl

    override fun getWebBgColor(): String = webBgColor

    override fun isScrollDisabled() = scrollDisabled

    override fun isTranslucent() = translucent

    override fun getNeedLogin(): String = this.needLogin

    /**
     * The landscape answer comes from the useViewContainer extra, not from the device orientation.
     */
    override fun isLandscape() = useViewContainer

    override fun getBorderRadius(): Float {
        return borderRadius
    }

    override fun closeWebView() {
        // With cancelDisabled set, the page is told "onTouchOutside" and the activity stays open;
        // none of the close steps below run.
        if (cancelDisabled) {
            sendEvent("onTouchOutside")
            return
        }
        if (closeCallBack) LiveHelper.postEvent(LiveEvent.GiftPanelCloseEvent)
        // The reset forces finish to use the bottom exit animation after a user close, even when
        // the route asked for animType 1.
        animType = 0
        closedByUser = true
        finish()
    }

    override fun onPageFinished() {
        val params = intent.extras
        // The full intent extras are sent along, so listeners see every routed parameter once the
        // page has loaded.
        LiveHelper.postEvent(LiveEvent.ShowHalfContainerEvent(params))
    }

    override fun finish() {
        super.finish()
        //判断进场方向然后离场（0：从下往上，1：从右往左）
        when (animType) {
            0 ->
                overridePendingTransition(R.anim.llux_activity_hold, R.anim.llux_exit_activity_anim)
            1 ->
                overridePendingTransition(R.anim.llux_activity_left, R.anim.llux_activity_right_out)
        }
        if (needCloseEvent) {
            // This goes through EventBus directly, unlike the LiveHelper events above; 0 means a
            // user close and 1 any other finish.
            EventBus.getDefault().post(LiveEvent.WebCloseEvent(if (closedByUser) 0 else 1))
        }
    }

    override fun onBackPressed() {
        closedByUser = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before the when below; otherwise animType is still its default 0 and
        // the routed value is ignored.
        ARouter.getInstance().inject(this)
        //判断进场方向然后进场（0：从下往上，1：从右往左）
        when (animType) {
            0 ->
                overridePendingTransition(R.anim.llux_enter_activity_anim, R.anim.llux_activity_hold)
            1 ->
                overridePendingTransition(R.anim.llux_activity_right_in, R.anim.llux_activity_left)
        }
        // Registered here and unregistered in onDestroy, so bridge events reach the page only
        // while the activity exists.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        MemLeakUtil.clearActivityViews(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBridge(event: LiveEvent.H5BridgeEvent) {
        sendEventWithArgs(event.type, event.args)
    }

    companion object
}
