/*
 * Ranks reward entries so that the entry whose uid passes isCurrentUserId sorts first and the rest
 * sort by diamond count, lowest first. compareTo only wraps compareRank, so changing the rule
 * there changes every sort of these entries. Each override checks PatchDispatcher first and
 * returns its result when supported. The lateinit fields must all be set before equals, hashCode
 * or toString run.
 */
package com.ixrovio.livecommon.link.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.isCurrentUserId
import com.velvatra.avenger.base.PatchDispatcher
import java.util.PriorityQueue

class RewardElement : Comparable<RewardElement> {
    /**
     * Reading any of these three lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var batchId: String
    lateinit var uid: String
    var diamond: Int = 0
    lateinit var hitQueue: PriorityQueue<MultiLinkRewardElement>

    /**
     * 当前用户比较值最小，其余按贡献钻石数比较
     */
    fun compareRank(other: RewardElement): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 7892, 0)
        return if (patchResult.isSupported) {
            patchResult.result as Int
        } else {
            AppMethodBeat.i(36988)
            var compareResult: Int
            // The current-user check runs before the diamond comparison, so that entry ranks ahead
            // whatever its diamond count.
            if (uid.isCurrentUserId()) {
                compareResult = -1
                AppMethodBeat.o(36988)
                return compareResult
            } else if (other.uid.isCurrentUserId()) {
                compareResult = 1
                AppMethodBeat.o(36988)
                return compareResult
            } else {
                // For example, 120 against 80 gives 40, a positive result, so the 80-diamond entry
                // sorts ahead in ascending order.
                compareResult = diamond - other.diamond
                AppMethodBeat.o(36988)
                return compareResult
            }
        }
    }

    /**
     * There is no PatchDispatcher call here, so a patch of compareRank also covers this path.
     */
    override fun compareTo(other: RewardElement): Int {
        AppMethodBeat.i(37180)
        val ret = compareRank(other)
        AppMethodBeat.o(37180)
        return ret
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 7892, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(37208)
        if (this === other) {
            AppMethodBeat.o(37208)
            return true
        }
        if (other !is RewardElement) {
            AppMethodBeat.o(37208)
            return false
        }

        // PriorityQueue keeps Object's identity equals, so two entries match only when they share
        // the same hitQueue instance.
        if (batchId != other.batchId
            || uid != other.uid
            || diamond != other.diamond
            || hitQueue != other.hitQueue
        ) {
            AppMethodBeat.o(37208)
            return false
        }

        AppMethodBeat.o(37208)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7892, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(37206)
        // Mirrors equals field for field, including the identity hash of hitQueue, so equal
        // entries give equal hashes.
        var result = batchId.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + diamond
        result = 31 * result + hitQueue.hashCode()
        AppMethodBeat.o(37206)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7892, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(37204)
        val toString = "RewardElement(batchId=$batchId, uid=$uid, diamond=$diamond, hitQueue=$hitQueue)"
        AppMethodBeat.o(37204)
        return toString
    }
}
