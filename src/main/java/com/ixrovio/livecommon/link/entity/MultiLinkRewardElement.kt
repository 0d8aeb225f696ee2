/*
 * Holds ten mutable fields for one reward entry and derives three things from them: a string key,
 * a duration and an ordering. Every method except compareTo first calls PatchDispatcher.dispatch.
 * When the returned result is supported, the method returns that result, cast to its own type,
 * instead of running its body. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o
 * calls that share one id, and every return path ends with the matching o call.
 */
package com.ixrovio.livecommon.link.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * The natural order compares only hitCount, while equals and hashCode use all ten fields, so two
 * elements with the same hit count compare as 0 even when they are not equal.
 */
class MultiLinkRewardElement(
    var username: String = "",
    var uid: String = "",
    var giftIcon: String = "",
    var hitCount: Int = 0,
    var rewardCount: Int = 0,
    var giftId: String = "",
    var diamond: Int = 0,
    var durationMax: Long = 30,
    var durationMin: Long = 300,
    var receiveUid: String = ""
) : Comparable<Any?> {

    /**
     * Joins four fields with no separator; for uid "12", rewardCount 3, giftId "45" and receiveUid
     * "7" the key is "123457".
     */
    fun buildKey(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7887, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36891)
        return "$uid$rewardCount$giftId$receiveUid".also {
            AppMethodBeat.o(36891)
        }
    }

    fun selectDuration(): Long {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7887, 2)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(36892)
        // Picks durationMax when uid is the current user's id and durationMin otherwise; with the
        // defaults that gives 30 for the current user and 300 for anyone else.
        return (if (uid.isCurrentUserId()) durationMax else durationMin).also {
            AppMethodBeat.o(36892)
        }
    }

    fun compareHitCount(other: MultiLinkRewardElement): Int {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 7887, 3)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(36893)
        // Plain subtraction: a hitCount of 5 against 3 gives 2, so sorting puts lower hit counts
        // first.
        return (hitCount - other.hitCount).also {
            AppMethodBeat.o(36893)
        }
    }

    override fun compareTo(other: Any?): Int {
        AppMethodBeat.i(36894)
        // The cast is unchecked, so null or any other type throws here; the patch lookup happens
        // inside compareHitCount, not in this method.
        val compareTo = compareHitCount(other as MultiLinkRewardElement)
        AppMethodBeat.o(36894)
        return compareTo
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 7887, 12)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36925)
        // Each early return is chained through also so that the o call still runs before the
        // method exits.
        if (this === other) return true.also { AppMethodBeat.o(36925) }
        if (other !is MultiLinkRewardElement) return false.also { AppMethodBeat.o(36925) }

        if (username != other.username) return false.also { AppMethodBeat.o(36925) }
        if (uid != other.uid) return false.also { AppMethodBeat.o(36925) }
        if (giftIcon != other.giftIcon) return false.also { AppMethodBeat.o(36925) }
        if (hitCount != other.hitCount) return false.also { AppMethodBeat.o(36925) }
        if (rewardCount != other.rewardCount) return false.also { AppMethodBeat.o(36925) }
        if (giftId != other.giftId) return false.also { AppMethodBeat.o(36925) }
        if (diamond != other.diamond) return false.also { AppMethodBeat.o(36925) }
        if (durationMax != other.durationMax) return false.also { AppMethodBeat.o(36925) }
        if (durationMin != other.durationMin) return false.also { AppMethodBeat.o(36925) }
        if (receiveUid != other.receiveUid) return false.also { AppMethodBeat.o(36925) }

        return true.also { AppMethodBeat.o(36925) }
    }

    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7887, 11)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(36924)
        // Folds the same ten fields that equals compares, using multiplier 31, so equal elements
        // get equal hashes.
        var result = username.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + giftIcon.hashCode()
        result = 31 * result + hitCount
        result = 31 * result + rewardCount
        result = 31 * result + giftId.hashCode()
        result = 31 * result + diamond
        result = 31 * result + durationMax.hashCode()
        result = 31 * result + durationMin.hashCode()
        result = 31 * result + receiveUid.hashCode()

        return result.also { AppMethodBeat.o(36924) }
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7887, 10)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36923)
        return "MultiLinkRewardElement(username=$username, uid=$uid, giftIcon=$giftIcon, hitCount=$hitCount, rewardCount=$rewardCount, giftId=$giftId, diamond=$diamond, durationMax=$durationMax, durationMin=$durationMin, receiveUid=$receiveUid)".also {
            AppMethodBeat.o(36923)
        }
    }
}
