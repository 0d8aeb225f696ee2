/*
 * Models one blocked user as a Parcelable value object, with value equality over all five fields.
 * Each method first calls PatchDispatcher.dispatch and returns the dispatched result when
 * isSupported is set, so the body below it runs only otherwise. The body is bracketed by
 * AppMethodBeat.i and AppMethodBeat.o with the same number. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and encodings for a round trip to
 * reproduce an equal object.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.velvatra.avenger.base.PatchDispatcher

data class AVLinkBlackList(
        var uid: String?,
        var username: String?,
        var avatar: String?,
        var gender: Int?,
        var labelList: ArrayList<UserLabel>
) : Parcelable {

    /**
     * Only pairs AppMethodBeat.i and AppMethodBeat.o for 52773 and leaves every field as the
     * constructor set it.
     */
    init {
        AppMethodBeat.i(52773)
        AppMethodBeat.o(52773)
    }

    override fun equals(other: Any?): Boolean {
        // When the dispatcher reports isSupported, its result is returned as is, so none of the
        // field comparisons or AppMethodBeat calls below run.
        PatchDispatcher.dispatch(arrayOf(other), this, false, 722, 4).run { if (isSupported) return result as Boolean }
        AppMethodBeat.i(52783)
        // Every exit calls AppMethodBeat.o(52783) before yielding its Boolean, so each i call is
        // matched on all five return paths.
        if (this === other) return AppMethodBeat.o(52783).let { true }

        if (other !is AVLinkBlackList) return AppMethodBeat.o(52783).let { false }

        if (uid != other.uid) return AppMethodBeat.o(52783).let { false }
        if (username != other.username) return AppMethodBeat.o(52783).let { false }
        if (avatar != other.avatar) return AppMethodBeat.o(52783).let { false }
        if (gender != other.gender) return AppMethodBeat.o(52783).let { false }
        if (labelList != other.labelList) return AppMethodBeat.o(52783).let { false }

        return AppMethodBeat.o(52783).let { true }
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf(), this, false, 722, 3).run { if (isSupported) return result as Int }
        AppMethodBeat.i(52782)
        // Null fields contribute 0. For example, all four nullable fields null with an empty
        // labelList gives 0 through the first four steps, then 31*0 plus the empty list's hash of
        // 1, so the result is 1.
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (labelList.hashCode())
        return AppMethodBeat.o(52782).let { result }
    }

    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf(), this, false, 722, 2).run { if (isSupported) return result as String }
        AppMethodBeat.i(52780)
        return ("AVLinkBlackList(uid=${uid}, username=${username}, avatar=${avatar}, gender=${gender}, labelList=${labelList})").let { AppMethodBeat.o(52780); it }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 722, 5).run { if (isSupported) return }
        AppMethodBeat.i(52784)
        dest.writeString(uid)
        dest.writeString(username)
        dest.writeString(avatar)
        // A nullable Int is encoded as a 1 marker followed by the value, or as a lone 0, and
        // createFromParcel reads the marker first to decide.
        if (gender != null) {
            dest.writeInt(1)
            dest.writeInt(gender!!)
        } else {
            dest.writeInt(0)
        }
        // The count is written before the elements so the reader knows how many writeSerializable
        // entries follow.
        dest.writeInt(labelList.size)
        labelList.forEach {
            dest.writeSerializable(it)
        }
        AppMethodBeat.o(52784)
    }

    companion object CREATOR : Parcelable.Creator<AVLinkBlackList> {
        init {
            AppMethodBeat.i(52787)
            AppMethodBeat.o(52787)
        }

        /**
         * Reads happen strictly in write order: three strings, the gender marker and value, then
         * the count and labels.
         */
        override fun createFromParcel(parcel: Parcel): AVLinkBlackList {
            PatchDispatcher.dispatch(arrayOf(parcel), this, false, 721, 0).run { if (isSupported) return result as AVLinkBlackList }
            AppMethodBeat.i(52751)
            val bean = AVLinkBlackList(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    arrayListOf<UserLabel>().also { list ->
                        val size = parcel.readInt()
                        // Each entry is cast back to UserLabel, so any other serialized type here
                        // would throw ClassCastException.
                        repeat(size) {
                            list.add(parcel.readSerializable() as UserLabel)
                        }
                    }
            )
            return AppMethodBeat.o(52751).let { bean }
        }

        override fun newArray(size: Int): Array<AVLinkBlackList?> {
            return arrayOfNulls(size)
        }
    }

}
