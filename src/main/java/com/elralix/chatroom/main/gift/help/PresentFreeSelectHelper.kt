/*
 * Prepares the free gifts in the gift panel's tab list and picks which gift starts out selected.
 * manageFreePresent gathers free gifts from every tab, gives each a default amount through
 * fillDefaultAmount, and publishes them as a CRoomFreeGiftModel in the ChatRoomDriver container.
 * selectPresentTab posts a DefaultSelectGift to the same container. It takes that gift from a
 * pop-side PopGiftPanelControlModel when one is present, and otherwise from the first tab. Every
 * result goes through the driver's container, so nothing is published when
 * ChatRoomDriver.getInstance() or its container is null.
 */
package com.elralix.chatroom.main.gift.help

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.entity.PopGiftPanelControlModel
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.entity.present.PresentTabVO
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.DefaultSelectGift
import com.elralix.chatroom.main.PopControlData

object PresentFreeSelectHelper {
    /**
     * 预处理免费礼物，填充一些字段，比如数量
     */
    fun manageFreePresent(tabVOList: List<PresentTabVO>) {
        AppMethodBeat.i(12432)
        // The filtered lists hold the same PresentBasisInfo objects as the tabs, so the amount set
        // below also changes the gifts held in tabVOList.
        val presentInfos = ArrayList<PresentBasisInfo>()
        val freeGiftModel = CRoomFreeGiftModel()
        tabVOList.forEach { tabVO ->
            //筛选免费礼物
            tabVO.giftList?.filter {
                it.isFreeGiftType()
            }?.apply {
                presentInfos.addAll(this)
            }
        }
        //依次填充数量
        for (freePresentInfo in presentInfos) {
            fillDefaultAmount(freePresentInfo)
            freeGiftModel.gifts.add(freePresentInfo)
        }
        //汇报
        ChatRoomDriver.getInstance()?.container?.observe(CRoomFreeGiftModel::class.java)?.set { freeGiftModel }
        AppMethodBeat.o(12432)

    }

    /**
     * 选中tab
     * 1. 优先命中pop侧的控制
     */
    fun selectPresentTab(tabVOList: List<PresentTabVO>) {
        AppMethodBeat.i(12432)
        val driver = ChatRoomDriver.getInstance()
        val accessor = driver?.container
        val popControlData =
            if (driver != null && accessor != null) accessor.acquire(PopControlData::class.java) else null
        // A pop-side control takes priority over the default pick, and it is used even when
        // tabVOList is empty.
        if (popControlData?.model is PopGiftPanelControlModel) {
            ChatRoomDriver.getInstance()?.container?.provide(
                DefaultSelectGift(
                    (popControlData.model as PopGiftPanelControlModel).tabId,
                    (popControlData.model as PopGiftPanelControlModel).giftId
                )
            )
        } else {
            if (tabVOList.isNotEmpty()) {
                selectDefaultGift(tabVOList[0])
            }
        }
        AppMethodBeat.o(12432)


    }

    //剩余数量，没有当忽略填1处理
    fun fillDefaultAmount(freePresentInfo: PresentBasisInfo) {
        AppMethodBeat.i(12433)
        // Example: amount 0 with countDown 30 stays 0 and is not picked by selectDefaultGift,
        // while amount 0 with countDown 0 becomes 1.
        if (freePresentInfo.amount == 0 && freePresentInfo.countDown == 0) {
            freePresentInfo.amount = 1
        }
        AppMethodBeat.o(12433)
    }

    //如果存在剩余免费礼物则默认选中,如果选中可数值没有采取大于0也不选
    private fun selectDefaultGift(tabVO: PresentTabVO) {
        AppMethodBeat.i(12434)
        if (PresentAnimHelper.canPlaySeatEntryAnim()) {
            AppMethodBeat.o(12434)
            return
        }
        // Picks the first gift in list order that qualifies: either a free gift with amount above
        // 0 when isRewardOrVipEligible() is true, or any non-free gift. Other free gifts are
        // skipped. Example: for [free gift with amount 0, normal gift A], A is selected.
        tabVO.giftList?.forEach {
            if (it.isFreeGiftType() && it.amount > 0) {
                if (PresentAnimHelper.isRewardOrVipEligible()) {
                    ChatRoomDriver.getInstance()?.container?.provide(
                        DefaultSelectGift(
                            it.tabId,
                            it.giftId
                        )
                    )
                    AppMethodBeat.o(12434)
                    return

                }
            }
            //除去免费礼物，默认选中第一个普通礼物即可
            if (!it.isFreeGiftType()) {
                ChatRoomDriver.getInstance()?.container?.provide(
                    DefaultSelectGift(
                        it.tabId,
                        it.giftId
                    )
                )
                AppMethodBeat.o(12434)
                return

            }
        }
        AppMethodBeat.o(12434)

    }

}
