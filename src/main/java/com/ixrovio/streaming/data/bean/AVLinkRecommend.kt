/*
 * Carries the fields of one recommended entry and makes them parcelable: id, name, avatar, gender,
 * a toast string, a label list and an invite flag. writeToParcel writes the seven fields in
 * declaration order, and CREATOR.createFromParcel reads them back in the same order straight into
 * the constructor, so that order is the only contract between them. equals, hashCode and toString
 * are written by hand over all seven fields. Each of these methods returns the
 * PatchDispatcher.dispatch result instead when isSupported is true.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.LabelList
import com.velvatra.avenger.base.PatchDispatcher

data class AVLinkRecommend(
    var uid: String?,
    var username: String?,
    var avatar: String?,
    var gender: Int = 0,
    var toast:String?,
    var labelList: LabelList?,
    var canInvite:Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 738, 4).isSupported) {
            return
        }
        AppMethodBeat.i(53233)
        // Nullable strings go through writeString, which accepts null, and are mirrored by
        // readString returning null.
        parcel.writeString(uid)
        parcel.writeString(username)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeString(toast)
        // labelList is written with Java serialization rather than as a Parcelable, so LabelList
        // must stay Serializable. On the reading side, readSerializable is cast back to
        // LabelList?.
        parcel.writeSerializable(labelList)
        // canInvite is written as 1 or 0 and restored with != 0.
        parcel.writeInt(if(canInvite) 1 else 0)
        AppMethodBeat.o(53233)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AVLinkRecommend> {
            override fun createFromParcel(parcel: Parcel): AVLinkRecommend {
                val patchRes = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 737, 0)
                if (patchRes.isSupported) {
                    return patchRes.result as AVLinkRecommend
                }
                AppMethodBeat.i(53178)
                // Arguments are read in exactly the write order. Swapping two readString calls
                // would silently swap username and avatar rather than fail.
                val res=AVLinkRecommend(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readSerializable() as LabelList?,
                    parcel.readInt()!=0
                )
                AppMethodBeat.o(53178)
                return res
            }

            override fun newArray(size: Int): Array<AVLinkRecommend?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val patchRes = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 738, 3)
        if (patchRes.isSupported) {
            return patchRes.result as Boolean
        }
        AppMethodBeat.i(53231)
        if (this === other) {
            AppMethodBeat.o(53231)
            return true
        }

        if (other !is AVLinkRecommend) {
            AppMethodBeat.o(53231)
            return false
        }

        if (uid != other.uid)  {
            AppMethodBeat.o(53231)
            return false
        }
        if (username != other.username) {
            AppMethodBeat.o(53231)
            return false
        }
        if (avatar != other.avatar) {
            AppMethodBeat.o(53231)
            return false
        }
        // gender and canInvite are non-null primitives, so they are compared directly with no null
        // handling.
        if (gender != other.gender) {
            AppMethodBeat.o(53231)
            return false
        }
        if (toast != other.toast) {
            AppMethodBeat.o(53231)
            return false
        }
        if (labelList != other.labelList) {
            AppMethodBeat.o(53231)
            return false
        }
        if (canInvite != other.canInvite) {
            AppMethodBeat.o(53231)
            return false
        }

        AppMethodBeat.o(53231)
        return true
    }

    override fun hashCode(): Int {
        val patchRes = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 738, 2)
        if (patchRes.isSupported) {
            return patchRes.result as Int
        }
        AppMethodBeat.i(53229)
        // Uses the same 31-multiplier scheme over the same seven fields that equals checks. A null
        // string or a null labelList adds 0, gender adds its own value, and canInvite adds 1 or 0.
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + gender
        result = 31 * result + (toast?.hashCode() ?: 0)
        result = 31 * result + (labelList?.hashCode() ?: 0)
        result = 31 * result + (if (canInvite) 1 else 0)
        AppMethodBeat.o(53229)
        return result
    }

    override fun toString(): String {
        val patchRes = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 738, 1)
        if (patchRes.isSupported) {
            return patchRes.result as String
        }
        AppMethodBeat.i(53226)
        var result=""
        result+="AVLinkRecommend(uid="
        result+="$uid, "
        result+="username=$username, "
        result+="avatar=$avatar, "
        result+="gender=$gender, "
        result+="toast=$toast, "
        result+="labelList=$labelList, "
        result+="canInvite=$canInvite)"

        AppMethodBeat.o(53226)
        return result
    }
}
