/*
 * Holds a host's guard-related state as a Serializable model: a host uid plus two nested status
 * objects. One tracks a gold seat and the other a guard group. Each boolean check reads a nullable
 * Int flag, treats null as false and is true only when the flag equals 1. Every method and init
 * block wraps its body in AppMethodBeat.i/o calls that share one fixed number.
 */
package com.elralix.chatroom.ui.guard

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class UserGuardInfoModel : Serializable {
    var hostUid: String? = null
    var goldSeatStatus: GoldSeatStatus? = null
    var guardStatusVO: GuardGroupStatus? = null

    class GoldSeatStatus : Serializable {
        var seatStatus: Int? = 0
        var timeDiff: String? = null

        fun hasGoldGuard(): Boolean {
            AppMethodBeat.i(14015)
            // A null seatStatus short-circuits to false, so 0, null or any value other than
            // HAS_GOLD_GUARD (1) reports no gold guard.
            val has = seatStatus != null && seatStatus == HAS_GOLD_GUARD
            AppMethodBeat.o(14015)
            return has
        }

        companion object {
            const val HAS_GOLD_GUARD = 1 //有金家族
        }

        init {
            AppMethodBeat.i(14016)
            AppMethodBeat.o(14016)
        }
    }

    class GuardGroupStatus : Serializable {
        var guardStatus: Int? = 0
        var scheme: String? = null
        var timeDiff: String? = null
        var isFollow: Int? = 0
        var isEverGuard: Int? = 0
        var isReward: Int? = 0
        /**
         * Unlike the other flags this is a non-null Int, so it always carries a value and defaults
         * to 0.
         */
        var isFirstNotify = 0

        fun hasJoinedGuard(): Boolean {
            AppMethodBeat.i(14017)
            // Only a value of exactly 1 counts as joined; 0, 2 or null all give false.
            val isJoin = isEverGuard != null && isEverGuard == 1
            AppMethodBeat.o(14017)
            return isJoin
        }

        fun hasFollow(): Boolean {
            // hasFollow and hasReward reuse the trace number 14017 from hasJoinedGuard, so the
            // three checks are not told apart by that number.
            AppMethodBeat.i(14017)
            val hasFollow = isFollow != null && isFollow == 1
            AppMethodBeat.o(14017)
            return hasFollow
        }

        fun hasReward(): Boolean {
            AppMethodBeat.i(14017)
            val hasReward = isReward != null && isReward == 1
            AppMethodBeat.o(14017)
            return hasReward
        }

        companion object {
            const val NO_JOIN = 0
            const val NORMAL = 2
        }

        init {
            AppMethodBeat.i(14018)
            AppMethodBeat.o(14018)
        }
    }
}
