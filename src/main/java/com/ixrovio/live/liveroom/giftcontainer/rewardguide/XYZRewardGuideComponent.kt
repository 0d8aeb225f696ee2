/*
 * Queues reward guide prompts from room messages and hands them one at a time to every registered
 * RewardGuideListener. Incoming guide messages become RewardGuide items in a four-slot LimitQueue,
 * then executeRewardGuide polls the head only when filterShowing allows it and marks a guide as
 * showing. A listener's finish signal, a turn to portrait or the gift panel closing clears that
 * flag and tries the next guide. Registration happens on room init or restore; exit and destroy
 * clear the state.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRewardGuideMessage
import com.ixrovio.baselive.im.msg.GiftInfo
import com.ixrovio.baselive.im.msg.GiftSendGuideMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ConvertUtils

class XYZRewardGuideComponent : LiveComponent(), RewardGuideListener {

    /**
     * At most four guides wait; a fifth evicts the current head, the lowest type ordinal by
     * RewardGuide.compareTo.
     */
    private val rewardGuideQueue = LimitQueue<RewardGuide>(4)
    /**
     * Set when a guide is handed to listeners and cleared by queryNextRewardGuide, exit and
     * destroy; while true, filterShowing blocks further guides.
     */
    private var rewardGuideShowing = false

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 6762, 4).isSupported) {
            return
        }
        AppMethodBeat.i(100992);
        // Only the switch to portrait resumes the queue; in landscape, filterShowing keeps guides
        // waiting.
        if (isVertical) {
            queryNextRewardGuide()
        }
        AppMethodBeat.o(100992);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 6762, 1).isSupported) {
            return
        }
        AppMethodBeat.i(100989);
        // Registration happens on INIT and RESTORE only; addListener skips duplicates, so repeated
        // refreshes keep one entry.
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE
            -> {
                RewardGuideListenerManager.addListener(this)
            }
            else -> {}
        }
        AppMethodBeat.o(100989);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 6762, 5).isSupported) {
            return
        }
        AppMethodBeat.i(100993);
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.GiftPanelEvent -> {
                val shown = event.showing
                // Closing the panel clears the showing flag via queryNextRewardGuide, so the next
                // guide starts even if no finish was signalled.
                if (!shown)
                    queryNextRewardGuide()
            }
        }
        AppMethodBeat.o(100993);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 6762, 6).isSupported) {
            return
        }
        AppMethodBeat.i(100994);
        // Queue insertion and display happen inside the UI-thread block; PriorityQueue is not
        // synchronized, so its mutations here stay on that thread.
        runOnUiThread {
            when (message) {
                is CRoomRewardGuideMessage -> {
                    // New users get no guides; return@runOnUiThread leaves only the lambda, so the
                    // message is dropped, not queued.
                    if (LiveUserManager.getInstance().liveUserInfo.isNewUser) {
                        return@runOnUiThread
                    }
                    rewardGuideQueue.offer(message.convertToRewardGuide())
                    executeRewardGuide()
                }
                is GiftSendGuideMessage -> {
                    if (LiveUserManager.getInstance().liveUserInfo.isNewUser) {
                        return@runOnUiThread
                    }
                    rewardGuideQueue.offer(message.convertToRewardGuide())
                    executeRewardGuide()
                }
            }
        }

        AppMethodBeat.o(100994);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 6762, 2).isSupported) {
            return
        }
        AppMethodBeat.i(100990);
        // Dropping queued guides and the flag means a re-entered room starts with an empty queue
        // and nothing marked showing.
        rewardGuideQueue.clear()
        rewardGuideShowing = false
        RewardGuideListenerManager.removeListener(this)
        AppMethodBeat.o(100990);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6762, 3).isSupported) {
            return
        }
        AppMethodBeat.i(100991);
        super.onDestroy()
        rewardGuideShowing = false
        rewardGuideQueue.clear()
        RewardGuideListenerManager.removeListener(this)
        AppMethodBeat.o(100991);
    }

    /**
     * Reached through RewardGuideListenerManager.notifyRewardGuideFinish; this component is itself
     * registered, so each finish advances its own queue.
     */
    override fun rewardGuideFinish() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6762, 0).isSupported) {
            return
        }
        AppMethodBeat.i(100988);
        super.rewardGuideFinish()
        queryNextRewardGuide()
        AppMethodBeat.o(100988);
    }

    private fun queryNextRewardGuide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6762, 7).isSupported) {
            return
        }
        AppMethodBeat.i(100995);
        rewardGuideShowing = false
        executeRewardGuide()
        AppMethodBeat.o(100995);
    }

    private fun executeRewardGuide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6762, 8).isSupported) {
            return
        }
        AppMethodBeat.i(100996);
        if (filterShowing()) {
            AppMethodBeat.o(100996);
            return
        }
        val poll = rewardGuideQueue.poll()
        poll?.let {
            // The flag is set before notifying, so a listener that synchronously triggers finish
            // resets it to false and the next guide is polled in the same call chain. An empty
            // queue leaves the flag unchanged.
            rewardGuideShowing = true
            RewardGuideListenerManager.notifyNextRewardGuide(it)
        }
        AppMethodBeat.o(100996);
    }

    // True when no guide may be shown now: one is already showing, the room is landscape or the gift panel is open.
    private fun filterShowing(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6762, 11)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(100999);
        var invalid = true
        // Both conditions pass only when idle and portrait; then the gift panel state decides, so
        // an open panel still blocks. Every other case keeps invalid true.
        if (!rewardGuideShowing && isVertical) {
            val state = acquire(GiftPanelState::class.java)
            invalid = state?.isShowing.booleanOrFalse()
        }
        AppMethodBeat.o(100999);
        return invalid
    }

    private fun CRoomRewardGuideMessage.convertToRewardGuide(): RewardGuide {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(this), this@XYZRewardGuideComponent, false, 6762, 10)
        if (result.isSupported) {
            return result.result as RewardGuide
        }
        AppMethodBeat.i(100998);
        // Only description, type, gift and image are filled; avatar and uid keep their
        // empty-string defaults.
        var guide = RewardGuide(
            guideDepict = smileContent(),
            rewardType = RewardGuideType.fromType(this.type),
            rewardGift = this.giftInfo,
            imgUrl = this.imgUrl
        )
        AppMethodBeat.o(100998);
        return guide
    }

    private fun GiftSendGuideMessage.convertToRewardGuide(): RewardGuide {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(this), this@XYZRewardGuideComponent, false, 6762, 9)
        if (result.isSupported) {
            return result.result as RewardGuide
        }
        AppMethodBeat.i(100997);
        // A GiftInfo is built from the message's flat gift fields, with giftId parsed to an int by
        // ConvertUtils; imgUrl keeps its empty default.
        var guide = RewardGuide(
            avatar = this.receiveAvatar,
            guideDepict = this.guideDepict,
            rewardType = RewardGuideType.fromType(this.type),
            uid = this.uid,
            rewardGift = GiftInfo(
                ConvertUtils.parseInt(this.giftId),
                this.giftType,
                this.giftName,
                this.giftPrice,
                this.giftImg
            )
        )
        AppMethodBeat.o(100997);
        return guide
    }
}
