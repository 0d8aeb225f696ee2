/*
 * Reports user actions on anchor cards to YppTracker, with every event under the same page id and
 * its own element id. Each public method first calls PatchDispatcher.dispatch with its arguments
 * and a distinct index, and returns at once when the result reports isSupported. Otherwise the
 * body runs between matching AppMethodBeat.i and AppMethodBeat.o calls. The simple click methods
 * send no extra parameters. trackCardClick and trackCardShow build a string map and pass it
 * through putCardTrackParams, which adds price, user and anchor fields before the map is sent.
 */
package com.ixrovio.playwith

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.playwith.bean.AnchorCardBean
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

object PlayWithTrackUtil {

    /**
     * The i/o pair with the same number runs once, when the object is first initialised; nothing
     * else is set up here.
     */
    init {
        AppMethodBeat.i(44075);
        AppMethodBeat.o(44075);
    }

    fun trackCardMoreClick() {
        // An early return here skips both the AppMethodBeat pair and the tracker call, so no event
        // is sent.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 484, 6).isSupported) {
            return
        }
        AppMethodBeat.i(44068);
        YppTracker.trackClickWithParams(
            "ElementId-97AHE59A",
            "PageId-944758H5",
            null
        )
        AppMethodBeat.o(44068);
    }

    fun trackCardJoinClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 484, 5).isSupported) {
            return
        }
        AppMethodBeat.i(44067);
        YppTracker.trackClickWithParams(
            "ElementId-ABGH3EC9",
            "PageId-944758H5",
            null
        )
        AppMethodBeat.o(44067);
    }

    fun trackCardFollowClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 484, 9).isSupported) {
            return
        }
        AppMethodBeat.i(44072);
        YppTracker.trackClickWithParams(
            "ElementId-CB64G397",
            "PageId-944758H5",
            null
        )
        AppMethodBeat.o(44072);
    }

    fun trackShowTypeOrder(showType: Int, showOrder: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(showType, showOrder), this, false, 484, 3).isSupported) {
            return
        }
        AppMethodBeat.i(44064);
        val extra: HashMap<String, String> = HashMap()
        extra["showType"] = showType.toString()
        // The order is shifted by one, so an order index of 0 is reported as "1"; trackCardClick
        // sends showOrder without this shift.
        extra["showOrder"] = (showOrder + 1).toString()
        YppTracker.trackClickWithParams(
            "ElementId-59F49495",
            "PageId-944758H5",
            extra
        )
        AppMethodBeat.o(44064);
    }

    fun trackCardChatClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 484, 8).isSupported) {
            return
        }
        AppMethodBeat.i(44071);
        YppTracker.trackClickWithParams(
            "ElementId-FDC3G9FE",
            "PageId-944758H5",
            null
        )
        AppMethodBeat.o(44071);
    }

    fun trackCardGiftClick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 484, 7).isSupported) {
            return
        }
        AppMethodBeat.i(44070);
        YppTracker.trackClickWithParams(
            "ElementId-ADBF2D6H",
            "PageId-944758H5",
            null
        )
        AppMethodBeat.o(44070);
    }

    /**
     * Fills extra in place and returns nothing, so the caller's map carries the added keys on to
     * the tracker; any existing keys with the same names are overwritten.
     */
    fun putCardTrackParams(
        extra: HashMap<String, String>,
        anchorCardInfo: AnchorCardBean?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(extra, anchorCardInfo), this, false, 484, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44062);
        val anchorProfileCardInfoVO = anchorCardInfo?.anchorProfileCardInfoVO
        val carryGiftInfoVo = anchorProfileCardInfoVO?.anchorCarryGiftInfoVo
        // A missing anchor card, profile, gift info or show type falls back to "1".
        extra["playButtonType"] =
            (carryGiftInfoVo?.carryGiftPriceShowType ?: 1).toString()
        // Only show types 2 and 3 carry a price. For example, type 3 with discountPrice "9" gives
        // playButtonType "3" and playPrice "9", while a null anchorCardInfo gives "1" and an empty
        // price.
        extra["playPrice"] = when (carryGiftInfoVo?.carryGiftPriceShowType) {
            2 -> {
                carryGiftInfoVo?.originalPrice ?: ""
            }
            3 -> {
                carryGiftInfoVo?.discountPrice ?: ""
            }
            else -> {
                ""
            }
        }

        //个人信息
        val userService = XYZUserInfoService
        val selfSex = userService.getGender(0)
        extra["uid"] = userService.getUid()
        extra["anchorUid"] = anchorProfileCardInfoVO?.anchorUid ?: ""
        // Equal genders give "0". When the anchor's gender is missing, the comparison is against
        // null, so it gives "1" unless selfSex is null too.
        extra["oppositeSex"] = if (selfSex == anchorProfileCardInfoVO?.anchorSelfIntroInfoVO?.gender) {
            "0"
        } else {
            "1"
        }
        // Reported as "1" only when booleanOrFalse yields true for theSameCity, and as "0"
        // otherwise.
        extra["sameCityAnchoruid"] = if ((anchorCardInfo?.theSameCity).booleanOrFalse()) "1" else "0"
        AppMethodBeat.o(44062);
    }

    fun trackCardClick(
        position: Int,
        liveStatus: Boolean,
        clickRegion: Int,
        showType: Int,
        showOrder: Int,
        anchorCardInfo: AnchorCardBean?
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(position, liveStatus, clickRegion, showType, showOrder, anchorCardInfo),
                this, false, 484, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(44060);
        val extra: HashMap<String, String> = HashMap()
        // Positions come in zero-based and are sent one-based, so position 0 becomes "1".
        extra["showPosition"] = (position + 1).toString()
        extra["liveState"] = if (liveStatus) "1" else "0"
        extra["clickRegion"] = clickRegion.toString()
        extra["showType"] = showType.toString()
        extra["showOrder"] = showOrder.toString()
        // Runs after the click fields are set and before sending, so the card fields join the same
        // event; if its own dispatch check returns early, the event goes out without them.
        putCardTrackParams(extra, anchorCardInfo)
        YppTracker.trackClickWithParams(
            "ElementId-D7FD5D55",
            "PageId-944758H5",
            extra
        )
        AppMethodBeat.o(44060);
    }

    fun trackCardShow(
        position: Int,
        liveStatus: Boolean,
        anchorCardInfo: AnchorCardBean?
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(position, liveStatus, anchorCardInfo), this, false, 484, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44058);
        val extra: HashMap<String, String> = HashMap()
        // Builds the same position and live-state fields as trackCardClick, but without the click
        // region or show fields.
        extra["showPosition"] = (position + 1).toString()
        extra["liveState"] = if (liveStatus) "1" else "0"
        putCardTrackParams(extra, anchorCardInfo)
        YppTracker.trackClickWithParams(
            "ElementId-89EHHE7H",
            "PageId-944758H5",
            extra
        )
        AppMethodBeat.o(44058);
    }
}
