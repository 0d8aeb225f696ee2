/*
 * Shows a like-bubble view in the live room's bottom area and reports the viewer's first like over
 * IM. An INIT or RESTORE room refresh, or a switch to vertical orientation, calls startBubble,
 * which inflates the view from a ViewStub when needed and schedules bubbleTask on it. The task
 * then repeats every three minutes until a LikeFlag has been provided. A like click event calls
 * like, which always calls bubble but sends the custom IM message only once, and provides LikeFlag
 * so that later likes skip the send and the periodic task stops. Room exit, orientation changes
 * and destroy remove any pending task from the view's queue.
 */
package com.ixrovio.live.liveroom.bottomcontainer.likebubble

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.LikeFlag
import com.velvatra.avenger.base.PatchDispatcher
import org.json.JSONObject

class XYZLikeBubbleComponent : BaseComponent() {
    /**
     * Created on demand from R.id.likeBubbleViewStub by startBubble or bubble. It is also the
     * handler that bubbleTask is posted to, so while it is null no task can be scheduled or
     * removed.
     */
    private var likeBubbleView: LikeBubbleView? = null
    /**
     * Built in onCreate and cleared in onDestroy. The same instance must be passed to postDelayed
     * and removeCallbacks, or removal would not find the queued task.
     */
    private var bubbleTask: Runnable? = null

    override fun onCreate() {
        // When PatchDispatcher reports the call as supported, the method returns without running
        // its body; every method in this class starts with the same check.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                3693,
                0
            ).isSupported
        ) {
            return
        }
        // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same number, and each
        // early return after i calls o first.
        AppMethodBeat.i(26598)
        super.onCreate()
        this.bubbleTask = object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any>(),
                        this,
                        false,
                        3692,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(26591)
                // Once like has provided a LikeFlag, the task returns without reposting itself,
                // which ends the cycle for good.
                val flag = acquire(LikeFlag::class.java)
                if (flag != null) {
                    AppMethodBeat.o(26591)
                    return
                }
                bubble()
                // Reposts itself after 3 * 60 * 1000 = 180000 ms, so a bubble appears every three
                // minutes while the view exists.
                likeBubbleView?.postDelayed(bubbleTask, 3 * 60 * 1000L)
                AppMethodBeat.o(26591)
            }
        }
        AppMethodBeat.o(26598)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3693, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26601)
        AppMethodBeat.o(26601)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3693, 2).isSupported) {
            return
        }
        AppMethodBeat.i(26602)
        AppMethodBeat.o(26602)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(type, roomType, liveType),
                this,
                false,
                3693,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(26604)
        // Only initial load and restore start the cycle; other refresh types leave any scheduled
        // task as it is.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                startBubble()
            }
            else -> {
            }
        }
        AppMethodBeat.o(26604)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 3693, 4).isSupported) {
            return
        }
        AppMethodBeat.i(26607)
        likeBubbleView?.removeCallbacks(bubbleTask)
        AppMethodBeat.o(26607)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 3693, 5).isSupported) {
            return
        }
        AppMethodBeat.i(26610)
        // The view is hidden in landscape. The pending task is always cancelled and restarted only
        // when vertical, so repeated rotations never queue duplicate tasks.
        likeBubbleView?.visibility = if (isVertical) View.VISIBLE else View.GONE
        likeBubbleView?.removeCallbacks(bubbleTask)
        if (isVertical) {
            startBubble()
        }
        AppMethodBeat.o(26610)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3693, 6).isSupported) {
            return
        }
        AppMethodBeat.i(26613)
        super.onDestroy()
        // Removal has to come before the view and task are nulled, because removeCallbacks needs
        // both references.
        likeBubbleView?.removeCallbacks(bubbleTask)
        likeBubbleView = null
        bubbleTask = null
        AppMethodBeat.o(26613)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3693, 7).isSupported) {
            return
        }
        AppMethodBeat.i(26614)
        when (event) {
            is LiveEvent.LikeClickEvent -> {
                like()
            }
            else -> {
            }
        }
        AppMethodBeat.o(26614)
    }

    private fun startBubble() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3693, 8).isSupported) {
            return
        }
        AppMethodBeat.i(26618)
        // When the current user is the anchor of this room, no bubble view is inflated and no
        // timer runs.
        if (!LiveRepository.getInstance().isSelfAnchor) {
            if (likeBubbleView == null) {
                likeBubbleView = (getView(R.id.likeBubbleViewStub) as? ViewStub)?.inflate() as? LikeBubbleView
            }
            // Cancelling first keeps at most one pending bubbleTask. For example, INIT followed by
            // a vertical rotation gives one first bubble 3000 ms after the later call, not two.
            likeBubbleView?.removeCallbacks(bubbleTask)
            likeBubbleView?.postDelayed(bubbleTask, 3000L)
        }
        AppMethodBeat.o(26618)
    }

    private fun like() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3693, 9).isSupported) {
            return
        }
        AppMethodBeat.i(26621)
        // The bubble is shown on every click, before the flag check, so repeated likes still
        // trigger it.
        bubble()
        val flag = acquire(LikeFlag::class.java)
        if (flag != null) {
            //点过赞了客户端就不发送了
            AppMethodBeat.o(26621)
            return
        }
        // Providing the flag makes later like calls return before sending and stops bubbleTask at
        // its next run.
        provide(LikeFlag())
        val repository = LiveRepository.getInstance()
        var content = "喜欢了主播"
        // In ROUND rooms, when RoundMicInfo is absent or its anchorUid is empty (TextUtils.isEmpty
        // treats null as empty), the text names the anchor from repository.anchorName instead of
        // using the default text.
        if (repository.roomType == RoomType.ROUND) {
            val roundMicInfo = acquire(RoundMicInfo::class.java)//圆桌会谈
            if (TextUtils.isEmpty(roundMicInfo?.anchorUid)) {
                content = "喜欢了${repository.anchorName}"
            }
        }
        // Sent with custom message type 11430 and a JSON body whose only key is text.
        IMSdk.getInstance().sendCustomMessage(11430, JSONObject().apply {
            put("text", content)
        })

        AppMethodBeat.o(26621)
    }

    private fun bubble() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3693, 10).isSupported) {
            return
        }
        AppMethodBeat.i(26622)
        // Inflating only while the field is null keeps the stub from being inflated twice. If the
        // stub lookup or either cast fails, the field stays null and go is not called.
        if (likeBubbleView == null) {
            likeBubbleView = (getView(R.id.likeBubbleViewStub) as? ViewStub)?.inflate() as? LikeBubbleView
        }
        likeBubbleView?.go()
        AppMethodBeat.o(26622)
    }

}
