/*
 * Embeds a Doric JS panel in a live-room component. onCreate loads a bundle named by the alias,
 * configures a DoricPanel and asks the JS for its layout. The returned component description goes
 * to the first registered view manager that accepts its parent type. Room lifecycle callbacks
 * reach the JS entity through callEntity, and refresh types that arrive before the first layout
 * result wait in roomStateList until isJsLoadFinish is set. EventBus handlers redraw, show or hide
 * the panel when an event's alias matches; the time-box pendant first runs a throttled join
 * animation.
 */
package com.ixrovio.doric.core

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSDecoder
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.R
import com.ixrovio.doric.callback.IWelfareDoricCallback
import com.ixrovio.doric.core.helper.DoricTimeBoxObj
import com.ixrovio.doric.event.DoricComponentVisibleEvent
import com.ixrovio.doric.event.DoricUpdateComponentEvent
import com.ixrovio.doric.util.XxqDoricPreference
import com.ixrovio.doric.util.XxqDoricUtils
import com.ixrovio.doric.util.convertAlias
import com.ixrovio.doric.util.toComponentLayout
import com.ixrovio.doric.util.toDoricInt
import com.ixrovio.doric.viewmanager.XxqDoricBasementViewManager
import com.ixrovio.doric.viewmanager.XxqDoricCommonViewManager
import com.ixrovio.doric.viewmanager.XxqDoricPendantViewManager
import com.ixrovio.doric.viewmanager.XxqDoricWelfareViewManager
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.doric.Doric
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import java.util.concurrent.TimeUnit

class XxqDoricComponent : BaseComponent() {

    /**
     * Set by setup, which must run before onCreate because onCreate builds the bundle URL from it.
     */
    private var liveDoricAlias: String = ""

    private var doricPanel: DoricPanel? = null

    /**
     * Becomes true only after the first layout result is an object and has been drawn; until then
     * onRoomRefresh queues instead of dispatching.
     */
    private var isJsLoadFinish = false

    /**
     * Generation counter raised by onCreate and onDestroy; a bundle callback whose captured token
     * no longer matches is ignored.
     */
    private var bundleLoadToken = 0

    /**
     * Refresh types received before the layout finished, replayed in arrival order once drawing
     * succeeds.
     */
    private val roomStateList = arrayListOf<RefreshType>()

    /**
     * Order matters: onComponentDraw binds the panel through the first manager that accepts the
     * parent type.
     */
    private val viewManagerList = arrayListOf<BaseXxqDoricViewManager>()

    /**
     * Stores the alias after the base setup; it does not start loading, which happens in onCreate.
     */
    fun setup(liveDoricAlias: String, rootView: ViewGroup) {
        super.setup(rootView)
        this.liveDoricAlias = liveDoricAlias
    }

    override fun onCreate() {
        super.onCreate()
        registerViewManager()
        // Captured so the async callback can tell whether this load is still current.
        val loadToken = ++bundleLoadToken
        val update = if (liveDoricAlias.contains("?")) "&update=true" else "?update=true"
        val doricName = "bundle://$liveDoricAlias$update"
        LogUtil.i("[XxqDoric][DoricComponent] load js start,js name: $liveDoricAlias")
        Doric.getJSLoaderManager().loadJSBundle(doricName)
            .setCallback(object : AsyncResult.Callback<String> {
                // Runs after onResult; a null or empty bundle only logs, and a null context leaves
                // doricPanel null so every later panel call does nothing.
                fun onBundleLoaded(jsBundle: String?) {
                    AppMethodBeat.i(26992)
                    if (loadToken != bundleLoadToken) {
                        AppMethodBeat.o(26992)
                        return
                    }
                    if (!jsBundle.isNullOrEmpty()) {
                        // 初始化 DoricPanel
                        doricPanel = context?.let { DoricPanel(it) }
                        // 调用config方法
                        doricPanel?.config(jsBundle, XxqDoricUtils.stripPrefixBeforeUnderscore(doricName), null)
                        // Marks the new panel as resumed right after config, since the component's
                        // own onResume may already have run before the bundle arrived.
                        doricPanel?.onActivityResume()
                        // 调用Native渲染
                        onComponentLayout()
                        // Registered after the layout request; onDestroy removes this same
                        // listener instance, which is why it is held in a field.
                        doricPanel?.getViewTreeObserver()?.addOnGlobalLayoutListener(doricGlobalListener)
                        LogUtil.i("[XxqDoric][DoricComponent] load js success,js name: $liveDoricAlias")
                    } else {
                        LogUtil.i("[XxqDoric][DoricComponent] load js empty,js name: $liveDoricAlias")
                    }
                    AppMethodBeat.o(26992)
                }

                override fun onResult(data: String?) {
                    AppMethodBeat.i(26994)
                    onBundleLoaded(data)
                    AppMethodBeat.o(26994)
                }

                override fun onFinish() {
                }

                // Errors are only logged, with no retry, so the panel stays null for this
                // component's life.
                override fun onError(throwable: Throwable?) {
                    AppMethodBeat.i(26998)
                    LogUtil.d("[XxqDoric][DoricComponent] load js error,js name: $liveDoricAlias")
                    AppMethodBeat.o(26998)
                }
            })
    }

