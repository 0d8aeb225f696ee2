/*
 * Shows and runs one floating player window for a live room, and keeps it in step with the room,
 * the app lifecycle and EventBus events. openRoomWindow or replaceWindowData puts a
 * FloatWindowData into Provider and rebuilds a fixed, ordered list of window components.
 * showWindow then checks permission, support and state, inflates a sized view and hands it to each
 * component. windowState goes from closed to showing in showWindow2, between showing and paused in
 * pauseWindow and resumeWindow, and back to closed in closeWindow2, which tears everything down.
 * EventBus and app-status callbacks are registered only between showWindow2 and closeWindow2.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseWindowComponent
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.event.LiveLaunchRoomEvent
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.common.event.LiveSwitchEvent
import com.ixrovio.live.liveroom.common.event.LiveTurnEvent
import com.ixrovio.live.liveroom.common.floatwindow.component.LiveWinCommonComponent
import com.ixrovio.live.liveroom.common.floatwindow.component.LiveWinGameComponent
import com.ixrovio.live.liveroom.common.floatwindow.component.LiveWinGiftComponent
import com.ixrovio.live.liveroom.common.floatwindow.component.LiveWinLinkComponent
import com.ixrovio.live.liveroom.common.floatwindow.component.LiveWinPlayerComponent
import com.ixrovio.live.liveroom.common.floatwindow.model.FloatWindowData
import com.ixrovio.live.liveroom.common.floatwindow.util.createFloatWindowData
import com.ixrovio.live.liveroom.common.floatwindow.util.appContext
import com.ixrovio.live.liveroom.common.floatwindow.util.getFloatWindowSource
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.mivomex.common.util.FloatWindowManager
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.liveservice.LiveService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.utils.PlayerPoolUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Process-wide singleton with a private constructor. It listens for app foreground, background and
 * exit only while a window is shown, because showWindow2 adds the listener and closeWindow2
 * removes it.
 */
class FloatWindowHelper private constructor() : AppLifecycleManager.AppStatusListener {

    companion object {
        @JvmStatic
        val instance: FloatWindowHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(60443)
            FloatWindowHelper().also {
                AppMethodBeat.o(60443)
            }
        }

        /**
         * The JVM name is changed because the default getter name would clash with the
         * getSharedInstance() function below.
         */
        @get:JvmName("sharedInstanceValue")
        val sharedInstance: FloatWindowHelper
            get() = instance

        fun getSharedInstance(): FloatWindowHelper = instance

        fun getInstanceLazy(): FloatWindowHelper = instance

