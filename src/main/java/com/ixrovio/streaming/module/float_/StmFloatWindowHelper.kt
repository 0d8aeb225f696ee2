/*
 * Keeps a system overlay window alive that stands in for a running stream while the user is
 * outside the streaming room. One shared helper, reached through `instance`, holds the window
 * state and is gated on every entry by the main-app check and the overlay permission. The show
 * paths read room data from `LiveRepository` and pass filters before `createAndShowWindow` builds
 * the `StmFloatWindow` and registers for EventBus, app lifecycle and audio session callbacks.
 * Going to the background or an audio pause hides the window, and returning to the foreground or
 * an audio resume shows it again. Closing or clicking the window undoes every registration, clears
 * the stored room fields and returns the state to closed.
 */
package com.ixrovio.streaming.module.float_

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.video.TXScreenCapture
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.LiveHalfWebActivity
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.event.LiveTurnEvent
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.live.player.FloatWindowShowEvent
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.module.float_.view.StmFloatWindow
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.foreground.LiveRoomForegroundAudioHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both an app status listener and an audio session, but is added to those managers only in
 * `createAndShowWindow` and removed again in `closeWindowInner`, so it gets callbacks only while a
 * window exists.
 */
class StmFloatWindowHelper : AppLifecycleManager.AppStatusListener, IAudioSessionV2 {
    companion object {
        // window states
        private const val WINDOW_OPEN = 0
        /**
         * HIDE means the window object still exists but its view is GONE, and only
         * `showHiddenWindow` moves it back to OPEN.
         */
        private const val WINDOW_HIDE = 1
        private const val WINDOW_CLOSED = 2

        /**
         * SYNCHRONIZED makes concurrent first callers share a single helper, and all window state
         * lives in that one object.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(67532)
            val helper = StmFloatWindowHelper()
            AppMethodBeat.o(67532)
            helper
        }

        val instance: StmFloatWindowHelper
            get() {
                AppMethodBeat.i(67537)
                return instanceLazy.value.also {
                    AppMethodBeat.o(67537)
                }
            }
    }

    // ===================== property ================================================================================================
    private var windowState: Int = WINDOW_CLOSED
    /**
     * `roomId`, `userId` (filled from `pushUrl`) and `extraInfo` (filled from `coverImage`) are
     * copied in `showWindowWithCheck` and reset to empty strings in `closeWindowInner`.
     */
    private var roomId = ""
    private var userId = ""
    private var extraInfo = ""
    /**
     * Picks the path `launchStreamingRoomInner` takes: true routes to a new stream start, false
     * unwinds the activity stack.
     */
    private var fromFloatWindow = false
    /**
     * Captured once at show time and passed to the window constructor; if `AVLink` is absent on a
     * later show, the value from the previous show remains.
     */
    private var linkActive = false
    private var floatWindow: StmFloatWindow? = null

    private val isHidden
        get() = false

    // ===================== function for outside ================================================================================================
    fun showWindowWithFloat() {
        AppMethodBeat.i(67551)

        if (isNotEnabled) {
            AppMethodBeat.o(67551)
            return
        }

        // Stays true until `closeWindowInner` runs, even if the delayed check later refuses to
        // open a window.
        fromFloatWindow = true
        logInfo("showWindowWithFloat()")

        if (!SonaSingleton.isPrivacyEnabled) {
            SonaSingleton.isPrivacyEnabled = true
        }

        delayOnUiThreadFunction(300L) {
            showWindowWithCheck(null, null)
        }

        AppMethodBeat.o(67551)
    }

    /**
     * Runs the checks at once and leaves `fromFloatWindow` unchanged, so a later click usually
     * unwinds back to the existing `StreamingActivity`.
     */
    fun showWindow() {
        AppMethodBeat.i(67552)

        if (isNotEnabled) {
            AppMethodBeat.o(67552)
            return
        }

        logInfo("showWindow()")

        showWindowWithCheck()

        AppMethodBeat.o(67552)
    }

    fun closeWindow() {
        AppMethodBeat.i(67553)

        if (isNotEnabled) {
            AppMethodBeat.o(67553)
            return
        }

        logInfo("closeWindow() ${SonaSingleton.isPrivacyEnabled}")

        closeWindowInner()

        // Foreground audio is stopped only when privacy mode is off and the room driver was never
        // created; otherwise the stream keeps it running.
        if (!SonaSingleton.isPrivacyEnabled && !StmRoomDriver.instance.created) {
            LiveRoomForegroundAudioHelper.stop(EnvironmentService.getInstance().context)
        }

        AppMethodBeat.o(67553)
    }

    /**
     * Counts a hidden window as open, so audio actions still reach a window that is GONE.
     */
    val isWindowOpen: Boolean
        get() = windowState != WINDOW_CLOSED

    fun launchStreamingRoom() {
        AppMethodBeat.i(67558)

        if (isNotEnabled) {
            AppMethodBeat.o(67558)
            return
        }

        logInfo("launchStreamingRoom()")

        launchStreamingRoomInner()

        AppMethodBeat.o(67558)
    }

    // ===================== function inside ================================================================================================
    val isNotEnabled: Boolean
        get() {
            AppMethodBeat.i(67581)

            val res = !isFloatEnabled

            AppMethodBeat.o(67581)
            return res
        }

    private val isFloatEnabled: Boolean
        get() {
            AppMethodBeat.i(67582)

            if (CommonUtils.isNotMainApp) {
                logInfo("isNotEnable(), no in BX")
                AppMethodBeat.o(67582)
                return false
            }

            if (!Settings.canDrawOverlays(appContext)) {
                logInfo("isNotEnable(), failed system")
                AppMethodBeat.o(67582)
                return false
            }

            AppMethodBeat.o(67582)
            return true
        }

    private val appContext: Context
        get() {
            AppMethodBeat.i(67579)

            return EnvironmentService.getInstance().context.also {
                AppMethodBeat.o(67579)
            }
        }

    /**
     * Reveals the window only from the hidden state and not while a `LiveRoomActivity` is on top.
     * The view is made visible before the state and the `onShow` callback change.
     */
    private fun showHiddenWindow() {
        AppMethodBeat.i(67556)

        if (isNotEnabled) {
            AppMethodBeat.o(67556)
            return
        }

        if (windowState == WINDOW_HIDE && AppLifecycleManager.getInstance().topActivity !is LiveRoomActivity) {
            floatWindow?.visibility = View.VISIBLE
            windowState = WINDOW_OPEN
            floatWindow?.onShow()
        }

        AppMethodBeat.o(67556)
    }

    private fun hideWindow() {
        AppMethodBeat.i(67557)

        if (isNotEnabled) {
            AppMethodBeat.o(67557)
            return
        }

        // Only an open window is hidden, so a repeated background or pause call does nothing.
        if (windowState == WINDOW_OPEN) {
            floatWindow?.visibility = View.GONE
            windowState = WINDOW_HIDE
            floatWindow?.onHide()
        }

        AppMethodBeat.o(67557)
    }

    val isLiveBusy: Boolean
        get() {
            AppMethodBeat.i(67550)

            // Busy if the game status reports RTP or gaming, or if `AVLink` is linking or gaming.
            // For example, with no `GameStatus` and `AVLink.isLinking` true, the result is true;
            // with neither provider present, it is false.
            var res = Provider.acquire(GameStatus::class.java)?.isRtpOrGaming() ?: false
            val avLink = Provider.acquire(AVLink::class.java)
            res = if (avLink == null) {
                res
            } else {
                res || avLink.isLinking || avLink.isGaming
            }

            AppMethodBeat.o(67550)
            return res
        }

    private fun launchStreamingRoomInner() {
        AppMethodBeat.i(67575)
        logInfo("launchStreamingRoomInner()")

        // Reads `roomId`, so it has to run before `closeWindowInner` clears it.
        if (fromFloatWindow) {
            ARouter.getInstance()
                    .build("/stream/start")
                    .withString("roomType", RoomType.NORMAL.type)
                    .withString("liveRoomId", roomId)
                    .navigation()
        } else {
            // Walks the activity list from the top, finishing each entry until it reaches a
            // `StreamingActivity`. If there is none, every listed activity is finished.
            val activities = AppLifecycleManager.getInstance().allActivities
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                if (activity is StreamingActivity) {
                    break
                }
                activity?.finish()
            }
        }

        AppMethodBeat.o(67575)
    }