    /**
     * Read fresh on each access so it follows the current status bar height.
     */
    private val statusHeight: Float get() = LuxStatusBarHelper.getStatusBarHeight(context).toFloat()

    /**
     * Last position sent to JS; only changes are forwarded, to avoid repeated onPanelLayout calls
     * on every layout pass.
     */
    private var globalX: Int = 0
    private var globalY: Float = 0F

    /**
     * Skips zero-sized or non-visible panels and an origin of (0,0). Otherwise it subtracts the
     * status bar from the screen y. For example, y=200px with a 60px status bar gives 140px, which
     * is converted to dp before calling onPanelLayout.
     */
    private val doricGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
        AppMethodBeat.i(26966)
        if (doricPanel?.width == 0 ||
            doricPanel?.height == 0 ||
            doricPanel?.visibility != View.VISIBLE
        ) {
            AppMethodBeat.o(26966)
            return@OnGlobalLayoutListener
        }
        val location = IntArray(2)
        doricPanel?.getLocationOnScreen(location)
        val x: Int = location[0]
        val y: Float = (location[1] - statusHeight)
        if (x == 0 && y == 0F) {
            AppMethodBeat.o(26966)
            return@OnGlobalLayoutListener
        }
        if (globalX != x || globalY != y) {
            globalX = x
            globalY = y
            doricPanel?.getDoricContext()?.callEntity("onPanelLayout", LuxScreenUtil.px2dp(x), LuxScreenUtil.px2dp(y))
        }
        AppMethodBeat.o(26966)
    }

    /**
     * 注册不同Parent类型下的类
     */
    private fun registerViewManager() {
        // Cleared first so a repeated onCreate does not register duplicate managers.
        AppMethodBeat.i(27010)
        viewManagerList.clear()
        viewManagerList.add(XxqDoricCommonViewManager())
        viewManagerList.add(XxqDoricPendantViewManager())
        viewManagerList.add(XxqDoricBasementViewManager())
        viewManagerList.add(XxqDoricWelfareViewManager())
        AppMethodBeat.o(27010)
    }

    /**
     * Only the first accepting manager is used; if none accepts, nothing is bound, and if the
     * panel is still null the match returns without binding.
     */
    private fun onComponentDraw(config: JSObject) {
        AppMethodBeat.i(27016)
        val component = config.toComponentLayout()
        viewManagerList.forEach { manager ->
            if (manager.acceptsParentType(component.parentType.toString())) {
                doricPanel?.let { manager.bindPanel(rootView, it, component) }
                AppMethodBeat.o(27016)
                return
            }
        }
        AppMethodBeat.o(27016)
    }

    /**
     * Types 10, 11 and 12 skip the animation and call next at once. Any other type records the
     * time, updates the show count and posts the join event for TIME_BOX_PENDANT, then calls next
     * after 2800 ms. Type 1 resets the count to 1; otherwise a stored count of 2 becomes 3, and
     * Math.max keeps it at least 1.
     */
    private fun checkJoinAnimStep(type: Int, next: () -> Unit) {
        AppMethodBeat.i(27032)
        when (type) {
            10 -> {
                LogUtil.i("XxqDoric, timeBoxAnim: ext false")
                next()
            }
            11 -> {
                LogUtil.i("XxqDoric, timeBoxAnim: count > 3")
                next()
            }
            12 -> {
                LogUtil.i("XxqDoric, timeBoxAnim: diffTime < 3min")
                next()
            }
            else -> {
                val time = System.currentTimeMillis()
                XxqDoricPreference.obtainInstance().setPendantAnimTime(time)
                if (type == 1) {
                    XxqDoricPreference.obtainInstance().setPendantAnimCount(1)
                    LogUtil.i("XxqDoric, timeBoxAnim: show: newDay, 1")
                } else {
                    val count = Math.max(XxqDoricPreference.obtainInstance().getPendantAnimCount() + 1, 1)
                    XxqDoricPreference.obtainInstance().setPendantAnimCount(count)
                    LogUtil.i("XxqDoric, timeBoxAnim: show: $count")
                }
                postEvent(LiveEvent.LiveLeftWelfareJoinBigEvent(TIME_BOX_PENDANT))
                addToComposite(runAfterDelay(2800L, TimeUnit.MILLISECONDS) {
                    AppMethodBeat.i(26947)
                    next()
                    AppMethodBeat.o(26947)
                })
            }
        }
        AppMethodBeat.o(27032)
    }

    /**
     * Acts only when the welfareRootView view implements IWelfareDoricCallback. Types 0 and 1 set
     * the animation-ext flag passed to the callback.
     */
    private fun doDoricPanelAddAndShow(event: DoricComponentVisibleEvent) {
        AppMethodBeat.i(27027)
        val rootLayoutView = getView(R.id.welfareRootView) as ViewGroup?
        if (rootLayoutView is IWelfareDoricCallback) {
            val type = DoricTimeBoxObj.getDisplayStatus(event)
            val isWelfareAnimExt = type == 0 || type == 1
            rootLayoutView.onComponentVisible(event, isWelfareAnimExt) { visible ->
                AppMethodBeat.i(26962)
                checkJoinAnimStep(type) {
                    AppMethodBeat.i(26956)
                    // The panel is detached first so it can be added again without already having
                    // a parent; if visible is false it stays detached.
                    CommonUtils.removeFromParent(doricPanel)
                    doricPanel?.let {
                        if (visible) {
                            // Index 0 puts the panel beneath the root's other children.
                            rootLayoutView.addView(it, 0)
                            it.visibility = View.VISIBLE
                            it.getDoricContext()?.callEntity("changeVisibleState", true)
                        }
                    }
                    AppMethodBeat.o(26956)
                }
                AppMethodBeat.o(26962)
            }
        }
        AppMethodBeat.o(27027)
    }

    /**
     * Asks the JS entity for its layout via nativeCallLayout; the decoded result is handled in
     * handleLayoutResult below.
     */
    private fun onComponentLayout() {
        AppMethodBeat.i(27034)
        LogUtil.i("[XxqDoric][DoricComponent] call onComponentLayout start,js name: $liveDoricAlias")
        val asyncResult: AsyncResult<JSDecoder>? = doricPanel?.getDoricContext()?.callEntity("nativeCallLayout")
        asyncResult?.setCallback(object : AsyncResult.Callback<JSDecoder> {
            override fun onResult(data: JSDecoder?) {
                AppMethodBeat.i(26982)
                handleLayoutResult(data)
                AppMethodBeat.o(26982)
            }

            override fun onFinish() {
            }

            override fun onError(throwable: Throwable?) {
                AppMethodBeat.i(26983)
                LogUtil.i("[XxqDoric][DoricComponent] call onComponentLayout error,js name: $liveDoricAlias")
                AppMethodBeat.o(26983)
            }

            private fun handleLayoutResult(result: JSDecoder?) {
                AppMethodBeat.i(26980)
                val value = result?.decode()
                // A non-object result only logs failure, leaving isJsLoadFinish false so room
                // refreshes keep queuing.
                if (booleanOrFalse(value?.isObject)) {
                    LogUtil.i("[XxqDoric][DoricComponent] call onComponentLayout success,js name: $liveDoricAlias")
                    // Drawing and the queue replay happen on the UI thread because they touch
                    // views.
                    runOnUiThread(this) {
                        AppMethodBeat.i(26975)
                        value?.asObject()?.let { config ->
                            // 调用Native渲染
                            onComponentDraw(config)
                            isJsLoadFinish = true
                            if (roomStateList.size > 0) {
                                roomStateList.forEach {
                                    // true marks this as a replay from the queue; here it only
                                    // affects the log line.
                                    loadRoomState(it, true)
                                }
                            }
                        }
                        AppMethodBeat.o(26975)
                    }
                } else {
                    LogUtil.i("[XxqDoric][DoricComponent] call onComponentLayout fail,js name: $liveDoricAlias")
                }
                AppMethodBeat.o(26980)
            }
        })
        AppMethodBeat.o(27034)
    }

    /**
     * call房间信息修改的消息
     * @param isCatchCall 是否是第一次成功执行渲染，执行过就通过缓存列表处理
     */
    private fun loadRoomState(roomType: RefreshType, isCatchCall: Boolean) {
        AppMethodBeat.i(27042)
        LogUtil.d("[XxqDoric][DoricComponent] call loadRoomState type:${roomType.name}isCatchCall:${isCatchCall}")
        when {
            roomType == RefreshType.INIT -> {
                if (IMSdk.instance.creatorConfig) {
                    doricPanel?.getDoricContext()?.callEntity("onEnterRoom", JSONObject())
                }
            }
            roomType == RefreshType.RESTORE -> {
                doricPanel?.getDoricContext()?.callEntity("onRoomStateChange", 3)
            }
            roomType == RefreshType.CLOSE -> {
                doricPanel?.getDoricContext()?.callEntity("onRoomStateChange", 1)
            }
            roomType == RefreshType.SWITCH -> {
                doricPanel?.getDoricContext()?.callEntity("onRoomStateChange", 0)
            }
            roomType == RefreshType.TURN -> {
                doricPanel?.getDoricContext()?.callEntity("onRoomStateChange", 2)
            }
            roomType.toDoricInt() != -1 -> {
                doricPanel?.getDoricContext()?.callEntity("onRoomStateChange", JSONObject().put("roomState", roomType.toDoricInt()))
            }
        }
        AppMethodBeat.o(27042)
    }

    // 接收doric自定义事件="DoricUpdateComponentEvent"
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCustomEvent(event: DoricUpdateComponentEvent) {
        AppMethodBeat.i(27020)
        // Both handlers match on the converted alias, so each panel reacts only to events for its
        // own bundle.
        if (liveDoricAlias.convertAlias() == event.alias) {
            event.configObj?.let { it1 -> onComponentDraw(it1) }
        }
        AppMethodBeat.o(27020)
    }

    // 接收doric自定义事件="DoricComponentVisibleEvent"
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveVisibleEvent(event: DoricComponentVisibleEvent) {
        AppMethodBeat.i(27023)
        if (liveDoricAlias.convertAlias() == event.alias) {
            if (booleanOrFalse(event.isVisible)) {
                // 宝箱挂件添加到指定root view中，挂载到最底层
                if (event.alias == "TimeBoxPendantPanel") {
                    doDoricPanelAddAndShow(event)
                } else {
                    // Other aliases just become visible in place, with no reparenting or
                    // animation.
                    doricPanel?.visibility = View.VISIBLE
                }
            } else {
                // Hiding uses GONE for every alias, including the time-box pendant, which stays in
                // its current parent.
                doricPanel?.visibility = View.GONE
            }
        }
        AppMethodBeat.o(27023)
    }

    override fun onResume() {
        AppMethodBeat.i(27046)
        super.onResume()
        doricPanel?.onActivityResume()
        AppMethodBeat.o(27046)
    }

    override fun onPause() {
        AppMethodBeat.i(27049)
        // Pauses the panel before super, mirroring onResume, which resumes it after super.
        doricPanel?.onActivityPause()
        super.onPause()
        AppMethodBeat.o(27049)
    }

    // JS加载完成前先缓存房间状态，加载完成后再分发
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(27040)
        if (isJsLoadFinish) {
            loadRoomState(type, false)
        } else {
            roomStateList.add(type)
        }
        AppMethodBeat.o(27040)
    }

    /*** 退出房间 ***/
    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(27043)
        doricPanel?.getDoricContext()?.callEntity("onLeaveRoom", JSONObject())
        AppMethodBeat.o(27043)
    }

    override fun onDestroy() {
        AppMethodBeat.i(27053)
        // Raised so a bundle load still in flight is dropped; with the panel nulled, later
        // callEntity calls do nothing.
        bundleLoadToken++
        doricPanel?.onActivityDestroy()
        doricPanel?.getViewTreeObserver()?.removeOnGlobalLayoutListener(doricGlobalListener)
        doricPanel = null
        super.onDestroy()
        AppMethodBeat.o(27053)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(27037)
        // JS receives the inverse flag: a vertical screen sends isLandscape false.
        doricPanel?.getDoricContext()?.callEntity("onChangeOrientation", JSONObject().put("isLandscape", !isVertical))
        AppMethodBeat.o(27037)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(27061)
        // Unlike the INIT refresh, this sends onEnterRoom without checking creatorConfig or the
        // load flag.
        if (event is LiveEvent.LiveRoomConfigEvent) {
            doricPanel?.getDoricContext()?.callEntity("onEnterRoom", JSONObject())
        }
        AppMethodBeat.o(27061)
    }

    /**
     * Does nothing beyond the trace markers; entry is signalled through onRoomRefresh or the
     * config event.
     */
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(27055)
        AppMethodBeat.o(27055)
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(27057)
        doricPanel?.getDoricContext()?.callEntity("onResetRoom", JSONObject())
        AppMethodBeat.o(27057)
    }

    companion object {
        const val TAG_BIZ = "DoricComponent"
        const val TAG_DORIC = "XxqDoric"
        /**
         * Key sent in the join-animation event posted by checkJoinAnimStep.
         */
        const val TIME_BOX_PENDANT = "timeBoxPendant"
    }
}
