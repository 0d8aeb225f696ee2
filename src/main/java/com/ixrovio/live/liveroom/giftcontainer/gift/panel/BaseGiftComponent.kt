/*
 * Base for gift panel components: bind attaches a root view and a GiftDriver, and view lookups,
 * context and fragment manager all go through them, returning null before bind or after release.
 * Subclasses launch coroutines with request and register Rx disposables with addToComposite.
 * release cancels and disposes both, then clears the view and driver. Messages go to handleBizMsg,
 * and shouldIntercept filters out selection changes from other tabs.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.network.CoroutineErrorHandle
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * <p>
 *  礼物模块基类
 */

abstract class BaseGiftComponent {

    var view: View? = null
    var destroyed: Boolean = false
    var driver: GiftDriver? = null
    var panelExtra: GiftPanelExtra? = null
    var curTabId: Int = 0
    var giftDetail: GiftDetailInfo? = null

    /**
     * SupervisorJob keeps one failed request from cancelling the others; once release cancels the
     * scope, later launches do not run.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Main +
                CoroutineErrorHandle()
    )

    private val disposables = CompositeDisposable()

    fun getFragmentManager(): FragmentManager? {
        return driver?.dialogFragment?.childFragmentManager
    }

    fun dismissGiftPanel() {
        driver?.dialogFragment?.dismiss()
    }

    fun getContext(): Context? {
        return view?.context
    }

    fun <T : View> findViewById(@IdRes id: Int): T? {
        return view?.findViewById(id)
    }

    fun Disposable.addToComposite(): Disposable {
        disposables.add(this)
        return this
    }

    /**
     * Runs [block] in this component's scope, which is cancelled on [release].
     */
    internal inline fun request(crossinline block: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            block()
        }
    }

    fun onRechargeHint(currentTabId: Int) {
        reopenGiftPanel(currentTabId)
        LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
    }

    /**
     * Acts only in landscape, where it posts an orientation change, closes this panel and asks to
     * reopen it on currentTabId; in portrait, onRechargeHint just posts the recharge event.
     */
    fun reopenGiftPanel(currentTabId: Int) {
        if (isLandscape()) {
            LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
            dismissGiftPanel()
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent(tabId = currentTabId))
        }
    }

    @CallSuper
    open fun parseArguments(arguments: Bundle?) {
        // Reads the GiftPanelExtra stored under the key "extra"; a null bundle leaves panelExtra
        // null.
        panelExtra = arguments?.getParcelable("extra")
    }

    @CallSuper
    open fun bind(view: View, driver: GiftDriver) {
        this.view = view
        this.driver = driver
    }

    open fun isLandscape(): Boolean {
        return getContext()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    open fun isDestroyed() = destroyed

    open fun markDestroyed() {
        destroyed = true
        view = null
    }

    open fun release() {
        panelExtra = null
        driver = null
        scope.cancel()
        // A disposed CompositeDisposable also disposes anything added later, so addToComposite
        // after release cancels the subscription at once.
        disposables.dispose()
        markDestroyed()
    }

    abstract fun handleBizMsg(giftBizMsg: GiftBizMsg)

    @CallSuper
    open fun shouldIntercept(giftBizMsg: GiftBizMsg): Boolean {
        // Example: with curTabId 2, a SelectGiftChangeMsg for tab 3 is logged and intercepted; all
        // other message types pass.
        if (giftBizMsg is GiftBizMsg.SelectGiftChangeMsg) {
            if (giftBizMsg.tabId != curTabId) {
                LogUtil.log("[BaseGiftComponent][${this.javaClass.simpleName}][intercept] curTabId:$curTabId msgTabId:${giftBizMsg.tabId}")
                return true
            }
        }
        return false
    }
}
