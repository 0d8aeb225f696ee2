/*
 * Guards the live room entry route for ARouter and lets other routes pass unchanged. For the entry
 * path, process builds a LiveRoomCreateParam from the postcard URI and rejects the route when the
 * user is not logged in, when the cover-title flag is set, or when the room id is missing.
 * Otherwise it calls navigation on the UI thread. navigation closes float windows, then
 * navigationImpl decides whether to reuse the current room, ask before switching rooms, or start
 * playback. playLiveRoom reloads the shared LiveRepository state and starts the shared player, so
 * LiveRepository is the state that all these steps read and write.
 */
package com.ixrovio.live.liveroom.common

import android.content.Context
import android.text.TextUtils
import android.view.WindowManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.fastjson.util.TypeUtils
import com.bx.soraka.Soraka
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.entity.LiveRoomCreateParam
import com.ixrovio.live.liveroom.common.entity.LiveRoomModel
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.helper.SorakaApmHelper
import com.ixrovio.userinfo.provider.LoginManager
import com.mivomex.common.util.FloatWindowManager
import com.elralix.imageviewcloud.ImageClodManager
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.android.h5container.ipc.H5IPCPresentActivity
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 处理页面跳转逻辑
 */
@Interceptor(priority = 2)
class LiveRoomInterceptor : IInterceptor {

    /**
     * Nothing is set up here; all work happens per route in process.
     */
    override fun init(context: Context) {

    }

    /**
     * Logs the interrupt reason at info level under the same router tag that the navigation logs
     * use.
     */
    private fun logInterrupt(msg: String) {
        LogUtil.i("[LiveRoom][Router*Process] interrupt:$msg")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Only the live entry path is inspected; every other path is continued at once in the else
        // branch.
        if ("/live/entry" == postcard.path) {

            // Images are preloaded before any check, so this also runs for entries that are later
            // interrupted.
            ImageClodManager.instance.preLoadWithScenes(arrayOf("xxqLive", "xxqLiveCommon"))

            // Reset on every entry attempt; only playLiveRoom sets it back to true, and only once
            // a pull URL exists.
            LiveRepository.sharedInstance.isPlaybackStarted = false

            val param = LiveRoomCreateParam(postcard.uri)
            // The login check comes first, so no room state is touched for a logged-out user.
            if(!LoginManager.checkLogin(null)) {
                logInterrupt("未登录")
                callback.onInterrupt(Throwable("未登录"))
                return
            }

            // While this flag is set, entry is blocked unless a running V2 audio session of type
            // "xxq_stream" exists; the room id checks below are skipped in this branch.
            if (LiveRepository.sharedInstance.isCoverTitleSet) {
                val session = AudioSessionManager.getInstance().runningSession
                if (session != null && session.isRunning && session is IAudioSessionV2 && TextUtils.equals(
                        "xxq_stream",
                        (session as IAudioSessionV2?)!!.sessionType
                    )
                ) {
                    // For the same room, the session is asked to show its float window and the
                    // method returns; on this path the callback is neither continued nor
                    // interrupted, and the action result is ignored.
                    if (TextUtils.equals(param.liveRoomId, LiveRepository.sharedInstance.liveRoomId)) {

                        session.doAction(object : IAudioSessionActionResult {
                            override fun onResult(status: Int, msg: String?) {}
                            override fun getActionType(): ActionType {
                                return ActionType.FLOATWINDOW_SHOW
                            }

                            override fun getActionName(): String {
                                return "live_self"
                            }
                        })
                        return
                    } else {
                        // For a different room, the "live" float window close is requested with
                        // empty callbacks, and the interrupt follows in the same UI block whatever
                        // the close outcome.
                        runOnUiThread {
                            FloatWindowManager.closeFloatWindowIfExist(
                                "live",
                                { },
                                { })

                            logInterrupt("ERROR: 主播Creator直播中打开直播间")
                            callback.onInterrupt(Throwable("ERROR: 主播Creator直播中打开直播间"))
                        }
                        return
                    }
                } else {
                    // No matching running session means entry is refused and reported as an enter
                    // failure.
                    logInterrupt("ERROR: 主播Creator直播中打开直播间")
                    callback.onInterrupt(Throwable("ERROR: 主播Creator直播中打开直播间"))
                    Soraka.getInstance()
                        .reportErrorWithContent(
                            "LIVE_AUDIENCE",
                            "ENTER_FAILED",
                            "XXQ:进入直播间失败 : ERROR",
                            "ERROR: 主播Creator直播中打开直播间"
                        )
                    return
                }
            } else if (TextUtils.isEmpty(param.liveRoomId) || !TypeUtils.isNumber(param.liveRoomId)) {
                callback.onInterrupt(Throwable("ERROR: 缺少liveRoomId"))
                logInterrupt("ERROR: 缺少liveRoomId")
                Soraka.getInstance()
                    .reportErrorWithContent(
                        "LIVE_AUDIENCE",
                        "ENTER_FAILED",
                        "XXQ:进入直播间失败 : ERROR",
                        "ERROR: 缺少liveRoomId"
                    )
                return
            }

            // Navigation runs on the UI thread because it closes windows and may show a dialog.
            runOnUiThread {

                // Read before navigation closes the window, so the failure path releases the
                // player only if a float window was showing at entry.
                val showing: Boolean = FloatWindowHelper.sharedInstance.isShowing
                navigation(param, {
                    // On success the awaken scheme is handed to Provider, and openPanel (0 when
                    // absent or not a number) and the xBox scene are stored before the route
                    // continues.
                    val model =
                        LiveRoomModel()
                    model.content = param.extraAwakenScheme
                    Provider.sharedInstance.provide(model)
                    LiveRepository.sharedInstance.openPanel = param.openPanel.intOrZero()
                    LiveRepository.sharedInstance.setXBoxGameScene(
                        param?.xBoxGameScene.stringOrEmpty())
                    callback.onContinue(postcard)
                }, { reason ->
                    if (showing) {
                        FloatWindowHelper.sharedInstance.releasePlayer()
                    }
                    logInterrupt(reason)
                    callback.onInterrupt(Throwable(reason))
                }, param.withoutAlertDialog)
            }
        } else {
            callback.onContinue(postcard)
        }
    }

