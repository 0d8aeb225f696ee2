/*
 * Drives a live room's UI as a set of containers. One shared driver holds eleven containers
 * fetched from getKoin() and calls each one, in list order, for every room-state transition and
 * host lifecycle callback. onRoomStateChanged is a small state machine over RESET, ENTER, REFRESH
 * and EXIT. A transition that is not allowed is logged and dropped, and state stays as it was.
 * Enter, delayed enter, exit and confirm actions are handed to the core container, while exit and
 * destroy also clear the IM message filter pool. Each REFRESH first brings LiveRepository's server
 * timestamp up to date.
 */
package com.ixrovio.live.liveroom

import android.os.Looper
import android.view.ViewGroup

import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.liveroom.activitycontainer.XYZActivityContainer
import com.ixrovio.live.liveroom.bottomcontainer.XYZBottomPanelContainer
import com.ixrovio.live.liveroom.chatcontainer.XYZChatContainer
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.corecontainer.XYZCoreContainer
import com.ixrovio.live.liveroom.dialogcontainer.XYZDialogContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZGameContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZMultiLinkGameContainer
import com.ixrovio.live.liveroom.giftcontainer.XYZGiftContainer
import com.ixrovio.live.liveroom.headercontainer.XYZHeaderContainer
import com.ixrovio.live.liveroom.pendantcontainer.XYZPendantContainer
import com.ixrovio.live.liveroom.playercontainer.XYZPlayContainer
import com.ixrovio.live.utils.ServerTimeUtils
import com.velvatra.util.log.LogUtil

/**
 * The constructor is private, so the companion's lazy instance is the only way to get a driver.
 */
class LiveRoomDriver private constructor() : XYZKoinComponent {