    private fun closeWindowInner() {
        AppMethodBeat.i(67574)

        // Makes closing repeatable: a second close, or a close after a click, only logs.
        if (windowState == WINDOW_CLOSED) {
            logInfo("closeWindowInner() check failed")
            AppMethodBeat.o(67574)
            return
        }

        logInfo("closeWindowInner()")

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Turns privacy video off while the window reference still exists, before the window is
        // dropped.
        setScreenPrivacy(false)
        floatWindow?.hide()
        floatWindow = null

        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        AudioSessionManager.getInstance().removeSession(this)

        windowState = WINDOW_CLOSED
        roomId = ""
        userId = ""
        extraInfo = ""
        fromFloatWindow = false

        // The `false` argument is passed on every close made here, whether the user clicked or the
        // app exited.
        EventBus.getDefault().post(FloatWindowCloseEvent(false))

        AppMethodBeat.o(67574)
    }

    /**
     * Gates A to D are checked in order. Gates A and D call `failureHandling`, while B (not
     * foreground, or a filtered page on top) and C (no streaming page and privacy off) return
     * without calling either handler.
     */
    private fun showWindowWithCheck(successHandling: (() -> Unit)? = null, failureHandling: (() -> Unit)? = null) {
        AppMethodBeat.i(67571)

        if (windowState != WINDOW_CLOSED) {
            logInfo("showWindowWithCheckInner() failed A reopen")
            failureHandling?.invoke()
            AppMethodBeat.o(67571)
            return
        }

        val topActivity = AppLifecycleManager.getInstance().topActivity

        // Skips the window over the streaming page itself, the screen-capture helper page and the
        // half-screen web page, and whenever the app is not in the foreground.
        if (!AppLifecycleManager.getInstance().isForeground || topActivity is StreamingActivity || topActivity is TXScreenCapture.TXScreenCaptureAssistantActivity || topActivity is LiveHalfWebActivity) {
            logInfo("showWindowWithCheckInner() failed B page filter ${topActivity?.javaClass?.name}")
            AppMethodBeat.o(67571)
            return
        }

        if (AppLifecycleManager.getInstance().allActivities.find { it is StreamingActivity } == null && !SonaSingleton.isPrivacyEnabled) {
            logInfo("showWindowWithCheckInner() failed C not show float")
            AppMethodBeat.o(67571)
            return
        }

        Provider.acquire(AVLink::class.java)?.let {
            linkActive = it.isLinking || it.isGaming
        }

        roomId = LiveRepository.instance.liveRoomId
        userId = LiveRepository.instance.pushUrl
        extraInfo = LiveRepository.instance.coverImage
        // A window needs both a room id and a push URL; if either is empty, no window is built and
        // the state stays CLOSED.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId)) {
            logInfo("showWindowWithCheckInner() success")
        } else {
            logInfo("showWindowWithCheckInner() failed D data failed $roomId, $userId")
            failureHandling?.invoke()
            AppMethodBeat.o(67571)
            return
        }

