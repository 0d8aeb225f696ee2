/*
 * Turns events from the live event bus into typed live-room events for a time-box feature.
 * onReceiveEvent first passes each event to the base class, then sends only DoricEvent instances
 * to handleTimeBoxEvent. That method picks a branch by the event key, parses the JSON data and
 * posts a new event through LiveHelper. Every overridden method first asks PatchDispatcher whether
 * to take over the call and returns early if so; otherwise its body runs between an
 * AppMethodBeat.i and AppMethodBeat.o pair with the same id. The room lifecycle hooks do nothing
 * beyond that check and the trace bracket.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

class XYZTimeBoxComponent : BaseComponent() {
    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * If the dispatcher takes over, neither super.onReceiveEvent nor the time-box handling runs,
     * so the base class does not see the event either.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf(event),
                this,
                false,
                7001,
                4
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101873)
            // The base class gets every event before the DoricEvent check, including the ones this
            // component goes on to convert.
            super.onReceiveEvent(event)
            if (event is LiveEvent.DoricEvent) {
                handleTimeBoxEvent(event)
            }
            AppMethodBeat.o(101873)
        }
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(
                arrayOf(type),
                this,
                false,
                7001,
                0
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101869)
            AppMethodBeat.o(101869)
        }
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(
                arrayOf(type),
                this,
                false,
                7001,
                1
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101870)
            AppMethodBeat.o(101870)
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(
                arrayOf(type, roomType, liveType),
                this,
                false,
                7001,
                2
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101871)
            AppMethodBeat.o(101871)
        }
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(
                arrayOf(type),
                this,
                false,
                7001,
                3
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101872)
            AppMethodBeat.o(101872)
        }
    }

    /**
     * Keys other than the three listed match no branch and have no effect, so unknown events are
     * dropped silently. Each branch parses event.data on its own. fastjson's getIntValue and
     * getBooleanValue return 0 and false for absent keys, so a payload with no giftId still posts
     * an event, with giftId 0.
     */
    private fun handleTimeBoxEvent(event: LiveEvent.DoricEvent) {
        if (PatchDispatcher.dispatch(
                arrayOf(event),
                this,
                false,
                7001,
                5
            ).isSupported
        ) {
            return
        } else {
            AppMethodBeat.i(101874)
            when (event.key) {
                "XYZLiveNobleEventNobleExpCard" -> {
                    // The parsed fields go straight into the UseNobleExpCardEvent arguments, in
                    // the order giftId, type, hasSeenNobleDesc.
                    val jsonObject = JSON.parseObject(event.data)
                    LiveHelper.postEvent(
                        LiveEvent.UseNobleExpCardEvent(
                            jsonObject.getIntValue("giftId"),
                            jsonObject.getIntValue("type"),
                            jsonObject.getBooleanValue("hasSeenNobleDesc")
                        )
                    )
                }
                "XYZLiveGiftEventShowReceiveGiftBubble" -> {
                    val jsonObject = JSON.parseObject(event.data)
                    val bubbleType = jsonObject.getIntValue("bubbleType")
                    // getString returns null for an absent key, so the bubble event can carry null
                    // text while the int fields fall back to 0. ShowBubbleEvent takes text first
                    // and bubbleType second, which is not the order the fields are read in.
                    val text = jsonObject.getString("text")
                    val giftId = jsonObject.getIntValue("giftId")
                    val tabId = jsonObject.getIntValue("tabId")
                    LiveHelper.postEvent(
                        LiveEvent.ShowBubbleEvent(
                            text,
                            bubbleType,
                            giftId,
                            tabId
                        )
                    )
                }
                "XYZLiveGiftEventSendGift" -> {
                    // The third argument is a fixed label string, not a payload value, so every
                    // gift sent through this key gets the same label.
                    val jsonObject = JSON.parseObject(event.data)
                    LiveHelper.postEvent(
                        LiveEvent.RewardGiftEvent(
                            jsonObject.getIntValue("giftId"),
                            jsonObject.getIntValue("giftType"),
                            "时间宝箱打赏"
                        )
                    )
                }
            }
            // Reached after any branch, or after no branch matches, and closes the trace opened
            // above.
            AppMethodBeat.o(101874)
        }
    }
}