    /**
     * @param withoutAlertDialog 直播间内是否弹出询问框，true表示不弹出
     */
    fun navigation(
        param: LiveRoomCreateParam,
        success: (() -> Unit)?,
        failure: ((String) -> Unit)?,
        withoutAlertDialog: Boolean
    ) {
        if (LiveRoomDriver.getInstance().isInLiveRoom()) {
            // When the float window is showing, closeWindow gets true for both flags only when
            // switching rooms; if the close fails, navigation stops with a failure.
            if (FloatWindowHelper.sharedInstance.isShowing()) {
                val isSameRoom =
                    TextUtils.equals(param.liveRoomId, LiveRepository.sharedInstance.liveRoomId)
                if (!FloatWindowHelper.sharedInstance.closeWindow(
                        !isSameRoom,
                        !isSameRoom
                    )
                ) {
                    failure?.invoke("业务关闭失败")

                    return
                }
            } else {
                // The driver reports being in a room, but no window is showing; if no
                // LiveRoomActivity is alive either, confirmOperation is called with an empty
                // block.
                var inLiveRoom = false
                AppLifecycleManager.getInstance().allActivities.forEach {
                    if (it is LiveRoomActivity) {
                        inLiveRoom = true
                    }
                }
                if (!inLiveRoom) {
                    LogUtil.d("[LiveRoom][Router*Process] ERROR: 当前未在直播间内")
                    LiveRoomDriver.getInstance().confirmOperation {}
                }
            }
        }

        // navigationImpl runs only from the success callback of this close; param.isForce is
        // passed through, and a failed close is reported as an enter failure.
        FloatWindowManager.closeFloatWindowIfExist(
            "live", { navigationImpl(param, success, failure, withoutAlertDialog) },
            {
                failure?.invoke("ERROR: 小窗关闭失败")

                Soraka.getInstance().reportErrorWithContent(
                    "LIVE_AUDIENCE",
                    "ENTER_FAILED",
                    "XXQ:进入直播间失败 : 小窗拦截",
                    "ERROR: 小窗关闭失败"
                )
            },
            param.isForce
        )
    }

