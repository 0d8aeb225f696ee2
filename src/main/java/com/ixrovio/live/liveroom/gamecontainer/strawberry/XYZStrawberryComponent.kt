/*
 * Runs the viewer side of the strawberry grab game in a live room. It registers with
 * LiveRepository as the strawberry message observer and tracks whether the current user is
 * applying or playing. It shows the apply, guide and shoot dialogs in response to panel events and
 * game messages. A prepare message for this user with order 0 marks the game as started, schedules
 * a transition event and may join an RTP video room rendered into flRtpVideoLayout; the end
 * message reverses this. The gaming flag is mirrored into a shared GameStatus object, and the
 * exit, close and destroy paths dismiss dialogs and leave the video room.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.Soraka
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnMainThread
import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.StrawberryObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.gamecontainer.strawberry.video.VideoCallBack
import com.ixrovio.live.liveroom.gamecontainer.strawberry.video.VideoManager
import com.mivomex.common.SimpleSubscriber
import com.velvatra.util.base.ScreenUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 抢草莓组件
 */
class XYZStrawberryComponent : BaseComponent(), StrawberryObserver, StrawberryShootDialog.OnShootListener {
    /**
     * 抢草莓弹窗
     */
    private var strawberryApplyDialog: StrawberryApplyDialog? = null
    /**
     * Taken from this user's prepare message and sent with every shot; cleared on room exit and
     * destroy, so a shot made before any prepare message sends null.
     */
    private var strawberryPlayId: String? = null
    /**
     * True between this user's apply message and either the apply-cancel message or an order-0
     * prepare message; while true, room exit and destroy send a cancel-apply request.
     */
    private var isStrawberryApplying = false
    /**
     * Changed only through updateStrawberryStatus, except in onDestroy, which resets it directly
     * without touching GameStatus or posting SwipeConfirmEvent.
     */
    private var isStrawberryGaming = false
    /**
     * Set true once the video streams are ready and false when the video room is left; it picks
     * the shoot-dialog delay and whether game end leaves the video room.
     */
    private var isRTPVideoing = false

    /**
     * 草莓布局
     */
    private var flRtpVideoLayout: FrameLayout? = null

    /**
     * 抢草莓射击弹窗
     */
    private var strawberryShootDialog: StrawberryShootDialog? = null
    private var strawberryGuideDialog: StrawberryGuideDialog? = null

    /**
     * Registering here and unregistering in onDestroy bounds the period in which the strawberry
     * message callbacks below can run.
     */
    override fun onCreate() {
        super.onCreate()
        // 草莓业务通道
        LiveRepository.getInstance().setStrawberryObserver(this)
    }

