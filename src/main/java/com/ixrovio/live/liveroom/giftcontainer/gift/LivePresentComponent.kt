/*
 * Turns reward events from the live bus into gift sends through one GiftPanelOperationHandle,
 * which onDestroy disposes.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.giftcontainer.gift.utils.GiftPanelOperationHandle

/**
 * 赠送礼物：处理不经礼物面板的直接打赏（RewardGiftEvent，H5 批量打赏逐项同样处理），needResult 时回传 RewardResultEvent
 */
class LivePresentComponent : LiveComponent() {

    private val operationHandle = GiftPanelOperationHandle()

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.RewardGiftEvent) {
            operationHandle.rewardLiveGift(
                event.giftId,
                event.opId,
                event.giftType,
                count = event.giftCount,
                from = event.from
            ) { success ->
                if (event.needResult) {
                    // The result event carries the original from value and the success flag passed
                    // to the callback.
                    LiveHelper.postEvent(LiveEvent.RewardResultEvent(event.from, success))
                }
            }
        } else if (event is LiveEvent.RewardGiftListEvent) {
            // Each list item is fed back through onReceiveEvent as its own RewardGiftEvent with
            // the list's from value, so a list of three gifts means three separate sends.
            event.giftList.forEach { onReceiveEvent(LiveEvent.RewardGiftEvent(it.giftId, it.giftType, event.from, true, it.count, it.opId)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        operationHandle.dispose()
    }
}
