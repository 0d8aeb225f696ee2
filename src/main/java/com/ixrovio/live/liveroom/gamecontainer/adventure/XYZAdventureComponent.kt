/*
 * Runs a board-game style "adventure" mini-game inside a live room, shared between the player who
 * joined and the viewers who watch. Room lifecycle callbacks, bus events, chat-room messages and
 * SEI stream frames all feed one set of boolean flags, and these flags decide which dialog or map
 * state to show. For the player, the path is: apply message, then start message (dicing dialog
 * shown, map loaded after 5 s), then dice messages that move the map, then an end message that
 * removes the map and shows the dialog again. Viewers get the map only from SEI frames.
 * updateAdventureStatus copies the gaming flag into the shared GameStatus object, and
 * loadMap/removeMap do the same for its isAdventureExits flag.
 */
package com.ixrovio.live.liveroom.gamecontainer.adventure

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dp
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 校园休闲游戏：校园寻宝
 */
internal class XYZAdventureComponent : LiveComponent() {
    companion object {
        /**
         * Offset in dp that is subtracted from the chat bottom space when getAdventureTopMargin
         * places the map.
         */
        private const val ADVENTURE_OFFSET = 32
    }

    /**
     * Set to null by the dialog's own onDestroy listener, so a non-null value means the fragment
     * has not been destroyed yet.
     */
    private var adventureApplyDialog: AdventureApplyDialog? = null
    /**
     * Cleared the same way as adventureApplyDialog, through the DialogListener set in
     * showAdventureDicingDialog.
     */
    private var adventureDicingDialog: AdventureDicingDialog? = null
    /**
     * Inflated from a ViewStub on the first loadMap and kept afterwards; removeMap and onRoomReset
     * only release its panel content.
     */
    private var adventureMapView: AdventureMapView? = null
    /**
     * Comes from either the start message or an AdventureInfoEvent and is sent to the dicing
     * dialog inside getDicingData.
     */
    private var adventureId: String? = null
    /**
     * Time in epoch milliseconds from which the dialog allows rolling. onGameStart sets it 5 s
     * ahead so that it matches the moment the map appears.
     */
    private var rollStartTime = 0L
    /**
     * Last forward index taken from SEI while watching. The value -1 means none, so the first
     * state-1 frame always counts as new.
     */
    private var watchingForwardIndex = -1

    /**
     * True from the user's own apply message until cancel or start; on exit or destroy it causes a
     * room notification request.
     */
    private var isAdventureApplying = false
    /**
     * True only during the 5 s countdown between the own start message and the map being loaded.
     */
    private var isAdventurePreparing = false
    /**
     * Changed through updateAdventureStatus, except in onDestroy, which clears it directly.
     */
    private var isAdventureGaming = false
    /**
     * Set when another user starts or is announced; while it is true, SEI frames drive the map.
     */
    private var isAdventureWatching = false
    /**
     * Cleared by every dice and end message and set again by a location event, so the dialog
     * allows one roll per step.
     */
    private var isAdventureRollEnable = false

