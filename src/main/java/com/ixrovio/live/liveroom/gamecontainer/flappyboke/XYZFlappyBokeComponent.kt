/*
 * Drives the Flappy Boke game inside the live room: it creates the game view lazily on the first
 * Flappy Boke SEI frame and routes every frame to it, opens the apply dialog on panel events, and
 * shows the end-of-game dialog when a game end message lists the current user as a supporter. Room
 * switches, closes, turns and exits dismiss both dialogs and exit the game view. The view's start
 * and end callbacks set the shared GameStatus.flappyBoke flag and trigger relayout, and
 * requestLayout sizes the view for the current orientation.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.github.pengfeizhou.jscore.JSONBuilder
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.async
import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.GameObserver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FlappybokeOverData
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import org.json.JSONObject

class XYZFlappyBokeComponent : BaseComponent(), GameObserver {

    private var flappyBokeView: FlappyBokeGameView? = null
    private var flappyBokeApplyDialog: FlappyBokeApplyDialog? = null
    private var flappyBokeOverDialog: LiveFlappyBokeOverDialog? = null

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        // Only SWITCH, CLOSE and TURN tear the game down; every other refresh type leaves it
        // running.
        when(type) {
            RefreshType.SWITCH, RefreshType.CLOSE, RefreshType.TURN -> {
                flappyBokeApplyDialog?.dismiss()
                flappyBokeOverDialog?.dismiss()
                flappyBokeView?.exitIfVisible()
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        flappyBokeApplyDialog?.dismiss()
        flappyBokeOverDialog?.dismiss()
        flappyBokeView?.exitIfVisible()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        requestLayout()
    }

    /**
     * Only the dialogs are dismissed here; the game view is left as it is.
     */
    override fun onDestroy() {
        super.onDestroy()
        flappyBokeApplyDialog?.dismiss()
        flappyBokeOverDialog?.dismiss()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.FlappyBokePanelEvent) {
            // Action values other than 1, 2 and 3 are ignored.
            when (event.action) {
                1 -> {
                    // 指令操作：显示报名弹窗
                    showFlappyBokeApplyDialog()
                }

                2 -> {
                    // 指令操作：关闭结算弹窗
                    flappyBokeOverDialog?.dismiss()
                }

                3 -> {
                    // 指令操作：关闭报名弹窗
                    flappyBokeApplyDialog?.dismiss()
                }
            }
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        if (data is SEIData.FlappyBokeData) {
            // The view is inflated lazily on the first Flappy Boke frame. If inflation yields
            // null, every later frame calls initFlappyBoke again.
            if (flappyBokeView == null) {
                initFlappyBoke()
            }
            flappyBokeView?.onSeiData(data)
        }
    }

    override fun onGameApply(applyMessage: GameApplyMessage) {

    }

    override fun onGameApplyCancel(applyCancelMessage: GameApplyCancelMessage) {

    }

    override fun onGameStart(startMessage: GameStartMessage) {

    }

    override fun onGameEnd(endMessage: GameEndMessage) {
        // End messages from other game scenes are ignored.
        if (endMessage.scene != "FLAPPY_BOKE") return
        // Any error during parsing or showing is caught and swallowed, so a malformed message
        // simply shows nothing.
        async(this) {
            try {
                // When ext or its supportUidList array is missing, list is null and no dialog is
                // shown.
                val list = endMessage.ext?.getJSONArray("supportUidList")?.let {
                    JsonUtil.fromJsonType<List<String>>(it.toString(), object : TypeToken<List<String>>() {}.type)
                }

                // 当前用户在支持列表中时弹出结算弹窗
                list?.let {
                    // For example, with list ["a", "b"] and the current user "b", winnerId is "b"
                    // and the dialog opens. With an empty list or no matching id, nothing happens.
                    val winnerId = it.firstOrNull { id -> LiveUserManager.getInstance().isSelf(id) }
                    winnerId?.let {
                        val data = FlappybokeOverData(false, 0, endMessage.gameId)
                        // The field always holds the latest over dialog, and that instance is the
                        // one that room events and action 2 dismiss.
                        flappyBokeOverDialog = LiveFlappyBokeOverDialog.newInstance(data)
                        val manager = getFragmentManager("LiveRoomActivity")
                        manager?.let {
                            flappyBokeOverDialog?.show(manager)
                        }
                    }
                }

            } catch (ignore: Throwable) {
            }
        }
    }

    private fun initFlappyBoke() {
        // Inflates the ViewStub on first use. The view is attached only if an activity whose
        // simple class name is LiveRoomActivity is currently tracked; otherwise no callbacks are
        // registered.
        flappyBokeView = (getView(R.id.flappyBokeStub) as ViewStub?)?.inflate() as FlappyBokeGameView?
        val activity = AppLifecycleManager.getInstance().allActivities.firstOrNull { act ->
            act::class.java.simpleName == "LiveRoomActivity"
        }
        (activity as? FragmentActivity)?.let {activity->
            flappyBokeView?.attach(activity.supportFragmentManager, object : FlappyBokeGameCallback {
                override fun onGameStart() {
                    // Sets the flag on an existing GameStatus, or provides a new one with the flag
                    // already true when none exists yet.
                    acquire(GameStatus::class.java)?.run { flappyBoke = true }
                        ?: apply { provide(GameStatus(flappyBoke = true)) }
                    requestLayout()
                    postEvent(LiveEvent.RequestLayoutEvent)
                }

                override fun onGameEnd() {
                    // Only clears the flag when a GameStatus exists. Unlike onGameStart, no local
                    // requestLayout happens here; only the event is posted.
                    acquire(GameStatus::class.java)?.run { flappyBoke = false }
                    postEvent(LiveEvent.RequestLayoutEvent)
                }
            })
        }
    }

    private fun requestLayout() {
        flappyBokeView?.let { view ->
            if (!view.isAttachedToWindow || view.visibility != View.VISIBLE) return@let
            (view.layoutParams as ConstraintLayout.LayoutParams).run {
                if (isVertical()) {
                    topMargin = ScreenUtil.dp2px(124f)
                    width = ScreenUtil.getScreenWidth()
                    // Portrait uses a 16:9 box that is as wide as the screen, with integer
                    // division: a width of 1080 gives a height of 9720 / 16 = 607.
                    height = width * 9 / 16
                    I = 0
                    K = 0
                    z = 0
                    C = ConstraintLayout.LayoutParams.UNSET
                } else {
                    topMargin = 0
                    height = ScreenUtil.getScreenWidth()
                    // Landscape makes the height equal to the screen width and derives the width
                    // at 16:9, e.g. 1080 gives a width of 17280 / 9 = 1920.
                    width = height * 16 / 9
                    I = 0
                    K = 0
                    z = 0
                    C = 0
                }
                // Assigning layoutParams again makes the view request a new layout with the
                // changed values.
                view.layoutParams = this
            }
        }
    }

    private fun showFlappyBokeApplyDialog() {
        // 报名弹窗正在显示时不再重复弹出
        if(flappyBokeApplyDialog?.dialog?.isShowing == true) {
            return
        }

        // The room JSON is rebuilt on each call, so the dialog gets the current room id, anchor id
        // and stream state.
        flappyBokeApplyDialog = FlappyBokeApplyDialog.newInstance(roomData.toString())
        val manager = getFragmentManager("LiveRoomActivity")
        manager?.let {
            flappyBokeApplyDialog?.show(manager)
        }
    }


    /**
     * isStream is true only when the room is live and is streaming at the same time.
     */
    private val roomData: JSONObject
        get() = JSONBuilder()
            .put("scene", "FLAPPY_BOKE")
            .put("liveRoomId", LiveRepository.instance.liveRoomId)
            .put("anchorId", LiveRepository.instance.anchorId)
            .put("isStream", LiveRepository.instance.liveStatus.isLiving() && LiveRepository.instance.isStreaming)
            .toJSONObject()


}
