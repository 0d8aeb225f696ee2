/*
 * Stateless getters that derive multi-link facts for the current room: whether a session is
 * active, which seated participants are selected as reward targets, how a reward batch is
 * classified, and a panel height ratio. Each call reads fresh from the MultiLinkData,
 * LinkMultiModel and ContainerHeight services through acquireService, so results follow the latest
 * models. isMultiLink gates most of the other getters. Seat selection is judged from each seat's
 * realOnSeat, select and hasCanReward.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.LiveConstants
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.ContainerHeight
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.RewardBatchType
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.elralix.verification.parseLongOrDefault
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.pxToDp
import com.velvatra.lux.utils.toJsonString
import com.velvatra.util.log.LogUtil

class LiveMultiLinkHelper {

    companion object {

        /**
         * "1" while a session is active, otherwise "0".
         */
        val multiLinkStatus: String
            get() {
                // When PatchDispatcher reports the call as supported, its result is returned
                // instead of computing one.
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 4)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(89167)
                val status = if (!isMultiLink) {
                    "0"
                } else "1"
                AppMethodBeat.o(89167)
                return status
            }

        /**
         * Empty outside a session, "2" when the selected room is the current room and "3"
         * otherwise. Because selectedLiveRoomId falls back to the current room, zero or several
         * selected seats also give "2".
         */
        val multiLinkRoleType: String
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 3)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(89166)
                val roleType = if (!isMultiLink) {
                    ""
                } else if (selectedLiveRoomId == LiveRepository.instance.liveRoomId) {
                    "2"
                } else "3"
                AppMethodBeat.o(89166)
                return roleType
            }

        /**
         * Outside a session, or when the number of selected on-seat seats is not exactly one, this
         * is the current room id. For example, two selected seats give the current room id. A
         * single selected seat with a null liveRoomId gives an empty string.
         */
        val selectedLiveRoomId: String
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 1)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(89162)
                val multiLinkModel = acquireService(LinkMultiModel::class.java)
                return if (!isMultiLink) {
                    LiveRepository.instance.liveRoomId
                } else {
                    val multiLinkSeatModels = multiLinkModel?.multiLinkSeatModels
                    val filter = multiLinkSeatModels?.filter { it.realOnSeat() && it.select.booleanOrFalse() }
                    if (filter != null && filter.size == 1) {
                        filter[0].liveRoomId.stringOrEmpty()
                    } else {
                        LiveRepository.instance.liveRoomId
                    }
                }.also {
                    AppMethodBeat.o(89162)
                }
            }

        /**
         * Unlike selectedLiveRoomId, this takes the first matching seat even when several match,
         * and it also requires hasCanReward. It is empty outside a session or when no seat
         * matches.
         */
        val selectedUid: String
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 2)
                if (result.isSupported) {
                    return result.result as String
                }
                AppMethodBeat.i(89163)
                val multiLinkModel = acquireService(LinkMultiModel::class.java)
                return if (!isMultiLink) {
                    ""
                } else {
                    val multiLinkSeatModels = multiLinkModel?.multiLinkSeatModels
                    val find = multiLinkSeatModels?.find {
                        it.realOnSeat() && it.select.booleanOrFalse() && it.hasCanReward()
                    }
                    find?.uid.stringOrEmpty()
                }.also {
                    AppMethodBeat.o(89163)
                }
            }

        /**
         * Has no isMultiLink check, so it depends only on the seat list. Each uid is converted
         * with parseLongOrDefault, and a missing model or seat list yields an empty list.
         */
        val rewardUids: List<Long>
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 6)
                if (result.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return result.result as List<Long>
                }
                AppMethodBeat.i(89176)
                val multiLinkModel = acquireService(LinkMultiModel::class.java)
                return (multiLinkModel?.multiLinkSeatModels?.filter {
                    it.realOnSeat() && it.select.booleanOrFalse() && it.hasCanReward()
                }?.map { parseLongOrDefault(it.uid) } ?: emptyList()).also {
                    AppMethodBeat.o(89176)
                }
            }

        /**
         * A session counts as active only when MultiLinkData exists and has a non-empty
         * multiLinkId.
         */
        val isMultiLink: Boolean
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 7)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                AppMethodBeat.i(89177)
                val multiLinkId = acquireService(MultiLinkData::class.java)?.multiLinkId

                return multiLinkId.isNullOrEmpty().not().also {
                    AppMethodBeat.o(89177)
                }
            }

        /**
         * Counts the selected rewardable seats against the seats that cannot be selected. Example
         * with 4 seats where one is off the seat: cannotSelectCount is 1, so 3 selected gives ALL
         * because 3 == 4 − 1, 2 selected gives MULTI, 1 gives SINGLE and 0 gives DEFAULT.
         */
        val rewardBatchType: RewardBatchType
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 5)
                if (result.isSupported) {
                    return result.result as RewardBatchType
                }
                AppMethodBeat.i(89169)
                // This captured value is used only in the log; the condition below reads
                // isMultiLink again.
                val multiLink = isMultiLink
                val multiLinkData = acquireService(MultiLinkData::class.java)
                val multiLinkModel = acquireService(LinkMultiModel::class.java)
                val multiLinkSeatModels = multiLinkModel?.multiLinkSeatModels
                LogUtil.log("[LiveMultiLinkHelper] isMultiLink:$multiLink multiLinkData:${toJsonString(multiLinkData)}")
                return if (isMultiLink && multiLinkSeatModels != null && multiLinkSeatModels.isNotEmpty()) {
                    var selectCount = 0
                    var cannotSelectCount = 0
                    multiLinkSeatModels.indices.forEach { i ->
                        val item = multiLinkSeatModels[i]
                        // A seat that is off the seat or cannot be rewarded counts as not
                        // selectable; only the remaining seats can add to selectCount, and only
                        // when selected.
                        if (item.realOnSeat() && item.hasCanReward()) {
                            if (item.hasCanReward() && item.select.booleanOrFalse()) {
                                selectCount += 1
                            }
                        } else {
                            cannotSelectCount += 1
                        }
                    }
                    val seatSize = multiLinkSeatModels.size
                    LogUtil.log("[LiveMultiLinkHelper] seatSize:$seatSize selectCount:$selectCount cannotSelectCount:$cannotSelectCount")
                    when {
                        selectCount == 1 -> RewardBatchType.SINGLE
                        selectCount > 1 -> if (selectCount == seatSize - cannotSelectCount) {
                            RewardBatchType.ALL
                        } else {
                            RewardBatchType.MULTI
                        }
                        else -> RewardBatchType.DEFAULT
                    }

                } else {
                    RewardBatchType.DEFAULT
                }.also {
                    AppMethodBeat.o(89169)
                }
            }

        /**
         * 容器高度（dp）在 [668, 812) 时面板取 270dp，更小时取 200dp，
         * 返回面板高度与 LiveConstants.getScaledScreenWidth() 的比值；
         * 没有容器高度或高度不小于 812 时返回 -1
         */
        val panelHeightRatio: Float
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 5496, 0)
                if (result.isSupported) {
                    return result.result as Float
                }
                AppMethodBeat.i(89159)
                // The container height is converted from px to dp; a missing service or height
                // becomes 0, which leads to -1.
                val height = intOrZero(acquireService(ContainerHeight::class.java)?.height?.pxToDp())

                return if (height != 0 && height < 812) {
                    // For example, 700dp selects 270dp and 600dp selects 200dp; either value is
                    // converted to px before it is divided by the scaled screen width.
                    val panelHeight = if (668 <= height && 812 > height) 270f.dpToPx() else 200f.dpToPx()
                    panelHeight / LiveConstants.getScaledScreenWidth()
                } else {
                    -1f
                }.also {
                    AppMethodBeat.o(89159)
                }
            }
    }
}