    /**
     * @param withoutAlertDialog 直播间内是否弹出询问框，true表示不弹出
     */
    private fun navigationImpl(
        param: LiveRoomCreateParam,
        success: (() -> Unit)?,
        failure: ((String) -> Unit)?,
        withoutAlertDialog: Boolean
    ) {
        // There are three outcomes inside a room: the same room just continues, a pending link
        // continues without playing, and a different room plays after an optional confirmation.
        if (LiveRoomDriver.getInstance().isInLiveRoom()) {
            // The same room id continues without restarting playback.
            if (TextUtils.equals(LiveRepository.sharedInstance.liveRoomId, param.liveRoomId)) {
                success?.invoke()
                LogUtil.i("[LiveRoom][Router*Process] 打开当前直播间页面ing...")
            } else {
                // A pending link is consumed here, reset to false, and the route continues without
                // calling playLiveRoom.
                if (!LiveRepository.sharedInstance.hasPendingLink) {
                    // The dialog host is the most recently added activity that is neither
                    // finishing nor destroyed.
                    val activity =
                        AppLifecycleManager.getInstance().allActivities.lastOrNull { !it.isFinishing && !it.isDestroyed }
                    if (null != activity) {
                        // When true, the confirmation is skipped and the room switches
                        // immediately.
                        if (withoutAlertDialog) {
                            playLiveRoom(param)
                            success?.invoke()
                            LogUtil.i("[LiveRoom][Router*Process] 跳转到其他直播间页面ing...")
                            return
                        }
                        // The message uses leaveLiveTip when it is non-empty, otherwise the
                        // default resource tip; cancel reports a failure, and dismissing without
                        // pressing a button calls neither callback.
                        H5IPCPresentActivity.start(activity, true) { activity, isDialog ->
                            LuxAlertDialog.Builder(activity)
                                .setMessage(
                                    param.leaveLiveTip.takeIf { it.isNotEmpty() }
                                        ?: getResString(R.string.live_jump_live_tip)
                                )
                                .setNegativeButton(getResString(R.string.live_cancel_text)) { _, _ ->
                                    failure?.invoke("ERROR: 取消进入直播间")
                                    LogUtil.d("[LiveRoom][Router*Process] " + "ERROR: 取消进入直播间")
                                }
                                .setDismissListener(Runnable {
                                    // When the host is a dialog-style activity, it is finished on
                                    // dismiss so it does not stay open after the dialog closes.
                                    if (isDialog) {
                                        activity.finish()
                                    }
                                })
                                .setPositiveButton(getResString(R.string.live_sure_text)) { _, _ ->
                                    playLiveRoom(param)
                                    // Playback starts before success, so the repository holds the
                                    // new room when the route continues.
                                    success?.invoke()
                                    LogUtil.i("[LiveRoom][Router*Process] 跳转到其他直播间页面ing...")
                                }.create()?.apply {
                                    show()
                                    // Stretches the dialog to the full screen width while keeping
                                    // its height fitted to its content.
                                    window?.setLayout(ScreenUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                                }
                        }
                    } else {
                        // Without a usable activity, the dialog cannot be shown, so the switch
                        // fails.
                        failure?.invoke("activity status warn")
                    }
                } else {
                    LiveRepository.sharedInstance.hasPendingLink = false
                    success?.invoke()
                    LogUtil.i("[LiveRoom][Router*Process] 从内部刷新直播间页面ing...")
                }
            }
        } else {
            // Outside a room, playback starts directly and first-frame timing begins after
            // success.
            playLiveRoom(param)
            success?.invoke()
            LogUtil.i("[LiveRoom][Router*Process] 进入新的直播间页面...")

            //启动首帧启动时间统计
            SorakaApmHelper.startFirstFrame()
        }
    }

    private fun playLiveRoom(param: LiveRoomCreateParam) {
        // The current anchor avatar is read before init runs with the new param.
        LiveRepository.sharedInstance.setPendingTag(
            LiveRepository.sharedInstance.getAnchorAvatar())

        LiveRepository.sharedInstance.init(param.liveId, param.anchorAvatar, param.anchorUid, param.landscape,
            param.listType, param.categoryId, param.liveRoomId, param.searchWord, param.trackInfo,
            source = param.source, tabSubType = param.tabSubType, liveType = param.liveType, openPanel = param.openPanel,
            xBoxGameScene = param.xBoxGameScene, enterCustomText = param.enterCustomText)
        // Live info is applied after init, and the pull URL is checked only after both steps.
        LiveRepository.sharedInstance.applyLiveInfo(param.liveInfo)
        // Without a pull URL, playback is not started and isPlaybackStarted stays false.
        if (TextUtils.isEmpty(LiveRepository.pullUrl)) {
            return
        }

        val liveType: LiveType = LiveType.from(param.liveType)
        // A living room plays with type 2; any other LiveType plays with type 3.
        val playType =
            if (liveType.isLiving) 2 else 3

        val play = LiveRepository.sharedInstance.superPlayer
        // A null liveInfo or sceneList counts as false for both multi-link scenes.
        val hasFaceLink = param.liveInfo?.sceneList?.contains("MULTI_LINK").booleanOrFalse()
            || param.liveInfo?.sceneList?.contains("MULTI_LINK_NINE").booleanOrFalse()

        //横屏且明确无连麦、非新连麦、非多人连麦时视频缩放模式设为1，否则设为0
        if (param.landscape && param.liveInfo?.faceLinkEnterInfo?.hasFaceLink == false
            && param.liveInfo?.faceLinkEnterInfo?.newFaceLink == false && !hasFaceLink
        ) {
            // Mode 1 is chosen only when the room is landscape and both face-link flags are
            // explicitly false; for example, a null faceLinkEnterInfo gives null == false, which
            // is false, so mode 0 is used.
            play.setVideoScalingMode(1)
        } else {
            play.setVideoScalingMode(0)
        }

        LogUtil.i("[LiveRoom][Router*Process] play(pullUrl:${LiveRepository.pullUrl})")
        // The flag is set just before the play call is issued.
        LiveRepository.sharedInstance.isPlaybackStarted = true
        play.play(LiveRepository.pullUrl, playType, false)
    }
}
