/*
 * A closed set of panel events, where each subclass carries only the data its receivers need and
 * receivers branch on the subtype with when. Events without data are Kotlin objects or
 * private-constructor classes that expose one shared instance, so no new object is built per
 * dispatch.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import com.ixrovio.baselive.data.bean.PalentCallingGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftPanelExtra
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardCallBackResult

/**
 * The messages that GiftDriver hands to every part of the gift panel.
 */
sealed class GiftBizMsg {

    /**
     * GiftBottomComponent copies gift and tabId from this message, resets the count to 1 and locks
     * sending when gift.isLock is true.
     */
    class SelectGiftChangeMsg(val gift: GiftDetailInfo, val tabId: Int, val isUserClick: Boolean) : GiftBizMsg()

    class SelectTabChangeMsg(val tabInfo: GiftTabInfo) : GiftBizMsg()

    /**
     * GiftBottomComponent dispatches this only after the reward callback reports RewardSuccess.
     */
    class RewardGiftSuccess(val rewardResult: RewardCallBackResult) : GiftBizMsg()

    class PrivilegeGiftExpiryMsg(val rewardResult: RewardCallBackResult) : GiftBizMsg()

    class LocationTabMsg(val giftPanelExtra: GiftPanelExtra) : GiftBizMsg()

    class RefreshGiftTabMsg(val tabId: Int) : GiftBizMsg()

    class RefreshGiftCount(val tabId: Int, val giftId: Int, val giftCount: Int) : GiftBizMsg()

    /**
     * GiftBottomComponent shows only diamond; balanceBiXinCoin may be null.
     */
    class RefreshBalanceMsg(val diamond: Long, val balanceBiXinCoin: String?) : GiftBizMsg()

    class RefreshPlanetCallingGiftInfoMsg(val gift: PalentCallingGiftInfo, val giftId: Int?, val giftType: Int?) : GiftBizMsg()

    /**
     * Use instance; the private constructor blocks other instances, and receivers match it with
     * is.
     */
    class ResetRewardCountMsg private constructor() : GiftBizMsg() {
        companion object {
            @JvmField
            val instance = ResetRewardCountMsg()
        }
    }

    class GiftListEmptyMsg private constructor() : GiftBizMsg() {
        companion object {
            @JvmField
            val instance = GiftListEmptyMsg()
        }
    }

    /**
     * Events from here on carry no data and exist once each.
     */
    object RefreshCurrentTabMsg : GiftBizMsg()

    object RefreshNobleTabMsg : GiftBizMsg()

    object RefreshBackpackMsg : GiftBizMsg()

    object HideComboMsg : GiftBizMsg()

    object HideGiftBubble : GiftBizMsg()

    object HideNobelPopTip : GiftBizMsg()

    object HideMessageReCallTipMsg : GiftBizMsg()

    object HideMultiLinkRewardGuideMsg : GiftBizMsg()

    object ModifyRewardGuideTopMarginMsg : GiftBizMsg()

    object RewardAnchorSelectChangeMsg : GiftBizMsg()
}