    /**
     * Releases only the map content; all flags and dialogs stay as they are.
     */
    override fun onRoomReset(type: WhereType) {
        adventureMapView?.releasePanel()
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.CLOSE -> {
                // 房间关闭，移除游戏
                updateAdventureStatus(false)
                isAdventureApplying = false
                isAdventureWatching = false
                watchingForwardIndex = -1
                // Checking hasContent first keeps removeMap from posting layout and hide events
                // when no map is shown.
                if (adventureMapView?.hasContent == true) removeMap()
                adventureApplyDialog?.dismiss()
                adventureDicingDialog?.dismiss()
            }
            // Refreshes an apply dialog that is open, so its isStream value follows the new room;
            // nothing happens if no dialog exists.
            RefreshType.SWITCH, RefreshType.TURN -> {
                adventureApplyDialog?.updateAdventureData(getApplyData(false))
            }
            else -> {}
        }
    }

    /**
     * A pending application triggers a room notification request, subscribed without handlers, and
     * then every piece of game state is wiped.
     */
    override fun onRoomExit(type: WhereType) {
        // 离开房间，移除游戏
        if (isAdventureApplying) LiveApi.notifyLiveRoom(LiveRepository.instance.liveRoomId).subscribe()
        updateAdventureStatus(false)
        adventureId = null
        rollStartTime = 0L
        watchingForwardIndex = -1
        isAdventureApplying = false
        isAdventurePreparing = false
        isAdventureWatching = false
        isAdventureRollEnable = false
        if (adventureMapView?.hasContent == true) removeMap()
        adventureApplyDialog?.dismiss()
        adventureDicingDialog?.dismiss()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // The map switches orientation first, then requestLayout recomputes its size and
        // constraints for the new isVertical.
        adventureMapView?.changeOrientation(isVertical)
        requestLayout()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.AdventurePanelEvent -> when (event.action) {
                1 -> {
                    // order：弹出骰子弹框或申请弹框
                    if (isAdventureGaming) showAdventureDicingDialog() else showAdventureApplyDialog()
                }
                3 -> {
                    // order：隐藏申请弹框
                    adventureApplyDialog?.dismiss()
                }
                4 -> {
                    // order：隐藏骰子弹框并重新申请弹框
                    adventureDicingDialog?.dismiss()
                    // Passing true makes applyAgain true in the data of the new apply dialog.
                    showAdventureApplyDialog(true)
                }
                else -> {}
            }
            is LiveEvent.AdventureInfoEvent -> {
                // For the current user this starts play directly, with gaming on, rolling allowed
                // and rollStartTime set to now. Unlike onGameStart there is no 5 s preparing phase
                // and no map load.
                if (LiveUserManager.getInstance().isCurrentUser(event.uid)) {
                    // 已在游戏中则不处理
                    if (isAdventureGaming) return
                    // order：打开自己的骰子弹框
                    updateAdventureStatus(true)
                    isAdventureRollEnable = true
                    adventureId = event.adventureId
                    rollStartTime = System.currentTimeMillis()
                    showAdventureDicingDialog()
                } else {
                    // Another user's game only marks this client as a viewer; the map then waits
                    // for SEI frames.
                    isAdventureWatching = true
                }
            }
            is LiveEvent.AdventureLocationEvent -> {
                // 不在游戏中则不处理
                if (!isAdventureGaming) return
                // order：更新骰子弹框
                isAdventureRollEnable = true
                rollStartTime = System.currentTimeMillis()
                // Only updates a dicing dialog that already exists; no new dialog is opened here.
                adventureDicingDialog?.updateAdventureData(getDicingData())
            }
            is LiveEvent.AdventureToEndEvent -> {
                // Viewers only drop the map. A player also ends gaming, announces
                // AdventureTransEndEvent and reopens the dialog, which now reports isGameOver
                // true.
                if (isAdventureWatching) {
                    // order：观众关闭小游戏
                    isAdventureWatching = false
                    removeMap()
                } else if (isAdventureGaming) {
                    // order：移除校园寻宝
                    updateAdventureStatus(false)
                    isAdventureRollEnable = false
                    removeMap()
                    postEvent(LiveEvent.AdventureTransEndEvent)
                    showAdventureDicingDialog()
                }
            }
            is LiveEvent.GameRestoreEvent -> {
                // Restores the map only for the "ADVENTURE" scene; other scenes are ignored.
                if (event.scene == "ADVENTURE") loadMap()
            }
            else -> {}
        }
    }

    /** 处理校园寻宝相关消息 */
    override fun onReceiveMsg(message: CRoomMessage) {
        // Each message type has its own handler, and the own-user or gaming checks are done inside
        // those handlers.
        when (message) {
            is RiskGameApplyCancelMessage -> onApplyCancel(message)
            is RiskGameDiceMessage -> onGameDice(message)
            is RiskGameStartMessage -> onGameStart(message)
            is RiskGameApplyMessage -> onApply(message)
            is RiskGameEndMessage -> onGameEnd(message)
            else -> {}
        }
    }

    /** 切换地图位置与状态 */
    override fun onReceiveSEI(data: SEIData) {
        if (data !is SEIData.AdventureData) return
        // 仅观众端处理
        if (isAdventureWatching) {
            if (data.state == 1) {
                // Frames that repeat the same forward index are ignored. For example, indices 3,
                // 3, 4 produce moves only at 3 and 4.
                if (watchingForwardIndex != data.forwardIndex) {
                    watchingForwardIndex = data.forwardIndex
                    // 地图未加载时需重新加载
                    if (adventureMapView?.hasContent == true) {
                        adventureMapView?.sendMove(getMapData(data.point, data.forwardIndex))
                    } else loadMap()
                }
            } else {
                // Any state other than 1 ends watching and resets the index, so a later game
                // starts with fresh index tracking.
                watchingForwardIndex = -1
                isAdventureWatching = false
                removeMap()
            }
        }
    }

    /** 回收资源 */
    override fun onDestroy() {
        // The base teardown runs first, then the game state is cleared and the dialogs are
        // dismissed; the map view itself is not released here.
        super.onDestroy()
        // 回收全部资源
        if (isAdventureApplying) LiveApi.notifyLiveRoom(LiveRepository.instance.liveRoomId).subscribe()
        adventureId = null
        rollStartTime = 0L
        watchingForwardIndex = -1
        isAdventureApplying = false
        isAdventurePreparing = false
        isAdventureGaming = false
        isAdventureWatching = false
        isAdventureRollEnable = false
        adventureApplyDialog?.dismiss()
        adventureDicingDialog?.dismiss()
    }

    // region private methods
    /** 地图距顶部的距离，包含状态栏高度 */
    private fun getAdventureTopMargin(): Int {
        // Example: chatBottomSpace 600, ADVENTURE_OFFSET.dp giving 96 and a status bar of 72
        // result in 600 - 96 + 72 = 576.
        return LiveSpace.chatBottomSpace - ADVENTURE_OFFSET.dp + LuxStatusBarHelper.getStatusBarHeight(context)
    }

    /**
     * 校园寻宝申请数据
     * liveRoomId <String> 房间ID
     * anchorId <String> 房主ID
     * isStream <Boolean> 是否正在推流
     * applyAgain <Boolean> 重新申请标识
     */
    private fun getApplyData(reApply: Boolean) = JSONBuilder()
        .put("liveRoomId", LiveRepository.instance.liveRoomId)
        .put("anchorId", LiveRepository.instance.anchorUid)
        .put("isStream", LiveRepository.instance.getLiveTypeEnum().isLiving && LiveRepository.instance.isLiveActive)
        .put("applyAgain", reApply)
        .toJSONObject()

    /**
     * 校园寻宝骰子弹框数据
     * liveRoomId <String> 房间ID
     * anchorId <String> 房主ID
     * isStream <Boolean> 是否正在推流
     * adventureId <String> 游戏ID
     * isPrepare <Boolean> 是否处于准备阶段
     * isGameOver <Boolean> 游戏是否已结束
     * canRoll <Boolean> 是否可以投掷骰子
     * rollStartTime <Long> 开始投掷色子时间
     * isAutoRoll <Boolean> 是否自动投掷
     * autoRollPoint <Int> 自动投掷的点数
     */
    private fun getDicingData(isAutoRoll: Boolean = false, autoRollPoint: Int = 0) = JSONBuilder()
        .put("liveRoomId", LiveRepository.instance.liveRoomId)
        .put("anchorId", LiveRepository.instance.anchorUid)
        .put("isStream", LiveRepository.instance.getLiveTypeEnum().isLiving && LiveRepository.instance.isLiveActive)
        .put("adventureId", adventureId)
        .put("isPrepare", isAdventurePreparing)
        .put("isGameOver", !isAdventureGaming)
        .put("canRoll", isAdventureRollEnable)
        .put("rollStartTime", rollStartTime)
        .put("isAutoRoll", isAutoRoll)
        .put("autoRollPoint", autoRollPoint)
        .toJSONObject()

    /** 地图移动数据 */
    private fun getMapData(point: Int, forwardIndex: Int) = JSONBuilder()
        .put("state", true)
        .put("point", point)
        .put("forwardIndex", forwardIndex)
        .toJSONObject()

    /**
     * Does nothing until the map is attached and has content. It then picks one of four layouts
     * from isVertical, camera mode, video type and landscape.
     */
    private fun requestLayout() {
        adventureMapView?.let {
            if (!it.isAttachedToWindow || !it.hasContent) return
            val params = (it.layoutParams as ConstraintLayout.LayoutParams)
            if (isVertical) {
                if (LiveRepository.instance.screenInCaming) {
                    params.topMargin = getAdventureTopMargin()
                    // Narrow, end-aligned map for camera mode. Example: screen width 1080 gives
                    // (1080 * 0.68359375).toInt() = 738.
                    params.width = (ScreenUtil.getScreenWidth() * 0.68359375f).toInt()
                    // The height comes from the screen width, not from params.width. Example: 1080
                    // * 9 / 16 = 607 with integer division, plus dp2px(32f), for instance 96,
                    // gives 703.
                    params.height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(32f)
                    params.startToStart = ConstraintLayout.LayoutParams.UNSET
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                } else if (LiveRepository.instance.getLiveTypeEnum().isVideo) {
                    if (LiveRepository.instance.landscape) {
                        // 横屏
                        params.topMargin = getAdventureTopMargin()
                        params.width = ScreenUtil.getScreenWidth()
                        // Full-width maps derive their height from params.width, which equals the
                        // screen width, so the result matches the narrow layout's height.
                        params.height = params.width * 9 / 16 + ScreenUtil.dp2px(32f)
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    } else {
                        // 竖屏视频
                        params.topMargin = getAdventureTopMargin()
                        params.width = (ScreenUtil.getScreenWidth() * 0.68359375f).toInt()
                        params.height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(32f)
                        params.startToStart = ConstraintLayout.LayoutParams.UNSET
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    }
                } else {
                    params.topMargin = getAdventureTopMargin()
                    params.width = ScreenUtil.getScreenWidth()
                    params.height = params.width * 9 / 16 + ScreenUtil.dp2px(32f)
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            } else {
                // 横屏
                params.topMargin = 0
                params.height = ScreenUtil.getScreenWidth()
                // Example: a width of 1080 and dp2px(16f) of 48 give (1032 * 1.85).toInt() = 1909.
                params.width = ((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(16f)) * 1.85).toInt()
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Assigning the params back applies the changed margins and constraints.
            it.layoutParams = params
        }
    }
    // endregion

    // region life
    private fun loadMap() {
        // Marks the map as present in the shared GameStatus, creating that object if no instance
        // is provided yet.
        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) {
            provide(GameStatus(isAdventureExits = true))
        } else {
            gameStatus.isAdventureExits = true
        }
        // A ViewStub leaves the hierarchy once it is inflated, so the null check keeps inflate
        // from being tried a second time.
        if (adventureMapView == null) {
            adventureMapView = (getView(R.id.adventureViewStub) as ViewStub?)?.inflate() as AdventureMapView?
        }
        val data = JSONBuilder()
            .put("liveRoomId", LiveRepository.instance.liveRoomId)
            .put("portrait", isVertical)
            .toJSONObject()
        // The bundle choice follows the requestLayout branches: camera mode and portrait video use
        // "MobileVideoMapPanel", while landscape video and all other cases use
        // "RectangleMapPanel". Every branch sets pcVideo to false.
        when {
            LiveRepository.instance.screenInCaming -> {
                data.put("pcVideo", false)
                adventureMapView?.loadBundle("MobileVideoMapPanel", data.toString())
            }
            LiveRepository.instance.getLiveTypeEnum().isVideo -> {
                if (LiveRepository.instance.landscape) {
                    data.put("pcVideo", false)
                    adventureMapView?.loadBundle("RectangleMapPanel", data.toString())
                } else {
                    data.put("pcVideo", false)
                    adventureMapView?.loadBundle("MobileVideoMapPanel", data.toString())
                }
            }
            else -> {
                data.put("pcVideo", false)
                adventureMapView?.loadBundle("RectangleMapPanel", data.toString())
            }
        }
        requestLayout()
        // After the local layout, other components are asked to lay out again and are told that a
        // game panel is shown.
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.GamePanelShowEvent(true))
    }

    /**
     * Clears isAdventureExits only when a map view exists, but the layout and hide events are
     * always posted.
     */
    private fun removeMap() {
        adventureMapView?.let {
            acquire(GameStatus::class.java)?.isAdventureExits = false
            it.releasePanel()
        }
        postEvent(LiveEvent.RequestLayoutEvent)
        postEvent(LiveEvent.GamePanelShowEvent(false))
    }

    private fun onApply(applyMessage: RiskGameApplyMessage) {
        // Application state is tracked only for the current user.
        if (!LiveUserManager.getInstance().isCurrentUser(applyMessage.uid)) return
        // order：申请中
        isAdventureApplying = true
    }

    private fun onApplyCancel(applyCancelMessage: RiskGameApplyCancelMessage) {
        if (!LiveUserManager.getInstance().isCurrentUser(applyCancelMessage.uid)) return
        // order：取消申请
        isAdventureApplying = false
    }

    /**
     * Another user's start turns this client into a viewer. The own start begins the preparing
     * phase. Example: a start at 1,000,000 ms sets rollStartTime to 1,005,000.
     */
    private fun onGameStart(startMessage: RiskGameStartMessage) {
        if (!LiveUserManager.getInstance().isCurrentUser(startMessage.uid)) {
            // order：他人开始游戏，进入观看状态
            isAdventureWatching = true
            return
        }
        // order：校园寻宝开始
        updateAdventureStatus(true)
        adventureId = startMessage.adventureId
        isAdventureApplying = false
        isAdventurePreparing = true
        isAdventureRollEnable = true
        rollStartTime = System.currentTimeMillis() + 5000
        // Runs on the main thread after 5 s. It loads the map only if the game is still going,
        // because an end message in the meantime turns gaming off.
        val subscriber = Flowable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, tick: Long?) {
                    // 收到开始游戏的结构体后，等待 5s，弹出地图。
                    // A game that ended within the 5 s gets no map.
                    if (isAdventureGaming) {
                        loadMap()
                        postEvent(LiveEvent.AdventureTransStartEvent)
                    }
                    // The preparing flag is cleared and the dialog becomes cancelable whether or
                    // not the map was loaded.
                    isAdventurePreparing = false
                    adventureDicingDialog?.isCancelable = true
                }
            })
        // The timer subscription is added to the component's composite.
        addToComposite(subscriber)

        // order：打开自己的骰子弹框
        runOnUiThread {
            // 地图在打开骰子弹框 5 秒后出现，此期间不能关闭弹框
            showAdventureDicingDialog()
            // The dialog cannot be cancelled until the timer callback makes it cancelable again.
            adventureDicingDialog?.isCancelable = false
        }
    }

    /**
     * Each dice result disables rolling and sends the point and forward index to the map as one
     * move.
     */
    private fun onGameDice(diceMessage: RiskGameDiceMessage) {
        // 不在游戏中则不处理
        if (!isAdventureGaming) return
        // order：通知地图移动
        isAdventureRollEnable = false
        adventureMapView?.sendMove(getMapData(diceMessage.point, diceMessage.forwardIndex))
        // A source value of 1 passes the rolled point to the dialog with isAutoRoll true.
        if (diceMessage.source == 1) {
            // 通知骰子自动投掷
            adventureDicingDialog?.updateAdventureData(getDicingData(true, diceMessage.point))
        }
    }

    /**
     * The flags change on the calling thread, while removing the map and reopening the dialog
     * happen on the UI thread.
     */
    private fun onGameEnd(endMessage: RiskGameEndMessage) {
        // 不在游戏中则不处理
        if (!isAdventureGaming) return
        // order：移除校园寻宝
        updateAdventureStatus(false)
        isAdventureRollEnable = false
        runOnUiThread {
            removeMap()
            postEvent(LiveEvent.AdventureTransEndEvent)
            // The reopened or refreshed dialog gets isGameOver true and canRoll false.
            showAdventureDicingDialog()
        }
    }

    /**
     * Skips the work if a dialog is already showing. Otherwise it announces ShowDialogOrViewEvent
     * and then builds a fresh instance, which is shown only when a fragment manager is available.
     */
    private fun showAdventureApplyDialog(reApply: Boolean = false) {
        if (adventureApplyDialog?.dialog?.isShowing == true) return
        postEvent(LiveEvent.ShowDialogOrViewEvent(AdventureApplyDialog::class.java))
        adventureApplyDialog = AdventureApplyDialog.newInstance(getApplyData(reApply).toString())
        adventureApplyDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDestroy() {
                adventureApplyDialog = null
            }
        })
        currentFragmentManager?.let { adventureApplyDialog?.show(it) }
    }

    /**
     * Asks for portrait orientation and closes the apply dialog. A dicing dialog that is already
     * open is only refreshed; otherwise a new one is created and shown.
     */
    private fun showAdventureDicingDialog() {
        // 非竖屏时先请求切换屏幕方向
        if (!isVertical) postEvent(LiveEvent.OrientationChangeEvent(1))
        // 先收起申请弹框
        if (adventureApplyDialog?.dialog?.isShowing == true) adventureApplyDialog?.dismiss()
        // 弹框已显示时只更新状态
        if (adventureDicingDialog?.dialog?.isShowing == true) {
            adventureDicingDialog?.updateAdventureData(getDicingData())
            return
        }
        // The show event is posted before the instance is created, the same order as in
        // showAdventureApplyDialog.
        postEvent(LiveEvent.ShowDialogOrViewEvent(AdventureDicingDialog::class.java))
        adventureDicingDialog = AdventureDicingDialog.newInstance(getDicingData().toString())
        adventureDicingDialog?.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDestroy() {
                adventureDicingDialog = null
            }
        })
        currentFragmentManager?.let { adventureDicingDialog?.show(it) }
    }

    /**
     * Returns early when the status is unchanged, so two calls with false post SwipeConfirmEvent
     * at most once. The new value is then written into the shared GameStatus, which is created if
     * absent.
     */
    private fun updateAdventureStatus(status: Boolean) {
        if (isAdventureGaming == status) return
        isAdventureGaming = status
        val gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) {
            provide(GameStatus(isAdventureGaming = status))
        } else {
            gameStatus.isAdventureGaming = status
        }
        postEvent(LiveEvent.SwipeConfirmEvent)
    }
    // endregion
}
