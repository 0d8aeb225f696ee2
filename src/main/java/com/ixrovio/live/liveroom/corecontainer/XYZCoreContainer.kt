/*
 * Acts as the top-level container of the audience live room: it lists the components to load,
 * enters and leaves a room, and relays a few player and mic events. Entry starts in
 * enterLiveRoomDelayed, which either calls enterLiveRoom at once or posts enterRunnable. A
 * LiveStreamSuccessEvent with a rendered first frame can also call enterLiveRoom, and the volatile
 * alreadyEnterRoom flag makes sure only the first of these calls does the work. enterLiveRoom
 * builds a fresh SonaRoom, enters the IM room and requests room info over the network in parallel,
 * and a validated response flows into enterRoomSuccess. exitLiveRoom undoes this state and clears
 * the flag. onRoomEnter and onRoomExit add and remove the account listener and audio session as a
 * pair.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.os.Handler
import android.slkmedia.mediaplayer.utils.ConstantsUtils
import android.slkmedia.mediaplayer.utils.SystemUtils
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.core.XxqDoricLoaderComponent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.LiveRoomSorakaUtil
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.corecontainer.audio.LiveAudioSceneDecorComponent
import com.ixrovio.live.liveroom.corecontainer.audio.LiveAudioSceneMainComponent
import com.ixrovio.live.liveroom.corecontainer.core.XYZCoreComponent
import com.ixrovio.live.liveroom.corecontainer.core.exit.LiveRoomExitManager
import com.ixrovio.live.liveroom.corecontainer.preview.LiveDialogCameraPreviewComponent
import com.ixrovio.live.liveroom.corecontainer.roundroom.XYZShufflingComponent
import com.ixrovio.live.liveroom.corecontainer.slide.XYZSlideComponent
import com.ixrovio.live.liveroom.corecontainer.swipeclear.XYZSwipeClearComponent
import com.ixrovio.live.liveroom.enterconfigcontainer.XYZEnterConfigComponent
import com.ixrovio.live.liveroom.useractioncontainer.XYZUserLongStayComponent
import com.ixrovio.live.liveroom.useractioncontainer.XYZUserSecretComponent
import com.ixrovio.livecommon.game.xbox.sug.h5plugin.SugGameMicStateManager
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.showLimitingConsumptionFromMap
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.MatrixPackageUtils
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.SonaRoom
import com.velvatra.sona.plugin.ConnectPlugin
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.VideoTypePlugin
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sonalive.foreground.LiveRoomForegroundAudioHelper
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Desc: 页面顶层容器
 */
class XYZCoreContainer : BaseContainer(), AccountListener, IAudioSessionV2 {

    /**
     * Used only to post enterRunnable with a delay, and onDestroy removes that callback again.
     */
    private val handler = Handler()
    /**
     * Set in enterRoomSuccess and cleared in exitLiveRoom. Zero means no successful entry, so
     * exitLiveRoom skips the watch-time report.
     */
    private var entryLiveTime = 0L
    /**
     * Replaced by a new instance on every real entry and null before the first one, so every
     * plugin access goes through a safe call.
     */
    var sonaRoom: SonaRoom? = null
    /**
     * Stored by enterLiveRoomDelayed so the delayed runnable and the first-frame event path enter
     * with the same type the caller asked for.
     */
    private var enterType: WhereType = WhereType.DEFAULT

    //轮询获取声音大小 用于流光动画
    private var soundDisposable: Disposable? = null

    /**
     * Guards enterLiveRoom against running twice, since the delayed runnable and the first-frame
     * event can both call it. It is set before any async work starts and cleared only in
     * exitLiveRoom.
     */
    @Volatile
    private var alreadyEnterRoom = false

    //获取声音强度
    fun captureSound() {
        // Disposing the previous subscription first keeps repeated calls from stacking several
        // pollers.
        soundDisposable?.dispose()
        // Polls every 3 seconds until the next captureSound call or onDestroy disposes it.
        soundDisposable = Observable.interval(3, TimeUnit.SECONDS)
            .subscribe {
                // A missing room or player plugin reads as 0f, so no animation event is posted.
                val volume = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.getVolume()
                    ?: 0f
                // Only a volume strictly above zero triggers the event; silence posts nothing.
                if (volume > 0f) {
                    LiveHelper.postEvent(LiveEvent.UserVoiceAnimEvent)
                }
            }
    }