    //==============================================================================================
    //======================================  Single Container  ====================================
    //==============================================================================================
    /**
     * 直播间核心容器
     */
    val coreContainer by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE takes no lock. The containers list below reads every lazy
        // property during construction, so all eleven are resolved inside the constructor, on the
        // thread that first touches instance.
        getKoin().get<XYZCoreContainer>()
    }

    /**
     * 播放容器
     */
    val playContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZPlayContainer>()
    }

    /**
     * Header容器
     */
    val headerContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZHeaderContainer>()
    }

    /**
     * 直播间底部按钮容器
     */
    val bottomPanelContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZBottomPanelContainer>()
    }

    /**
     * 直播间聊天容器
     */
    val chatContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZChatContainer>()
    }

    /**
     * 直播间礼物容器
     */
    val giftContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZGiftContainer>()
    }

    /**
     * 直播间活动容器
     */
    val activityContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZActivityContainer>()
    }

    /**
     * 直播间游戏容器
     */
    val gameContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZGameContainer>()
    }

    /**
     * 弹框容器
     */
    val dialogContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZDialogContainer>()
    }

    /**
     * 挂件容器
     */
    val pendantContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZPendantContainer>()
    }

    /**
     * 多人连线游戏容器
     */
    val multiLinkGameContainer by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<XYZMultiLinkGameContainer>()
    }

    //==============================================================================================
    //======================================  Add More Container Here  =============================
    //==============================================================================================

    // 构造时即创建全部容器
    val containers: List<BaseContainer> =
        listOf(
            coreContainer,
            playContainer,
            headerContainer,
            bottomPanelContainer,
            chatContainer,
            giftContainer,
            activityContainer,
            gameContainer,
            dialogContainer,
            pendantContainer,
            multiLinkGameContainer
        )

    /**
     * Starts as EXIT, so the first accepted transition is RESET or ENTER.
     */
    var state: RoomState = RoomState.EXIT(WhereType.DEFAULT)
    /**
     * Only a REFRESH transition writes this, and exit does not reset it, so after an exit it still
     * holds the last refresh type.
     */
    var refreshType: RefreshType = RefreshType.NOT_INIT

    /**
     * The new state is stored before containers are notified, so a container that calls
     * isInLiveRoom sees the new state. The log line just above still prints the old state.
     */
    fun onRoomStateChanged(state: RoomState) {
        logRoomState("onRoomStateChanged(state:${state::class.java.simpleName})")
        when (state) {
            is RoomState.RESET -> {
                // RESET is accepted only after EXIT. A second RESET in a row is rejected.
                if (this.state !is RoomState.EXIT) {
                    // Rejections pass ignoreInProduction as true, so they are logged through
                    // LogUtil.d rather than LogUtil.i.
                    logRoomState("onRoomStateChanged error", true)
                    return
                }
                this.state = state
                onRoomReset(state.whereType)
            }
            is RoomState.ENTER -> {
                // RESET is optional before ENTER, because ENTER is accepted straight from EXIT
                // too. A repeated ENTER, or an ENTER during REFRESH, is rejected.
                if (this.state !is RoomState.RESET
                    && this.state !is RoomState.EXIT
                ) {
                    logRoomState("onRoomStateChanged error", true)
                    return
                }
                this.state = state
                onRoomEnter(state.whereType)
            }
            is RoomState.REFRESH -> {
                // Repeated REFRESH is allowed. For example, restore() while in REFRESH passes this
                // check.
                if (this.state !is RoomState.ENTER
                    && this.state !is RoomState.REFRESH
                ) {
                    logRoomState("onRoomStateChanged error", true)
                    return
                }
                this.state = state
                refreshType = state.refreshType
                // The timestamp is updated before containers hear about the refresh, so any
                // container reading serverTimestamp in onRoomRefresh gets the new value.
                refreshServerTimestamp()
                onRoomRefresh(state.refreshType, state.roomType, state.liveType)
            }
            is RoomState.EXIT -> {
                // EXIT from EXIT is rejected, so exit cleanup runs at most once per room session.
                if (this.state !is RoomState.RESET
                    && this.state !is RoomState.ENTER
                    && this.state !is RoomState.REFRESH
                ) {
                    logRoomState("onRoomStateChanged error", true)
                    return
                }
                this.state = state
                onRoomExit(state.whereType)
            }
        }
    }

    private fun onRoomReset(type: WhereType) {
        logRoomState("onRoomReset(type:${type.typeDesc})")
        containers.forEach { container ->
            container.onRoomReset(type)
        }
    }

    private fun onRoomEnter(type: WhereType) {
        logRoomState("onRoomEnter(type:${type.typeDesc})")
        containers.forEach { container ->
            container.onRoomEnter(type)
        }
    }

    private fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        logRoomState("onRoomRefresh(type:${type.name}), roomType:${roomType.type}, liveType:${liveType.name})")
        containers.forEach { container ->
            container.onRoomRefresh(type, roomType, liveType)
        }
    }

    private fun onRoomExit(type: WhereType) {
        logRoomState("onRoomExit(type:${type.typeDesc})")
        containers.forEach { container ->
            container.onRoomExit(type)
        }

        // 清空IM消息过滤池
        IMSdk.instance.msgFilterPool.clear()

        // This runs after every container's onRoomExit, so whatever containers read from Provider
        // during their own exit is still there at that point.
        Provider.clear()
    }

    /**
     * 是否在直播间
     */
    fun isInLiveRoom(): Boolean {
        // RESET and EXIT both count as outside the room.
        return state is RoomState.ENTER || state is RoomState.REFRESH
    }

    /**
     * 在直播间内时以 RESTORE 刷新，否则重新进入直播间
     */
    fun restore() {
        // Inside the room, this replays a REFRESH of type RESTORE, using the room type and live
        // type that LiveRepository currently holds. Otherwise it asks the core container for a
        // delayed enter, which does not itself change state here.
        if (isInLiveRoom()) {
            onRoomStateChanged(
                RoomState.REFRESH(
                    RefreshType.RESTORE,
                    LiveRepository.getInstance().getRoomType(),
                    LiveRepository.getInstance().getLiveTypeEnum()
                )
            )
        } else {
            enterRoomDelayed()
        }
    }

    //==============================================================================================
    //======================================  Container Action  ====================================
    //==============================================================================================

    /**
     * 确认操作
     */
    fun confirmOperation(isFromBackPress: Boolean = false, function: () -> Unit) {
        // Forwards to the core container unchanged. The function runs only if that container
        // invokes it.
        coreContainer.operateConfirm(isFromBackPress, function)
    }

    /**
     * 进入直播间
     */
    fun enterRoom(type: WhereType = WhereType.DEFAULT) {
        coreContainer.enterLiveRoom(type)
    }

    /**
     * 延迟进入直播间
     */
    fun enterRoomDelayed(type: WhereType = WhereType.DEFAULT) {
        coreContainer.enterLiveRoomDelayed(type)
    }

    /**
     * 退出直播间
     */
    fun exitRoom(withoutLeave: Boolean = false, type: WhereType = WhereType.DEFAULT) {
        coreContainer.exitLiveRoom(withoutLeave, type)
    }


    //==============================================================================================
    //======================================  Lifecycle Container Action  ==========================
    //==============================================================================================

    fun onChangeOrientation(isVertical: Boolean) {
        // Like every lifecycle fan-out below, this ignores state and reaches all containers in the
        // same fixed list order.
        logRoomState("onChangeOrientation(isVertical:$isVertical)")
        containers.forEach { container ->
            container.onChangeOrientation(isVertical)
        }
    }

    fun onCreate() {
        logRoomState("onCreate()")
        containers.forEach { container ->
            container.onCreate()
        }
    }

    /**
     * Each container gets the same root view to attach to.
     */
    fun setup(rootView: ViewGroup) {
        logRoomState("setup()")
        containers.forEach { container ->
            container.setup(rootView)
        }
    }

    fun onResume() {
        logRoomState("onResume()")
        containers.forEach { container ->
            container.onResume()
        }
    }

    fun onPause() {
        logRoomState("onPause()")
        containers.forEach { container ->
            container.onPause()
        }
    }

    fun onDestroy() {
        logRoomState("onDestroy()")
        containers.forEach { container ->
            container.onDestroyView()
            // For each container, the view teardown runs before that container's onDestroy. Unlike
            // exit, this leaves state and Provider untouched.
            container.onDestroy()
        }

        // 清空IM消息过滤池
        IMSdk.instance.msgFilterPool.clear()
    }

    private fun refreshServerTimestamp() {
        // The stored client and server timestamps are passed to ServerTimeUtils.toServerTime with
        // the current time, and the result replaces serverTimestamp.
        LiveRepository.getInstance().serverTimestamp =
            ServerTimeUtils.toServerTime(
                LiveRepository.getInstance().clientTimestamp,
                LiveRepository.getInstance().serverTimestamp,
                System.currentTimeMillis()
            )
        // Resetting the client timestamp to now means the next refresh measures from this one.
        // Because currentTimeMillis is read again here, the stored value can be a few milliseconds
        // later than the time passed above.
        LiveRepository.getInstance().clientTimestamp = System.currentTimeMillis()
    }

    fun logRoomState(log: String, ignoreInProduction: Boolean = false) {
        // The marker is empty on the main looper's thread and "0" on any other thread.
        val mainThread = if (Looper.myLooper() == Looper.getMainLooper()) "" else "0"
        // Each label is padded to seven characters, so the columns after it line up in the log.
        val roomState = when (state) {
            is RoomState.ENTER -> " ENTER "
            is RoomState.EXIT -> " EXIT  "
            is RoomState.RESET -> " RESET "
            is RoomState.REFRESH -> "REFRESH"
        }
        // Chooses between LogUtil.d and LogUtil.i. The message text is the same in both cases.
        if (ignoreInProduction) {
            LogUtil.d("[LiveRoom][LiveRoomDriver]$mainThread roomState:$roomState ==> $log")
        } else {
            LogUtil.i("[LiveRoom][LiveRoomDriver]$mainThread roomState:$roomState ==> $log")
        }
    }

    companion object {
        /**
         * The property's default JVM getter would be named getInstance, which clashes with the
         * explicit getInstance() below. Renaming the getter avoids that clash.
         */
        @get:JvmName("instanceValue")
        val instance: LiveRoomDriver by lazy {
            // The default lazy mode is synchronized, so only one driver is ever built, even with
            // concurrent first access.
            LiveRoomDriver()
        }

        fun getInstance(): LiveRoomDriver = instance
    }
}