        /**
         * Extra space added once to both the width and the height of every window view in
         * createWindowView.
         */
        val windowMargin = LuxScreenUtil.dp2px(13f)
    }

    // 0 显示中，1 已暂停，2 已关闭
    private var windowState = 2

    /**
     * Order matters here. createWindowView takes its size from the first component that reports
     * one, canClose stops at the first component that intercepts, and lifecycle calls reach the
     * components in this order.
     */
    private val components = ArrayList<BaseWindowComponent>()

    /**
     * 跳转浮窗权限设置
     */
    @TargetApi(23)
    private fun startOverlayPermissionSettings(context: Context) {
        AppMethodBeat.i(60542)
        try {
            // Opens the system screen for this package's overlay permission. If no activity can
            // handle it, the user gets a toast asking them to turn the permission on by hand.
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            LuxToast.showText("浮窗权限获取失败，请尝试在“系统设置”中手动开启")
        }
        AppMethodBeat.o(60542)
    }

    /**
     * Shows the explanation dialog only when float play is supported and the overlay permission is
     * missing. In every other case, including when float play is unsupported, successCallback runs
     * at once. If there is no live current activity, neither callback runs. The positive button
     * only opens settings and calls neither callback, so the caller never learns whether the
     * permission was granted.
     */
    fun tryPermission(successCallback: () -> Unit, failCallback: () -> Unit) {
        AppMethodBeat.i(60517)
        if (LiveService.getInstance().isSupportFloatPlay()
            && !Settings.canDrawOverlays(appContext)
        ) {
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    val commonUtils = CommonUtils
                    var hintMsg = "用于聊天室小窗、直播间小窗播放等操作，请前往系统设置中开启权限。"
                    // Picks a different settings path in the hint for the app variants that
                    // CommonUtils reports.
                    if (commonUtils.isGaigaiOrMvpApp()) {
                        hintMsg =
                            "用于聊天室小窗、直播间小窗播放等操作。请前往" + (if (commonUtils.isZaixinPackage) "设置" else "设置-比心") + "-权限设置中开启权限。"
                    }
                    LuxAlertDialog.Builder(activity)
                        .setTitle("开启小窗播放")
                        .setMessage(hintMsg)
                        .setNegativeButton("暂不开启") { _, _ ->
                            AppMethodBeat.i(60480)
                            failCallback.invoke()
                            AppMethodBeat.o(60480)
                        }
                        .setPositiveButton("立即开启") { _, _ ->
                            AppMethodBeat.i(60483)
                            startOverlayPermissionSettings(activity)
                            AppMethodBeat.o(60483)
                        }
                        .show()
                } catch (throwable: Throwable) {
                    // Any failure while building or showing the dialog counts as the user
                    // declining.
                    failCallback.invoke()
                }
            }
        } else {
            successCallback.invoke()
        }
        AppMethodBeat.o(60517)
    }

    /**
     * Destroys the old components with onDestroy(false), so their teardown does not treat this as
     * leaving the room. It then installs a fresh set of five components in a fixed order.
     */
    private fun initComponents() {
        AppMethodBeat.i(60494)
        components.forEach {
            it.onDestroy(false)
        }
        components.clear()
        components.add(LiveWinCommonComponent())
        components.add(LiveWinPlayerComponent())
        components.add(LiveWinLinkComponent())
        components.add(LiveWinGameComponent())
        components.add(LiveWinGiftComponent())
        AppMethodBeat.o(60494)
    }

    /**
     * Returns false as soon as one component wants to intercept the close. Components after it are
     * not asked.
     */
    private fun canClose(): Boolean {
        AppMethodBeat.i(60512)
        components.forEach {
            if (it.closeNeedIntercept()) {
                AppMethodBeat.o(60512)
                return false
            }
        }
        AppMethodBeat.o(60512)
        return true
    }

    /**
     * 关闭小窗并退出房间；用户点关闭时先交给各业务组件确认
     */
    fun closeFloatWindow(isUserClose: Boolean = false): Boolean = closeWindow(exitRoom = true, checkBiz = isUserClose)

    /**
     * When checkBiz is set and a component intercepts, nothing closes yet and false is returned.
     * closeWindow2(exitRoom) is handed to the components as the success callback and runs only if
     * one of them calls it later. Otherwise the window closes at once and true is returned.
     * closeFloatWindow passes checkBiz only for user closes, so other callers close without asking
     * the components.
     */
    fun closeWindow(exitRoom: Boolean = true, checkBiz: Boolean = false): Boolean {
        AppMethodBeat.i(60507)
        if (checkBiz && !canClose()) {
            dispatchCloseIntercept({
                AppMethodBeat.i(60458)
                closeWindow2(exitRoom)
                AppMethodBeat.o(60458)
            })
            AppMethodBeat.o(60507)
            return false
        }
        closeWindow2(exitRoom)
        AppMethodBeat.o(60507)
        return true
    }

    /**
     * 音频动作反馈处理
     */
    fun doAction(audioSessionActionResult: IAudioSessionActionResult?) {
        // A null result or a null action type does nothing, and onResult is not called. Action
        // types other than close, pause and resume are also left unanswered.
        AppMethodBeat.i(60520)
        if (audioSessionActionResult != null) {
            val type = audioSessionActionResult.actionType
            if (type != null) {
                when (type) {
                    ActionType.CLOSE -> {
                        if (!canClose()) {
                            dispatchCloseIntercept({
                                AppMethodBeat.i(60463)
                                // Deferred close that always exits the room, because closeWindow2
                                // is called with its defaults.
                                closeWindow2()
                                AppMethodBeat.o(60463)
                            })
                            // Code 10 tells the audio session the close was blocked for now. The
                            // real close may still happen later through the callback above.
                            audioSessionActionResult.onResult(10, "连麦业务拦截")
                        } else {
                            closeWindow2()
                            audioSessionActionResult.onResult(0, "")
                        }
                    }
                    ActionType.PAUSE_ALL,
                    ActionType.PAUSE_VIDEO,
                    ActionType.PAUSE_AUDIO -> {
                        this.pauseWindow()
                        // Reports success even when the window was not showing and pauseWindow
                        // changed nothing.
                        audioSessionActionResult.onResult(0, "")
                    }
                    ActionType.RESUME_ALL,
                    ActionType.RESUME_VIDEO,
                    ActionType.RESUME_AUDIO -> {
                        this.resumeWindow()
                        audioSessionActionResult.onResult(0, "")
                    }
                    else -> {
                    }
                }
            }
        }
        AppMethodBeat.o(60520)
    }

    /**
     * True while the window is showing and also while it is paused. Only the closed state counts
     * as not showing.
     */
    fun isShowing(): Boolean {
        return windowState != 2
    }

    /**
     * The JVM name is changed so the getter does not clash with the isShowing() function above.
     */
    @get:JvmName("isShowingValue")
    val isShowing: Boolean
        get() = isShowing()

    private fun createWindowView(context: Context, inUniverse: Boolean): View {
        AppMethodBeat.i(60541)
        // Reads the data stored by openRoomWindow or replaceWindowData. If there is no data,
        // windowType is null, so the video layout and the landscape sizing below are used.
        val windowData = Provider.acquire(FloatWindowData::class.java)
        val windowType = windowData?.windowType
        // 2 为音频小窗
        val layoutId = if (windowType == 2) {
            if (inUniverse) {
                R.layout.live_layout_float_audio_player
            } else {
                R.layout.live_layout_float_audio_player_bx
            }
        } else if (inUniverse) {
            R.layout.live_layout_float_video_player
        } else {
            R.layout.live_layout_float_video_player_bx
        }
        // The view is inflated with no parent, so nothing supplies layout params for it. That is
        // why they are built and set by hand below.
        val windowView = LayoutInflater.from(context).inflate(layoutId, null)

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        if (windowType == 2) {
            // The audio window is a square: 60dp plus windowMargin on each side.
            params.width = LuxScreenUtil.dp2px(60f) + windowMargin
            params.height = params.width
        } else {
            var windowWidth = 0
            var windowHeight = 0
            // 取第一个指定了宽高的组件
            for (component in components) {
                if (component.windowWH() == null) {
                    continue
                }
                windowWidth = component.windowWH()?.first.intOrZero()
                windowHeight = component.windowWH()?.second.intOrZero()
                break
            }
            // If either side is still 0, the size falls back to one based on screen width. Example
            // with a 1080px screen: percentWidth = 669 and fitPercentHeight = 669*9/16 = 376.
            // Landscape then gets 602 wide by 338 high, and type 0 gets 338 wide by 602 high, each
            // before windowMargin is added.
            if (windowWidth == 0 || windowHeight == 0) {
                val percentWidth = (LuxScreenUtil.getScreenWidth() * 0.62f).toInt()
                val fitPercentHeight = percentWidth * 9 / 16
                // 0 为竖屏视频，其余按横屏尺寸处理
                if (windowType != 0) {
                    windowHeight = (fitPercentHeight * 0.9f).toInt()
                    windowWidth = (percentWidth * 0.9f).toInt()
                } else {
                    windowWidth = (fitPercentHeight * 0.9f).toInt()
                    windowHeight = (percentWidth * 0.9f).toInt()
                }
            }
            params.width = windowWidth + windowMargin
            params.height = windowHeight + windowMargin
        }
        windowView.layoutParams = params
        AppMethodBeat.o(60541)
        return windowView
    }

    /**
     * Every component gets the callbacks, not only the ones that intercepted. No caller in this
     * class passes failCallback, so it stays null.
     */
    private fun dispatchCloseIntercept(successCallback: () -> Unit, failCallback: (() -> Unit)? = null) {
        AppMethodBeat.i(60514)
        components.forEach {
            it.handleCloseIntercept(successCallback, failCallback)
        }
        AppMethodBeat.o(60514)
    }

    /**
     * Only a showing window can be paused. Pausing again, or pausing a closed window, does
     * nothing.
     */
    private fun pauseWindow() {
        AppMethodBeat.i(60530)
        if (windowState == 0) {
            windowState = 1
            components.forEach {
                it.onPause()
            }
        }
        AppMethodBeat.o(60530)
    }

    /**
     * While LiveService is playing, the window stays in the showing state when the app goes to the
     * background.
     */
    override fun onBackground() {
        AppMethodBeat.i(60538)
        if (!LiveService.getInstance().isPlaying) {
            pauseWindow()
        }
        AppMethodBeat.o(60538)
    }

    /**
     * Leaving the app closes the window and exits the room.
     */
    override fun onExit() {
        AppMethodBeat.i(60540)
        closeWindow2()
        AppMethodBeat.o(60540)
    }

    /**
     * Resumes only when LiveService is not playing. This mirrors onBackground, which pauses under
     * the same condition.
     */
    override fun onForeground() {
        AppMethodBeat.i(60539)
        if (!LiveService.getInstance().isPlaying) {
            resumeWindow()
        }
        AppMethodBeat.o(60539)
    }

    /**
     * Clears the stored MultiLinkData before going back to the full room. The window itself is not
     * closed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaunchLiveRoom(liveEvent: LiveLaunchRoomEvent) {
        AppMethodBeat.i(60537)
        LogUtil.i("[LiveRoom][FloatWindow] launchLiveRoom state:$windowState")
        Provider.remove(MultiLinkData::class.java)
        launchLiveRoom()
        AppMethodBeat.o(60537)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveClose(liveEvent: LiveCloseEvent) {
        AppMethodBeat.i(60535)
        LogUtil.i("[LiveRoom][FloatWindow] onLiveClose")
        // Events that arrive after a close are ignored.
        if (windowState == 2) {
            AppMethodBeat.o(60535)
            return
        }
        // Types 1 to 6 close and exit the room. Type 8 closes and exits with withoutLeave set. Any
        // other type leaves the window as it is.
        when (liveEvent.type) {
            1, 2, 3, 4, 5, 6 -> {
                closeWindow2()
            }
            8 -> {
                closeWindow2(withoutLeave = true)
            }
            else -> {

            }
        }
        AppMethodBeat.o(60535)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveLink(liveEvent: LiveLinkEvent) {
        AppMethodBeat.i(60532)
        LogUtil.i("[LiveRoom][FloatWindow] onLiveLink")
        closeWindow2()
        AppMethodBeat.o(60532)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSwitch(liveEvent: LiveSwitchEvent) {
        AppMethodBeat.i(60534)
        LogUtil.i("[LiveRoom][FloatWindow] onLiveSwitch")
        closeWindow2()
        AppMethodBeat.o(60534)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveTurn(liveEvent: LiveTurnEvent) {
        AppMethodBeat.i(60533)
        LogUtil.i("[LiveRoom][FloatWindow] onLiveTurn")
        closeWindow2()
        AppMethodBeat.o(60533)
    }

    /**
     * Closes any existing window first, which also exits its room. It then stores the new data and
     * rebuilds the components. Nothing is shown yet; showWindow must be called next.
     */
    fun openRoomWindow(
        typeId: Int,
        roomId: String,
        source: String,
        cover: String,
        landscape: Boolean,
        playbackInfo: PlaybackInfo?
    ) {
        AppMethodBeat.i(60495)
        if (windowState != 2) {
            closeWindow2()
        }
        val windowData =
            createFloatWindowData(typeId, roomId, source, cover, landscape, playbackInfo)
        Provider.provide(windowData)
        initComponents()
        AppMethodBeat.o(60495)
    }

    /**
     * The order is: exit the room (only if exitRoom is set), destroy the components, drop the
     * data, unregister the callbacks, post FloatWindowCloseEvent, and mark the state closed. It
     * runs in full even when the window is already closed, so the close event is posted on every
     * call.
     */
    fun closeWindow2(exitRoom: Boolean = true, withoutLeave: Boolean = false) {
        AppMethodBeat.i(60524)
        LogUtil.i("[LiveRoom][FloatWindow] closeWindow(exitRoom:" + exitRoom + ")")
        if (exitRoom) {
            LiveRoomDriver.instance.exitRoom(withoutLeave)
        }
        components.forEach {
            it.onDestroy(exitRoom)
        }
        components.clear()
        Provider.remove(FloatWindowData::class.java)
        // The unregister call is guarded by isRegistered, so a repeated close skips it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        EventBus.getDefault().post(FloatWindowCloseEvent(exitRoom))
        windowState = 2
        AppMethodBeat.o(60524)
    }

    /**
     * Does not check the state itself; showWindowChecker does that before calling it. The view is
     * built with the application context and passed to each component's onCreate in list order.
     * Returns true in every case.
     */
    fun showWindow2(): Boolean {
        AppMethodBeat.i(60522)
        LogUtil.i("[LiveRoom][FloatWindow] showWindow()")
        val inUniverse = CommonUtils.isUniverseApp()
        val windowView = createWindowView(appContext, inUniverse)
        components.forEach {
            it.onCreate(windowView)
        }
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        windowState = 0
        AppMethodBeat.o(60522)
        return true
    }

    /**
     * Builds the plugin URI from the stored room id, the encoded cover and a landscape flag
     * (window type 1), then navigates to it with ARouter.
     */
    private fun launchLiveRoom() {
        AppMethodBeat.i(60531)
        LogUtil.i("[LiveRoom][FloatWindow] launchLiveRoom")
        val windowData = Provider.acquire(FloatWindowData::class.java)
        val uri = Uri.parse(
            "xiaoxingqiu://plugin/LivePlugin" +
                    "?liveRoomId=" + windowData?.roomId +
                    "&anchorAvatar=" + Uri.encode(windowData?.cover) +
                    "&landscape=" + (windowData?.windowType == 1)
        )
        ARouter.getInstance().build(uri).navigation()
        AppMethodBeat.o(60531)
    }

    /**
     * Takes the live-room player out of the shared pool.
     */
    fun releasePlayer() {
        AppMethodBeat.i(60506)
        val superPlayer = YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
        PlayerPoolUtil.removeFromPool(superPlayer)
        AppMethodBeat.o(60506)
    }

    /**
     * Swaps the data without leaving the room: closeWindow2(false) skips exitRoom, although it
     * still posts FloatWindowCloseEvent(false). If the show check then fails, showWindow's failure
     * path exits the room and releases the player.
     */
    fun replaceWindowData(windowData: FloatWindowData) {
        AppMethodBeat.i(60500)
        closeWindow2(false)
        Provider.provide(windowData)
        initComponents()
        showWindow()
        AppMethodBeat.o(60500)
    }

    /**
     * Only a paused window resumes, and only when the current activity is not LiveRoomActivity.
     * While the full room is in front, the window stays paused.
     */
    private fun resumeWindow() {
        AppMethodBeat.i(60528)
        if (windowState == 1) {
            val activity = AppLifecycleManager.getInstance().getCurrentActivity()
            if (activity !is LiveRoomActivity) {
                windowState = 0
                components.forEach {
                    it.onResume()
                }
            }
        }
        AppMethodBeat.o(60528)
    }

    /**
     * With enterRoom, a successful show sets up LiveRepository from the stored data and enters the
     * room, and a failure does nothing. Without it, success does nothing, and a failure exits the
     * room and releases the player so nothing keeps playing with no window.
     */
    fun showWindow(enterRoom: Boolean = false) {
        AppMethodBeat.i(60502)
        showWindowChecker(
            {
                AppMethodBeat.i(60465)
                if (enterRoom) {
                    val windowData = Provider.acquire(FloatWindowData::class.java)
                    LiveRepository.getInstanceLazy().initDefault(
                        anchorId = windowData?.roomId,
                        anchorAvatar = windowData?.cover,
                        isLandscape = windowData?.windowType == 1
                    )
                    LiveRoomDriver.instance.enterRoom()
                }
                AppMethodBeat.o(60465)
            },
            {
                AppMethodBeat.i(60469)
                if (!enterRoom) {
                    LiveRoomDriver.instance.exitRoom()
                    releasePlayer()
                }
                AppMethodBeat.o(60469)
            }
        )
        AppMethodBeat.o(60502)
    }

    /**
     * Runs its checks in this order: overlay permission, float-play support, closed state, and a
     * non-empty room id and source. Each failed check logs and runs failureHandling exactly once.
     */
    private fun showWindowChecker(successHandling: () -> Unit, failureHandling: () -> Unit) {
        AppMethodBeat.i(60511)
        LogUtil.i("[LiveRoom][FloatWindow] showWindowChecker")
        val sdkInt = Build.VERSION.SDK_INT
        if (!Settings.canDrawOverlays(appContext)) {
            LogUtil.i(
                "[LiveRoom][FloatWindow] checker failure SDK_INT:" + sdkInt
                        + " canDrawOverLays:" + !Settings.canDrawOverlays(appContext)
            )
            failureHandling.invoke()
            AppMethodBeat.o(60511)
            return
        }
        if (!LiveService.getInstance().isSupportFloatPlay()) {
            LogUtil.i(
                "[LiveRoom][FloatWindow] checker failure isSupportFloatPlay:" + LiveService.getInstance()
                    .isSupportFloatPlay()
            )
            failureHandling.invoke()
            AppMethodBeat.o(60511)
            return
        }
        if (windowState != 2) {
            LogUtil.i("[LiveRoom][FloatWindow] checker failure windowStatus:$windowState")
            failureHandling.invoke()
            AppMethodBeat.o(60511)
            return
        }

        val windowData = Provider.acquire(FloatWindowData::class.java)
        val curRoomId = windowData?.roomId
        if (!TextUtils.isEmpty(curRoomId) && !TextUtils.isEmpty(getFloatWindowSource())) {
            // Hands over to FloatWindowManager with the "live" key. Its first callback shows this
            // window and then runs successHandling; its second runs failureHandling.
            FloatWindowManager.closeFloatWindowIfExist("live", {
                AppMethodBeat.i(60473)
                LogUtil.i("[LiveRoom][FloatWindow] checker successHandling")
                if (showWindow2()) {
                    successHandling()
                } else {
                    closeWindow()
                }
                AppMethodBeat.o(60473)
            }, {
                AppMethodBeat.i(60477)
                LogUtil.i("[LiveRoom][FloatWindow] checker failureHandling")
                failureHandling()
                AppMethodBeat.o(60477)
            })
            AppMethodBeat.o(60511)
            return
        } else {
            LogUtil.i(
                "[LiveRoom][FloatWindow] checker failure curRoomId:" + curRoomId + " getPlayUrl():" + getFloatWindowSource()
            )
            failureHandling.invoke()
            AppMethodBeat.o(60511)
            return
        }
    }
}
