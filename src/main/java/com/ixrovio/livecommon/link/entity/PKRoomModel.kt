/*
 * Holds one PK room's state as a parcelable value, with its seven constructor properties written
 * and read by the generated Parcelable code. Each override first asks PatchDispatcher and returns
 * that value when it is supported. Otherwise it runs field-by-field logic between AppMethodBeat.i
 * and o calls that share one id.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.parcel.Parcelize

/**
 * pk房间模型
 */
@Parcelize
data class PKRoomModel(
    //人气王状态
    var popularityKing: Boolean? = false,
    //	PK值
    var pkScore: Int? = null,
    //	参与者数量
    var participantCount: Int? = 0,
    //	连麦者uid
    var anchorUid: String? = "",
    //	pk送礼占比
    var result: String? = "",

    val pkSeatInfoList: MutableList<PKContributeSeatModel>? = null,

    //	pk阶段信息
    var pkStageList: MutableList<FlagStageModel>? = null
) : Parcelable {

    /**
     * Every return path calls AppMethodBeat.o with the same id passed to i, so entry and exit
     * marks stay paired, and any new early return must do the same.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 7891, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(36982)
        if (this === other) {
            AppMethodBeat.o(36982)
            return true
        }
        if (other !is PKRoomModel) {
            AppMethodBeat.o(36982)
            return false
        }
        // All seven properties must match. Nullable fields compare with ==, so null equals only
        // null, and the list fields use List.equals, which compares elements in order.
        if (this.popularityKing != other.popularityKing
            || this.pkScore != other.pkScore
            || this.participantCount != other.participantCount
            || this.anchorUid != other.anchorUid
            || this.result != other.result
            || this.pkSeatInfoList != other.pkSeatInfoList
            || this.pkStageList != other.pkStageList
        ) {
            AppMethodBeat.o(36982)
            return false
        }

        AppMethodBeat.o(36982)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7891, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(36980)
        // Null properties add 0. For example, popularityKing true hashes to 1231, and pkScore 5
        // then gives 31*1231+5 = 38166 before the next field is folded in.
        var result = this.popularityKing?.hashCode() ?: 0
        result = 31 * result + (this.pkScore?.hashCode() ?: 0)
        result = 31 * result + (this.participantCount?.hashCode() ?: 0)
        result = 31 * result + (this.anchorUid?.hashCode() ?: 0)
        result = 31 * result + (this.result?.hashCode() ?: 0)
        result = 31 * result + (this.pkSeatInfoList?.hashCode() ?: 0)
        result = 31 * result + (this.pkStageList?.hashCode() ?: 0)
        AppMethodBeat.o(36980)
        return result
    }

    /**
     * Builds the same text shape a data class would, printing each property through its own
     * toString, so null fields show as null.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7891, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(36978)
        val toString =
            "PKRoomModel(popularityKing=$popularityKing, pkScore=$pkScore, participantCount=$participantCount, anchorUid=$anchorUid, result=$result, pkSeatInfoList=$pkSeatInfoList, pkStageList=$pkStageList)"
        AppMethodBeat.o(36978)
        return toString
    }
}
