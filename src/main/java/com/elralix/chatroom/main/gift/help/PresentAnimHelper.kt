/*
 * Decides whether gift-related animations may play. It combines flags on the current user's
 * actionIdentity, the diamond VIP level, the free-gift model and the room's seat list, all read
 * again on each call. The mutable state is held in this singleton: three playing flags that block
 * overlapping animations, and animEnabled, which only canPlayEnterAnim checks. The clear and set
 * methods write back to actionIdentity. For example, after clearEnterRoomFirst,
 * canPlaySeatEntryAnim returns false and canPlayEnterAnim depends on noRewardNearly alone.
 */
package com.elralix.chatroom.main.gift.help

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.entity.CRoomFreeGiftModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.util.base.ConvertUtils

object PresentAnimHelper {

    /**
     * These flags are read by the can-play checks; within this object they are only cleared, in
     * resetPlayingFlags.
     */
    var enterRoomPlaying = false
    var songRoomPlaying = false
    var rewardPlaying = false
    var animEnabled = true

    private fun isEnterRoomFirst(): Boolean {
        AppMethodBeat.i(12428)
        // Each actionIdentity flag counts as set only when it equals exactly 1; a missing
        // actionIdentity reads as false.
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.let {
            if (it.enterRoomFirst == 1) {
                AppMethodBeat.o(12428)
                return true
            }
        }
        AppMethodBeat.o(12428)
        return false
    }

    private fun isEnterSongRoomFirst(): Boolean {
        AppMethodBeat.i(12428)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.let {
            if (it.enterSongRoomFirst == 1) {
                AppMethodBeat.o(12428)
                return true
            }
        }
        AppMethodBeat.o(12428)
        return false
    }

    private fun isNoRewardNearly(): Boolean {
        AppMethodBeat.i(12428)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.let {
            if (it.noRewardNearly == 1) {
                AppMethodBeat.o(12428)
                return true
            }
        }
        AppMethodBeat.o(12428)
        return false
    }

    private fun isRewardLessNearly(): Boolean {
        AppMethodBeat.i(12428)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.let {
            if (it.rewardLessNearly == 1) {
                AppMethodBeat.o(12428)
                return true
            }
        }
        AppMethodBeat.o(12428)
        return false
    }

    // VIP等级小于等于2
    private fun isDiamondVipLevelLow(): Boolean {
        AppMethodBeat.i(12428)
        val userInfo = ChatRoomUserManager.instance.getOrCreateUserInfo()
        val diamondVip = userInfo.diamondVipLevel
        // For example, a converted level of 0, 1 or 2 counts as low, and 3 does not.
        val f1 = ConvertUtils.toInt(diamondVip) <= 2
        AppMethodBeat.o(12428)
        return f1
    }

    private fun hasNoFreeGifts(): Boolean {
        AppMethodBeat.i(12428)
        val up = ChatRoomDriver.getInstance()
        val container = up?.container
        val freeModel = container?.acquire(CRoomFreeGiftModel::class.java)
        var f = false
        // If the driver, the container or the free-gift model is missing, this returns false, so a
        // missing model never enables the free-gift animation.
        if (up == null || container == null || freeModel == null) {
            AppMethodBeat.o(12428)
            return false
        }
        val giveGifts = freeModel.gifts
        if (giveGifts != null) {
            // Only the first gift is checked. A first amount of 0 gives true, while an empty list
            // or a first amount of 1 or more gives false.
            if (!giveGifts.isNullOrEmpty() && giveGifts[0].amount < 1) f = true
        }
        AppMethodBeat.o(12428)
        return f
    }

    private fun hasSeats(): Boolean {
        AppMethodBeat.i(12428)
        var f = false
        val model = ChatRoomDriver.getInstance()?.container?.acquire(CRoomInfoModel::class.java)
        val seatList = model?.seatList
        if (seatList != null) f = !seatList.isNullOrEmpty()
        AppMethodBeat.o(12428)
        return f
    }

    fun canPlayEnterAnim(): Boolean {
        AppMethodBeat.i(12428)
        // For example, enterRoomFirst 0, noRewardNearly 1, no animation playing and animEnabled
        // true gives true. Setting any one playing flag gives false.
        val f1 = (isEnterRoomFirst() || isNoRewardNearly()) && !enterRoomPlaying
                && !songRoomPlaying && !rewardPlaying && animEnabled
        AppMethodBeat.o(12428)
        return f1

    }

    /**
     * This is the same test as the first half of canPlayFreeGiftAnim, without the free-gift check.
     */
    fun isRewardOrVipEligible(): Boolean {
        AppMethodBeat.i(12428)
        val f = isRewardLessNearly() || isDiamondVipLevelLow()
        AppMethodBeat.o(12428)
        return f
    }

    fun canPlayFreeGiftAnim(): Boolean {
        AppMethodBeat.i(12428)
        val f = (isRewardLessNearly() || isDiamondVipLevelLow()) && hasNoFreeGifts()
        AppMethodBeat.o(12428)
        return f
    }

    fun canPlaySeatEntryAnim(): Boolean {
        AppMethodBeat.i(12428)
        // Unlike canPlayEnterAnim, this check ignores enterRoomPlaying and animEnabled. Here
        // noRewardNearly cannot replace the first-entry flag.
        val f = isEnterRoomFirst() && hasSeats() && !songRoomPlaying && !rewardPlaying
        AppMethodBeat.o(12428)
        return f
    }

    // 清除首次进房标识
    fun clearEnterRoomFirst() {
        AppMethodBeat.i(12429)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.run {
            enterRoomFirst = 0
        }
        AppMethodBeat.o(12429)
    }

    // 更新 未送 标识
    fun resetRewardNearly(value: Int) {
        // The no-reward flag is cleared before the reward-less flag is set to value. If
        // actionIdentity is missing, both steps do nothing.
        AppMethodBeat.i(12430)
        clearNoRewardNearly()
        setRewardLessNearly(value)
        AppMethodBeat.o(12430)
    }

    fun clearNoRewardNearly() {
        AppMethodBeat.i(12429)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.run {
            noRewardNearly = 0
        }
        AppMethodBeat.o(12429)
    }

    fun setRewardLessNearly(value: Int) {
        AppMethodBeat.i(12430)
        ChatRoomUserManager.instance.getOrCreateUserInfo().actionIdentity?.run {
            rewardLessNearly = value
        }
        AppMethodBeat.o(12430)
    }

    // 重置动画播放状态
    fun resetPlayingFlags() {
        // animEnabled is left unchanged here; enableAnim is the only method in this object that
        // changes it.
        AppMethodBeat.i(12429)
        enterRoomPlaying = false
        songRoomPlaying = false
        rewardPlaying = false
        AppMethodBeat.o(12429)
    }

    // 允许播放动画
    fun enableAnim() {
        AppMethodBeat.i(12429)
        animEnabled = true
        AppMethodBeat.o(12429)
    }
}
