/*
 * Carries one contribution seat entry as a Parcelable whose parceling code is generated by
 * @Parcelize, and defines equals, hashCode and toString by hand. Each of those three methods first
 * calls PatchDispatcher.dispatch and returns the supported result, cast, when there is one.
 * Otherwise its body runs between AppMethodBeat.i and o calls that share one id.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable with a non-null default, so callers may pass null explicitly and the
 * methods below must handle it.
 */
@Parcelize
data class PKContributeSeatModel(
    val nickname: String? = "",
    val avatar: String? = "",
    val identity: Int? = 0,
    val uid: String? = "",
    val rank: Int? = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 7889, 3)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36947)
        if (this === other) return true.also { AppMethodBeat.o(36947) }
        if (other !is PKContributeSeatModel) return false.also { AppMethodBeat.o(36947) }

        // The != operator on these nullable fields is null-safe: two nulls match, and null never
        // matches "" or 0.
        if (nickname != other.nickname) return false.also { AppMethodBeat.o(36947) }
        if (avatar != other.avatar) return false.also { AppMethodBeat.o(36947) }
        if (identity != other.identity) return false.also { AppMethodBeat.o(36947) }
        if (uid != other.uid) return false.also { AppMethodBeat.o(36947) }
        if (rank != other.rank) return false.also { AppMethodBeat.o(36947) }

        return true.also { AppMethodBeat.o(36947) }
    }

    override fun hashCode(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7889, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(36944)
        // hashCode on a nullable value gives 0 for null, and "" and 0 also hash to 0, so both the
        // default instance and an all-null instance hash to 0.
        var result = nickname.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + identity.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + rank.hashCode()

        return result.also { AppMethodBeat.o(36944) }
    }

    override fun toString(): String {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7889, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(36942)
        return "PKContributeSeatModel(nickname=$nickname, avatar=$avatar, identity=$identity, uid=$uid, rank=$rank)".also {
            AppMethodBeat.o(36942)
        }
    }
}