    override fun onRoomReset(type: WhereType) {
    }


    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            // Room data is rebuilt because isStream depends on whether the room is currently a
            // video room.
            RefreshType.SWITCH, RefreshType.TURN -> {
                // Note : 切换视频/音频/横屏/竖屏
                strawberryApplyDialog?.updateStrawberryData(getRoomData(false))
                updateStrawberryStatus(false)
            }
            RefreshType.CLOSE -> {
                // Note : 直播间关闭
                strawberryGuideDialog?.dismiss()
                strawberryApplyDialog?.dismiss()
                strawberryShootDialog?.dismiss()
                updateStrawberryStatus(false)
                VideoManager.getInstance().leaveRoom()
            }
            else -> {
            }
        }
    }

    /**
     * The cancel request is fired without being added to the composite, so its outcome is not
     * observed.
     */
    override fun onRoomExit(type: WhereType) {
        if (isStrawberryApplying) {
            LiveApi.cancelStrawberryApply(LiveRepository.getInstance().getLiveRoomId()).subscribe()
        }
        isStrawberryApplying = false
        strawberryPlayId = null
        strawberryGuideDialog?.dismiss()
        strawberryApplyDialog?.dismiss()
        strawberryShootDialog?.dismiss()
        updateStrawberryStatus(false)
        VideoManager.getInstance().leaveRoom()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    /**
     * The observer is detached first so no further game messages update the state being cleared
     * below.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveRepository.getInstance().setStrawberryObserver(null)
        if (isStrawberryApplying) {
            LiveApi.cancelStrawberryApply(LiveRepository.getInstance().getLiveRoomId()).subscribe()
        }
        isStrawberryApplying = false
        strawberryPlayId = null
        isStrawberryGaming = false
        flRtpVideoLayout = null
        strawberryGuideDialog?.dismiss()
        strawberryApplyDialog?.dismiss()
        strawberryShootDialog?.dismiss()
        VideoManager.getInstance().leaveRoom()
    }

    /**
     * Panel action 1 opens the apply dialog and 3 closes it; any other action value is ignored.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.StrawberryPanelEvent) {
            when (event.action) {
                1 -> showStrawberryApplyDialog()
                3 -> {
                    strawberryApplyDialog?.dismiss()
                }
            }
        } else if (event is LiveEvent.StrawberryGuideEvent) {
            showStrawberryGuideDialog()
        }
    }

    /**
     * Messages about other users are ignored, and the screen is forced to portrait before any
     * dialog appears.
     */
    override fun onGamePrepare(prepareMessage: StrawberryPrepareMessage) {
        if (!LiveUserManager.getInstance().isSelf(prepareMessage.uid)) return
        if (!isVertical()) postEvent(LiveEvent.OrientationChangeEvent(1))
        strawberryPlayId = prepareMessage.playId
        // Order 0 ends the application phase and starts gaming. Example: an order-0 message sets
        // isStrawberryGaming, so the check below passes and the shoot dialog opens at once. An
        // order-2 message arriving while not gaming returns without a dialog.
        if (prepareMessage.order == 0) {
            isStrawberryApplying = false
            updateStrawberryStatus(true)
            // The transition-start event is posted five seconds later on the main thread; the
            // subscription is held in the component's composite.
            addToComposite(Flowable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, data: Long?) {
                            postEvent(LiveEvent.StrawberryTransStartEvent)
                        }
                    }))
            // Both stream ids must be non-empty, though only streamRoomId is used to join.
            if (!TextUtils.isEmpty(prepareMessage.streamRoomId) && !TextUtils.isEmpty(prepareMessage.streamId)) {
                onRTPVideoStart(prepareMessage.streamRoomId!!)
            }
        }
        // Non-zero orders reach the shoot dialog only if an earlier order-0 message started the
        // game.
        if (!isStrawberryGaming) return
        runOnMainThread { showStrawberryShootDialog(prepareMessage.propList, prepareMessage.order) }
    }

    override fun onGameStart(startMessage: StrawberryStartMessage) {
    }

    /**
     * updateStrawberryStatus(false) clears the flag, so a repeated end message returns here.
     */
    override fun onGameEnd(endMessage: StrawberryEndMessage) {
        if (!isStrawberryGaming) return
        if (!isVertical()) postEvent(LiveEvent.OrientationChangeEvent(1))
        updateStrawberryStatus(false)

        // With video active, the room is left and the dialog shown at once. Otherwise both wait
        // three seconds. Either way the dialog gets null props and order 0, with gaming already
        // false.
        if (isRTPVideoing) {
            VideoManager.getInstance().leaveRoom()
            postEvent(LiveEvent.StrawberryTransEndEvent)
            runOnMainThread { showStrawberryShootDialog() }
        } else {
            addToComposite(Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, data: Long?) {
                            postEvent(LiveEvent.StrawberryTransEndEvent)
                            showStrawberryShootDialog()
                        }
                    }))
        }
    }

    override fun onApply(applyMessage: StrawberryApplyMessage) {
        if (!LiveUserManager.getInstance().isSelf(applyMessage.uid)) return
        isStrawberryApplying = true
    }

    override fun onApplyCancel(applyCancelMessage: StrawberryApplyCancelMessage) {
        if (!LiveUserManager.getInstance().isSelf(applyCancelMessage.uid)) return
        isStrawberryApplying = false
    }

    /**
     * Shots from the shoot dialog are reported with the current playId, the chosen drop area and
     * the order.
     */
    override fun onShoot(order: Int, dropArea: Int) {
        addToComposite(LiveApi.faceKiniShoot(strawberryPlayId, dropArea, order).subscribe())
    }

    /**
     * Reopens the apply dialog with applyAgain set to true in its room data.
     */
    override fun onReapply() {
        showStrawberryApplyDialog(true)
    }

    /**
     * No-op when the status is unchanged, so SwipeConfirmEvent is posted only on real transitions.
     * The first call creates and provides GameStatus, and later calls update it in place.
     */
    private fun updateStrawberryStatus(status: Boolean) {
        if (isStrawberryGaming == status) return
        isStrawberryGaming = status
        var gameStatus = acquire(GameStatus::class.java)
        if (gameStatus == null) provide(GameStatus(gaming = status))
        else gameStatus.gaming = status
        postEvent(LiveEvent.SwipeConfirmEvent)
    }

    /*****************************************************  音视频连麦 *****************************************************/

    private fun onRTPVideoStart(streamRoomId: String) {
        // The callbacks below switch the video layout on when streams are ready and off when the
        // room is left.
        VideoManager.getInstance().joinRoom(streamRoomId, object : VideoCallBack {
            override fun onStreamsReady() {
                postEvent(LiveEvent.VideoRTPStartEvent())
                isRTPVideoing = true

                // The layout is looked up once and cached until onDestroy clears it.
                if (flRtpVideoLayout == null) flRtpVideoLayout = getView(R.id.flRtpVideoLayout)
                flRtpVideoLayout?.let {
                    // Old render views are removed so each join holds a single TextureView.
                    if (it.childCount > 0) it.removeAllViews()
                    it.visibility = View.VISIBLE
                    val renderView = TextureView(it.context)
                    // 竖屏时按屏幕宽度以 16:9 显示视频，否则铺满
                    val params: FrameLayout.LayoutParams? = if (LiveRepository.getInstance().isVerticalScreen()) {
                        val screenWidth = ScreenUtil.getScreenWidth()
                        // Integer math, e.g. width 1080 gives 1080 * 9 / 16 = 607 px, placed 124
                        // dp from the top.
                        val realHeight = screenWidth * 9 / 16
                        FrameLayout.LayoutParams(screenWidth, realHeight).apply {
                            topMargin = ScreenUtil.dp2px(124F)
                        }
                    } else {
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    it.addView(renderView, params)
                    // The same TextureView added to the layout is handed to VideoManager as the
                    // render target.
                    VideoManager.getInstance().setRenderView(renderView)
                }
            }

            override fun onRoomLeft() {
                postEvent(LiveEvent.VideoRTPStopEvent)
                isRTPVideoing = false

                // View changes here are posted to the main thread via runOnMainThread.
                runOnMainThread {
                    flRtpVideoLayout?.removeAllViews()
                    flRtpVideoLayout?.visibility = View.GONE
                }
            }

            // The failure is reported with the play id and error code, then the video room is
            // left.
            override fun onPlayError(error: Int) {
                Soraka.report("LIVE_AUDIENCE", "VIDEO_LINK_FAILED", "XXQ:视频连麦失败",
                        "playId : $strawberryPlayId => error code : $error")
                VideoManager.getInstance().leaveRoom()
            }
        })
    }

    /*****************************************************  抢草莓弹窗 *****************************************************/
    private fun showStrawberryApplyDialog(reApply: Boolean = false) {
        // A dialog that is already showing is not recreated, so repeated panel events open only
        // one.
        if (strawberryApplyDialog?.dialog?.isShowing  == true) return
        // 隐藏弹窗
        postEvent(LiveEvent.ShowDialogOrViewEvent(StrawberryApplyDialog::class.java))
        // A new instance is created on every call and receives the room data as a JSON string.
        strawberryApplyDialog = StrawberryApplyDialog.newInstance(getRoomData(reApply).toString())
        // If the activity's fragment manager is not found, the dialog is created but not shown.
        getFragmentManager("LiveRoomActivity")?.let {
            strawberryApplyDialog?.show(it)
        }
    }

    /**
     * Same guard as the apply dialog: an already visible guide dialog is left as is.
     */
    private fun showStrawberryGuideDialog() {
        if (strawberryGuideDialog?.dialog?.isShowing == true) return
        strawberryGuideDialog = StrawberryGuideDialog.newInstance(false)
        getFragmentManager("LiveRoomActivity")?.let {
            strawberryGuideDialog?.show(it)
        }
    }

    /*****************************************************  抢草莓射击弹窗 *****************************************************/
    private fun showStrawberryShootDialog(propList: ArrayList<Int>? = null, order: Int = 0) {
        // Order 0 shows at once; other orders wait one second with video active, otherwise three.
        // Example: order 3 without video appears after three seconds.
        if (order == 0) {
            showStrawberryShootDialogImpl(propList, order)
        } else if (isRTPVideoing) {
            addToComposite(Flowable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, data: Long?) {
                            showStrawberryShootDialogImpl(propList, order)
                        }
                    }))
        } else {
            addToComposite(Flowable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleSubscriber<Long>() {
                        override fun onResult(success: Boolean, data: Long?) {
                            showStrawberryShootDialogImpl(propList, order)
                        }
                    }))
        }
    }

    /**
     * The guide and apply dialogs are closed first so only the shoot dialog remains on screen.
     */
    private fun showStrawberryShootDialogImpl(propList: ArrayList<Int>? = null, order: Int = 0) {
        if (strawberryGuideDialog?.dialog?.isShowing == true) strawberryGuideDialog?.dismiss()
        if (strawberryApplyDialog?.dialog?.isShowing == true) strawberryApplyDialog?.dismiss()

        // A visible shoot dialog is updated in place with the new props, order and gaming flag
        // instead of being replaced.
        if (strawberryShootDialog?.dialog?.isShowing == true) {
            strawberryShootDialog?.updateGameState(propList, order, isStrawberryGaming)
        } else {
            // 隐藏弹窗
            postEvent(LiveEvent.ShowDialogOrViewEvent(StrawberryShootDialog::class.java))
            strawberryShootDialog = StrawberryShootDialog.newInstance(propList, order, isStrawberryGaming, LiveRepository.getInstance().isVerticalScreen())
            // This component becomes the listener, so the dialog's shoot and reapply actions come
            // back to onShoot and onReapply.
            strawberryShootDialog?.setOnShootListener2(this)
            getFragmentManager("LiveRoomActivity")?.let {
                strawberryShootDialog?.show(it)
            }
        }
    }

    /**
     * isStream is true only when the room is live and is a video room; liveRoomId and anchorId
     * come from LiveRepository at call time.
     */
    private fun getRoomData(reApply: Boolean): JSONObject {
        return JSONBuilder()
                .put("liveRoomId", LiveRepository.getInstance().getLiveRoomId()) // 直播间id
                .put("anchorId", LiveRepository.getInstance().getAnchorId()) // 主播id
                .put("isStream", LiveRepository.getInstance().getLiveStatus().isLiving() && LiveRepository.getInstance().isVideoRoom()) // 目前是不是在视频中
                    .put("applyAgain", reApply)
                .toJSONObject()
    }
}