    /**
     * 埋点
     */

    private fun drawStart() {
        // Opens the "DrawStart" span. drawEnd closes it once the IM enter callback arrives.
        Soraka.instance.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM, "Audience",
            MonitorSubType.START, "DrawStart", false
        )
    }

    /**
     * draw video end
     */
    private fun drawEnd() {
        // Both the success and the failure branch of the IM enter callback call this, so the span
        // opened by drawStart is closed either way.
        Soraka.instance.recordMonitorDetailed(
            this,
            MonitorType.CUSTOM, "Audience",
            MonitorSubType.END, "DrawEnd", false
        )
    }

    /**
     * 进入直播间成功后 操作
     */
    private fun enterRoomSuccess(type: WhereType, model: RoomInfo) {
        // Runs only from onSuccesses, after the room id has been checked and the room and live
        // info are stored in the repository. The entry timestamp is written before the room-state
        // changes are dispatched.
        LiveRoomDriver.getInstance().logRoomState("enterLiveRoom success : live(liveRoomId:${model.liveRoomId})")
        entryLiveTime = System.currentTimeMillis()
        val reopsitory = LiveRepository.getInstance()
        reopsitory.clientTimestamp = entryLiveTime
        reopsitory.screenInCaming = model.cameraLive
        // Camera-live rooms ask for a relayout, and the same flag is kept in screenInCaming.
        if (model.cameraLive) {
            //请求重新布局
            postEvent(LiveEvent.RequestLayoutEvent)
        }

        // ENTER is dispatched before REFRESH(INIT). onRoomRefresh reacts to INIT by applying the
        // IM rich-format setting.
        LiveRoomDriver.getInstance().onRoomStateChanged(RoomState.ENTER(type))
        LiveRoomDriver.getInstance().onRoomStateChanged(
            RoomState.REFRESH(
                RefreshType.INIT,
                reopsitory.roomType,
                reopsitory.getLiveTypeEnum()
            )
        )

        //开启直播间监控
        LiveMonitor.getMonitor(LiveMonitor.Type.LIVE).start(EnterRoomSuccessCallback)

        //缓存图片
        model.ext?.cacheResources?.forEach { url ->
            ImageLoaderNew.loadDrawableDefault(url, false).subscribe()
        }

        // Enter event, with eventType "1" (exitLiveRoom sends "3"). For example, an active live
        // with liveType 0 reports "1", while an inactive one reports "0".
        YppTracker.trackClickWithParams(
            "ElementId-GH227D5C", "PageId-H89A69BG", mapOf(
                "liveType" to if (reopsitory.isLiveActive) (reopsitory.liveType + 1).toString() else "0",
                "eventType" to "1",
                "anchorId" to reopsitory.anchorUid,
                "roomId" to reopsitory.liveRoomId,
                "top_categoryId" to reopsitory.topCategoryId.toString(),
                "source" to reopsitory.source.toString()
            )
        )

        // The one-time H265 capability report reads the key with a default of true and then writes
        // false, so it fires once per stored preference. Any throwable is swallowed so the report
        // cannot abort entry.
        try {
            if (SPCacheService.getInstance().get("H256_check", true) as? Boolean == true) {
                SPCacheService.getInstance().put("H256_check", false)
                Soraka.instance.reportWarning(
                    "VideoView",
                    "H265",
                    SystemUtils.getDeviceBrand() + "|" + SystemUtils.getSystemModel() + "|" + SystemUtils.getCPUInfo() + "|" + ConstantsUtils.isH265EncoderSupport()
                )
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Returns true when it has handled the error with a toast or a dialog, which tells
     * interceptResult to stop. It returns false when ext is null or empty, when popupTip is not
     * exactly "true", or when popupMsg is empty.
     */
    private fun showEnterRoomCoderError(ext: Map<String, String>?, toast: String?): Boolean {
        if (ext.isNullOrEmpty()) return false
        val needPopupTip = ext["popupTip"]?.let { it == "true" } ?: false
        if (!needPopupTip) return false
        val popupTip = ext["popupMsg"]
        if (popupTip.isNullOrEmpty()) return false

        val leftText = ext["popupLeftBtnMsg"]
        val rightText = ext["popupRightBtnMsg"]

        // Takes the second-to-last activity from the lifecycle list. With fewer than two
        // activities, or when that activity is finishing or destroyed, only the toast is shown.
        val currentActivity =
            if (AppLifecycleManager.getInstance().activities.size >= 2) AppLifecycleManager.getInstance().activities[
            AppLifecycleManager.getInstance().activities.size - 2] else null
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            //没有可用的页面时只弹 toast
            LuxToast.showToast(toast)
            return true
        }

        // Button cases: both texts empty gives a toast only; exactly one text gives a single
        // positive button; both texts give the two-button dialog below.
        if (leftText.isNullOrEmpty() || rightText.isNullOrEmpty()) {
            if (leftText.isNullOrEmpty() && rightText.isNullOrEmpty()) {
                LuxToast.showToast(toast)
                return true
            } else {
                // For example, if the left text is empty and the right is "Go", the button reads
                // "Go" and opens popupRightBtnUrl. If the left text is present, it and
                // popupLeftBtnUrl are used instead.
                val finalText = leftText.takeUnless { it.isNullOrEmpty() } ?: rightText ?: "确定"
                val url = if (leftText.isNullOrEmpty()) {
                    ext["popupRightBtnUrl"]
                } else {
                    ext["popupLeftBtnUrl"]
                }
                LuxAlertDialog.Builder(currentActivity)
                    .setMessage(popupTip)
                    .setPositiveButton(finalText, EnterRoomUrlListener(url.orEmpty()))
                    .show()
                return true
            }
        }

        // Both listeners receive the whole ext map rather than single URLs.
        val leftBtnListener = EnterRoomLeftListener(ext)
        val rightBtnListener = EnterRoomRightListener(ext)

        LuxAlertDialog.Builder(currentActivity)
            .setMessage(popupTip)
            .setNegativeButton(leftText, leftBtnListener)
            .setPositiveButton(rightText, rightBtnListener)
            .show()
        return true
    }

    /**
     * Marks the repository as paused and then enters with the stored enterType.
     * enterLiveRoomDelayed posts it, and onDestroy removes it.
     */
    private val enterRunnable = object : Runnable {
        override fun run() {
            LiveRepository.getInstance().paused = true
            enterLiveRoom(enterType)
        }
    }

    /**
     * Has an empty body. The same instance is passed to both IMSdk.enterRoom and IMSdk.exitRoom.
     */
    private val mKickOutEventObserver: IMObserver<ChatRoomKickOutEvent> = IMObserver { }

    /**
     * Nine components are always loaded. The two audio-scene components are added only when the
     * "xxqAudioSceneSwitch" config is true, and it defaults to false.
     */
    override fun components(): List<Class<out BaseComponent?>> {
        //音视频交互 (音视频玩法) 组件
        val isAudioSceneSwitch : Boolean = ConfigService.getInstance().getBoolean("xxqAudioSceneSwitch", false)
        val provideComponentList: MutableList<Class<out BaseComponent?>> = mutableListOf(
            XYZCoreComponent::class.java,
            XYZSlideComponent::class.java,
            XYZSwipeClearComponent::class.java,
            XYZShufflingComponent::class.java,
            XxqDoricLoaderComponent::class.java,
            XYZEnterConfigComponent::class.java,
            LiveDialogCameraPreviewComponent::class.java,
            XYZUserLongStayComponent::class.java,
            XYZUserSecretComponent::class.java
        )
        if (isAudioSceneSwitch) {
            provideComponentList.add(LiveAudioSceneMainComponent::class.java)
            provideComponentList.add(LiveAudioSceneDecorComponent::class.java)
        }
        return provideComponentList
    }

    /**
     * The account listener and audio session registered here are removed in onRoomExit, and the
     * foreground audio helper started here is stopped there.
     */
    override fun onRoomEnter(type: WhereType) {
        super.onRoomEnter(type)
        LiveRoomExitManager.recordEnter()
        AccountService.getInstance().addListener(this)
        AudioSessionManager.getInstance().addSession(this)

        /**
         * for Live Foreground
         */
        LiveRoomForegroundAudioHelper.startAudience(EnvironmentService.getInstance().context)


    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        AccountService.getInstance().removeListener(this)
        AudioSessionManager.getInstance().removeSession(this)

        /**
         * for Live Foreground
         */
        LiveRoomForegroundAudioHelper.stop(EnvironmentService.getInstance().context)
    }

    /**
     * Both INIT and INIT_LATE refreshes apply the IM rich format from notVideo; other refresh
     * types change nothing here. onSuccesses applies the same setting as well.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        super.onRoomRefresh(type, roomType, liveType)
        when (type) {
            RefreshType.INIT, RefreshType.INIT_LATE -> {
                IMSdk.getInstance().setRichFormat(LiveRepository.getInstance().notVideo)
            }
            else -> {}
        }
    }

    /**
     * 收发事件
     */
    override fun onReceiveEvent(liveEvent: LiveEvent) {
        // Toggles player mute. If it is currently muted, mute is set to false and a result of
        // false is posted. A missing plugin reads as unmuted, so the result posted is true.
        if (liveEvent is LiveEvent.VoiceLinkMicEvent) {
            val mute = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isMute() ?: false
            sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPlayerMute(!mute)
            postEvent(LiveEvent.VoiceLinkMicResultEvent(!mute))
        } else if (liveEvent is LiveEvent.LiveStreamSuccessEvent) {
            // Only a rendered first frame triggers entry. If the delayed runnable already entered,
            // the alreadyEnterRoom guard turns this call into a no-op.
            if (liveEvent.isFirstFrameRendered()) {
                enterLiveRoom(enterType)
            }
        } else if (liveEvent is LiveEvent.XBoxMicEvent) {
            // An unmute request is refused with a toast while the game stream holds the mic
            // closed. Mute requests always pass through.
            if (!liveEvent.mute.booleanOrFalse && SugGameMicStateManager.isMicClosedByGameStream()) {
                LogUtil.logWithTag(
                    "XYZCoreContainer",
                    "当前游戏流程无法开启麦克风"
                )
                ToastUtil.showToast("当前游戏流程无法开启麦克风")
                return
            }
            sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPlayerMute(liveEvent.mute.booleanOrFalse)
        } else if (liveEvent is LiveEvent.MuteAllRemoteAnchorAudio) {
            sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setMicMute(liveEvent.mute.booleanOrFalse)
        }
    }

    /**
     * Starts two independent paths: the IM/sona room entry and the HTTP flowEnterRoom request.
     * Neither waits for the other, and the network result alone drives enterRoomSuccess.
     */
    fun enterLiveRoom(type: WhereType = WhereType.DEFAULT) {
        if (alreadyEnterRoom) {
            return
        }
        LogUtil.log("LiveStreamSuccessEvent really enterLiveRoom ... ")
        val reopsitory = LiveRepository.getInstance()
        val liveRoomId = reopsitory.liveRoomId
        val source = reopsitory.source
        LiveRoomDriver.getInstance().logRoomState("enterLiveRoom(liveRoomId:$liveRoomId, source:$source)")
        drawStart()
        // Set before the asynchronous calls start, so any re-entrant call during setup returns at
        // the guard above.
        alreadyEnterRoom = true

        // Each entry builds a new room with the connect, video-type and player plugins. The
        // previous reference is simply overwritten.
        sonaRoom = SonaRoom()
        sonaRoom?.addPlugin(ConnectPlugin::class.java)
        (sonaRoom?.addPlugin(VideoTypePlugin::class.java) as? VideoTypePlugin)?.configure(VideoTypeConfig(true))
        (sonaRoom?.addPlugin(VideoPlayerPlugin::class.java) as? VideoPlayerPlugin)?.setObserver(
            EnterLiveRoomObserver(
                this
            )
        )

        //register consumer
        IMMessageManager.registerConsumer()
        // On code 0 with a non-null map, the live info and gif are stored and a background refresh
        // is posted. Both branches call init on the player plugin, so the player is initialised
        // even when the IM entry fails.
        IMSdk.getInstance().enterRoom(sonaRoom!!, false, reopsitory.liveRoomId, { code, msg, map ->
            if (code == 0 && map != null) {
                drawEnd()
                LiveRoomDriver.getInstance().logRoomState("enterLiveRoom success : sona(liveRoomId:${reopsitory.liveRoomId})")
                reopsitory.applyLiveInfo(LiveInfo().valueOf(map), true)
                // A numeric value is truncated, so 2.0 becomes 2. A missing or non-numeric value,
                // such as the string "2", becomes 0.
                val gif = (map["gif"] as? Number)?.toInt() ?: 0
                reopsitory.setGif(gif)
                postEvent(LiveEvent.RoomBackgroundRefreshEvent)
                sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.init()
            } else {
                drawEnd()
                LiveRoomDriver.getInstance().logRoomState("enterLiveRoom failed : sona >>> $msg", true)
                Soraka.instance.reportWarningWithExt(
                    "LIVE_AUDIENCE", "ENTER_FAILED",
                    "XXQ:进入直播间失败 : API ERROR",
                    "enterLiveRoom failed : sona >>> $msg"
                )
                sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.init()
            }
        }, { _, _, _ -> }, mKickOutEventObserver)

        // Starts the business entry monitor; onSuccesses reports and ends it.
        LiveRoomSorakaUtil.startBizEnterMonitor()
        addToComposite(LiveApiNew.flowEnterRoom(liveRoomId, source)
            .subscribeWith(object : XxqResultSubscriber<RoomInfo>(showErrorToast = true) {
                // Returning true takes over error handling from the subscriber. The checks run in
                // order: code 340005 opens the out-room dialog page; then 9011 without a cached
                // package name; then the configurable popup.
                override fun interceptResult(result: ResponseResult<*>?): Boolean {
                    var toast = ""
                    // Compared as a string, and a null result gives an empty code that matches
                    // nothing below.
                    val errorCode = result?.code ?: ""
                    if (!result?.msg.isNullOrEmpty()) {toast = result?.msg ?: ""}
                    val ext = result?.ext

                    if (errorCode == "340005") {
                        ARouter.getInstance().build("/live/pages/dialog").withString("type", "outroom").withString("content", toast).navigation()
                        return true
                    }

                    // For 9011, the limit dialog is shown only when at least two activities exist,
                    // but the error counts as handled either way.
                    if (errorCode == 9011.toString() && !MatrixPackageUtils.hasCachedPackageName()) {
                        if (AppLifecycleManager.getInstance().activities.size >= 2) {
                            showLimitingConsumptionFromMap(ext, null, AppLifecycleManager.getInstance().activities[AppLifecycleManager.getInstance().activities.size - 2])
                        }
                        return true
                    }

                    val popupTip = showEnterRoomCoderError(ext, toast)
                    if (popupTip) {
                        return true
                    }
                    return false
                }

                // The monitor is ended before validation, so it closes even for rejected data. A
                // response whose id is null or empty is dropped.
                override fun onSuccesses(data: RoomInfo?) {
                    LiveRoomSorakaUtil.reportBizEnterComplete()
                    LiveRoomSorakaUtil.endBizEnterMonitor()
                    if (data == null || TextUtils.isEmpty(data.liveRoomId)) {
                        LiveRoomDriver.getInstance().logRoomState("enterLiveRoom failed : null", true)
                        Soraka.instance.reportWarningWithExt(
                            "LIVE_AUDIENCE", "ENTER_FAILED",
                            "XXQ:进入直播间失败 : API ERROR",
                            "enterLiveRoom failed : null"
                        )
                        return
                    }

                    val reopsitory = LiveRepository.getInstance()
                    // If the repository already holds "A" and the response says "B", the response
                    // is logged and dropped. An empty repository id accepts any response.
                    if (!TextUtils.isEmpty(reopsitory.liveRoomId) && !TextUtils.equals(data.liveRoomId, reopsitory.liveRoomId)) {
                        LiveRoomDriver.getInstance().logRoomState("enterLiveRoom failed : no match", true)
                        Soraka.instance.reportWarningWithExt(
                            "LIVE_AUDIENCE", "ENTER_FAILED",
                            "XXQ:进入直播间失败 : API ERROR",
                            "enterLiveRoom failed : no match"
                        )
                        return
                    }
                    // Room info is stored first, because notVideo is read from it for the rich
                    // format. Then live info is stored, PreLiveEnterEvent is posted, SEI starts
                    // with the pull URL (or "" if there is none), and finally enterRoomSuccess
                    // runs.
                    reopsitory.setRoomInfo(data)
                    IMSdk.getInstance().setRichFormat(reopsitory.notVideo)
                    reopsitory.setLiveInfo(data)

                    postEvent(LiveEvent.PreLiveEnterEvent)
                    SEIManager.getInstance().start(reopsitory.liveRoomId, reopsitory.getPullProtocol()?.pullUrl ?: "")
                    enterRoomSuccess(type, data)
                }

                // Network failure closes the room by posting LiveCloseEvent(8) on EventBus and
                // then reports a warning.
                override fun reportError(msg: String) {
                    super.reportError(msg)
                    LiveRoomDriver.getInstance().logRoomState("enterLiveRoom failed : $msg", true)
                    EventBus.getDefault().post(LiveCloseEvent(8))
                    Soraka.instance.reportWarningWithExt(
                        "LIVE_AUDIENCE", "ENTER_FAILED",
                        "XXQ:进入直播间失败 : API ERROR",
                        "enterLiveRoom failed : net failure $msg"
                    )
                }
            }))
    }

    /**
     * withoutLeave suppresses only the leave-timestamp request. The empiric report and tracking
     * need a non-empty room id, but the state change and cleanup below run in every case.
     */
    fun exitLiveRoom(withoutLeave: Boolean=false, type: WhereType=WhereType.DEFAULT) {
        val reopsitory = LiveRepository.getInstance()
        val liveRoomId = reopsitory.liveRoomId
        LiveRoomDriver.getInstance().logRoomState("exitLiveRoom(liveRoomId:$liveRoomId, withoutLeave:$withoutLeave)")
        if (!TextUtils.isEmpty(liveRoomId)) {
            if (!withoutLeave) {
                LiveApi.reportLiveTimestamp(liveRoomId).subscribe()
            }
            if (entryLiveTime > 0) {
                val liveTime = CommonUtils.getElapsedMinutes(entryLiveTime)
                // Watch time is reported only when the elapsed minutes are positive.
                if (liveTime > 0L) {
                    LiveEmpiricHelper.reportEmpiric(0, liveTime)
                }
            }
            YppTracker.trackClickWithParams(
                "ElementId-GH227D5C", "PageId-H89A69BG", mapOf(
                    "liveType" to if (reopsitory.isLiveActive) (reopsitory.liveType + 1).toString() else "0",
                    "eventType" to "3",
                    "anchorId" to reopsitory.anchorUid,
                    "roomId" to liveRoomId,
                    "top_categoryId" to reopsitory.topCategoryId.toString(),
                    "source" to reopsitory.source.toString()
                )
            )
        }
        // EXIT is dispatched while the repository still holds the room data; reset happens only
        // afterwards.
        LiveRoomDriver.getInstance().onRoomStateChanged(RoomState.EXIT(type))
        entryLiveTime = 0L
        //结束直播间监控
        LiveMonitor.releaseAll()
        IMSdk.getInstance().exitRoom(liveRoomId, mKickOutEventObserver)
        IMMessageManager.release()
        SEIManager.getInstance().stop()
        reopsitory.reset()
        // Clearing the flag last lets the next enterLiveRoom call proceed.
        alreadyEnterRoom = false
    }

    /**
     * Runs a chain of exit checks, and the first one that returns true stops the chain, with
     * function passed into it. Only when no check intercepts does function run directly here.
     * Without a context nothing runs.
     */
    fun operateConfirm(isFromBackPress: Boolean = false, function: () -> Unit) {
        context?.let {
            //开麦
            if (LiveRoomExitManager.checkMicStatus(it, isFromBackPress, function)) {
                return
            }
            //黑屋
            if (LiveRoomExitManager.checkBarrierPKMyInfo(it, isFromBackPress, function)) {
                return
            }
            //密聊
            if (LiveRoomExitManager.checkMultiLinkMyInfo(it, isFromBackPress, function)) {
                return
            }
            //时光盒
            if (LiveRoomExitManager.checkTimeBoxDetain(currentFragmentManager, isFromBackPress, function)) {
                return
            }
            if (LiveRoomExitManager.checkGameStatus(it, isFromBackPress, function) {
                }) {
                return
            }
            //是否支持切到生命周期引导
            if (isFromBackPress && LiveRoomExitManager.checkInspireRetain(currentFragmentManager, isFromBackPress, true, function)) {
                return
            }
            if (isFromBackPress && LiveRoomExitManager.checkSupportFloatPlay(it, isFromBackPress, function)) {
                return
            }
            if (isFromBackPress && LiveRoomExitManager.checkDetainThreeDialog(it, isFromBackPress, function)) {
                return
            }
            //最后判断退房前主持人挽留
            if (isFromBackPress && LiveRoomExitManager.checkAnchorDetain(currentFragmentManager, isFromBackPress, function)) {
                return
            }
            function.invoke()
        }
    }

    /**
     * Closing is supported only while the floating window is showing, and close() then shuts that
     * window and returns true.
     */
    override fun supportClose(): Boolean {
        return FloatWindowHelper.getSharedInstance().isShowing
    }

    override fun close(): Boolean {
        if (FloatWindowHelper.getSharedInstance().isShowing) {
            FloatWindowHelper.getSharedInstance().closeWindow2()
            return true
        }
        return false
    }

    /**
     * The audio session counts as running whenever the driver reports being inside a live room.
     */
    override fun isRunning(): Boolean {
        return LiveRoomDriver.getInstance().isInLiveRoom()
    }

    /**
     * With no floating window, the result is reported at once as 0 with an empty message.
     */
    override fun doAction(closeResult: IAudioSessionActionResult?) {
        if (FloatWindowHelper.getSharedInstance().isShowing) {
            FloatWindowHelper.getSharedInstance().doAction(closeResult)
        } else {
            closeResult?.onResult(0, "")
        }
    }

    /**
     * Waits only when the pooled player has not rendered a frame but playback has started. The
     * delay comes from config, 800 ms by default. Otherwise entry happens immediately.
     */
    fun enterLiveRoomDelayed(type: WhereType = WhereType.DEFAULT) {
        val liveRoomPlayer = YPPLivePlayerPool.getInstance().findLiveRoomPlayer()
        // With no pooled player, this counts as not rendered.
        val isFirstFrameRender = liveRoomPlayer?.isAvailable().booleanOrFalse

        val typeDesc = type.typeDesc

        enterType = type

        val isSupportPreLoad = LiveRepository.getInstance().isPlaybackStarted

        LogUtil.log("[XYZCoreContainer]  enterLiveRoomDelayed type : $typeDesc  isFirstFrameRender:  $isFirstFrameRender  supportPreLoadUrl: $isSupportPreLoad")

        if (!isFirstFrameRender && isSupportPreLoad) {
            val delayTime = ConfigService.getInstance().getLong("enterLiveRoomDelayed", 800L)
            handler.postDelayed(enterRunnable, delayTime)
        } else {
            enterLiveRoom(type)
        }
    }

    /**
     * The name and type identify this container to AudioSessionManager.
     */
    override fun getSessionName(): String {
        return "直播"
    }

    override fun getSessionType(): String {
        return "live"
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
    }

    override fun onUpdated(sender: IAccountService?) {
    }

    /**
     * Ignored outside a live room. If the floating window is showing, it is closed; otherwise the
     * room is exited.
     */
    override fun onLogout(sender: IAccountService?) {
        if (!LiveRoomDriver.getInstance().isInLiveRoom()) {
            return
        }
        LiveRoomDriver.getInstance().logRoomState("onLogout()")
        if (FloatWindowHelper.getSharedInstance().isShowing) {
            FloatWindowHelper.getSharedInstance().closeWindow2()
        } else {
            exitLiveRoom()
        }
    }

    /**
     * Stops playback, empties and hides the video link container, posts RTPStopEvent and clears
     * the linking flags on V_AudioLink and GameStatus when they are present.
     */
    fun stopVoiceLink() {
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.stopPlayback()
        val linkContainer = getView(R.id.videoLinkContainer) as ConstraintLayout?
        linkContainer?.removeAllViews()
        linkContainer?.visibility = View.GONE
        postEvent(LiveEvent.RTPStopEvent())
        acquire(V_AudioLink::class.java)?.isLinking = false
        acquire(GameStatus::class.java)?.let {
            it.isRTPLinking = false
            it.avlinkStatus = null
        }
    }

    /**
     * Same as stopVoiceLink, except that the video link container is left untouched.
     */
    fun stopAudioRoomLink() {
        sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.stopPlayback()
        postEvent(LiveEvent.RTPStopEvent())
        acquire(V_AudioLink::class.java)?.isLinking = false
        acquire(GameStatus::class.java)?.let {
            it.isRTPLinking = false
            it.avlinkStatus = null
        }
    }

    /**
     * Removes the pending enter runnable and disposes the volume poller before super.onDestroy, so
     * neither fires afterwards. recordExit pairs with recordEnter in onRoomEnter.
     */
    override fun onDestroy() {
        handler.removeCallbacks(enterRunnable)
        soundDisposable?.dispose()
        soundDisposable = null
        super.onDestroy()
        LiveRoomExitManager.recordExit()
        IMMessageManager.clearClickListeners()
    }

}