        createAndShowWindow()
        successHandling?.invoke()

        AppMethodBeat.o(67571)
    }

    private fun createAndShowWindow() {
        AppMethodBeat.i(67573)

        // Registers only if needed, because calling `register` twice on EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        floatWindow = StmFloatWindow(appContext, linkActive, extraInfo)
        floatWindow?.onFloatCallback = object : StmFloatWindow.OnFloatCallback {
            override fun onFloatClicked() {
                AppMethodBeat.i(67540)

                // The order matters: `closeWindowInner` resets `roomId` and `fromFloatWindow`,
                // which the launch step reads.
                launchStreamingRoomInner() // 1 回到直播间
                closeWindowInner() // 2 关闭悬浮窗逻辑

                AppMethodBeat.o(67540)
            }

        }
        AppLifecycleManager.getInstance().addAppStatusListener(this)
        AudioSessionManager.getInstance().addSession(this)

        // The state becomes OPEN only after the listener and session are added, so lifecycle and
        // audio callbacks see a consistent window. The show event and privacy change follow.
        windowState = WINDOW_OPEN
        EventBus.getDefault().post(FloatWindowShowEvent())
        setScreenPrivacy(true)

        AppMethodBeat.o(67573)
    }

    /**
     * Changes privacy video only when the saved live type equals the fallback push type. If
     * `StreamPreference` has no instance, nothing happens.
     */
    private fun setScreenPrivacy(use: Boolean) {
        AppMethodBeat.i(67580)
        StreamPreference.instance?.let {
            if (it.getUsedLiveType() == PushStmType.getFallbackType()) {
                logInfo("screenPrivacySetting($use)")
                SonaSingleton.updatePrivacyVideo(use)
            }
        }
        AppMethodBeat.o(67580)
    }

    private fun logInfo(msg: String) {
        AppMethodBeat.i(67578)
        LogUtil.i("[StreamRoom][Float***Helper] $msg")
        AppMethodBeat.o(67578)
    }

    // ===================== life cycle ================================================================================================
    override fun onExit() {
        AppMethodBeat.i(67564)

        if (isNotEnabled) {
            AppMethodBeat.o(67564)
            return
        }

        // 应用可能会退出了，关闭悬浮窗
        instance.closeWindow()

        AppMethodBeat.o(67564)
    }

    override fun onForeground() {
        AppMethodBeat.i(67562)

        if (isNotEnabled) {
            AppMethodBeat.o(67562)
            return
        }

        logInfo("onForeground()")
        // Privacy video is switched on after this call even when no hidden window was shown,
        // because the only condition checked is the live type.
        instance.showHiddenWindow()
        setScreenPrivacy(true)

        AppMethodBeat.o(67562)
    }

    override fun onBackground() {
        AppMethodBeat.i(67560)

        if (isNotEnabled) {
            AppMethodBeat.o(67560)
            return
        }

        logInfo("onBackground()")
        // Hides an open window and turns privacy off; a closed window is left alone.
        instance.hideWindow()
        setScreenPrivacy(false)

        AppMethodBeat.o(67560)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveTurn(event: LiveTurnEvent) {
        AppMethodBeat.i(67559)
        logInfo("onLiveTurn()")
        AppMethodBeat.o(67559)
    }

    // ===================== audio session ================================================================================================
    override fun getSessionName() = "XXQ主播"

    override fun getSessionType() = "xxq_stream"

    /**
     * Reports the session as running exactly when the room driver reports it was created, whatever
     * the window state.
     */
    override fun isRunning(): Boolean {
        AppMethodBeat.i(67565)

        val res = StmRoomDriver.instance.created

        AppMethodBeat.o(67565)
        return res
    }
    /**
     * Declines to close itself; closing is handled through `doAction` results.
     */
    override fun close() = false

    /**
     * Answers audio manager requests. With no open window, it reports code 0 with an empty
     * message. A close request on an open, enabled window is refused with code 2. Pause and resume
     * requests hide or show the window and report 0.
     */
    override fun doAction(closeResult: IAudioSessionActionResult?) {
        AppMethodBeat.i(67568)

        if (instance.isWindowOpen) {
            closeResult?.let {
                logInfo("doAction(), action: ${it.actionType} session: ${it.actionName}")

                when (it.actionType) {
                    ActionType.CLOSE,
                    ActionType.CLOSE_FORCE -> {
                        if (instance.isWindowOpen && !instance.isNotEnabled) {
                            if (instance.isHidden) {
                                val activity = AppLifecycleManager.getInstance().topActivity
                                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                                    AudioSessionManager.getInstance().showDialog(activity, "当前正在开播，无法进入", "我知道了", null)
                                }
                            } else {
                                closeResult.onResult(2, "当前正在开播，无法进入")
                            }
                        } else {
                            closeResult.onResult(0, "")
                            AppMethodBeat.o(67568)
                            return
                        }
                    }

                    ActionType.PAUSE_ALL,
                    ActionType.PAUSE_VIDEO,
                    ActionType.PAUSE_AUDIO -> {
                        instance.hideWindow()
                        closeResult.onResult(0, "")
                    }

                    ActionType.RESUME_ALL,
                    ActionType.RESUME_VIDEO,
                    ActionType.RESUME_AUDIO -> {
                        instance.showHiddenWindow()
                        closeResult.onResult(0, "")
                    }

                    // This case reports no result, and only the `live_self` action name triggers
                    // `launchStreamingRoom`; any other name does nothing.
                    ActionType.FLOATWINDOW_SHOW -> {
                        if (TextUtils.equals("live_self", it.actionName)) {
                            launchStreamingRoom()
                        }
                    }

                    else -> {
                    }
                }
            }
        } else {
            closeResult?.onResult(0, "")
        }

        AppMethodBeat.o(67568)
    }
}
