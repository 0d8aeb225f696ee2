/*
 * Keeps the host's screen-streaming state: whether streaming is active and a local privacy-push
 * flag, and reacts to app background, foreground, exit and logout. startScreening registers the
 * account, app-lifecycle and online-count listeners, and pauseScreening and release undo that
 * work, while background events switch the float window and privacy video through SonaSingleton.
 * The privacy and microphone toggles read the current audio/video status from SonaSingleton, apply
 * the new value, show a toast and post a status event. One lazily created instance holds this
 * state for all callers.
 */
package com.ixrovio.streaming.screen.room.manager

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.live.liveroom.headercontainer.toppanel.online.OnlineRefreshImpl
import com.ixrovio.streaming.room.RoomSingleton
import com.ixrovio.streaming.room.SonaAudioVideoStatus
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.screen.view.ScreenFloatWindowHelper
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.app.AppLifecycleManager.AppStatusListener
import com.velvatra.util.log.LogUtil

/**
 * 用于监听主播退出后台、账号退出、消息分发、关闭麦克风等相关状态管理
 */
class ScreenRoomManager : AppStatusListener, AccountListener {

    /**
     * True between startScreening and pauseScreening; it is passed to the float window helper and
     * decides whether onForeground drops the listeners.
     */
    private var inScreening = false;
    /**
     * Local privacy-push flag: setPrivacyModeByAv reads it back from the SDK status,
     * togglePrivacyMode only flips it, and resetAvStatus and syncPrivateState push it to
     * SonaSingleton.
     */
    private var picturePushOn = false

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so every thread
         * gets the same instance.
         */
        val instance: ScreenRoomManager by lazy {
            ScreenRoomManager()
        }
    }

    /**
     * Called from onExit and onLogout; it stops streaming first and then releases the float
     * window.
     */
    fun release() {
        //直播间退出时 停止直播
        pauseScreening()
        ScreenFloatWindowHelper.instance.releaseFloatWindow();
    }

    //麦克风状态 是否开启  音视频是否开启
    fun getAvStatus(): SonaAudioVideoStatus {
        return SonaSingleton.audioVideoStatus
    }

    fun isPicturePushOn(): Boolean {
        return picturePushOn
    }

    fun isScreenStm(): Boolean {
        // True only when screenStmKind equals 1; togglePrivacyAuto uses the same test to choose
        // the SDK privacy path.
        val result = RoomSingleton.instance.roomData.screenStmKind == 1;
        return result;
    }

    /**
     * 停止直播
     */
    fun pauseScreening() {
        inScreening = false
        ScreenFloatWindowHelper.instance.setPlaying(inScreening);
        hideFloatWindow()
        // In the background the listeners stay registered so that onForeground can still fire;
        // onForeground then removes them because inScreening is now false.
        if (AppLifecycleManager.getInstance().isForeground()) {
            unregisterListeners()
        }
    }

    /**
     * 设置屏幕直播中状态
     */
    fun setInScreening(inScreening: Boolean) {
        // The field is set here before delegating, and startScreening or pauseScreening sets it
        // again to the same value.
        this.inScreening = inScreening;
        if (inScreening) {
            startScreening();
        } else {
            pauseScreening();
        }
    }

    /**
     * 开始直播
     */
    fun startScreening() {
        inScreening = true;
        registerListeners();

        ScreenFloatWindowHelper.instance.setPlaying(inScreening);
    }

    /**
     * 注册监听
     */
    fun registerListeners() {
        // Removing first means a repeated start does not leave this object or listenerOnline
        // registered twice.
        unregisterListeners();
        AccountService.getInstance().addListener(this);
        AppLifecycleManager.getInstance().addAppStatusListener(this);
        OnlineRefreshImpl.addListener(listenerOnline)
    }

    /**
     * 解绑监听
     */
    fun unregisterListeners() {
        AccountService.getInstance().removeListener(this);
        AppLifecycleManager.getInstance().removeAppStatusListener(this);
        OnlineRefreshImpl.removeListener(listenerOnline)
    }

    /**
     * 收到消息的监听
     */
    fun handleRoomMessage(message: CRoomMessage?) {
        // A message that is null or not an AbsCRoomMessage reaches the float window as null.
        ScreenFloatWindowHelper.instance.addMessage(message as? AbsCRoomMessage)
    }

    /**
     * 隐藏悬浮窗
     */
    fun hideFloatWindow() {
        // Only clears the queued messages; the window itself is released in release() and
        // onForeground.
        ScreenFloatWindowHelper.instance.clearMessages();
    }

    /**
     * 重置av状态
     */
    fun resetAvStatus() {
        val status = getAvStatus();
        // Re-applies the current mute state and then forces the SDK privacy video to the locally
        // stored flag.
        SonaSingleton.applyMute(status.isMute, true);
        LogUtil.log("togglePicturePush resetAVStatusWithNoTip  $picturePushOn")
        SonaSingleton.applyPrivacyVideo(picturePushOn);
    }

    /**
     * 后台和前台切换时，自动切换av隐私开关
     */
    fun toggleBackPriPush(isBack: Boolean) {
        // Acts only when the room reports camera screening; onBackground passes true and
        // onForeground passes false.
        if (RoomSingleton.instance.roomData.isCamScreening()) {
            LogUtil.log("togglePicturePush toogleBackPriPush $isBack");
            SonaSingleton.updatePrivacyVideo(isBack);
        }
    }

    fun setPrivacyModeByAv() : Boolean {
        // The next state is the inverse of the SDK's current privacy push; after applying it,
        // picturePushOn is read back from the SDK instead of being set to next, and an event of
        // kind 1 carrying next is posted.
        val next = !getAvStatus().isPrivatePush;
        LuxToast.showIconToast(if (next)
            "已开启隐私模式，直播画面已暂停\n观众无法看到你的手机操作"
        else
            "已关闭隐私模式");
        LogUtil.log("togglePicturePush toogleCommonPriPush" + "  " + next)
        SonaSingleton.applyPrivacyVideo(next);
        picturePushOn = getAvStatus().isPrivatePush;
        LiveHelper.postEvent(LiveEvent.StmAVsStatusUpdateEvent(1,next));
        return next;
    }

    fun togglePrivacyMode(): Boolean {
        // Flips only the local flag and posts the event, with no SonaSingleton call;
        // syncPrivateState later pushes the flag to the SDK when it differs.
        val next = !picturePushOn;
        LuxToast.showIconToast(if (next)
            "已开启隐私模式，直播画面已暂停\n观众无法看到你的手机操作"
        else
            "已关闭隐私模式");
        picturePushOn = !picturePushOn;
        LiveHelper.postEvent(LiveEvent.StmAVsStatusUpdateEvent(1,next));
        return next;
    }

    /**
     * 切换av隐私开关
     */
    fun togglePrivacyAuto(): Boolean {
        val isMobileLive: Boolean = RoomSingleton.instance.roomData.screenStmKind == 1
        val unContractState = Provider.acquire(UnContractState::class.java)
        val isConnectingState =  unContractState?.isConnecting().booleanOrFalse
        var result = false;
        // When screenStmKind is 1, the SDK path is always taken; otherwise the SDK path is used
        // unless UnContractState reports connecting, in which case only the local flag flips. A
        // missing UnContractState counts as not connecting.
        if (isMobileLive || !isConnectingState) {
            result = setPrivacyModeByAv();
        }else{
            result = togglePrivacyMode();
        }
        return result;
    }

    fun toggleMic(): Boolean {
        // The next mute value is the inverse of the current SDK status; the toast describes that
        // new state, and the applied value is returned.
        val next = !getAvStatus().isMute;
        LuxToast.showIconToast(if (next) "已关闭麦克风,\n观众不会听到你的声音" else "已开启麦克风");
        SonaSingleton.applyMute(next);
        return next;
    }

    /**
     * 同步本地的av隐私开关状态
     */
    fun syncPrivateState(isOpenCamera: Boolean) {
        val unContractState = Provider.acquire(UnContractState::class.java)
        val isConnectingState = unContractState?.isConnecting().booleanOrFalse
        // While connecting, a closed camera forces privacy video off; otherwise, and whenever not
        // connecting, the local flag is pushed only when it differs from the SDK status, which
        // skips redundant apply calls.
        if (isConnectingState) {
            if (!isOpenCamera) {
                LogUtil.log("togglePicturePush syncLocalPrivateState3 false")
                SonaSingleton.applyPrivacyVideo(false)
            } else if (getAvStatus().isPrivatePush != picturePushOn) {
                LogUtil.log("togglePicturePush syncLocalPrivateState1  $picturePushOn")
                SonaSingleton.applyPrivacyVideo(picturePushOn)
            }
        } else if (getAvStatus().isPrivatePush != picturePushOn) {
            LogUtil.log("togglePicturePush syncLocalPrivateState2  $picturePushOn")
            SonaSingleton.applyPrivacyVideo(picturePushOn)
        }

    }

    //后台或前台事件的事件
    override fun onBackground() {
        toggleBackPriPush(true);
        // The float window is shown with the current streaming flag after privacy video has been
        // switched on for camera screening.
        ScreenFloatWindowHelper.instance.showFloatWindow(inScreening);
    }

    override fun onExit() {
        release();
    }

    override fun onForeground() {
        // Reverses onBackground: privacy video goes off and the float window is released.
        toggleBackPriPush(false);
        ScreenFloatWindowHelper.instance.releaseFloatWindow();
        if (!inScreening) { //非直播状态下，不需要提前注册
            unregisterListeners();
        }
    }

    override fun onUpdated(iAccountService: IAccountService?) {
    }

    override fun onLogout(iAccountService: IAccountService?) {
        release();
    }

    override fun onLogin(iAccountService: IAccountService?, loginType: LoginType?) {
    }

    /**
     * Forwards the displayed audience count to the float window, using intOrZero when the head
     * info or its count is missing.
     */
    private val listenerOnline: (LiveHeadInfo?) -> Unit = {
        ScreenFloatWindowHelper.instance.setOnlineCount(it?.displayedAudienceCount().intOrZero)
    }

}
